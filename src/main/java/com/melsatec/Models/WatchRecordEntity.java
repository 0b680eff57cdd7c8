/*
 * Holds one watch-history entry as a plain mutable bean, keeping its own copy of roomName,
 * nickName and headUrl alongside roomId.
 */
package com.melsatec.Models;

/**
 * A room the user uid has watched, as stored by LocalDatabase. time is in milliseconds.
 */
public class WatchRecordEntity {

    private String uid;
    private String roomId;
    private String roomName;
    private String nickName;
    private String headUrl;
    /**
     * Declared long because millisecond timestamps pass the int limit of 2,147,483,647 about 25
     * days after the epoch, so an int would overflow.
     */
    private long time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
