/*
 * Runs one live room from the moment it opens until the user leaves it. initData sets up the
 * pages, the player settings and the loading animation, registers for the room's pushes, and then
 * posts joinRoom. When joinRoom answers, showRoom stores roomInfo and starts the stream, or shows
 * the ended state, and loads the guest count and the member list. The push callbacks keep the
 * counts, the chat, the barrage and the stream up to date. Every exit goes through exitRoom, which
 * calls leaveRoom and then finish, and setMemberCount keeps the result intent the list reads
 * current.
 */
package com.melsatec.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsatec.Models.SysDataEntity;
import com.melsatec.Models.TCRoomInfo;
import com.melsatec.Models.TCUserInfo;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.bangdan.model.OnlineUserModel;
import com.melsatec.services.PushMessageReceiver;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.flashview.FlashView;
import com.melsatec.ui.widget.LoginDialogHelper;
import com.melsatec.zhibo.fragments.ContributionFragment;
import com.melsatec.zhibo.fragments.LiveChatFragment;
import com.melsatec.zhibo.fragments.MessageInPlayFragment;
import com.melsatec.zhibo.view.CaichiDialog;
import com.melsatec.zhibo.view.GiftLandDialogView;
import com.melsatec.zhibo.view.LivePlayInPCLandView;
import com.melsatec.zhibo.view.MessageDialog;
import com.melsatec.zhibo.view.RoomGames;
import com.melsatec.zhibo.widget.CNCVideoViewEx;
import com.renvavan.mediaplayer.sdk.lib.event.OnStatusCodeEventListener;
import com.renvavan.mediaplayer.sdk.lib.event.PlayEvent;
import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.db.LocalDatabase;
import app.util.JsonParser;
import app.util.PrefsUtil;
import app.util.SysDataManager;
import app.util2.JsonUtils;
import app.util2.LiveRoomLauncher;
import cn.feihutv.melsatec.R;

/**
 * The live room: plays the room's stream in video_view and joins the room on the socket
 * (joinRoom; leaveRoom on the way out), shows the room, its host (card, follow) and its member
 * and guest counts, the chat and contribution pages, the landscape controls (full screen), the
 * room's pushes, and two other rooms to go on to when the broadcast ends. Opened by
 * LiveRoomLauncher with the extras roomId, headUrl, broadcastType and flag; it answers the list
 * with room_id and member_count.
 */
public class LivePlayInPCActivity extends BaseActivity implements PushMessageReceiver.PushMessageListener {
    private static final String TAG = "LivePlayInPC";
    /** The player SDK's licence (placeholders, as the other keys of ThirdPartyKeys are). */
    static final String PLAYER_APP_ID = "YOUR_PLAYER_APP_ID";
    static final String PLAYER_AUTH_KEY = "YOUR_PLAYER_AUTH_KEY";
    /** logShare: what is shared (the room) and where to (as platformLogin numbers them, plus two). */
    static final int SHARE_ROOM = 1;
    static final int PF_CIRCLE = 1, PF_WEIXIN = 2, PF_QQ = 3, PF_SINA = 4, PF_QZONE = 5;
    /**
     * Passed as the second argument of each member load, with 0 as the first.
     */
    static final int MEMBER_PAGE = 20;

    View pcView;
    ImageView imgFull;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView ctl_btnSwitch;
    TextView tv_member_counts;
    TextView tv_name;
    CNCVideoViewEx videoViewEx;
    FrameLayout videoFrm;
    TextView tv_play_account;
    TextView countMember;
    RelativeLayout up_view;
    LivePlayInPCLandView land_view;
    ImageView mHeadIcon;
    Button img_live_exit;
    Button btn_share;
    RelativeLayout tool_bar;
    RelativeLayout rlControllLayer;
    ImageView recommendHeadImageLeft;
    TextView recommendNicknameLeft;
    TextView recommendCountLeft;
    ImageView recommendHeadImageRight;
    TextView recommendNicknameRight;
    TextView recommendCountRight;
    RelativeLayout loading_view_rel;
    RelativeLayout recommendView;
    FlashView flashview;
    ImageView imgT1;
    ImageView imgT2;
    ImageView imgT3;
    ImageView imgT4;
    LinearLayout caichiTimeLeft;
    TextView textCaichiOpen;
    LinearLayout recLeft;
    LinearLayout recRight;
    ImageView coverImg;
    FlashView loadingView;
    LinearLayout linearLayout;

