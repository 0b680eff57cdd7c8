/*
 * Holds a post's author, text, location, photos, counters and the viewer's like flag, and may hold
 * a QuoteItem with the forwarded post's author, text and photos. The outer class, QuoteItem and
 * PhotoInfo are all Serializable, so a whole post with its nested lists can be written into a
 * Bundle. Any field added later must be serializable too, and the List given to setPhotos must be
 * a serializable implementation such as ArrayList, or writing fails at runtime.
 */
package com.melsatec.Models;

import java.io.Serializable;
import java.util.List;

/**
 * A community post, filled by JsonParser.parseDynamicList/parseDynamicItem. publishTime is in
 * seconds; quoteItem is null unless the post forwards another one. Serializable so lists of posts
 * can travel in a Bundle.
 */
public class DynamicItem implements Serializable {

    private String id;
    private String userId;
    private String headUrl;
    private String nickName;
    /**
     * Seconds: multiply by 1000L before use with millisecond time APIs.
     */
    private long publishTime;
    private String location;
    private String content;
    /**
     * setPhotos stores the given list itself, not a copy, so later changes to that list show
     * through here.
     */
    private List<PhotoInfo> photos;
    private int forwarding;
    private int comments;
    /**
     * Counts as received from the server; none of the setters changes another field.
     */
    private int likes;
    /**
     * setLiked does not touch likes, so code that toggles the like must adjust the count itself,
     * e.g. liked false with likes 4 becomes true with 5.
     */
    private boolean liked;
    private QuoteItem quoteItem;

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

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public int getForwarding() {
        return forwarding;
    }

    public void setForwarding(int forwarding) {
        this.forwarding = forwarding;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public QuoteItem getQuoteItem() {
        return quoteItem;
    }

    public void setQuoteItem(QuoteItem quoteItem) {
        this.quoteItem = quoteItem;
    }

    /**
     * The post a forwarded post quotes.
     */
    public static class QuoteItem implements Serializable {

        /**
         * Only what is needed to show the quote is kept: no counts, time or like state.
         */
        private String content;
        private String id;
        private String userId;
        private String nickName;
        /**
         * A list separate from the outer post's photos.
         */
        private List<PhotoInfo> photos;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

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

        public List<PhotoInfo> getPhotos() {
            return photos;
        }

        public void setPhotos(List<PhotoInfo> photos) {
            this.photos = photos;
        }
    }
}
