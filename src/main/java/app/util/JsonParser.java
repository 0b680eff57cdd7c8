/*
 * Turns server JSON into the app's model objects. Small getters parse a raw string, read one
 * top-level key and fall back to an empty string. The parse methods walk JSONObject and JSONArray
 * values with the JsonUtils opt helpers and fill each model field by field. In the list parsers a
 * JSONException ends the loop and is printed, and the items built so far are returned, so a bad
 * element shortens the result rather than emptying it. readAssetText loads a bundled text file as
 * one string.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.melsatec.Models.BannerModel;
import com.melsatec.Models.CommenItem;
import com.melsatec.Models.ContributeModel;
import com.melsatec.Models.DynamicItem;
import com.melsatec.Models.OtherUserInfo;
import com.melsatec.Models.PhotoInfo;
import com.melsatec.Models.TCRoomInfo;
import com.melsatec.Models.TCUserInfo;

import app.util2.JsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only string constants and static methods, so no instance is needed and no call depends on
 * an earlier one.
 */
public class JsonParser {

    /**
     * json key
     */
    public final static String USER_ID = "user_id";
    /**
     * These are the top-level keys read by the string getters below. Each getter parses its input
     * afresh, so reading several keys from one string parses it several times.
     */
    public final static String HEAD_ID = "head_id";
    public final static String NICK = "nick";
    public final static String CHANNEL_ID = "channel_id";
    public final static String TIME_SAMP = "time_samp";
    public final static String TAG = "tag";
    public final static String MESSAGE = "message";

    /**
     * Returns null instead of throwing when data is not a valid JSON object.
     */
    private static JSONObject parseJsonObject(String data){
        JSONObject obj = null;
        try {
            obj = new JSONObject(data);
        }catch (JSONException e){}
        return obj;
    }

    /**
     * Returns "" when data is not a JSON object or lacks the key. A non-string value is coerced,
     * so {"message":5} gives "5".
     */
    public static String getMessage(String data){
        String msg = "";
        try {
            msg = new JSONObject(data).getString(MESSAGE);
        } catch (JSONException e){
        }
        return msg;
    }

    /**
     * Same pattern as getMessage, for the user_id key.
     */
    public static String getUserId(String data){
        String id = "";
        try{
            id = new JSONObject(data).getString(USER_ID);
        }catch (JSONException e){}
        return id;
    }

    /**
     * Same pattern as getMessage, for the head_id key.
     */
    public static String getHeadId(String data){
        String headId = "";
        try{
            headId = new JSONObject(data).getString(HEAD_ID);
        }catch (JSONException e){}
        return headId;
    }

    /**
     * Same pattern as getMessage, for the nick key.
     */
    public static String getNick(String data){
        String nick = "";
        try{
            nick = new JSONObject(data).getString(NICK);
        }catch (JSONException e){}
        return nick;
    }

    /**
     * Same pattern as getMessage, for the tag key.
     */
    public static String getTag(String data){
        String tag = "";
        try{
            tag = new JSONObject(data).getString(TAG);
        }catch (JSONException e){}
        return tag;
    }

    /**
     * Round-trips through text: the object is serialized, and Gson maps its keys onto
     * OtherUserInfo fields by name. Keys that match no field are ignored, and data must be
     * non-null.
     */
    public static OtherUserInfo parseOtherUserInfo(JSONObject data) {
        return new Gson().fromJson(data.toString(), OtherUserInfo.class);
    }