    private String roomId;
    private boolean flag;
    /** The room as joinRoom answered it; null until then. */
    private TCRoomInfo roomInfo;
    /**
     * Empty until the answer to showEnded's load arrives, and goToRoom checks its index against
     * this list.
     */
    private List<TCRoomInfo> otherRooms = new ArrayList<>();
    /**
     * The push handlers write notices into this page, so it is made in initData before the
     * activity registers as a listener.
     */
    private LiveChatFragment chatFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_play_in_pc;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        roomId = getIntent().getStringExtra("roomId");
        // This is only passed on to the next room that goToRoom launches.
        flag = getIntent().getBooleanExtra("flag", false);
        // The room starts in portrait, and only setFullScreen switches it to landscape and back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ImageLoader.displayImage(this, mHeadIcon, getIntent().getStringExtra("headUrl"), R.drawable.face);
        // Landscape buttons go through the same onClick, which is why the switch there lists both
        // the portrait and the landscape ids.
        land_view.setOnActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePlayInPCActivity.this.onClick(v);
            }
        });
        land_view.setBalance(PrefsUtil.loadUserInfo(this).getHb());
        caichiTimeLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CaichiDialog(LivePlayInPCActivity.this).show();
            }
        });

        chatFragment = LiveChatFragment.newInstance();
        // The adapter hands back these same three instances, so chatFragment is the page that the
        // user sees.
        final Fragment[] pages = {chatFragment, ContributionFragment.newInstance(), MessageInPlayFragment.newInstance()};
        // live_tabs needs at least three entries, or getPageTitle reads past its end.
        final String[] titles = getResources().getStringArray(R.array.live_tabs);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        // The settings go on the shared SDK instance before showRoom sets a path and starts
        // playback.
        CNCSDKSettings settings = CNCSDKSettings.getInstance();
        settings.setLive(true);
        settings.setAuthAppId(PLAYER_APP_ID);
        settings.setAuthKey(PLAYER_AUTH_KEY);
        videoViewEx.setOnStatusCodeEventListener(new OnStatusCodeEventListener() {
            @Override
            public void onStatusCodeCallback(int statusCode, String statusMsg) {
                Log.e(TAG, "player status " + statusCode + ": " + statusMsg);
                // Any other status is only logged, and the loading view stays up until this one
                // arrives or showEnded hides it.
                if (statusCode == PlayEvent.PLAY_REQUEST_SUCCSS) {
                    // The stream is open: the cover and the loading animation give way to it.
                    loadingView.stop();
                    loading_view_rel.setVisibility(View.GONE);
                    coverImg.setVisibility(View.GONE);
                }
            }
        });
        loadingView.load("loading", "flashAnims");
        loadingView.play("loading", 0);

        // This is removed in onDestroy, and without that the receiver would keep calling a
        // destroyed screen.
        PushMessageReceiver.listeners.add(this);
        // The room is joined once it is on screen (its pages are made by then).
        videoFrm.post(new Runnable() {
            @Override
            public void run() {
                joinRoom();
            }
        });
    }

    private void joinRoom() {
        ApiRequests.joinRoom(roomId, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // The answer can come after the user has already left, and the guard keeps it from
                // touching the finished screen.
                if (isFinishing()) {
                    return;
                }
                if (response.success) {
                    showRoom(JsonParser.parseRoomInfo(response.data.asJsonObject()));
                } else {
                    AppUtils.showToast(getString(R.string.live_join_failed));
                    // A failed join closes the room without calling leaveRoom.
                    finish();
                }
            }
        });
    }

    private void showRoom(TCRoomInfo info) {
        // Stored first, because toggleFollow, showHostCard and showShare do nothing or use
        // defaults while this is null.
        roomInfo = info;
        TCUserInfo master = info.getMaster();
        tv_name.setText(master.getRoomName());
        tv_play_account.setText(master.getNickName());
        ImageLoader.displayImage(this, mHeadIcon, master.getHeadUrl(), R.drawable.face);
        ImageLoader.displayImage(this, coverImg, master.getLiveCover(), R.drawable.live_cover);
        ctl_btnSwitch.setSelected(master.isHaveCare());
        land_view.showRoom(master.getRoomName(), master.getNickName(), master.getHeadUrl(), master.getHb());
        land_view.setFollowed(master.isHaveCare());
        setMemberCount(info.getOnlineUserCnt());
        saveWatchRecord(master);
        // A live room plays its URL, and any other room goes straight to the ended state with its
        // recommendations.
        if (info.getRoomStatus()) {
            videoViewEx.setVideoPath(info.getPlayUrl());
            videoViewEx.start();
        } else {
            showEnded();
        }
        loadGuestCount();
        loadMembers();
        caichiTimeLeft.setVisibility(View.VISIBLE);
        CaichiDialog.showTimeLeft(null, imgT1, imgT2, imgT3, imgT4);
    }

    /** The room in my watch history (one record a room, the latest time). */
    private void saveWatchRecord(TCUserInfo master) {
        String uid = PrefsUtil.loadUserInfo(this).getUserId();
        SQLiteDatabase db = LocalDatabase.getInstance(this).getWritableDatabase();
        // The delete before the insert keeps one row per user and room, so watching room 7 twice
        // leaves one row with the second time.
        db.delete("watch_record", "uid = ? AND roomId = ?", new String[]{uid, roomId});
        ContentValues record = new ContentValues();
        record.put("uid", uid);
        record.put("roomId", roomId);
        record.put("roomName", master.getRoomName());
        record.put("nickName", master.getNickName());
        record.put("headUrl", master.getHeadUrl());
        record.put("time", System.currentTimeMillis());
        db.insert("watch_record", null, record);
    }

    private void setMemberCount(int count) {
        tv_member_counts.setText(String.valueOf(count));
        land_view.setMemberCount(count);
        // RESULT_CANCELED: the list puts this count on the room; any other result makes it reload.
        setResult(RESULT_CANCELED, new Intent().putExtra("room_id", roomId).putExtra("member_count", count));
    }

    private void loadGuestCount() {
        ApiRequests.loadRoomGuestCnt(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success && !isFinishing()) {
                    // The count from the response fills the live_guests format, and the same text
                    // goes to both orientations.
                    String guests = getString(R.string.live_guests, response.data.asInt());
                    countMember.setText(guests);
                    land_view.setGuestCount(guests);
                }
            }
        });
    }

    private void loadMembers() {
        ApiRequests.loadRoomMembers(0, MEMBER_PAGE, "0", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success && !isFinishing()) {
                    // The data is parsed as a JSON array of OnlineUserModel, and only the
                    // landscape view receives the list.
                    List<OnlineUserModel> users = new Gson().fromJson(response.data.getValue(),
                            new TypeToken<List<OnlineUserModel>>() {
                            }.getType());
                    land_view.setMembers(users);
                }
            }
        });
    }

    /** The broadcast has ended: the cover again, and two other rooms to go on to. */
    private void showEnded() {
        // The player is closed before the cover shows, so no frame stays over it.
        videoViewEx.closePlayer();
        loadingView.stop();
        loading_view_rel.setVisibility(View.GONE);
        coverImg.setVisibility(View.VISIBLE);
        ApiRequests.loadOtherRooms(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success && !isFinishing()) {
                    otherRooms = JsonParser.parseRoomList(response.data.asJsonArray());
                    recommendView.setVisibility(otherRooms.isEmpty() ? View.GONE : View.VISIBLE);
                    // A missing room is passed as null, so with one recommendation the left card
                    // is filled and the right one gets null.
                    LivePlayInPCLandView.showRoomCard(otherRooms.size() > 0 ? otherRooms.get(0) : null, recLeft,
                            recommendHeadImageLeft, recommendNicknameLeft, recommendCountLeft);
                    LivePlayInPCLandView.showRoomCard(otherRooms.size() > 1 ? otherRooms.get(1) : null, recRight,
                            recommendHeadImageRight, recommendNicknameRight, recommendCountRight);
                    land_view.showRecommend(otherRooms);
                }
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_full:
                setFullScreen(true);
                break;
            case R.id.img_live_exit_land:
                setFullScreen(false);
                break;
            case R.id.video_frm:
                // A tap on the video toggles the landscape controls in full screen, and the
                // portrait control layer otherwise.
                if (isFullScreen()) {
                    land_view.toggleControls();
                } else {
                    rlControllLayer.setVisibility(rlControllLayer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.ctl_btnSwitch:
            case R.id.ctl_btnSwitch_land:
                toggleFollow();
                break;
            case R.id.mHeadIcon:
            case R.id.mHeadIcon_land:
                showHostCard();
                break;
            case R.id.img_live_exit:
                exitRoom();
                break;
            case R.id.btn_share:
            case R.id.btn_share_land:
                showShare();
                break;
            case R.id.rec_left:
            case R.id.rec_left_land:
                goToRoom(0);
                break;
            case R.id.rec_right:
            case R.id.rec_right_land:
                goToRoom(1);
                break;
            case R.id.btn_danmu:
                showBarrageInput();
                break;
            case R.id.btn_refresh_land:
                videoViewEx.reconnect();
                break;
            case R.id.btn_gift:
                new GiftLandDialogView(this).show();
                break;
            case R.id.btn_game:
                RoomGames.show(this, "yxjc", true);
                break;
            case R.id.btn_msg_land:
                new MessageDialog(this).show();
                break;
            default:
                break;
        }
    }

    private boolean isFullScreen() {
        // Full screen has no flag of its own and is read from land_view's visibility, which only
        // setFullScreen changes.
        return land_view.getVisibility() == View.VISIBLE;
    }

    /** Landscape with the video over the whole screen and the landscape controls, or back. */
    private void setFullScreen(boolean full) {
        setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int portrait = full ? View.GONE : View.VISIBLE;
        up_view.setVisibility(portrait);
        pcView.setVisibility(portrait);
        tabLayout.setVisibility(portrait);
        viewPager.setVisibility(portrait);
        rlControllLayer.setVisibility(portrait);
        land_view.setVisibility(full ? View.VISIBLE : View.GONE);
        ViewGroup.LayoutParams params = videoFrm.getLayoutParams();
        // Leaving full screen restores the fixed portrait height from live_video_height.
        params.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDimensionPixelSize(R.dimen.live_video_height);
        videoFrm.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen, and only a second press leaves the room.
        if (isFullScreen()) {
            setFullScreen(false);
        } else {
            exitRoom();
        }
    }

    private void exitRoom() {
        // Leaving is not waited for, and the null callback means its answer is ignored.
        ApiRequests.leaveRoom(roomId, null);
        finish();
    }

    /** The room was closed or banned: say why and go back; the list reloads (result OK). */
    private void closeRoom(String msg) {
        AppUtils.showToast(msg);
        // RESULT_OK replaces the RESULT_CANCELED that setMemberCount set, and it must come before
        // exitRoom's finish to reach the list.
        setResult(RESULT_OK);
        exitRoom();
    }

    private void toggleFollow() {
        if (roomInfo == null) {
            return;
        }
        // A stored uid starting with "g" gets the login dialog instead of a follow request.
        if (PrefsUtil.getString(this, "uid").startsWith("g")) {
            LoginDialogHelper.showLoginDialog(this, false);
            return;
        }
        final TCUserInfo master = roomInfo.getMaster();
        // The request is the opposite of the current state, and the local state changes only after
        // the server agrees.
        final boolean follow = !master.isHaveCare();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    master.setHaveCare(follow);
                    // The follower count moves by one to match, so 10 becomes 11 on a follow and 9
                    // on an unfollow.
                    master.setFollowers(master.getFollowers() + (follow ? 1 : -1));
                    ctl_btnSwitch.setSelected(follow);
                    land_view.setFollowed(follow);
                    AppUtils.showToast(follow ? "关注成功" : "取消关注成功");
                } else {
                    AppUtils.showToast(follow ? "关注失败" : "取消关注失败");
                }
            }
        };
        if (follow) {
            ApiRequests.follow(master.getUserId(), callback);
        } else {
            ApiRequests.unfollow(master.getUserId(), callback);
        }
    }

    private void showHostCard() {
        if (roomInfo == null) {
            return;
        }
        TCUserInfo master = roomInfo.getMaster();
        new AlertDialog.Builder(this)
                .setTitle(master.getNickName())
                .setMessage(getString(R.string.live_host_card, master.getAccountId(), master.getFollowers()))
                .setPositiveButton(master.isHaveCare() ? R.string.live_unfollow : R.string.live_follow,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toggleFollow();
                            }
                        })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** The share sheet of the room; a share done is booked with logShare. */
    private void showShare() {
        // Before the join answers, the title falls back to the app name and the nickname is "".
        showShare(this, roomInfo == null ? getString(R.string.app_name) : roomInfo.getMaster().getRoomName(),
                getString(R.string.live_share_text, roomInfo == null ? "" : roomInfo.getMaster().getNickName()));
    }

    /** The share sheet (the host's overlay too): the platform picked shares the room (shareRoom). */
    public static void showShare(final Activity activity, final String title, final String text) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.share_dialog);
        // These three arrays are read by the same index and must stay in the same order, so i = 2
        // ties btn_share_qq to QQ and PF_QQ (3).
        int[] buttons = {R.id.btn_share_circle, R.id.btn_share_wx, R.id.btn_share_qq, R.id.btn_share_wb, R.id.btn_share_qzone};
        final SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE};
        final int[] pfs = {PF_CIRCLE, PF_WEIXIN, PF_QQ, PF_SINA, PF_QZONE};
        for (int i = 0; i < buttons.length; i++) {
            // The index is copied into a final local so that each listener keeps its own value.
            final int which = i;
            dialog.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the share starts.
                    dialog.dismiss();
                    shareRoom(activity, platforms[which], pfs[which], title, text);
                }
            });
        }
        dialog.show();
    }

    /** Shares the app's page as a live room; a share made is logged. */
    private static void shareRoom(Activity activity, SHARE_MEDIA platform, final int pf, String title, String text) {
        // The shared link is the stored apkUrlName, or "" if it is not stored.
        UMWeb web = new UMWeb(PrefsUtil.getString(activity, "apkUrlName", ""));
        web.setTitle(title);
        web.setDescription(text);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                AppUtils.showToast("分享成功");
                // Only a share that reports success is logged, with the room type and this
                // platform's number.
                ApiRequests.logShare(SHARE_ROOM, pf, null);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                AppUtils.showToast("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                AppUtils.showToast("分享已取消");
            }
        }).share();
    }

    /** Landscape has no input bar: the message of a barrage is asked for in a dialog. */
    private void showBarrageInput() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(R.string.live_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String msg = input.getText().toString().trim();
                        // Blank or whitespace-only input is refused before any request.
                        if (TextUtils.isEmpty(msg)) {
                            AppUtils.showToast("发送内容不能为空！");
                            return;
                        }
                        ApiRequests.sendRoomMessage(msg, true, new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse response) {
                                if (!response.success) {
                                    AppUtils.showToast(getString(R.string.live_send_failed, response.errMsg));
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void goToRoom(int index) {
        // An index past the list does nothing, so the right card does nothing with a single
        // recommendation.
        if (index >= otherRooms.size()) {
            return;
        }
        TCRoomInfo next = otherRooms.get(index);
        // The current room is left and finished before the next one opens, and flag is passed on
        // unchanged.
        exitRoom();
        LiveRoomLauncher.launch(this, next.getRoomId(), next.getHeadUrl(), next.getBroadcastType(), flag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player and the server's focus state follow the screen's visibility, together with
        // onPause.
        videoViewEx.onResume();
        ApiRequests.switchAppFocus(true, null);
    }

    @Override
    protected void onPause() {
        // Playback and focus are paused before super.onPause.
        videoViewEx.onPause();
        ApiRequests.switchAppFocus(false, null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here ends the pushes this screen receives.
        PushMessageReceiver.listeners.remove(this);
        RoomGames.dismiss(this);
        videoViewEx.onDestroy();
        super.onDestroy();
    }

    /** The nickname in a user pushed as JSON text ("" if it has none); the host's screen's too. */
    public static String nickName(String user) {
        try {
            // Text that is not JSON, or null, raises one of the caught exceptions and gives "".
            return JsonUtils.optString(new JSONObject(user), "NickName");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    // ---- the room's pushes ----

    @Override
    public void onJoinRoom(String user, int number, int mountId, int contri) {
        setMemberCount(number);
        // An unknown mountId gives null and the plain join notice, while a known one names the
        // mount.
        SysDataEntity.SysGoodsNewBean mount = SysDataManager.getInstance().getGoodsByObjId(String.valueOf(mountId));
        chatFragment.addNotice(mount == null ? getString(R.string.live_joined, nickName(user))
                : getString(R.string.gift_joined_mount, nickName(user), mount.getName()));
        // Each join or leave reloads the guest count and the member list, not only the number.
        loadGuestCount();
        loadMembers();
    }

    @Override
    public void onLeaveRoom(int number, String user) {
        setMemberCount(number);
        loadGuestCount();
        loadMembers();
    }

    @Override
    public void onPlayUrlUpdate(String url, boolean isLive) {
        // A new URL clears the recommendations in both orientations before the stream is played or
        // the room is ended.
        recommendView.setVisibility(View.GONE);
        land_view.showRecommend(null);
        if (isLive) {
            // A push can arrive before joinRoom answers, and the stream still plays when roomInfo
            // is null.
            if (roomInfo != null) {
                roomInfo.setPlayUrl(url);
            }
            videoViewEx.setVideoPath(url);
            videoViewEx.start();
        } else {
            showEnded();
        }
    }

    @Override
    public void onReceiveGift(String user, int contri, int giftId, int giftCount, int valueLevel) {
        SysDataEntity.SysGiftNewBean gift = SysDataManager.getInstance().getGiftById(String.valueOf(giftId));
        // An unknown gift is named by its id.
        String text = getString(R.string.gift_received, nickName(user), giftCount, gift == null ? String.valueOf(giftId) : gift.getName());
        chatFragment.addNotice(text);
        land_view.addBarrage(text);
        // The animation plays only for a known gift marked "1" whose animation loads.
        if (gift != null && "1".equals(gift.getIsAnimation()) && flashview.load(gift.getAnimName(), "flashAnims")) {
            flashview.play(gift.getAnimName(), 1);
        }
    }

    @Override
    public void onValueChange(String valueType, int level, int delay, int value) {
        // The parameters are ignored, and the balance is read again from the stored user info.
        land_view.setBalance(PrefsUtil.loadUserInfo(this).getHb());
    }

    @Override
    public void onSocketReconnect() {
        // After a reconnect the room is joined again, and only the member count is taken from the
        // answer.
        ApiRequests.joinRoomReconnect(roomId, "1", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success && !isFinishing()) {
                    setMemberCount(JsonParser.parseRoomInfo(response.data.asJsonObject()).getOnlineUserCnt());
                }
            }
        });
    }

    @Override
    public void onSocketDisconnect() {
    }

    @Override
    public void onRoomFollow(String user) {
        chatFragment.addNotice(getString(R.string.live_followed, nickName(user)));
    }

    @Override
    public void onRoomBan(String target, String master) {
    }

    @Override
    public void onBanLive(String msg, String duration) {
    }

    @Override
    public void onBanWatch(String msg, String duration) {
        // Both bans close the room with the pushed message, and the list reloads.
        closeRoom(msg);
    }

    @Override
    public void onForceLive(String msg) {
        closeRoom(msg);
    }

    @Override
    public void onAllMessage(String user, String message, String type, String room, String fromRoomId, int msgLevel,
                             int giftId, int giftCount, String master) {
        String text;
        // A negative giftId makes this a loudspeaker message, while any other value is an
        // all-rooms gift notice.
        if (giftId < 0) {
            text = getString(R.string.live_loudspeaker, nickName(user), message);
        } else {
            SysDataEntity.SysGiftNewBean gift = SysDataManager.getInstance().getGiftById(String.valueOf(giftId));
            text = getString(R.string.live_all_gift, nickName(user), master, giftCount,
                    gift == null ? String.valueOf(giftId) : gift.getName());
        }
        chatFragment.addNotice(text);
        land_view.addLoudspeaker(text);
    }

    @Override
    public void onBarrageMessage(String message, String user) {
        // The chat shows the sender with the message, while the landscape barrage shows the
        // message alone.
        chatFragment.addMessage(nickName(user), message);
        land_view.addBarrage(message);
    }

    @Override
    public void onPushMessage(int time, String content, String senderId, String headUrl) {
    }

    @Override
    public void onGameStart(int maxValue, String game, String master, String roomId, int totalRound, int openStyle) {
        // The game is told whether the room is in full screen.
        RoomGames.onGameStart(this, game, maxValue, master, roomId, isFullScreen());
    }

    @Override
    public void onGameResult(String message, String game, int round, int openStyle) {
        RoomGames.onGameResult(message, game);
    }

    @Override
    public void onJackpotResult(int bigNumber) {
        CaichiDialog.showOpen(textCaichiOpen, bigNumber);
    }

    @Override
    public void onRoomManagerChange(String master, boolean isManager) {
    }

    @Override
    public void onPlayStateChanged(boolean started) {
        // The host's app went to the background (resting) or came back.
        coverImg.setVisibility(started && videoViewEx.isPlaying() ? View.GONE : View.VISIBLE);
        land_view.showResting(!started);
    }

    @Override
    public void onMineNew() {
    }

    @Override
    public void onLiveStateChanged() {
        // The stream broke: load it again.
        loading_view_rel.setVisibility(View.VISIBLE);
        videoViewEx.reconnect();
    }
}
