/*
 * Dispatches one pushed JSON message, by its Action string, to the matching PushBroadcaster call
 * after pulling out the fields that action needs. Most fields are read with the throwing
 * JSONObject getters, so a missing or mistyped required field prints a stack trace and drops the
 * message. Msg in chat, barrage and user notices arrives URL-encoded and is decoded as UTF-8
 * before it is forwarded. Game and jackpot events are forwarded only while
 * LiveRoomLauncher.canLaunch() returns true. A certification result updates the saved user info
 * and broadcasts nothing.
 */
package app.api;

import android.util.Log;

import com.melsatec.Models.TCUserInfo;
import com.melsatec.application.FeihuZhiboApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.PrefsUtil;
import app.util2.JsonUtils;
import app.util2.LiveRoomLauncher;

public class MessageRouter {

    /**
     * A missing Action leaves action as "", which matches no case, so the message is only logged.
     * Unknown actions fall through the switch the same way.
     */
    public static void route(JSONObject object) {
        String action = "";
        try {
            action = object.getString("Action");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Each message, known or not, is logged at error level before dispatch.
        Log.e("FHMsgSys",action);
        switch (action) {
            case "RoomChat":
                try {
                    String msg = object.getString("Msg");
                    String strMessage = "";
                    // This catch takes any Exception. A failed decode still forwards the message,
                    // with "" in place of the raw text.
                    try {
                        strMessage = URLDecoder.decode(msg, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sender is read after decoding, so a missing Sender drops the message even
                    // when Msg decoded fine.
                    JSONObject sender = object.getJSONObject("Sender");
                    PushBroadcaster.sendPayloadEvent(sender,strMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Reads the same fields as RoomChat but forwards them to sendPayloadEventRecord.
            case "RoomBarrage":
                try {
                    String msg = object.getString("Msg");
                    String strMessage = "";
                    try {
                        // URLDecoder also turns '+' into a space; a bad % escape throws
                        // IllegalArgumentException, which is caught here and leaves "".
                        strMessage = URLDecoder.decode(msg, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    JSONObject sender = object.getJSONObject("Sender");
                    PushBroadcaster.sendPayloadEventRecord(sender,strMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Follows the same decode rules as RoomBarrage and forwards to sendAltPayloadEvent.
            case "NoticeUserMsg":
                try {
                    String msg = object.getString("Msg");
                    String strMessage = "";
                    try {
                        strMessage = URLDecoder.decode(msg, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                       JSONObject sender = object.getJSONObject("Sender");
                       PushBroadcaster.sendAltPayloadEvent(sender,strMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Carries no fields; the action alone triggers handleForcedLogout.
            case "ForcedOffline":
                PushBroadcaster.handleForcedLogout();
                break;
            // Msg is passed on as sent, without URL decoding.
            case "AlertError":
                try {
                    String msg = object.getString("Msg");
                    PushBroadcaster.logError(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Like AlertError, Msg is forwarded without URL decoding.
            case "AlertMsg":
                try {
                    String msg = object.getString("Msg");
                    PushBroadcaster.logMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Sender, TotalRoomMembers and Mount are required; Contri is optional.
            case "NoticeJoinRoom":
                try {
                    JSONObject sender = object.getJSONObject("Sender");
                    int number = object.getInt("TotalRoomMembers");
                    int  contri = 0;
                   // A missing Contri keeps the default 0 instead of dropping the notice.
                   if(object.has("Contri"))
                   {
                       contri = object.getInt("Contri");
                   }

                    int mountId = object.getInt("Mount");

                    // Argument order differs from the read order: member count, mount id, then
                    // contribution.
                    PushBroadcaster.sendRoomJoin(sender,number,mountId,contri);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // TotalRoomMembers is required, while Uid is read leniently through
            // JsonUtils.optString.
            case "NoticeLeaveRoom":
                try {
                    int number = object.getInt("TotalRoomMembers");
                    String uid = JsonUtils.optString(object,"Uid");
                    PushBroadcaster.sendRoomLeave(number,uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // All four fields are required and are passed on in the order type, change id, change
            // amount, new value.
            case "ValueChange":
                try {
                    String type = object.getString("Type");
                    int chgId = object.getInt("ChgId");
                    int chgVal = object.getInt("ChgVal");
                    int newVal = object.getInt("NewVal");
                    PushBroadcaster.sendUserStatUpdate(type,chgId,chgVal,newVal);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Both PlayUrl and RoomStatus are required; a non-boolean RoomStatus drops the update.
            case "UpdatePlayUrl":
                try {
                    String url = object.getString("PlayUrl");
                    boolean status = object.getBoolean("RoomStatus");
                    PushBroadcaster.sendPullUrlChanged(url,status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Both Sender and FansCnt are required.
            case "NoticeRoomCare":
                try {
                    JSONObject sender = object.getJSONObject("Sender");
                    int fansCount = object.getInt("FansCnt");
                    PushBroadcaster.logFollowerCount(sender,fansCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // All five fields are required, and the gift count is logged after the broadcast.
            case "RoomGift":
                try {
                    JSONObject sender = object.getJSONObject("Sender");
                    int contri = object.getInt("Contri");
                    int giftId = object.getInt("GiftId");
                    int giftCnt = object.getInt("GiftCnt");
                    int income = object.getInt("Income");
                    PushBroadcaster.sendRoomGift(sender,contri,giftId,giftCnt,income);
                    Log.e("giftcount",giftCnt+"FHMsg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "RoomFollow":
                try {
                    JSONObject sender = object.getJSONObject("Sender");
                    PushBroadcaster.sendFollowedNotice(sender);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Both Sender and Target are required objects.
            case "RoomBan":
                try {
                    JSONObject sender = object.getJSONObject("Sender");
                    JSONObject target = object.getJSONObject("Target");
                    PushBroadcaster.sendMuteNotice(sender,target);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // getString also accepts a numeric Duration and turns it into text.
            case "BannedLive":
                try {
                    String msg = object.getString("Msg");
                    String duration = object.getString("Duration");
                    PushBroadcaster.sendHostBanNotice(msg, duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Reads the same fields as BannedLive but routes to the notice for a watched room.
            case "BannedJoinRoom":
                try {
                    String msg = object.getString("Msg");
                    String duration = object.getString("Duration");
                    PushBroadcaster.sendWatchedRoomBanNotice(msg,duration);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Only Msg is read and passed to handleLoginBanned.
            case "BannedLogin":
                try {
                    String msg = object.getString("Msg");
                    PushBroadcaster.handleLoginBanned(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Carries no payload; it only triggers a fetch of pending messages.
            case "NewMsg":
                PushBroadcaster.fetchPushMessages();
                break;
            // Msg is required; without it the forced stop is not forwarded.
            case "ForcedCloseLive":
                try {
                    String msg = object.getString("Msg");
                    PushBroadcaster.sendForcedStop(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Only MsgName is required. Example: {"Action":"AllRoomMsg","MsgName":"n"} forwards an
            // empty Sender object, "" for Msg, RoomName, RoomId and MasterName, level 0, and -1
            // for both gift id and gift count.
            case "AllRoomMsg":
                try {
                    JSONObject sender =  null;
                    if(object.has("Sender"))
                    {
                        sender =  object.getJSONObject("Sender");
                    }else{
                        sender  = new JSONObject();
                    }
                    String msg = object.has("Msg") ? object.getString("Msg") : "";
                    String roomName = object.has("RoomName") ? object.getString("RoomName") : "";
                    String  roomId = object.has("RoomId") ? object.getString("RoomId") : "";
                    // The only getter here without a has() guard, so a message without MsgName is
                    // dropped.
                    String msgName = object.getString("MsgName");
                    String masterName = object.has("MasterName") ? object.getString("MasterName") : "";
                    int msgLevel  = object.has("MsgLevel") ? object.getInt("MsgLevel") : 0;
                    int giftCnt = object.has("GiftCnt") ? object.getInt("GiftCnt") : -1;
                    int giftId = object.has("GiftId") ? object.getInt("GiftId") : -1;
                    // msg comes before msgName, and giftId before giftCnt, in the argument order.
                    PushBroadcaster.sendSiteWideMessage(sender,msg,msgName,roomName,roomId,giftId,giftCnt,msgLevel,masterName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The required fields are read before the canLaunch check, so a malformed message is
            // dropped even when the check would pass.
            case "GameStartRound":
                try {
                    int round = object.getInt("Round");
                    String name = object.getString("GameName");
                    String roomId = object.getString("RoomId");
                    int totalRound = object.getInt("TotalRound");
                    String nickName = object.getString("Nickname");
                    // OpenStyle is read leniently through JsonUtils.optInt, unlike the required
                    // fields above.
                    int style=JsonUtils.optInt(object, "OpenStyle");
                    if(LiveRoomLauncher.canLaunch()) {
                        PushBroadcaster.sendGameRoundStart(round, name, nickName, roomId, totalRound, style);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The round number comes from IssueRound, not Round as in GameStartRound.
            case "GameResult":
                try {
                    String result = object.getString("Result");
                    String gameName = object.getString("GameName");
                    int round = object.getInt("IssueRound");
                    int style=JsonUtils.optInt(object, "OpenStyle");
                    Log.e("GameResult",""+style);
                    if(LiveRoomLauncher.canLaunch()) {
                        PushBroadcaster.sendGameResultReveal(result, gameName, round, style);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // GiftId is required; the countdown is forwarded only when canLaunch allows it.
            case "JackpotGiftCountdown":
                try {
                    int giftId = object.getInt("GiftId");
                    if(LiveRoomLauncher.canLaunch()) {
                        PushBroadcaster.sendLotteryDraw(giftId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Target is required, and Status is passed on as isAdd.
            case "RoomMgr":
                try {
                    JSONObject target = object.getJSONObject("Target");
                    boolean isAdd = object.getBoolean("Status");
                    PushBroadcaster.sendRoomManageUpdate(target,isAdd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Carries no fields; the action is logged and the stream error is broadcast.
            case "StreamError":
               Log.e("print","StreamError: --->");
                PushBroadcaster.sendLiveError();
               break;
            // PlayStatus is required and is forwarded as isPlay.
            case "UpdatePlayStatus":
                try {
                    boolean isPlay = object.getBoolean("PlayStatus");
                    PushBroadcaster.sendBackgroundToggle(isPlay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "CertificationResult":
                try {
                    boolean isSuccess = object.getBoolean("Status");
                    //Status        是    bool	是否认证成功，true-认证成功
                    TCUserInfo tcUserInfo = PrefsUtil.loadUserInfo(FeihuZhiboApplication.getInstance());
                    // A success is stored as certification status 1, and a failure as 3.
                    if(isSuccess)
                    {
                        tcUserInfo.setCertifiStatus(1);

                    }else{
                        tcUserInfo.setCertifiStatus(3);
                    }
                    // Writes the updated profile back to preferences; this is the only effect of
                    // this action.
                    PrefsUtil.saveUserInfo(FeihuZhiboApplication.getInstance(),tcUserInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

}
