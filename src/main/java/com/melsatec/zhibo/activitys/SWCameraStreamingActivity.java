/*
 * Runs a host's live broadcast. initData binds the views, prefills the live name, adds the chat
 * overlay and registers for room pushes. It then starts the pusher, at once or after the
 * permission result, and asks for the last live's status. startLive sends the form; each
 * successful answer shows the overlay the first time and restarts the SDK's push to the returned
 * URL. The living flag decides whether back asks before closing and whether a socket reconnect
 * restarts the live. endLive stops the push and onDestroy releases the SDK.
 */
package com.melsatec.zhibo.activitys;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melsatec.Models.SysDataEntity;
import com.melsatec.activitys.LivePlayInPCActivity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.services.PushMessageReceiver;
import com.melsatec.zhibo.fragments.ChatLiveFragment;
import com.pridelix.StreamPusher.sdk.OnErrorListener;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.sdk.SPSurfaceView;

import org.json.JSONObject;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util.PrefsUtil;
import app.util.SysDataManager;
import app.util2.JsonUtils;
import cn.feihutv.melsatec.R;

/**
 * Broadcasting as a host: the camera preview (the push SDK's SPSurfaceView) under the host's
 * overlay (ChatLiveFragment). getLiveStatus fills the start form (the live's name and tag);
 * startLive makes the host's room live and answers its push URL, which goes to SPManager, whose
 * state and errors (its licence check among them) are shown to the host; closeLive ends it. The
 * room's pushes reach the host through PushMessageReceiver, and a socket reconnect starts the
 * live again with reconnect "1". Only a verified host (CertifiStatus 1) is sent here.
 */
public class SWCameraStreamingActivity extends BaseActivity implements PushMessageReceiver.PushMessageListener {
    /** The push SDK's licence (placeholders, as the player's in LivePlayInPCActivity). */
    static final String PUSH_APP_ID = "YOUR_PUSH_APP_ID";
    static final String PUSH_AUTH_KEY = "YOUR_PUSH_AUTH_KEY";
    /** startLive's device: the host broadcasts from a phone. */
    static final String DEVICE = "android";
    /**
     * Radio button ids in tag order. Index + 1 is the tag number sent to and read from the server;
     * for example, rb_tag_3 is tag 3.
     */
    static final int[] TAGS = {R.id.rb_tag_1, R.id.rb_tag_2, R.id.rb_tag_3, R.id.rb_tag_4};
    /**
     * Request code for the camera and microphone permission request in initData.
     */
    static final int REQUEST_PERMISSIONS = 1;

    /**
     * These views are bound in initData and used by the server callbacks that follow.
     */
    SPSurfaceView surfaceView;
    View overlay;
    View startPanel;
    EditText etLiveName;
    RadioGroup rgLiveTag;
    TextView tvPushState;

