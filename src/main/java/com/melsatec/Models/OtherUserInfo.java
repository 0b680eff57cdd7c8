/*
 * Plain bean for another user's profile, with a getter and setter per field and no checks.
 */
package com.melsatec.Models;

/**
 * Another user's public profile. Parsed by Gson, so the fields keep the server's key names.
 */
public class OtherUserInfo {

    private String UserId;
    /**
     * A second identifier kept apart from UserId; both are Strings, so mixing them up still
     * compiles.
     */
    private String AccountId;
    private String NickName;
    private String HeadUrl;
    /**
     * An int, so Gson throws on a JSON value it cannot read as a number.
     */
    private int Level;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String AccountId) {
        this.AccountId = AccountId;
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
}
