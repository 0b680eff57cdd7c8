/*
 * A page of one pool gift's wins, as Gson fills it from the server's JSON. The field names match
 * the keys exactly, because Gson matches them by name. Each win sits in the nested ListBean.
 */
package com.melsatec.zhibo.models;

import java.util.List;

/**
 * A page of the wins of one lucky-pool gift (getLuckLogsById). Parsed by Gson, so the fields keep
 * the server's key names, the same as bangdan.model.LuckDayEntity.
 */
public class CaichigiftModel {

    /**
     * Kept as the server sent it; a missing key leaves 0.
     */
    private int NextOffset;
    /**
     * The field is named List like the type. Java keeps field and type names apart, so
     * List<ListBean> still means java.util.List. If the key is missing, Gson leaves the field null
     * and getList returns null.
     */
    private List<ListBean> List;

    public int getNextOffset() {
        return NextOffset;
    }

    public void setNextOffset(int NextOffset) {
        this.NextOffset = NextOffset;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * One win.
     */
    public static class ListBean {

        /**
         * These fields also take their names from the JSON keys; missing keys leave null, 0 or 0L.
         */
        private String UserId;
        private String NickName;
        private String HeadUrl;
        private long AwardTime;
        private int ObtainGiftId;
        private int ObtainGiftCnt;
        private int ObtainHB;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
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

        public long getAwardTime() {
            return AwardTime;
        }

        public void setAwardTime(long AwardTime) {
            this.AwardTime = AwardTime;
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
}
