/*
 * Turns push-server and socket events into in-process broadcasts and related side effects for the
 * rest of the app. Most methods pack their arguments into an Intent under PushMessageReceiver
 * action and extra keys. They then send it through a LocalBroadcastManager bound to the
 * application. All broadcasting methods share one lazily created PushMessageReceiver: each send
 * unregisters it, registers it again with a filter for only that send's action, then broadcasts,
 * so the receiver is registered for one action at a time. Some methods also write preferences or
 * local database rows, disconnect the client and open the login screen, or only log.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.Models.PushSmsEntity;
import com.melsatec.Models.RecentItem;
import com.melsatec.activitys.LoginActivity;
import com.melsatec.application.FeihuZhiboApplication;
import com.melsatec.mine.models.MessageEntity;
import com.melsatec.mine.models.NoticeSnsEntity;
import com.melsatec.mine.models.NoticeSysEntity;
import com.melsatec.services.PushMessageReceiver;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.LocalDatabase;
import app.util.PrefsUtil;
import app.util2.UserInfoKeys;

/**
 * 推送事件广播器
 */
public class PushBroadcaster {

    /**
     * Single receiver shared by every broadcasting method here. Whichever send runs first creates
     * it, and every later send reuses it and only swaps its filter.
     */
    private static PushMessageReceiver receiver;
    /**
     * Obtained from the application instance when this class is first loaded, so that instance
     * must already exist by then. Broadcasts sent through it stay inside this app's process.
     */
    private static LocalBroadcastManager localBroadcast = LocalBroadcastManager
            .getInstance(FeihuZhiboApplication.getInstance());

    /**
     * Broadcasts a room barrage message with the sender JSON as a string under extraUser and the
     * payload under extraMessage. sender must be non-null because toString is called on it before
     * anything is sent.
     */
    public static void sendPayloadEvent(JSONObject sender, String payload) {

        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionReceiveRoomBarrageMessage);
        intent.putExtra(PushMessageReceiver.extraUser, sender.toString());
        intent.putExtra(PushMessageReceiver.extraMessage, payload);

        // A fresh filter holding only this action. It replaces whatever filter the shared receiver
        // held from the previous send.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionReceiveRoomBarrageMessage);

