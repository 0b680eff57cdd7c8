/*
 * Holds one user's profile as a plain mutable bean of 27 fields, each with a getter and setter
 * that pass the value straight through with no checks or conversion. Strings start null, ints 0
 * and haveCare false, so an unfilled count reads the same as a real zero. toString prints all 27
 * fields with their names and is written out by hand, not built by reflection, so a field added
 * here has to be added there too.
 */
package com.melsatec.Models;

/**
 * A user profile: the logged-in user (saved and reloaded by PrefsUtil, filled by LoginHelper) or
 * another user read by JsonParser. Filled by hand, so field names are free. mNickname and mGender
 * count the changes the server allows ("modified.NickName" / "modified.Gender").
 */
public class TCUserInfo {

    private String userId;
    private String accountId;
    private String nickName;
    private String headUrl;
    /**
     * Kept as a raw int; nothing here limits it to particular values.
     */
    private int gender;
    /**
     * hb, yhb and ghb are independent counters: none is derived from another, and their setters
     * accept any int, negatives included.
     */
    private int hb;
    private int yhb;
    private int ghb;
    /**
     * exp and level are stored separately, and setting exp does not change level, so a caller that
     * changes one has to set the other itself if the two must agree.
     */
    private int exp;
    private int level;
    private String location;
    private String signature;
    private String roomName;
    private int certifiStatus;
    private int contri;
    private int income;
    private String liveCover;
    /**
     * The accessors keep the m prefix literally, as getmNickname and setmNickname, unlike the
     * other getters; mGender below follows the same pattern.
     */
    private int mNickname;
    private int mGender;
    private int crtMount;
    private String cosHeadIconName;
    /**
     * followers and follows are plain counts, not linked to each other or to any list, so they
     * keep their old values until something sets them again.
     */
    private int followers;
    private int follows;
    private int liveCnt;
    private String guildName;
    /**
     * Printed by toString right after nickName rather than in field order, so any log of this
     * object carries it.
     */
    private String phoneNumber;
    /**
     * Exposed through isHaveCare, the usual boolean form, rather than getHaveCare; unset, it reads
     * false.
     */
    private boolean haveCare;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHb() {
        return hb;
    }

    public void setHb(int hb) {
        this.hb = hb;
    }

    public int getYhb() {
        return yhb;
    }

    public void setYhb(int yhb) {
        this.yhb = yhb;
    }

    public int getGhb() {
        return ghb;
    }

    public void setGhb(int ghb) {
        this.ghb = ghb;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getCertifiStatus() {
        return certifiStatus;
    }

    public void setCertifiStatus(int certifiStatus) {
        this.certifiStatus = certifiStatus;
    }

    public int getContri() {
        return contri;
    }

    public void setContri(int contri) {
        this.contri = contri;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public String getLiveCover() {
        return liveCover;
    }

    public void setLiveCover(String liveCover) {
        this.liveCover = liveCover;
    }

    public int getmNickname() {
        return mNickname;
    }

    public void setmNickname(int mNickname) {
        this.mNickname = mNickname;
    }

    public int getmGender() {
        return mGender;
    }

    public void setmGender(int mGender) {
        this.mGender = mGender;
    }

    public int getCrtMount() {
        return crtMount;
    }

    public void setCrtMount(int crtMount) {
        this.crtMount = crtMount;
    }

    public String getCosHeadIconName() {
        return cosHeadIconName;
    }

    public void setCosHeadIconName(String cosHeadIconName) {
        this.cosHeadIconName = cosHeadIconName;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getLiveCnt() {
        return liveCnt;
    }

    public void setLiveCnt(int liveCnt) {
        this.liveCnt = liveCnt;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isHaveCare() {
        return haveCare;
    }

    public void setHaveCare(boolean haveCare) {
        this.haveCare = haveCare;
    }

    /**
     * String concatenation turns a null string into the text null, so an unfilled field prints as
     * nickName=null and never throws; a profile with only userId "42" set prints userId=42,
     * accountId=null, and gender=0 for the ints.
     */
    @Override
    public String toString() {
        return "TCUserInfo{userId=" + userId + ", accountId=" + accountId + ", nickName=" + nickName
                + ", phoneNumber=" + phoneNumber + ", headUrl=" + headUrl + ", gender=" + gender
                + ", hb=" + hb + ", yhb=" + yhb + ", ghb=" + ghb + ", exp=" + exp + ", level=" + level
                + ", location=" + location + ", signature=" + signature + ", roomName=" + roomName
                + ", certifiStatus=" + certifiStatus + ", contri=" + contri + ", income=" + income
                + ", liveCover=" + liveCover + ", mNickname=" + mNickname + ", mGender=" + mGender
                + ", crtMount=" + crtMount + ", cosHeadIconName=" + cosHeadIconName
                + ", followers=" + followers + ", follows=" + follows + ", liveCnt=" + liveCnt
                + ", guildName=" + guildName + ", haveCare=" + haveCare + "}";
    }
}
