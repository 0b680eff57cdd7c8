/*
 * Receives app broadcasts, matches the intent action against the action constants below, reads
 * that action's extras and passes them to the matching callback on each object in the static
 * listeners list. Senders must use exactly these action strings and extra keys, because the
 * receiver only reads them. Each branch reads its extras once, before its loop, so all listeners
 * of one broadcast get the same values, in the order the listeners were added. Several keys carry
 * different meanings under different actions, so a key's meaning is fixed only together with the
 * action it arrives with.
 */
package com.melsatec.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 消息接收类
 */
public class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Intent action strings. A broadcast is handled only when its action equals one of these
     * exactly, so senders and this receiver must share the same values. The fields are public and
     * not final, so changing one at run time changes which broadcasts match.
     */
    public static String actionReceiveUserMessage = "action_recive_user_message";
    public static String actionSocketDisconnect = "action_notice_socket_disconnect";
    public static String actionSocketReconnect = "action_notice_socket_recontection";
    public static String actionJoinRoom = "action_notice_join_room";
    public static String actionLeaveRoom = "action_notice_leave_room";
    public static String actionUpdatePlayUrl = "action_notice_update_playurl";
    public static String actionReceiveGift = "action_notice_receive_gift";
    public static String actionAllMessage = "action_notice_all_message";
    public static String actionRoomFollow = "action_notice_room_follow";
    /**
     * Broadcasts with this action are passed to onPushMessage with a time, content, sender id and
     * head image URL.
     */
    public static String actionListenMsgPush = "action_listen_msg_push";
    public static String actionBanLive = "action_ban_live";
    public static String actionPlayState = "action_notice_playstate";
    public static String actionLiveState = "action_notice_livestate";
    public static String actionBanWatch = "action_ban_watch";
    public static String actionForceLive = "action_force_live";
    public static String actionGameStart = "action_game_start";
    public static String actionGameResult = "action_game_result";
    public static String actionJackpotResult = "action_jakpot_result";
    public static String actionLogin = "action_notice_login";
    public static String actionRoomBan = "action_notice_room_ban";
    public static String actionRoomManager = "action_notice_room_manger";
    public static String actionReceiveRoomChatMessage = "action_recive_room_chat_message";
    public static String actionReceiveRoomBarrageMessage = "action_recive_room_barrage_message";
    /**
     * Besides naming value-change broadcasts, this string is also used as the extra key for the
     * joiner's value level in join-room broadcasts.
     */
    public static String actionValueChange = "action_notice_value_change";
    /**
     * Used only as an extra key, for the room headcount in join and leave broadcasts.
     */
    public static String actionTotalNumber = "action_total_number";

    /**
     * Bundle keys for extras. Each action reads its own subset of them, as shown in its branch of
     * onReceive.
     */
    public static String extraMessage = "message_string";
    public static String extraUser = "user_string";
    public static String actionNewMsg = "action_new_msg";
    public static String extraTarget = "target_string";
    public static String extraJoiner = "joiner_string";
    public static String extraMountId = "mount_id";
    public static String extraPlayUrl = "play_url";
    /**
     * Boolean key read with three meanings: the live flag for play-URL updates, the manager flag
     * for room-manager changes, and the started flag for play-state changes.
     */
    public static String extraRoomState = "room_state";
    public static String extraValueType = "value_type";
    /**
     * Read as the change id in value-change broadcasts and as the round number in game-result
     * broadcasts.
     */
    public static String extraValueChangeId = "value_chgId";
    public static String extraValueChangeValue = "value_changValue";
    /**
     * Read as the new level in value-change and gift broadcasts, and as the maximum value in
     * game-start broadcasts.
     */
    public static String extraValueNewValue = "value_newValue";
    /**
     * Read as the gift id in gift and all-message broadcasts, and as the number passed to
     * onJackpotResult in jackpot broadcasts.
     */
    public static String extraGiftId = "gift_id";
    public static String extraGiftCount = "gift_count";
    public static String extraGiftContri = "gift_contri";
    public static String extraBanMsg = "ban_msg";
    public static String extraMessageTime = "message_time";
    public static String extraMessageContent = "message_content";
    public static String extraMessageSenderId = "message_senderid";
    public static String extraMessageHeadUrl = "message_headurl";
    /**
     * Read with getString in both ban branches, so senders must store the duration as a String
     * under this key.
     */
    public static String extraBanDuration = "ban_duraion";
    public static String extraMessageType = "message_type";
    public static String extraRoomName = "room_name";
    public static String extraRoomId = "room_id";
    public static String extraMsgLevel = "msg_level";
    public static String extraMasterName = "master_name";
    public static String extraGameName = "game_name";
    public static String extraTotalRound = "total_round";
    public static String extraOpenStyle = "open_style";
    /**
     * An action name, although it is declared among the extra keys. Its broadcasts carry no extras
     * that are read, and they only trigger onMineNew.
     */
    public static String actionMineNew = "mine_new";


    public static final String TAG = PushMessageReceiver.class.getSimpleName();
    /**
     * Static, so every receiver instance dispatches to this one list. Outside code adds and
     * removes entries, and a listener stays referenced until it is removed. ArrayList has no
     * synchronization, so changing it from another thread while onReceive is looping is not
     * guarded.
     */
    public static ArrayList<PushMessageListener> listeners = new ArrayList<>();

    /**
     * A public no-argument constructor lets the system create the receiver itself, for example
     * from a manifest declaration.
     */
    public PushMessageReceiver() {
    }

    /**
     * Branches are tested in order with equals, so the first matching action wins, and an action
     * that matches none is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (intent.getAction().equals(actionReceiveUserMessage)) {
            } else if (intent.getAction().equals(actionReceiveRoomChatMessage)) {
            } else if (intent.getAction().equals(actionReceiveRoomBarrageMessage)) {
                // When a key is absent, Bundle returns null for strings, 0 for ints and false for
                // booleans, so listeners get these defaults rather than an error.
                String message = intent.getExtras().getString(extraMessage);
                String user = intent.getExtras().getString(extraUser);
                if (listeners.size() > 0) {
                    // size() is read again on every pass. A listener added during a callback is
                    // therefore called in the same pass. If listeners are A, B and C and A removes
                    // itself at i=0, B moves to index 0, the next pass at i=1 calls C, and B is
                    // skipped for this broadcast.
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onBarrageMessage(message, user);
                    }
                }
            } else if (intent.getAction().equals(actionJoinRoom)) {
                String joiner = intent.getExtras().getString(extraJoiner);
                // The headcount is read under the key held in actionTotalNumber, and the value
                // level under the string held in actionValueChange. Each is 0 when absent.
                int totalNumber = intent.getExtras().getInt(actionTotalNumber);
                int mountId = intent.getExtras().getInt(extraMountId);
                int valueLevel = intent.getExtras().getInt(actionValueChange);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onJoinRoom(joiner, totalNumber, mountId, valueLevel);
                    }
                }
            } else if (intent.getAction().equals(actionLeaveRoom)) {
                // onLeaveRoom takes the count first and the user second, which is the reverse of
                // onJoinRoom.
                int totalNumber = intent.getExtras().getInt(actionTotalNumber);
                String user = intent.getExtras().getString(extraUser);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onLeaveRoom(totalNumber, user);
                    }
                }

            } else if (intent.getAction().equals(actionUpdatePlayUrl)) {
                String url = intent.getExtras().getString(extraPlayUrl);
                // If the flag is absent, getBoolean yields false, so the listener is told the room
                // is not live.
                boolean state = intent.getExtras().getBoolean(extraRoomState);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onPlayUrlUpdate(url, state);
                    }
                }
            } else if (intent.getAction().equals(actionUpdatePlayUrl)) {
                String url = intent.getExtras().getString(extraPlayUrl);
                boolean state = intent.getExtras().getBoolean(extraRoomState);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onPlayUrlUpdate(url, state);
                    }
                }
            } else if (intent.getAction().equals(actionValueChange)) {
                // The values are passed by position: the change id goes to the listener's level
                // parameter, the change amount to its delay parameter and the new value to its
                // value parameter.
                String valueType = intent.getExtras().getString(extraValueType);
                int valueChangeId = intent.getExtras().getInt(extraValueChangeId);
                int valueChangeValue = intent.getExtras().getInt(extraValueChangeValue);
                int valueNewLevel = intent.getExtras().getInt(extraValueNewValue);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onValueChange(valueType, valueChangeId, valueChangeValue, valueNewLevel);
                    }
                }
            } else if (intent.getAction().equals(actionSocketDisconnect)) {
                // Socket disconnect and reconnect broadcasts carry no extras; they only notify the
                // listeners.
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onSocketDisconnect();
                    }
                }
            } else if (intent.getAction().equals(actionSocketReconnect)) {
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onSocketReconnect();
                    }
                }
            } else if (intent.getAction().equals(actionReceiveGift)) {
                // The contribution is read before the gift id and count, and onReceiveGift takes
                // them in that same order, ending with the new level.
                String user = intent.getExtras().getString(extraUser);
                int contri = intent.getExtras().getInt(extraGiftContri);
                int giftId = intent.getExtras().getInt(extraGiftId);
                int giftCount = intent.getExtras().getInt(extraGiftCount);
                int newLevel = intent.getExtras().getInt(extraValueNewValue);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onReceiveGift(user, contri, giftId, giftCount, newLevel);
                    }
                }
            } else if (intent.getAction().equals(actionRoomFollow)) {
                // The user key supplies the value the listener receives as master.
                String master = intent.getExtras().getString(extraUser);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onRoomFollow(master);
                    }
                }
            } else if (intent.getAction().equals(actionRoomBan)) {
                // The value under the user key becomes the first argument of onRoomBan, and the
                // value under the target key becomes the second.
                String target = intent.getExtras().getString(extraUser);
                String master = intent.getExtras().getString(extraTarget);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onRoomBan(target, master);
                    }
                }
            } else if (intent.getAction().equals(actionBanLive)) {
                String msg = intent.getExtras().getString(extraBanMsg);
                // The duration is read with getString, so a sender that stores an int under this
                // key delivers null here.
                String duration = intent.getExtras().getString(extraBanDuration);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onBanLive(msg, duration);
                    }
                }
            } else if (intent.getAction().equals(actionBanWatch)) {
                String msg = intent.getExtras().getString(extraBanMsg);
                String duration = intent.getExtras().getString(extraBanDuration);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onBanWatch(msg, duration);
                    }
                }
            } else if (intent.getAction().equals(actionForceLive)) {
                // The force-live notice reuses the ban message key and carries no duration.
                String msg = intent.getExtras().getString(extraBanMsg);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onForceLive(msg);
                    }
                }
            } else if (intent.getAction().equals(actionAllMessage)) {
                // The listener receives msgLevel ahead of giftId and giftCount, unlike the order in
                // which they are read.
                String user = intent.getExtras().getString(extraUser);
                // Room name and room id are both read as Strings, and the room id may be null when
                // it is absent.
                String message = intent.getExtras().getString(extraMessage);
                String messageType = intent.getExtras().getString(extraMessageType);
                String roomName = intent.getExtras().getString(extraRoomName);
                String roomId = intent.getExtras().getString(extraRoomId);
                int giftId = intent.getExtras().getInt(extraGiftId);
                int giftCount = intent.getExtras().getInt(extraGiftCount);
                int msgLevel = intent.getExtras().getInt(extraMsgLevel);
                String master = intent.getExtras().getString(extraMasterName);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onAllMessage(user, message, messageType, roomName, roomId, msgLevel, giftId, giftCount, master);
                    }
                }
            } else if (intent.getAction().equals(actionListenMsgPush)) {
                // Bundle.getInt returns 0 when the stored value is not an int, so a time stored as
                // a long arrives as 0.
                int messageTime = intent.getExtras().getInt(extraMessageTime);
                String content = intent.getExtras().getString(extraMessageContent);
                String senderId = intent.getExtras().getString(extraMessageSenderId);
                String headUrl = intent.getExtras().getString(extraMessageHeadUrl);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onPushMessage(messageTime, content, senderId, headUrl);
                    }
                }
            } else if (intent.getAction().equals(actionGameStart)) {
                // The maximum value reuses the new-value key, and the remaining fields have their
                // own keys.
                int maxValue = intent.getExtras().getInt(extraValueNewValue);
                String gameName = intent.getExtras().getString(extraGameName);
                String masterName = intent.getExtras().getString(extraMasterName);
                String roomId = intent.getExtras().getString(extraRoomId);
                int totalRound = intent.getExtras().getInt(extraTotalRound);
                int openStyle = intent.getExtras().getInt(extraOpenStyle);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onGameStart(maxValue, gameName, masterName, roomId, totalRound, openStyle);
                    }
                }
            } else if (intent.getAction().equals(actionGameResult)) {
                String resultMessage = intent.getExtras().getString(extraMessage);
                String gameName = intent.getExtras().getString(extraGameName);
                // The round number comes from the change-id key and is 0 when absent.
                int round = intent.getExtras().getInt(extraValueChangeId);
                int openStyle = intent.getExtras().getInt(extraOpenStyle);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onGameResult(resultMessage, gameName, round, openStyle);
                    }
                }
            } else if (intent.getAction().equals(actionJackpotResult)) {
                // The number comes from the gift-id key, and is 0 if the sender did not set it.
                int bigNumber = intent.getExtras().getInt(extraGiftId);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onJackpotResult(bigNumber);
                    }
                }
            } else if (intent.getAction().equals(actionRoomManager)) {
                String master = intent.getExtras().getString(extraUser);
                // The manager flag comes from the room-state key and is false when absent.
                boolean isManager = intent.getExtras().getBoolean(extraRoomState);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onRoomManagerChange(master, isManager);
                    }
                }
            } else if (intent.getAction().equals(actionPlayState)) {
                // Unlike the other boolean reads, this one defaults to true, so a broadcast
                // without extraRoomState reports the play state as started.
                boolean started = intent.getBooleanExtra(extraRoomState, true);
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onPlayStateChanged(started);
                    }
                }

            } else if (intent.getAction().equals(actionMineNew)) {
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onMineNew();
                    }
                }
            } else if (intent.getAction().equals(actionLiveState)) {
                // Live-state broadcasts carry no extras, so listeners must query the current state
                // themselves if they need it.
                if (listeners.size() > 0) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onLiveStateChanged();
                    }
                }
            }
        }
    }

    /**
     * Callbacks for the broadcasts dispatched above. An implementer must provide every method, and
     * each registered listener gets one call per matching broadcast, on the thread that runs
     * onReceive.
     */
    public interface PushMessageListener {
        void onJoinRoom(String user, int number, int mountId, int valueLevel);

        void onLeaveRoom(int number, String user);

        /**
         * The boolean is the room-state extra, and it is false when the sender left it out.
         */
        void onPlayUrlUpdate(String url, boolean isLive);

        void onReceiveGift(String user, int contri, int giftId, int giftCount, int valueLevel);

        void onValueChange(String valueType, int level, int delay, int value);

        void onSocketReconnect();

        void onSocketDisconnect();

        void onRoomFollow(String master);

        void onRoomBan(String target, String master);

        void onBanLive(String msg, String duration);

        void onBanWatch(String msg, String duration);

        void onForceLive(String msg);

        void onAllMessage(String user, String message, String type, String room, String roomId, int msgLevel, int giftId, int giftCount, String master);

        void onBarrageMessage(String message, String user);

        void onPushMessage(int time, String content, String senderId, String headUrl);

        void onGameStart(int maxValue, String game, String master, String roomId, int totalRound, int openStyle);

        void onGameResult(String message, String game, int round, int openStyle);

        void onJackpotResult(int bigNumber);

        void onRoomManagerChange(String master, boolean isManager);

        void onPlayStateChanged(boolean started);

        void onMineNew();

        void onLiveStateChanged();
    }
}
