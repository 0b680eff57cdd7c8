/*
 * Holds a followed user's id, name, avatar URL and level; UserId has a getter only, so code
 * building one by hand cannot set it.
 */
package com.melsatec.Models;

/**
 * One followed user. Fields keep the server's key names, like FHFansUserInfo.
 */
public class FHConcerUserInfo {

    private String UserId;
    private String NickName;
    private String HeadUrl;
    /**
     * An int here, while PushSmsEntity keeps Level as a String.
     */
    private int Level;

    public String getUserId() {
        return UserId;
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
