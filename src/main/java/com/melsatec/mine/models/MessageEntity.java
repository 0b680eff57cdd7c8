package com.melsatec.mine.models;

/**
 * One private chat message. senderId wrote it; userId is the other side (the contact for a sent
 * message, the logged-in user for a received one), so a conversation is every row whose pair is
 * {contact, me}. headUrl, nickName and level are the sender's. isComMeg is true for a received
 * message; msgStatus is 1 when sent, 2 when sending failed. time is in seconds.
 */
public class MessageEntity {

    /**
     * Seconds, not milliseconds. For example, 1500000000 becomes 1500000000000 for Date.
     */
    private long time;
    private String content;
    private String userId;
    private String headUrl;
    private String nickName;
    /**
     * When true, userId is the logged-in user; when false, it is the contact.
     */
    private boolean isComMeg;
    private String level;
    private String senderId;
    /**
     * 1 means sent and 2 means failed. The no-arg constructor leaves 0, which is neither.
     */
    private int msgStatus;

    public MessageEntity() {
    }

    /**
     * Argument order differs from the field order above (userId comes before senderId). Positional
     * calls must follow this list.
     */
    public MessageEntity(long time, String content, String userId, String headUrl, String nickName,
                         boolean isComMeg, String level, String senderId, int msgStatus) {
        this.time = time;
        this.content = content;
        this.userId = userId;
        this.headUrl = headUrl;
        this.nickName = nickName;
        this.isComMeg = isComMeg;
        this.level = level;
        this.senderId = senderId;
        this.msgStatus = msgStatus;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean getIsComMeg() {
        return isComMeg;
    }

    public void setIsComMeg(boolean isComMeg) {
        this.isComMeg = isComMeg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }
}
