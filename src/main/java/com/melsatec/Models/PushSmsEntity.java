/*
 * Plain bean for one push message, with a getter and setter per field and no logic. A key missing
 * from a message's JSON leaves Gson's default, null for text and 0 for numbers, so which fields
 * mean something depends on Type.
 */
package com.melsatec.Models;

/**
 * One pending push message (PushBroadcaster.fetchPushMessages). Parsed by Gson, so the fields keep
 * the server's key names. Type is "sys", "feed" or "message"; Time is in seconds.
 */
public class PushSmsEntity {

    /**
     * Kept as the raw text; nothing here checks that it is one of the three known values.
     */
    private String Type;
    /**
     * An int of seconds: multiply by 1000L, not 1000, because int arithmetic overflows for values
     * around 1.7 billion seconds times 1000.
     */
    private int Time;
    private String Content;
    private String Action;
    /**
     * Gift, Cnt and Amount are ints, so Gson throws on a value with a fraction or outside the int
     * range.
     */
    private int Gift;
    private int Cnt;
    private int Amount;
    /**
     * A long, unlike Time, which is an int.
     */
    private long ExpireAt;
    private String UserId;
    private String NickName;
    private String AccountId;
    private String TradeId;
    private String HeadUrl;
    /**
     * A String here, while OtherUserInfo and the follow lists keep Level as an int; parse it
     * before comparing numbers.
     */
    private String Level;
    private String FeedId;
    private String FeedImg;

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public int getTime() {
        return Time;
    }

    public void setTime(int Time) {
        this.Time = Time;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String Action) {
        this.Action = Action;
    }

    public int getGift() {
        return Gift;
    }

    public void setGift(int Gift) {
        this.Gift = Gift;
    }

    public int getCnt() {
        return Cnt;
    }

    public void setCnt(int Cnt) {
        this.Cnt = Cnt;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public long getExpireAt() {
        return ExpireAt;
    }

    public void setExpireAt(long ExpireAt) {
        this.ExpireAt = ExpireAt;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String AccountId) {
        this.AccountId = AccountId;
    }

    public String getTradeId() {
        return TradeId;
    }

    public void setTradeId(String TradeId) {
        this.TradeId = TradeId;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String HeadUrl) {
        this.HeadUrl = HeadUrl;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getFeedId() {
        return FeedId;
    }

    public void setFeedId(String FeedId) {
        this.FeedId = FeedId;
    }

    public String getFeedImg() {
        return FeedImg;
    }

    public void setFeedImg(String FeedImg) {
        this.FeedImg = FeedImg;
    }
}
