/*
 * Data holder for one system notice with getters and setters only. No field is checked; numbers
 * start at 0, strings at null and isAccept at false.
 */
package com.melsatec.mine.models;

/**
 * A system notice for the user uid (gift, amount or expiry attached to a trade). time and expireAt
 * are in seconds; isAccept is false until the user accepts it.
 */
public class NoticeSysEntity {

    private String uid;
    private String userId;
    private String nickName;
    private String accountId;
    private long time;
    private String content;
    private String action;
    /**
     * gift, cnt and amount are plain ints with no unit conversion applied; 0 is indistinguishable
     * from unset.
     */
    private int gift;
    private int cnt;
    private int amount;
    /**
     * In seconds like time. To test whether it has passed, compare it with
     * System.currentTimeMillis() / 1000, not with the raw milliseconds.
     */
    private long expireAt;
    private String tradeId;
    /**
     * Only the setter changes this; nothing here changes it when expireAt passes.
     */
    private boolean isAccept;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public boolean getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(boolean isAccept) {
        this.isAccept = isAccept;
    }
}
