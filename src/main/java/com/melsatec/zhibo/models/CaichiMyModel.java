package com.melsatec.zhibo.models;

/**
 * One lucky-pool win of the logged-in user (getMyLuckLogs "List"). Parsed by Gson, so the fields
 * keep the server's key names, the same as the luck logs in bangdan.model.LuckDayEntity.
 */
public class CaichiMyModel {

    /**
     * Gson matches these fields to keys by name, so renaming one leaves it at 0 or null with no
     * error.
     */
    private long AwardTime;
    private String RoomId;
    private int ObtainGiftId;
    private int ObtainGiftCnt;
    private int ObtainHB;

    public long getAwardTime() {
        return AwardTime;
    }

    public void setAwardTime(long AwardTime) {
        this.AwardTime = AwardTime;
    }

    public String getRoomId() {
        return RoomId;
    }

    public void setRoomId(String RoomId) {
        this.RoomId = RoomId;
    }

    public int getObtainGiftId() {
        return ObtainGiftId;
    }

    public void setObtainGiftId(int ObtainGiftId) {
        this.ObtainGiftId = ObtainGiftId;
    }

    public int getObtainGiftCnt() {
        return ObtainGiftCnt;
    }

    public void setObtainGiftCnt(int ObtainGiftCnt) {
        this.ObtainGiftCnt = ObtainGiftCnt;
    }

    public int getObtainHB() {
        return ObtainHB;
    }

    public void setObtainHB(int ObtainHB) {
        this.ObtainHB = ObtainHB;
    }
}
