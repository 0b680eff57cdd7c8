/*
 * Holds one online user: id, nickname, avatar address, level and a manager flag, each read and
 * written unchanged through its accessor.
 */
package com.melsatec.bangdan.model;

public class OnlineUserModel {
    private String UserId;
    /**
     * The boolean accessors are named isMgr and setMgr rather than following the field name, and
     * IsMgr is false until set.
     */
    private boolean IsMgr;
    private String NickName;
    private String HeadUrl;
    private int Level;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public boolean isMgr() {
        return IsMgr;
    }

    public void setMgr(boolean Mgr) {
        IsMgr = Mgr;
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
