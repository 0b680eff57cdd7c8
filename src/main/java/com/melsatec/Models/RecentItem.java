/*
 * Conversation row that can be built empty and filled through setters, or in one step with all
 * seven values; the read flag's accessors are getIsRead and setIsRead.
 */
package com.melsatec.Models;

/**
 * A row of the recent-conversations list: the last message exchanged with userId, owned by the
 * logged-in user uid. time is in milliseconds.
 */
public class RecentItem {

    private String userId;
    private String headImg;
    private String name;
    private String message;
    /**
     * Milliseconds, unlike the seconds kept by the post and comment models, so no scaling is
     * needed.
     */
    private long time;
    private String uid;
    private boolean isRead;

    /**
     * Leaves every field null, 0 or false until its setter is called.
     */
    public RecentItem() {
    }

    /**
     * Arguments follow the field order; userId and uid are both Strings, so swapping them compiles
     * but records the other party as the owner.
     */
    public RecentItem(String userId, String headImg, String name, String message, long time, String uid,
                      boolean isRead) {
        this.userId = userId;
        this.headImg = headImg;
        this.name = name;
        this.message = message;
        this.time = time;
        this.uid = uid;
        this.isRead = isRead;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
