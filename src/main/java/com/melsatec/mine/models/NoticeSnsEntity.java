/*
 * Data holder for one community notice with getters and setters only. Nothing is checked: strings
 * stay null and time stays 0 until they are set.
 */
package com.melsatec.mine.models;

/**
 * A community notice (someone acted on a post of the user uid). time is in seconds; imgUrl is the
 * post's image.
 */
public class NoticeSnsEntity {

    private String uid;
    private String userId;
    private String nickName;
    private String headUrl;
    private String level;
    /**
     * To use it with APIs that take milliseconds, multiply by 1000: 1,500,000,000 s becomes
     * 1,500,000,000,000 ms.
     */
    private long time;
    private String content;
    private String feedId;
    private String imgUrl;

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

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
