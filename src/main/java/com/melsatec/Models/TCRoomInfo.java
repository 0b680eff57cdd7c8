/*
 * Holds one live room's listing data as a plain mutable bean: each getter and setter stores and
 * returns the value unchanged, with no checks. Until set, the strings and master are null, the
 * ints 0 and the booleans false, so a zero onlineUserCnt or broadcastType can mean a real value or
 * a field never filled.
 */
package com.melsatec.Models;

/**
 * A live room as listed by JsonParser. broadcastType is 1 for a PC broadcast and 2 for a phone
 * broadcast; master is filled only by parseRoomInfo.
 */
public class TCRoomInfo {

    private String roomId;
    private String roomName;
    /**
     * Read through getRoomStatus, not an is-prefixed getter like the one roomMgr uses, so callers
     * must use that exact name.
     */
    private boolean roomStatus;
    /**
     * Neither 1 nor 2 is enforced; any int is stored as given.
     */
    private int broadcastType;
    private int onlineUserCnt;
    private String liveCover;
    private String location;
    private String nickName;
    private String headUrl;
    private String gameOwner;
    private String playUrl;
    private boolean roomMgr;
    /**
     * Stays null for a room built any other way, so callers must check it before reading the
     * host's fields.
     */
    private TCUserInfo master;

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

    public boolean getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(boolean roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getBroadcastType() {
        return broadcastType;
    }

    public void setBroadcastType(int broadcastType) {
        this.broadcastType = broadcastType;
    }

    public int getOnlineUserCnt() {
        return onlineUserCnt;
    }

    public void setOnlineUserCnt(int onlineUserCnt) {
        this.onlineUserCnt = onlineUserCnt;
    }

    public String getLiveCover() {
        return liveCover;
    }

    public void setLiveCover(String liveCover) {
        this.liveCover = liveCover;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public String getGameOwner() {
        return gameOwner;
    }

    public void setGameOwner(String gameOwner) {
        this.gameOwner = gameOwner;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public boolean isRoomMgr() {
        return roomMgr;
    }

    public void setRoomMgr(boolean roomMgr) {
        this.roomMgr = roomMgr;
    }

    public TCUserInfo getMaster() {
        return master;
    }

    public void setMaster(TCUserInfo master) {
        this.master = master;
    }
}
