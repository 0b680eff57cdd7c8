/*
 * Holds one comment's id, author, text and time, plus an optional ReplyToItem naming the user
 * being answered; both classes are plain beans with no checks.
 */
package com.melsatec.Models;

/**
 * A comment on a post, filled by JsonParser.parseCommentList. replyTime is in seconds; replyTo is
 * null for a top-level comment.
 */
public class CommenItem {

    /**
     * Id of the comment itself, while userId is its author's.
     */
    private String id;
    private String userId;
    private String nickName;
    private String headUrl;
    private String content;
    /**
     * Seconds: multiply by 1000L before handing it to APIs that take milliseconds.
     */
    private long replyTime;
    /**
     * Test for null before reading the answered user's name, since a top-level comment has none.
     */
    private ReplyToItem replyTo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public ReplyToItem getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(ReplyToItem replyTo) {
        this.replyTo = replyTo;
    }

    /**
     * The user a comment answers.
     */
    public static class ReplyToItem {

        /**
         * Only the answered user's id and nickname are kept, not the text they wrote.
         */
        private String userId;
        private String nickName;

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
    }
}
