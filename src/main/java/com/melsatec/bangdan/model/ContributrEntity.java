/*
 * Holds one contributor row as a plain bean: a user's id, nickname, avatar address, rank, level,
 * an HB amount and the count, id, time and name of an award. Each getter returns its field and
 * each setter stores its argument unchanged, with no checks.
 */
package com.melsatec.bangdan.model;

public class ContributrEntity {

    /**
     * Until set, strings stay null and numbers stay 0.
     */
    private String UserId;
    private int Rank;
    private int HB;
    private String NickName;
    private String HeadUrl;
    private int Level;
    private int AwardCnt;
    private int AwardId;
    /**
     * AwardTime is an int here, while LuckListEntity and LuckDayEntity.ListBean keep it as a long.
     */
    private int AwardTime;
    private String AwardName;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int Rank) {
        this.Rank = Rank;
    }

    public int getHB() {
        return HB;
    }

    public void setHB(int HB) {
        this.HB = HB;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String HeadUrl) {
        this.HeadUrl = HeadUrl;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public int getAwardCnt() {
        return AwardCnt;
    }

    public void setAwardCnt(int AwardCnt) {
        this.AwardCnt = AwardCnt;
    }

    public int getAwardId() {
        return AwardId;
    }

    public void setAwardId(int AwardId) {
        this.AwardId = AwardId;
    }

    public int getAwardTime() {
        return AwardTime;
    }

    public void setAwardTime(int AwardTime) {
        this.AwardTime = AwardTime;
    }

    public String getAwardName() {
        return AwardName;
    }

    public void setAwardName(String AwardName) {
        this.AwardName = AwardName;
    }
}
