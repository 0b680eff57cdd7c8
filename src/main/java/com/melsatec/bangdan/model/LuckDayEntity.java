/*
 * Models one page of a lucky list: NextOffset plus a list of ListBean rows. Static helpers parse
 * JSON text with a default Gson, either directly or after taking the value under one key of an
 * outer object with org.json. Each class offers the same four factories, one for a single object
 * and one for a list, each with and without a key.
 */
package com.melsatec.bangdan.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckDayEntity {

    /**
     * A default Gson matches JSON keys to field names exactly, so the keys must be spelled
     * NextOffset and List.
     */
    private int NextOffset;
    private List<ListBean> List;

    public static LuckDayEntity objectFromData(String str) {

        // Gson returns null for null or empty input and throws JsonSyntaxException on malformed
        // JSON.
        return new Gson().fromJson(str, LuckDayEntity.class);
    }

    public static LuckDayEntity objectFromData(String str, String key) {

        // Parses str as an object and re-parses the text stored under key. A missing key or
        // invalid outer JSON raises JSONException, which is printed, and the method returns null.
        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), LuckDayEntity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<LuckDayEntity> arrayLuckDayEntityFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic type ArrayList<LuckDayEntity>, which
        // erasure would otherwise lose, so Gson builds elements of that class.
        Type listType = new TypeToken<ArrayList<LuckDayEntity>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<LuckDayEntity> arrayLuckDayEntityFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<LuckDayEntity>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed lookup gives an empty list here, whereas the single-object form gives null.
        return new ArrayList();
    }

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
     * Each entry of List: a user's award with the gift id and count obtained, an HB amount and the
     * room and room owner ids.
     */
    public static class ListBean {

        private String UserId;
        /**
         * This field is a long and Gson writes it directly, but setAwardTime takes an int, so
         * values set through the setter stay within int range.
         */
        private long AwardTime;
        private String HeadUrl;
        private String NickName;
        private int ObtainGiftCnt;
        private int ObtainGiftId;
        private int ObtainHB;
        private int RoomUserId;
        private int RoomId;

        public static ListBean objectFromData(String str) {

            return new Gson().fromJson(str, ListBean.class);
        }

        public static ListBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                // As with the outer class, a missing key or bad JSON prints the exception and
                // yields null.
                return new Gson().fromJson(jsonObject.getString(key), ListBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ListBean> arrayListBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ListBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<ListBean> arrayListBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ListBean>>() {
                }.getType();

                // getString turns a nested array into its JSON text, which Gson then reads as a
                // list of ListBean.
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public long getAwardTime() {
            return AwardTime;
        }

        public void setAwardTime(int AwardTime) {
            this.AwardTime = AwardTime;
        }

        public String getHeadUrl() {
            return HeadUrl;
        }

        public void setHeadUrl(String HeadUrl) {
            this.HeadUrl = HeadUrl;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public int getObtainGiftCnt() {
            return ObtainGiftCnt;
        }

        public void setObtainGiftCnt(int ObtainGiftCnt) {
            this.ObtainGiftCnt = ObtainGiftCnt;
        }

        public int getObtainGiftId() {
            return ObtainGiftId;
        }

        public void setObtainGiftId(int ObtainGiftId) {
            this.ObtainGiftId = ObtainGiftId;
        }

        public int getObtainHB() {
            return ObtainHB;
        }

        public void setObtainHB(int ObtainHB) {
            this.ObtainHB = ObtainHB;
        }

        public int getRoomUserId() {
            return RoomUserId;
        }

        public void setRoomUserId(int RoomUserId) {
            this.RoomUserId = RoomUserId;
        }

        public int getRoomId() {
            return RoomId;
        }

        public void setRoomId(int RoomId) {
            this.RoomId = RoomId;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }
    }
}