    /**
     * Created and added before this activity registers for pushes, because every push callback
     * below writes to it.
     */
    private ChatLiveFragment chatFragment;
    /**
     * True from the first successful startLive answer until endLive. It decides what onBackPressed
     * and onSocketReconnect do.
     */
    private boolean living;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sw_camera_streaming;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        surfaceView = (SPSurfaceView) findViewById(R.id.camera_preview);
        overlay = findViewById(R.id.live_overlay);
        startPanel = findViewById(R.id.start_panel);
        etLiveName = (EditText) findViewById(R.id.et_live_name);
        rgLiveTag = (RadioGroup) findViewById(R.id.rg_live_tag);
        tvPushState = (TextView) findViewById(R.id.tv_push_state);
        // The saved room name is the default. loadLiveStatus may replace it when its answer
        // arrives.
        etLiveName.setText(PrefsUtil.loadUserInfo(this).getRoomName());
        findViewById(R.id.btn_start_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or all-space name is refused. Reconnect "0" marks a fresh start.
                if (TextUtils.isEmpty(etLiveName.getText().toString().trim())) {
                    AppUtils.showToast(getString(R.string.live_need_name));
                } else {
                    startLive("0");
                }
            }
        });
        findViewById(R.id.btn_live_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same path as the back key, so a running live asks for confirmation
                // first.
                onBackPressed();
            }
        });
        chatFragment = ChatLiveFragment.newInstance();
        // Added inside live_overlay, which startLive makes visible.
        getSupportFragmentManager().beginTransaction().add(R.id.live_overlay, chatFragment).commit();
        // Registered before any request is sent, and removed in onDestroy.
        PushMessageReceiver.listeners.add(this);

        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Both permissions must already be granted to start the pusher here. Otherwise initPusher
        // runs from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            initPusher();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
        // Sent whatever the permission state; its answer may resume the live with reconnect "1".
        loadLiveStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without them the SDK reports the camera or the microphone it cannot open.
        initPusher();
    }

    /** The preview starts at once; the push waits for the URL startLive answers. */
    private void initPusher() {
        // SDK errors go to tvPushState through showPushState, since they can arrive off the UI
        // thread.
        SPManager.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(int error, String message) {
                showPushState(getString(R.string.live_push_error, error, message));
            }
        });
        SPManager.setOnStateListener(new SPManager.OnStateListener() {
            @Override
            public void onState(int state, String message) {
                // Only a successful push changes the text; other states are ignored.
                if (state == SPManager.STATE_PUSH_SUCCESS) {
                    showPushState(getString(R.string.live_pushing));
                }
            }
        });
        // Preview on surfaceView at 540p, 16:9, with automatic bitrate and echo cancellation. The
        // RTMP URL is set later, by startLive.
        SPManager.init(this, SPManager.getConfig()
                .setAppIdAndAuthKey(PUSH_APP_ID, PUSH_AUTH_KEY)
                .setSurfaceView(surfaceView)
                .setVideoResolution(SPManager.VideoResolution.VIDEO_RESOLUTION_540P, SPManager.VideoRatio.RATIO_16_9)
                .setAutoBitrate(true)
                .setEchoCancellation(true));
    }

    /** The SDK calls back on its own threads. */
    private void showPushState(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvPushState.setText(text);
            }
        });
    }

    /** The last live's name and tag; a live still running (the app was closed) goes on. */
    private void loadLiveStatus() {
        ApiRequests.getLiveStatus(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // A failed answer leaves the form as initData set it. A finishing activity must
                // not touch its views.
                if (!response.success || isFinishing()) {
                    return;
                }
                JSONObject data = response.data.asJsonObject();
                // An empty RoomName keeps the saved room name.
                if (!TextUtils.isEmpty(JsonUtils.optString(data, "RoomName"))) {
                    etLiveName.setText(JsonUtils.optString(data, "RoomName"));
                }
                int tag = JsonUtils.optInt(data, "Tag");
                // A tag outside 1 to TAGS.length leaves the radio group unchanged.
                if (tag >= 1 && tag <= TAGS.length) {
                    rgLiveTag.check(TAGS[tag - 1]);
                }
                // A live still marked as running resumes with reconnect "1", so the host does not
                // have to start it again.
                if (JsonUtils.optBoolean(data, "RoomStatus")) {
                    startLive("1");
                }
            }
        });
    }

    private void startLive(String reconnect) {
        // Stays 1 when no radio button is checked or the checked id is not in TAGS.
        int tag = 1;
        for (int i = 0; i < TAGS.length; i++) {
            // For example, rb_tag_2 checked gives i = 1 and so tag 2.
            if (TAGS[i] == rgLiveTag.getCheckedRadioButtonId()) {
                tag = i + 1;
            }
        }
        // Sends the device, the trimmed name, the saved user location, the tag and the reconnect
        // flag.
        ApiRequests.startLive(DEVICE, etLiveName.getText().toString().trim(), PrefsUtil.loadUserInfo(this).getLocation(),
                tag, reconnect, new ResultCallback() {
                    @Override
                    public void onResult(ApiResponse response) {
                        if (isFinishing()) {
                            return;
                        }
                        // On failure, shows the server's errMsg and leaves the state and the push
                        // unchanged.
                        if (!response.success) {
                            AppUtils.showToast(getString(R.string.live_start_failed, response.errMsg));
                            return;
                        }
                        JSONObject data = response.data.asJsonObject();
                        // Only the first success swaps the start panel for the overlay. A later
                        // answer while living, such as a reconnect, only renews the push.
                        if (!living) {
                            living = true;
                            startPanel.setVisibility(View.GONE);
                            overlay.setVisibility(View.VISIBLE);
                            chatFragment.startLive(JsonUtils.optInt(data, "Income"), JsonUtils.optInt(data, "OnlineUserCnt"));
                        }
                        // Stops a running push first so that the restart uses the new URL.
                        if (SPManager.getPushState().isPushing) {
                            SPManager.stopPushStream();
                        }
                        // Each answer may carry a different PushUrl, so the config is updated
                        // before every start.
                        SPManager.setConfig(SPManager.getConfig().setRtmpUrl(JsonUtils.optString(data, "PushUrl")));
                        SPManager.startPushStream();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Before going live there is nothing to close on the server, so back just leaves.
        if (!living) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.live_end_confirm)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The closeLive result is not checked: endLive runs on any answer.
                        ApiRequests.closeLive(new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse response) {
                                endLive(getString(R.string.live_ended));
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** The live is over (closed, banned or closed by force): say why and leave. */
    private void endLive(String msg) {
        // Cleared first, so a reconnect push arriving while the activity finishes does not restart
        // the live.
        living = false;
        // Only the push stops here; the SDK itself is released in onDestroy.
        if (SPManager.getPushState().isPushing) {
            SPManager.stopPushStream();
        }
        AppUtils.showToast(msg);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK follows the activity's lifecycle, and the server is told whether the app is in
        // the foreground.
        SPManager.onResume();
        ApiRequests.switchAppFocus(true, null);
    }

    @Override
    protected void onPause() {
        // Pauses the SDK and reports loss of focus before super.onPause, the reverse of onResume's
        // order.
        SPManager.onPause();
        ApiRequests.switchAppFocus(false, null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no room push reaches the fragment while the activity is torn
        // down.
        PushMessageReceiver.listeners.remove(this);
        // The SDK's listeners are set through static methods, so they are cleared to drop the
        // anonymous listeners that hold this activity.
        SPManager.setOnErrorListener(null);
        SPManager.setOnStateListener(null);
        SPManager.release();
        super.onDestroy();
    }

    // ---- the room's pushes ----

    @Override
    public void onJoinRoom(String user, int number, int mountId, int contri) {
        // Updates the count and the member list, then posts a join notice with the user's
        // nickname.
        chatFragment.setMemberCount(number);
        chatFragment.addMember(user);
        chatFragment.addNotice(getString(R.string.live_joined, LivePlayInPCActivity.nickName(user)));
    }

    @Override
    public void onLeaveRoom(int number, String userId) {
        // The pushed number becomes the new count, and the member is removed by id.
        chatFragment.setMemberCount(number);
        chatFragment.removeMember(userId);
    }

    /**
     * Not used while hosting.
     */
    @Override
    public void onPlayUrlUpdate(String url, boolean isLive) {
    }

    @Override
    public void onReceiveGift(String user, int contri, int giftId, int giftCount, int income) {
        // The gift's name comes from the loaded system data; an unknown id is shown as its number.
        SysDataEntity.SysGiftNewBean gift = SysDataManager.getInstance().getGiftById(String.valueOf(giftId));
        chatFragment.addNotice(getString(R.string.live_gift_notice, LivePlayInPCActivity.nickName(user), giftCount,
                gift == null ? String.valueOf(giftId) : gift.getName()));
        // The pushed income replaces the total shown.
        chatFragment.setIncome(income);
    }

    @Override
    public void onValueChange(String valueType, int level, int delay, int value) {
    }

    @Override
    public void onSocketReconnect() {
        // Only a running live is restarted. The server gets reconnect "1" and answers with a push
        // URL again.
        if (living) {
            startLive("1");
        }
    }

    @Override
    public void onSocketDisconnect() {
    }

    @Override
    public void onRoomFollow(String user) {
        chatFragment.addNotice(getString(R.string.live_followed, LivePlayInPCActivity.nickName(user)));
    }

    @Override
    public void onRoomBan(String target, String master) {
    }

    @Override
    public void onBanLive(String msg, String duration) {
        // A ban ends the live and shows the server's reason and duration.
        endLive(getString(R.string.live_banned, msg, duration));
    }

    @Override
    public void onBanWatch(String msg, String duration) {
    }

    @Override
    public void onForceLive(String msg) {
        // A forced close shows the server's message as it is.
        endLive(msg);
    }

    @Override
    public void onAllMessage(String user, String message, String type, String room, String fromRoomId, int msgLevel,
                             int giftId, int giftCount, String master) {
    }

    @Override
    public void onBarrageMessage(String message, String user) {
        // Barrage messages go into the chat under the sender's nickname.
        chatFragment.addMessage(LivePlayInPCActivity.nickName(user), message);
    }

    @Override
    public void onPushMessage(int time, String content, String senderId, String headUrl) {
    }

    @Override
    public void onGameStart(int maxValue, String game, String master, String roomId, int totalRound, int openStyle) {
    }

    @Override
    public void onGameResult(String message, String game, int round, int openStyle) {
    }

    @Override
    public void onJackpotResult(int bigNumber) {
    }

    @Override
    public void onRoomManagerChange(String target, boolean isManager) {
        // The notice says whether the user was made a room manager or lost that role.
        chatFragment.addNotice(getString(isManager ? R.string.live_mgr_set : R.string.live_mgr_unset, LivePlayInPCActivity.nickName(target)));
    }

    @Override
    public void onPlayStateChanged(boolean started) {
    }

    @Override
    public void onMineNew() {
        // Flags that the host has a new message.
        chatFragment.showNewMessage();
    }

    @Override
    public void onLiveStateChanged() {
        // StreamError: the server lost the stream; push it again.
        showPushState(getString(R.string.live_stream_error));
        // Stops any running push, then pushes again to the URL already in the config.
        if (SPManager.getPushState().isPushing) {
            SPManager.stopPushStream();
        }
        SPManager.startPushStream();
    }
}