    /**
     * This is the only list parser here that accepts null; it returns an empty list for it.
     */
    public static List<TCRoomInfo> parseRoomList(JSONArray data){
        List<TCRoomInfo> roomList = new ArrayList<TCRoomInfo>();
        if (data != null){
            try {
                for (int i = 0; i < data.length(); i++) {
                    // getJSONObject throws if an element is not an object, and the catch below
                    // then ends the whole loop, so [room, 5, room] yields one room.
                    JSONObject obj = data.getJSONObject(i);
                    TCRoomInfo roomInfo = new TCRoomInfo();
                    roomInfo.setRoomId(JsonUtils.optString(obj, "RoomId"));
                    roomInfo.setRoomName(JsonUtils.optString(obj, "RoomName"));
                    roomInfo.setRoomStatus(JsonUtils.optBoolean(obj, "RoomStatus"));
                    roomInfo.setBroadcastType(JsonUtils.optInt(obj, "BroadcastType"));
                    roomInfo.setOnlineUserCnt(JsonUtils.optInt(obj, "OnlineUserCnt"));
                    roomInfo.setLiveCover(JsonUtils.optString(obj, "LiveCover"));
                    roomInfo.setLocation(JsonUtils.optString(obj, "Location"));
                    roomInfo.setNickName(JsonUtils.optString(obj, "NickName"));
                    roomInfo.setHeadUrl(JsonUtils.optString(obj, "HeadUrl"));
                    roomInfo.setGameOwner(JsonUtils.optString(obj, "GameOwner"));
                    roomList.add(roomInfo);
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        return roomList;
    }

    /**
     * Reads a smaller field set than parseRoomList (no cover, location or game owner) and has no
     * null check, so data must be non-null.
     */
    public static List<TCRoomInfo> parseRoomListBasic(JSONArray data){
        List<TCRoomInfo> roomList = new ArrayList<TCRoomInfo>();

            try {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    TCRoomInfo roomInfo = new TCRoomInfo();
                    roomInfo.setRoomId(JsonUtils.optString(obj, "RoomId"));
                    roomInfo.setRoomName(JsonUtils.optString(obj, "RoomName"));
                    roomInfo.setRoomStatus(JsonUtils.optBoolean(obj, "RoomStatus"));
                    roomInfo.setBroadcastType(JsonUtils.optInt(obj, "BroadcastType"));
                    roomInfo.setOnlineUserCnt(JsonUtils.optInt(obj, "OnlineUserCnt"));

                    roomInfo.setNickName(JsonUtils.optString(obj, "NickName"));
                    roomInfo.setHeadUrl(JsonUtils.optString(obj, "HeadUrl"));
                    roomList.add(roomInfo);
                }
            } catch (JSONException e){
                e.printStackTrace();
            }

        return roomList;
    }

    /**
     * Reads the named asset line by line and joins the lines with no separator, so a file holding
     * "{" and "}" on two lines returns "{}". An IOException clears whatever was read, and the
     * result is then "".
     */
    public static String readAssetText(Context context, String name) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(assetManager.open(name)));
            String line = "";
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            builder.delete(0, builder.length());
        }
        // trim drops leading and trailing whitespace from the joined text.
        return builder.toString().trim();
    }

    /**
     * Fills a room plus its Master user. The JSONException catch only matters for getInt; after it
     * fires, the remaining fields and the master are skipped, and the partly filled room is still
     * returned.
     */
    public static TCRoomInfo parseRoomInfo(JSONObject data){
        TCRoomInfo roomInfo= new TCRoomInfo();
        try {
            roomInfo.setRoomId(JsonUtils.optString(data, "RoomId"));
            roomInfo.setPlayUrl(JsonUtils.optString(data, "PlayUrl"));
            roomInfo.setRoomMgr(JsonUtils.optBoolean(data, "IsRoomMgr"));
            roomInfo.setRoomStatus(JsonUtils.optBoolean(data, "RoomStatus"));
            // BroadcastType is set only when the key exists, and it is read strictly: "3" is
            // coerced to 3, while "live" throws and ends parsing here.
            if(data.has("BroadcastType")) {
                roomInfo.setBroadcastType(data.getInt("BroadcastType"));
            }
            roomInfo.setOnlineUserCnt(JsonUtils.optInt(data, "OnlineUserCnt"));

            // The Master fields are read from the nested object through the same opt helpers used
            // at the top level.
            JSONObject masterObject = JsonUtils.optJSONObject(data, "Master");
            TCUserInfo userInfo = new TCUserInfo();
            userInfo.setUserId(JsonUtils.optString(masterObject, "UserId"));
            userInfo.setHaveCare(JsonUtils.optBoolean(masterObject, "Followed"));
            userInfo.setNickName(JsonUtils.optString(masterObject, "NickName"));
            userInfo.setAccountId(JsonUtils.optString(masterObject, "AccountId"));
            userInfo.setRoomName(JsonUtils.optString(masterObject, "RoomName"));
            userInfo.setHeadUrl(JsonUtils.optString(masterObject, "HeadUrl"));
            userInfo.setGender(JsonUtils.optInt(masterObject, "Gender"));
            userInfo.setLiveCover(JsonUtils.optString(masterObject, "LiveCover"));
            userInfo.setHb(JsonUtils.optInt(masterObject, "HB"));
            userInfo.setFollowers(JsonUtils.optInt(masterObject, "Followers"));

            roomInfo.setMaster(userInfo);
        } catch (JSONException e){
            e.printStackTrace();
        }
        return roomInfo;
    }

    /**
     * Needs no try block because the JsonUtils opt helpers used here throw no checked
     * JSONException. Only flat room fields are read, and no master is attached.
     */
    public static TCRoomInfo parseBasicRoomInfo(JSONObject data){
        TCRoomInfo roomInfo = new TCRoomInfo();

        roomInfo.setRoomId(JsonUtils.optString(data, "RoomId"));
        roomInfo.setNickName(JsonUtils.optString(data, "NickName"));
        roomInfo.setHeadUrl(JsonUtils.optString(data, "HeadUrl"));
        roomInfo.setLiveCover(JsonUtils.optString(data, "LiveCover"));
        roomInfo.setRoomStatus(JsonUtils.optBoolean(data, "RoomStatus"));
        roomInfo.setBroadcastType(JsonUtils.optInt(data, "BroadcastType"));

        return roomInfo;
    }

    /**
     * data must be non-null. Each user gets an id, follow flag, nickname, avatar and level, and a
     * non-object element ends the loop with the users parsed so far.
     */
    public static List<TCUserInfo> parseUserList(JSONArray data){
        List<TCUserInfo> userList = new ArrayList<TCUserInfo>();

            try {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    TCUserInfo userInfo = new TCUserInfo();
                    userInfo.setUserId(JsonUtils.optString(obj, "UserId"));
                    userInfo.setHaveCare(JsonUtils.optBoolean(obj, "Followed"));
                    userInfo.setNickName(JsonUtils.optString(obj, "NickName"));
                    userInfo.setHeadUrl(JsonUtils.optString(obj, "HeadUrl"));
                    userInfo.setLevel(JsonUtils.optInt(obj, "Level"));
                    userList.add(userInfo);
                }
            } catch (JSONException e){
                e.printStackTrace();
            }

        return userList;
    }

    public static List<ContributeModel> parseContributeList(JSONArray data){
        List<ContributeModel> contributeList = new ArrayList<ContributeModel>();

            try {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    ContributeModel contributeModel = new ContributeModel();
                    contributeModel.setUserId(JsonUtils.optString(obj, "UserId"));
                    contributeModel.setNickName(JsonUtils.optString(obj, "NickName"));
                    contributeModel.setHeadUrl(JsonUtils.optString(obj, "HeadUrl"));
                    contributeModel.setLevel(JsonUtils.optInt(obj, "Level"));
                    // The HB key becomes the contributed amount on the model.
                    contributeModel.setContriGold(JsonUtils.optInt(obj, "HB"));
                    // The rank comes from the server, not from the element's position in the
                    // array.
                    contributeModel.setRank(JsonUtils.optInt(obj, "Rank"));
                    contributeList.add(contributeModel);
                }
            } catch (JSONException e){
                e.printStackTrace();
            }

        return contributeList;
    }

    /**
     * data must be non-null. Each element becomes a DynamicItem with its images and, when present,
     * a quoted item. Any JSONException, from a non-object element or an image read, drops that
     * element and all later ones.
     */
    public static List<DynamicItem> parseDynamicList(JSONArray data){
        List<DynamicItem> dynamicItemList = new ArrayList<>();
            try {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    DynamicItem dynamicItem = new DynamicItem();
                    dynamicItem.setId(JsonUtils.optString(obj, "Id"));
                    dynamicItem.setUserId(JsonUtils.optString(obj, "UserId"));
                    dynamicItem.setHeadUrl(JsonUtils.optString(obj, "HeadUrl"));
                    dynamicItem.setNickName(JsonUtils.optString(obj, "NickName"));
                    dynamicItem.setPublishTime(JsonUtils.optLong(obj, "PublishTime"));
                    dynamicItem.setLocation(JsonUtils.optString(obj, "Location"));
                    dynamicItem.setContent(JsonUtils.optString(obj, "Content"));

                    JSONArray imgArray = JsonUtils.optJSONArray(obj, "ImgList");
                    List<PhotoInfo> photoUrlList = new ArrayList<>();
                    for (int j = 0; j < imgArray.length(); j++){
                        PhotoInfo photoInfo = new PhotoInfo();
                        // Each ImgList entry is turned into a URL with toString, so a string
                        // element is used as is and any other value becomes its JSON text.
                        photoInfo.setUrl(imgArray.get(j).toString());
                        photoUrlList.add(photoInfo);
                    }
                    dynamicItem.setPhotos(photoUrlList);
                    dynamicItem.setForwarding(JsonUtils.optInt(obj, "Forwarding"));
                    dynamicItem.setComments(JsonUtils.optInt(obj, "Comments"));
                    dynamicItem.setLikes(JsonUtils.optInt(obj, "Likes"));
                    dynamicItem.setLiked(JsonUtils.optBoolean(obj, "Liked"));

                    // The quote is attached only when the key exists; otherwise quoteItem is left
                    // unset on the item.
                    if (obj.has("Quote")) {
                        DynamicItem.QuoteItem quoteItem = new DynamicItem.QuoteItem();
                        JSONObject quoteObj = JsonUtils.optJSONObject(obj, "Quote");
                        quoteItem.setContent(JsonUtils.optString(quoteObj, "Content"));
                        quoteItem.setId(JsonUtils.optString(quoteObj, "Id"));
                        quoteItem.setUserId(JsonUtils.optString(quoteObj, "UserId"));
                        quoteItem.setNickName(JsonUtils.optString(quoteObj, "NickName"));
                        List<PhotoInfo> photoUrlList1 = new ArrayList<>();
                        JSONArray imgArray1 = JsonUtils.optJSONArray(quoteObj, "ImgList");
                        for (int j = 0; j < imgArray1.length(); j++) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setUrl(imgArray1.get(j).toString());
                            photoUrlList1.add(photoInfo);
                        }
                        quoteItem.setPhotos(photoUrlList1);
                        dynamicItem.setQuoteItem(quoteItem);
                    }
                    dynamicItemList.add(dynamicItem);
                }
            } catch (JSONException e){
                e.printStackTrace();
            }

        return dynamicItemList;
    }

    /**
     * Single-object form of the element handling in parseDynamicList. On a JSONException from an
     * image read, the item is returned with only the fields set before the failure.
     */
    public static DynamicItem parseDynamicItem(JSONObject data){
        DynamicItem dynamicItem = new DynamicItem();
        try {
                dynamicItem.setId(JsonUtils.optString(data, "Id"));
                dynamicItem.setUserId(JsonUtils.optString(data, "UserId"));
                dynamicItem.setHeadUrl(JsonUtils.optString(data, "HeadUrl"));
                dynamicItem.setNickName(JsonUtils.optString(data, "NickName"));
                dynamicItem.setPublishTime(JsonUtils.optLong(data, "PublishTime"));
                dynamicItem.setLocation(JsonUtils.optString(data, "Location"));
                dynamicItem.setContent(JsonUtils.optString(data, "Content"));

                JSONArray imgArray = JsonUtils.optJSONArray(data, "ImgList");
                List<PhotoInfo> photoUrlList = new ArrayList<>();
                for (int j = 0; j < imgArray.length(); j++){
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setUrl(imgArray.get(j).toString());
                    photoUrlList.add(photoInfo);
                }
                dynamicItem.setPhotos(photoUrlList);
                dynamicItem.setForwarding(JsonUtils.optInt(data, "Forwarding"));
                dynamicItem.setComments(JsonUtils.optInt(data, "Comments"));
                dynamicItem.setLikes(JsonUtils.optInt(data, "Likes"));
                dynamicItem.setLiked(JsonUtils.optBoolean(data, "Liked"));

                if (data.has("Quote")) {
                    DynamicItem.QuoteItem quoteItem = new DynamicItem.QuoteItem();
                    JSONObject quoteObj = JsonUtils.optJSONObject(data, "Quote");
                    quoteItem.setContent(JsonUtils.optString(quoteObj, "Content"));
                    quoteItem.setId(JsonUtils.optString(quoteObj, "Id"));
                    quoteItem.setUserId(JsonUtils.optString(quoteObj, "UserId"));
                    quoteItem.setNickName(JsonUtils.optString(quoteObj, "NickName"));
                    List<PhotoInfo> photoUrlList1 = new ArrayList<>();
                    JSONArray imgArray1 = JsonUtils.optJSONArray(quoteObj, "ImgList");
                    for (int j = 0; j < imgArray1.length(); j++) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setUrl(imgArray1.get(j).toString());
                        photoUrlList1.add(photoInfo);
                    }
                    quoteItem.setPhotos(photoUrlList1);
                    dynamicItem.setQuoteItem(quoteItem);
                }
        } catch (JSONException e){
                e.printStackTrace();
            }

        return dynamicItem;
    }

    /**
     * commentList must be non-null. Elements are read in array order, and a JSONException ends the
     * loop with the comments built so far.
     */
    public static List<CommenItem> parseCommentList(JSONArray commentList){
        List<CommenItem> commenItemList = new ArrayList<>();
            try {
                for (int i = 0; i < commentList.length(); i++) {
                    JSONObject obj = commentList.getJSONObject(i);
                    CommenItem commenItem = new CommenItem();
                    commenItem.setId(JsonUtils.optString(obj, "Id"));
                    commenItem.setUserId(JsonUtils.optString(obj, "UserId"));
                    commenItem.setNickName(JsonUtils.optString(obj, "NickName"));
                    commenItem.setHeadUrl(JsonUtils.optString(obj, "HeadUrl"));
                    commenItem.setReplyTime(JsonUtils.optLong(obj, "ReplyTime"));
                    commenItem.setContent(JsonUtils.optString(obj, "Content"));
                    // A reply target is built only when ReplyTo exists, and it holds just its
                    // nickname and user id.
                    if (obj.has("ReplyTo")){
                        CommenItem.ReplyToItem replyToItem = new CommenItem.ReplyToItem();
                        JSONObject replyObj = JsonUtils.optJSONObject(obj, "ReplyTo");
                        replyToItem.setNickName(JsonUtils.optString(replyObj, "NickName"));
                        replyToItem.setUserId(JsonUtils.optString(replyObj, "UserId"));
                        commenItem.setReplyTo(replyToItem);
                    }
                    commenItemList.add(commenItem);
                }
            } catch (JSONException e){
                e.printStackTrace();
            }

        return commenItemList;
    }

    /**
     * data must be non-null. Each banner takes its image, target type and content, with begin and
     * end times read as longs.
     */
    public static List<BannerModel> parseBannerList(JSONArray data){
        List<BannerModel> galleryItems = new ArrayList<>();


        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.getJSONObject(i);
                BannerModel galleryItem = new BannerModel();

                galleryItem.setBannerImg(JsonUtils.optString(obj, "BannerImg"));
                galleryItem.setBannerDirType(JsonUtils.optInt(obj, "BannerDirType"));
                galleryItem.setBannerDirContent(JsonUtils.optString(obj, "BannerDirContent"));
                galleryItem.setBeginTime(JsonUtils.optLong(obj, "BeginTime"));
                galleryItem.setEndTime(JsonUtils.optLong(obj, "EndTime"));
                galleryItems.add(galleryItem);

            }
        } catch (JSONException je){
            je.printStackTrace();
        }


        return galleryItems;
    }

}