        // Lazy creation. The instance stays in the static field and is reused by every later send
        // in this class.
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        // LocalBroadcastManager adds a new filter entry on every register call. Removing the old
        // registration first stops the receiver from piling up filters and matching every action
        // it was ever registered for.
        localBroadcast.unregisterReceiver(receiver);
        // Registering with this action's filter just before sending makes sure the receiver
        // matches the intent sent on the next line.
        localBroadcast.registerReceiver(receiver, intentFilter);
        // LocalBroadcastManager queues matched deliveries for the main thread rather than running
        // the receiver inside this call.
        localBroadcast.sendBroadcast(intent);
    }

    /**
     * Builds and sends the same barrage action with the same two extras as sendPayloadEvent. A
     * receiver cannot tell which of the two methods sent it.
     */
    public static void sendPayloadEventRecord(JSONObject sender, String payload) {

        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionReceiveRoomBarrageMessage);
        intent.putExtra(PushMessageReceiver.extraUser, sender.toString());
        intent.putExtra(PushMessageReceiver.extraMessage, payload);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionReceiveRoomBarrageMessage);

        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);
    }
    /**
     * Removes the shared receiver's current registration. Every send method registers it again
     * before broadcasting, so this lasts only until the next event is sent.
     */
    public static void unregisterReceiver(){
        localBroadcast.unregisterReceiver(receiver);
    }
    /**
     * Only the payload is broadcast. The sender argument is not read.
     */
    public static void sendAltPayloadEvent(JSONObject sender, String payload) {
        Intent intent = new Intent();
        // Uses the user-message action instead of the barrage action, so only a filter for user
        // messages matches this intent.
        intent.setAction(PushMessageReceiver.actionReceiveUserMessage);
        intent.putExtra(PushMessageReceiver.extraMessage, payload);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionReceiveUserMessage);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }
        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);
    }

    public static void sendSimpleEvent() {

        Intent intent = new Intent();
        // Only the socket-disconnect action is sent, with no extras, so receivers learn nothing
        // beyond the event itself.
        intent.setAction(PushMessageReceiver.actionSocketDisconnect);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionSocketDisconnect);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);
    }

    /**
     * Handles the account being signed in elsewhere. It shows a toast, disconnects the API client,
     * and then opens the login screen.
     */
    public static void handleForcedLogout() {
        Log.w("FHHandler", "异地登录，强制掉线");
        AppUtils.showToast("该账号已在别处登录,您已被强制下线");
        //logout
        Context applicationContext  = FeihuZhiboApplication.getInstance();
        ApiClient.getInstance().disconnect();
        Intent intent = new Intent(applicationContext, LoginActivity.class);
        // The application context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // when starting an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    /**
     * Only logs. No broadcast, disconnect or reconnect is started here.
     */
    public static void handleNetworkTimeout() {
        Log.e("FHHandler", "网络超时，可能已经掉线");
    }

    /**
     * Logging only, at error level under the shared tag.
     */
    public static void logError(String errMsg) {
        Log.e("FHHandler", "errMsg:" + errMsg);
    }

    public static void logMessage(String msg) {
        // Plain messages are also written at error level, so they appear alongside real errors
        // under the same tag.
        Log.e("FHHandler", "msg:" + msg);
    }

    /**
     * Receivers read these extras by key. totalMembers goes under actionTotalNumber, mountId under
     * extraMountId, and contri under the actionValueChange key.
     */
    public static void sendRoomJoin(JSONObject sender, int totalMembers, int mountId, int contri) {

        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionJoinRoom);
        intent.putExtra(PushMessageReceiver.actionTotalNumber, totalMembers);
        // The joiner JSON travels as a string, so receivers have to parse it back. sender must be
        // non-null.
        intent.putExtra(PushMessageReceiver.extraJoiner, sender.toString());
        intent.putExtra(PushMessageReceiver.extraMountId, mountId);
        intent.putExtra(PushMessageReceiver.actionValueChange, contri);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionJoinRoom);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);
        Log.e("FHHandler", "直播间有人加入");

    }

    /**
     * Sends the socket-reconnect action with no extras. The log line after it reuses the join text
     * from sendRoomJoin.
     */
    public static void sendRoomJoinSignal() {

        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionSocketReconnect);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionSocketReconnect);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);
        Log.e("FHHandler", "直播间有人加入");

    }
    public static void sendRoomLeave(int totalMembers, String uid) {

        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionLeaveRoom);
        intent.putExtra(PushMessageReceiver.actionTotalNumber, totalMembers);
        // Here extraUser carries a plain uid string. The join, gift, follow and barrage senders
        // put a JSON string under the same key, so a receiver of the leave action must treat it as
        // an id.
        intent.putExtra(PushMessageReceiver.extraUser, uid);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionLeaveRoom);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);
        Log.e("FHHandler", "直播间有人离开");

    }

    /**
     * Stores newValue for five known stat types, then broadcasts the change. Example: type "HB",
     * changeId 3, changeValue 20, newValue 120 stores 120 under UserInfoKeys.HB and broadcasts all
     * four values. changeId and changeValue are only broadcast and never stored.
     */
    public static void sendUserStatUpdate(String type, int changeId, int changeValue, int newValue) {
        // type must be non-null, since it is logged and the comparisons below call equals on it.
        Log.e("FHHander", type);
        // Matching is exact and case-sensitive. Any other type, such as "hb", skips the preference
        // write, but the broadcast below is still sent.
        if(type.equals("GHB")){
            PrefsUtil.putInt(FeihuZhiboApplication.getInstance(), UserInfoKeys.GHB,newValue);
        }else if(type.equals("HB")){
            PrefsUtil.putInt(FeihuZhiboApplication.getInstance(), UserInfoKeys.HB,newValue);
        }else if(type.equals("Exp")){
            PrefsUtil.putInt(FeihuZhiboApplication.getInstance(), UserInfoKeys.EXP,newValue);
        }else if(type.equals("Level")){
            PrefsUtil.putInt(FeihuZhiboApplication.getInstance(), UserInfoKeys.LEVEL,newValue);
        }else if(type.equals("YHB")){
            PrefsUtil.putInt(FeihuZhiboApplication.getInstance(), UserInfoKeys.YHB,newValue);
        }

        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionValueChange);
        intent.putExtra(PushMessageReceiver.extraValueType, type);
        intent.putExtra(PushMessageReceiver.extraValueChangeId, changeId);
        intent.putExtra(PushMessageReceiver.extraValueChangeValue, changeValue);
        // Receivers get the change amount and the resulting value under separate keys, so they
        // need not recompute newValue from changeValue.
        intent.putExtra(PushMessageReceiver.extraValueNewValue, newValue);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionValueChange);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);

    }

    /**
     * roomStatus is passed through unchanged with the new pull URL. Its meaning is decided by the
     * receiver.
     */
    public static void sendPullUrlChanged(String pullUrl, boolean roomStatus) {

        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionUpdatePlayUrl);
        // The new URL is sent as given, with no check for null or an empty string.
        intent.putExtra(PushMessageReceiver.extraPlayUrl, pullUrl);
        intent.putExtra(PushMessageReceiver.extraRoomState, roomStatus);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionUpdatePlayUrl);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);
        Log.e("FHHandler", "拉流地址发生变化");
    }

    /**
     * This only logs. Nothing is broadcast, and the sender is not read.
     */
    public static void logFollowerCount(JSONObject sender, int followerCount) {
        Log.e("FHHandler", "有人关注主播,主播关注量到达了"+followerCount);
    }

    /**
     * contri is sent under the gift contribution key and giftId under the gift id key. Receivers
     * read them by those keys.
     */
    public static void sendRoomGift(JSONObject sender, int contri, int giftId, int giftCount, int income) {
        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionReceiveGift);
        // The gift sender is serialized to a JSON string, as in the other room events. sender must
        // be non-null.
        intent.putExtra(PushMessageReceiver.extraUser, sender.toString());
        intent.putExtra(PushMessageReceiver.extraGiftContri, contri);
        intent.putExtra(PushMessageReceiver.extraGiftId, giftId);
        intent.putExtra(PushMessageReceiver.extraGiftCount, giftCount);
        // income goes under the same key that sendUserStatUpdate uses for a stat's new value, so a
        // receiver must interpret it by the gift action.
        intent.putExtra(PushMessageReceiver.extraValueNewValue, income);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionReceiveGift);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);
        Log.e("FHHandler", "房间收到礼物");

    }

    public static void sendFollowedNotice(JSONObject sender) {

        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionRoomFollow);
        // Only the follower's JSON string is carried. sender must be non-null.
        intent.putExtra(PushMessageReceiver.extraUser, sender.toString());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionRoomFollow);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);
        Log.e("FHHandler", "收到被关注消息");

    }

    public static void sendMuteNotice(JSONObject sender, JSONObject target) {
        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionRoomBan);
        intent.putExtra(PushMessageReceiver.extraUser, sender.toString());
        // The user who issued the mute and its target both travel as JSON strings under separate
        // keys. If either is null, the method throws before anything is sent.
        intent.putExtra(PushMessageReceiver.extraTarget, target.toString());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionRoomBan);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);

        Log.e("FHHandler", "收到禁言消息");

    }

    /**
     * duration is a string carried under the ban duration key. No parsing happens here.
     */
    public static void sendHostBanNotice(String banMsg, String duration) {
        Intent intent = new Intent();
        // sendWatchedRoomBanNotice sends the same two extras under the watch-ban action. Only the
        // action tells receivers whether the host's own stream or a watched room was banned.
        intent.setAction(PushMessageReceiver.actionBanLive);
        intent.putExtra(PushMessageReceiver.extraBanMsg, banMsg);
        intent.putExtra(PushMessageReceiver.extraBanDuration, duration);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionBanLive);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);

        Log.e("FHHandler", "收到主播被禁播消息");
    }

    public static void sendWatchedRoomBanNotice(String banMsg, String duration) {

        Intent intent = new Intent();
        // Same extras as the host ban notice. Only this action differs.
        intent.setAction(PushMessageReceiver.actionBanWatch);
        intent.putExtra(PushMessageReceiver.extraBanMsg, banMsg);
        intent.putExtra(PushMessageReceiver.extraBanDuration, duration);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionBanWatch);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);

        Log.e("FHHandler", "观看的直播间被禁播了");

    }

    public static void handleLoginBanned(String reason) {
        // Follows the same steps as handleForcedLogout with a different toast. The reason argument
        // is not read.
        AppUtils.showToast("你已被禁止登录");
        ApiClient.getInstance().disconnect();
        Intent intent = new Intent(FeihuZhiboApplication.getInstance(), LoginActivity.class);
        // As in handleForcedLogout, the new-task flag is needed because the application context,
        // not an Activity, starts the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FeihuZhiboApplication.getInstance().startActivity(intent);

        Log.e("FHHandler", "被禁号了");
    }

    public static void fetchPushMessages() {
        // All parsing, storage and broadcasting happen inside this callback, not in the calling
        // method.
        ApiRequests.loadMsgList(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // A response without success is ignored. Nothing is stored, flagged or broadcast.
                if(response.success){
                    JSONArray jsonArray = response.data.asJsonArray();

                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds PushSmsEntity objects instead of untyped maps.
                    Type type = new TypeToken<List<PushSmsEntity>>(){}.getType();
                    // The org.json array is turned back into text so that Gson can map it onto the
                    // entity list.
                    List<PushSmsEntity> list = new Gson().fromJson(jsonArray.toString(), type);
                    // A null or empty list ends the callback with no effect.
                    if(list != null && list.size()>0){
                        for(int i=0;i<list.size();i++){
                            // The three type checks are separate ifs. Because the strings differ,
                            // each item still takes at most one branch, and items of any other
                            // type are skipped. A null type throws and stops processing of the
                            // remaining items.
                            if(list.get(i).getType().equals("sys")){
                                // Set to true for each sys item. This method never resets it.
                                PrefsUtil.putBoolean(FeihuZhiboApplication.getInstance(), "haveNoticeSys",true);
                                NoticeSysEntity sysEntity = new NoticeSysEntity();
                                // The notice is stamped with the id of the user signed in when it
                                // arrives, not with the sender's id, which is stored separately
                                // below.
                                sysEntity.setUid(PrefsUtil.loadUserInfo(FeihuZhiboApplication.getInstance()).getUserId());
                                sysEntity.setTime(list.get(i).getTime());
                                sysEntity.setContent(list.get(i).getContent());
                                sysEntity.setAction(list.get(i).getAction());
                                sysEntity.setGift(list.get(i).getGift());
                                sysEntity.setCnt(list.get(i).getCnt());
                                sysEntity.setAmount(list.get(i).getAmount());
                                sysEntity.setExpireAt(list.get(i).getExpireAt());
                                sysEntity.setUserId(list.get(i).getUserId());
                                sysEntity.setNickName(list.get(i).getNickName());
                                sysEntity.setAccountId(list.get(i).getAccountId());
                                sysEntity.setTradeId(list.get(i).getTradeId());
                                // Every new system notice starts as not accepted.
                                sysEntity.setIsAccept(false);

                                LocalDatabase.getInstance(FeihuZhiboApplication.getInstance()).saveNoticeSys(sysEntity);

                                // One actionMineNew broadcast with no extras goes out per stored
                                // item, so three sys items in one batch produce three broadcasts.
                                Intent intent = new Intent();
                                intent.setAction(PushMessageReceiver.actionMineNew);

                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction(PushMessageReceiver.actionMineNew);
                                if(receiver == null){
                                    receiver = new PushMessageReceiver();
                                }

                                localBroadcast.unregisterReceiver(receiver);
                                localBroadcast.registerReceiver(receiver, intentFilter);
                                localBroadcast.sendBroadcast(intent);
                            }
                            if(list.get(i).getType().equals("feed")){
                                // Same pattern as the sys branch, with its own flag and entity
                                // type.
                                PrefsUtil.putBoolean(FeihuZhiboApplication.getInstance(), "haveNoticeSns",true);
                                NoticeSnsEntity snsEntity = new NoticeSnsEntity();
                                snsEntity.setUid(PrefsUtil.loadUserInfo(FeihuZhiboApplication.getInstance()).getUserId());
                                snsEntity.setTime(list.get(i).getTime());
                                snsEntity.setContent(list.get(i).getContent());
                                snsEntity.setHeadUrl(list.get(i).getHeadUrl());
                                snsEntity.setLevel(list.get(i).getLevel());
                                snsEntity.setNickName(list.get(i).getNickName());
                                snsEntity.setUserId(list.get(i).getUserId());
                                snsEntity.setFeedId(list.get(i).getFeedId());
                                // The feed image value is stored as the notice's image URL.
                                snsEntity.setImgUrl(list.get(i).getFeedImg());

                                LocalDatabase.getInstance(FeihuZhiboApplication.getInstance()).saveNoticeSns(snsEntity);

                                Intent intent = new Intent();
                                intent.setAction(PushMessageReceiver.actionMineNew);

                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction(PushMessageReceiver.actionMineNew);
                                if(receiver == null){
                                    receiver = new PushMessageReceiver();
                                }

                                localBroadcast.unregisterReceiver(receiver);
                                localBroadcast.registerReceiver(receiver, intentFilter);
                                localBroadcast.sendBroadcast(intent);
                            }


                            if(list.get(i).getType().equals("message")){
                                //消息数
                                int count = PrefsUtil.getInt(FeihuZhiboApplication.getInstance(), "news_count");
                                // Read-modify-write of the unread count. Each message item adds
                                // exactly one, so a batch of three messages raises a count of 2 to
                                // 5.
                                PrefsUtil.putInt(FeihuZhiboApplication.getInstance(),"news_count", count+1);
                                //消息记录
                                MessageEntity entity = new MessageEntity();
                                entity.setTime(list.get(i).getTime());
                                entity.setContent(list.get(i).getContent());
                                entity.setSenderId(list.get(i).getUserId());
                                entity.setHeadUrl(list.get(i).getHeadUrl());
                                entity.setLevel(list.get(i).getLevel());
                                entity.setNickName(list.get(i).getNickName());
                                // Marks the record as incoming. The owner is the signed-in user,
                                // while the sender id comes from the item.
                                entity.setIsComMeg(true);
                                entity.setUserId(PrefsUtil.loadUserInfo(FeihuZhiboApplication.getInstance()).getUserId());
                                entity.setMsgStatus(1);
                                LocalDatabase.getInstance(FeihuZhiboApplication.getInstance()).saveMessage(entity);
                                //记录
                                RecentItem item = new RecentItem();
                                item.setUserId(list.get(i).getUserId());
                                item.setHeadImg(list.get(i).getHeadUrl());
                                item.setName(list.get(i).getNickName());
                                item.setMessage(list.get(i).getContent());
                                // The recent-list time is the item time multiplied by 1000L. The
                                // long literal keeps the product in long arithmetic, so 1500000000
                                // becomes 1500000000000 without int overflow.
                                item.setTime(list.get(i).getTime()*1000L);

                                item.setUid(PrefsUtil.loadUserInfo(FeihuZhiboApplication.getInstance()).getUserId());
                                item.setIsRead(false);
                                // Items whose sender id is empty are left out of the recent list.
                                // The message record is already saved, though, and the broadcast
                                // below is still sent.
                                if(!item.getUserId().equals("")){
                                    LocalDatabase.getInstance(FeihuZhiboApplication.getInstance()).saveRecentItem(item);
                                }

                                Intent intent = new Intent();
                                intent.setAction(PushMessageReceiver.actionListenMsgPush);
                                // Unlike the notice branches, this broadcast carries the message
                                // fields themselves. The time here is the unscaled item time, not
                                // the scaled recent-list value.
                                intent.putExtra(PushMessageReceiver.extraMessageTime, list.get(i).getTime());
                                intent.putExtra(PushMessageReceiver.extraMessageContent, list.get(i).getContent());
                                intent.putExtra(PushMessageReceiver.extraMessageSenderId, list.get(i).getUserId());
                                intent.putExtra(PushMessageReceiver.extraMessageHeadUrl, list.get(i).getHeadUrl());

                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction(PushMessageReceiver.actionListenMsgPush);
                                if(receiver == null){
                                    receiver = new PushMessageReceiver();
                                }

                                localBroadcast.unregisterReceiver(receiver);
                                localBroadcast.registerReceiver(receiver, intentFilter);
                                localBroadcast.sendBroadcast(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    public static void sendForcedStop(String errorMsg) {
        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionForceLive);
        // The error text reuses the ban-message key, so receivers of the force-live action read it
        // from extraBanMsg.
        intent.putExtra(PushMessageReceiver.extraBanMsg, errorMsg);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionForceLive);
        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);
        Log.e("FHHandler", "强制下播");
    }

    /**
     * Each value is put under the extra key of the matching name; messageName goes under
     * extraMessageType.
     */
    public static void sendSiteWideMessage(JSONObject sender, String msg,
            String messageName,
                                           String roomName, String roomId, int giftId,
                                           int giftCount, int msgLevel, String masterName) {
        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionAllMessage);
        // sender is serialized to a JSON string like the other user extras. All nine values travel
        // in one intent.
        intent.putExtra(PushMessageReceiver.extraUser, sender.toString());
        intent.putExtra(PushMessageReceiver.extraMessage, msg);
        intent.putExtra(PushMessageReceiver.extraMessageType, messageName);
        intent.putExtra(PushMessageReceiver.extraRoomName, roomName);
        intent.putExtra(PushMessageReceiver.extraRoomId, roomId);
        intent.putExtra(PushMessageReceiver.extraGiftId, giftId);
        intent.putExtra(PushMessageReceiver.extraGiftCount, giftCount);
        intent.putExtra(PushMessageReceiver.extraMsgLevel, msgLevel);
        intent.putExtra(PushMessageReceiver.extraMasterName, masterName);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionAllMessage);

        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);

        // The message name is appended to the log line, so different site-wide messages can be
        // told apart in the log.
        Log.e("FHHandler", "收到全站消息"+messageName);
    }


    /**
     * round travels under extraValueNewValue, gameName under extraGameName, nickName under
     * extraMasterName, and roomId under extraRoomId.
     */
    public static void sendGameRoundStart(int round, String gameName, String nickName, String roomId, int totalRound, int openStyle) {
        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionGameStart);
        intent.putExtra(PushMessageReceiver.extraValueNewValue, round);
        intent.putExtra(PushMessageReceiver.extraGameName, gameName);
        intent.putExtra(PushMessageReceiver.extraMasterName, nickName);
        intent.putExtra(PushMessageReceiver.extraRoomId, roomId);
        // totalRound and openStyle go under their own keys, so a receiver has both the current
        // round and the total, for example round 3 of 10.
        intent.putExtra(PushMessageReceiver.extraTotalRound, totalRound);
        intent.putExtra(PushMessageReceiver.extraOpenStyle, openStyle);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionGameStart);

        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);

        Log.e("FHHandler", "游戏一局开始");

    }

    /**
     * gameName names the game type, which is "yxjc" for guessing. It only chooses the log text
     * here. A null gameName throws after the broadcast has already been sent.
     */
    public static void sendGameResultReveal(String result, String gameName, int round, int openStyle) {
        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionGameResult);
        intent.putExtra(PushMessageReceiver.extraMessage, result);
        intent.putExtra(PushMessageReceiver.extraGameName, gameName);//类型,竞猜是"yxjc"
        // Here the round goes under extraValueChangeId, while sendGameRoundStart puts its round
        // under extraValueNewValue. Receivers must read the round from the key that matches each
        // action.
        intent.putExtra(PushMessageReceiver.extraValueChangeId, round);
        // openStyle uses the same key as in sendGameRoundStart, so both game actions carry it the
        // same way.
        intent.putExtra(PushMessageReceiver.extraOpenStyle, openStyle);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionGameResult);

        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);
        if(gameName.equals("yxjc")){
            Log.e("FHHandler", "游戏竞猜结果揭晓");
        }else{
            Log.e("FHHandler", "乐瑶结果揭晓");
        }

    }

    public static void sendLotteryDraw(int giftId) {
        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionJackpotResult);
        // Only the gift id is carried. The receiver gets no count, user or room with the draw.
        intent.putExtra(PushMessageReceiver.extraGiftId, giftId);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionJackpotResult);

        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);

        Log.e("FHHandler", "彩池开奖");
    }

    /**
     * isAdd goes to receivers unchanged with the user JSON.
     */
    public static void sendRoomManageUpdate(JSONObject target, boolean isAdd) {
        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionRoomManager);
        // target must be non-null. Its JSON string goes under extraUser like the other user
        // extras.
        intent.putExtra(PushMessageReceiver.extraUser, target.toString());
        // extraRoomState is shared with sendPullUrlChanged and sendBackgroundToggle. Only the
        // action tells which meaning the boolean has.
        intent.putExtra(PushMessageReceiver.extraRoomState, isAdd);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionRoomManager);

        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);

        Log.e("FHHandler", "收到房管更新消息");

    }

    /**
     * isPlay reports the background switch state. Receivers read it from extraRoomState.
     */
    public static void sendBackgroundToggle(boolean isPlay) {
        Intent intent = new Intent();
        intent.setAction(PushMessageReceiver.actionPlayState);
        // The boolean is sent unchanged under the shared room-state key.
        intent.putExtra(PushMessageReceiver.extraRoomState, isPlay);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionPlayState);

        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);

        Log.e("FHHandler", "后台切换");

    }
    public static void sendLiveError(){
        // This entry uses a separate tag from the rest of the class. The usual tag is logged after
        // the broadcast.
        Log.e("print", "onNoticeLiveError: --->");
        Intent intent = new Intent();
        // The live-state action is sent with no extras, so receivers learn only that a live error
        // happened.
        intent.setAction(PushMessageReceiver.actionLiveState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PushMessageReceiver.actionLiveState);

        if(receiver == null){
            receiver = new PushMessageReceiver();
        }

        localBroadcast.unregisterReceiver(receiver);
        localBroadcast.registerReceiver(receiver, intentFilter);
        localBroadcast.sendBroadcast(intent);

        Log.e("FHHandler", "直播异常");
    }
}
