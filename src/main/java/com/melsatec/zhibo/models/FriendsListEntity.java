/*
 * Holds one friend entry of five fields and builds it, or a list of them, from JSON text with
 * Gson. Gson fills the private fields by matching JSON keys to the field names exactly as spelled,
 * so input keys must read UserId, NickName, HeadUrl, Level and OnlineStatus. The keyed variants
 * first parse the outer text as an object with org.json, read the value under the key as a string,
 * then hand that string to Gson.
 */
package com.melsatec.zhibo.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsListEntity {

    private String UserId;
    private String NickName;
    private String HeadUrl;
    private int Level;
    private boolean OnlineStatus;

    public static FriendsListEntity objectFromData(String str) {

        return new Gson().fromJson(str, FriendsListEntity.class);
    }

    public static FriendsListEntity objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // If the text is not a JSON object or the key is absent, a JSONException is caught and
            // logged and the method returns null; Gson's own syntax errors are not JSONException
            // and reach the caller.
            return new Gson().fromJson(jsonObject.getString(key), FriendsListEntity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<FriendsListEntity> arrayFriendsListEntityFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // FriendsListEntity items instead of plain maps.
        Type listType = new TypeToken<ArrayList<FriendsListEntity>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<FriendsListEntity> arrayFriendsListEntityFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<FriendsListEntity>>() {
            }.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException the list variant returns an empty list instead of null, so callers
        // can iterate the result without a null check.
        return new ArrayList();

    }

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

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public boolean isOnlineStatus() {
        return OnlineStatus;
    }

    public void setOnlineStatus(boolean OnlineStatus) {
        this.OnlineStatus = OnlineStatus;
    }

}
