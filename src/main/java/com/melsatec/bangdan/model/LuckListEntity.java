/*
 * Holds one lucky-list row as a plain bean: user id, award time, room id, nickname, avatar
 * address, the gift id and count obtained, an HB amount, rank, level and award count. Accessors
 * copy fields in and out unchanged, and toString prints all eleven fields for logging.
 */
package com.melsatec.bangdan.model;

public class LuckListEntity {

    private String UserId;
    /**
     * AwardTime is a long and its setter takes a long, so the full range passes through; unset, it
     * stays 0.
     */
    private long AwardTime;
    /**
     * RoomId is a String here, while LuckDayEntity.ListBean stores it as an int.
     */
    private String RoomId;
    private String NickName;
    private String HeadUrl;
    private int ObtainGiftId;
    private int ObtainGiftCnt;
    private int ObtainHB;
    private int Rank;
    private int Level;
    private int AwardCnt;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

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

    public int getRank() {
        return Rank;
    }

    public void setRank(int Rank) {
        this.Rank = Rank;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public int getAwardCnt() {
        return AwardCnt;
    }

    public void setAwardCnt(int AwardCnt) {
        this.AwardCnt = AwardCnt;
    }

    @Override
    public String toString() {
        // String fields are quoted and numbers are bare; for example, UserId "7" with Rank 2 and
        // all else unset gives LuckListEntity{UserId='7', AwardTime=0, RoomId='null', ... Rank=2,
        // ...}, since null strings print as the word null.
        return "LuckListEntity{" +
                "UserId='" + UserId + '\'' +
                ", AwardTime=" + AwardTime +
                ", RoomId='" + RoomId + '\'' +
                ", NickName='" + NickName + '\'' +
                ", HeadUrl='" + HeadUrl + '\'' +
                ", ObtainGiftId=" + ObtainGiftId +
                ", ObtainGiftCnt=" + ObtainGiftCnt +
                ", ObtainHB=" + ObtainHB +
                ", Rank=" + Rank +
                ", Level=" + Level +
                ", AwardCnt=" + AwardCnt +
                '}';
    }
}
