/*
 * Lays out the landscape room controls and fills them from the room's calls. The constructor
 * inflates the layout into this view, binds the fields, and sets up a horizontal avatar list whose
 * adapter setMembers feeds. Both danmaku strips take their items from addDanmaku, which builds
 * every item from one shared DanmakuContext. onClick keeps the danmaku on/off switch for itself
 * and forwards every other click to the listener set through setOnActionListener. showRecommend
 * fills up to two room cards through showRoomCard.
 */
package com.melsatec.zhibo.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsatec.Models.TCRoomInfo;
import com.melsatec.bangdan.model.OnlineUserModel;
import com.melsatec.ui.ImageLoader;
import com.melsatec.zhibo.adapter.OnlineUserAdapter;

import java.util.List;

import butterknife.ButterKnife;
import cn.feihutv.melsatec.R;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The live room's controls in landscape (full screen), over the video: the host, the member and
 * guest counts and the members' avatars, my balance, the room's messages as danmaku (btn_cloase_danmu
 * hides and shows them) and loudspeaker messages in their own strip, the host-resting notice, the
 * rooms to go on to when the broadcast ends, and the buttons, whose clicks go to the room.
 */
public class LivePlayInPCLandView extends RelativeLayout {
    /**
     * Static, so every instance and both danmaku views build their items from this one context.
     */
    private static final DanmakuContext DANMAKU_CONTEXT = DanmakuContext.create();

    RelativeLayout rlControllLayerLand;
    LinearLayout btnLinearlayout;
    LinearLayout btnRightLand;
    DanmakuView danmakuView;
    ImageView mHeadIconLand;
    TextView tvBroadcastingTimeLand;
    ImageView ivRecordBallLand;
    TextView tvMemberCountsLand;
    ImageView ctlBtnSwitchLand;
    RecyclerView mUserAvatarList;
    ImageView imgLiveExitLand;
    TextView tvPcHbLand;
    TextView tvHubiLand;
    LinearLayout llHubiLand;
    TextView tvPcAccountLand;
    TextView countMember;
    Button btnMsgLand;
    Button btnShareLand;
    Button btnRefreshLand;
    LinearLayout giftcontent;
    RelativeLayout hb;
    ImageView btnCloaseDanmu;
    Button btnGame;
    DanmakuView labaView;
    TextView textXiuxiLand;
    LinearLayout lineLand;
    ImageView recommendHeadImageLeftLand;
    TextView recommendNicknameLeftLand;
    TextView recommendCountLeftLand;
    ImageView recommendHeadImageRightLand;
    TextView recommendNicknameRightLand;
    TextView recommendCountRightLand;
    RelativeLayout recommendViewLand;
    ImageView imgT1Land;
    ImageView imgT2Land;
    ImageView imgT3Land;
    ImageView imgT4Land;
    LinearLayout caichiTimeLeftLand;
    TextView text_caichi_open_land;

    /**
     * Built once in the constructor; setMembers only swaps its users.
     */
    private final OnlineUserAdapter userAdapter;
    private OnClickListener actionListener;

    public LivePlayInPCLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's children under this view; it has
        // to happen before ButterKnife.bind so the views exist when fields are bound.
        LayoutInflater.from(context).inflate(R.layout.view_live_play_land, this);
        ButterKnife.bind(this);
        userAdapter = new OnlineUserAdapter(context);
        mUserAvatarList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mUserAvatarList.setAdapter(userAdapter);
        // Clicks on the refresh button are sent through onClick, so they reach the action listener
        // like the other buttons.
        btnRefreshLand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePlayInPCLandView.this.onClick(v);
            }
        });
    }

    /** Puts text on the danmaku view, flying from now. */
    public static void addDanmaku(DanmakuView view, CharSequence text, int color) {
        // TYPE_SCROLL_RL makes the text scroll from right to left.
        BaseDanmaku danmaku = DANMAKU_CONTEXT.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = text;
        danmaku.textColor = color;
        // 16sp converted to pixels for this screen; for example, a scaled density of 3 gives 48px.
        danmaku.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, view.getResources().getDisplayMetrics());
        danmaku.isLive = true;
        // Timed at the view's current position, so the item shows at once instead of at some
        // earlier or later point.
        danmaku.setTime(view.getCurrentTime());
        view.addDanmaku(danmaku);
    }

    /** Where the clicks of the buttons go, but the danmaku switch's. */
    public void setOnActionListener(OnClickListener listener) {
        this.actionListener = listener;
    }

    /**
     * Only the danmaku switch is handled here; if no action listener has been set, other clicks
     * are dropped.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cloase_danmu) {
            // Selected means hidden: the first tap hides the room's danmaku and the next shows
            // them again. labaView is not affected.
            btnCloaseDanmu.setSelected(!btnCloaseDanmu.isSelected());
            if (btnCloaseDanmu.isSelected()) {
                danmakuView.hide();
            } else {
                danmakuView.show();
            }
        } else if (actionListener != null) {
            actionListener.onClick(v);
        }
    }

    /** Shows or hides the bars (the danmaku stay). */
    public void toggleControls() {
        // lineLand's state drives the toggle and the other three follow it, so a toggle brings all
        // four back into step.
        int visibility = lineLand.getVisibility() == VISIBLE ? GONE : VISIBLE;
        lineLand.setVisibility(visibility);
        mUserAvatarList.setVisibility(visibility);
        btnLinearlayout.setVisibility(visibility);
        btnRightLand.setVisibility(visibility);
    }

    public void showRoom(String title, String hostName, String headUrl, int hostHb) {
        tvBroadcastingTimeLand.setText(title);
        tvPcAccountLand.setText(hostName);
        tvPcHbLand.setText(String.valueOf(hostHb));
        ImageLoader.displayImage(getContext(), mHeadIconLand, headUrl, R.drawable.face);
    }

    public void setFollowed(boolean followed) {
        ctlBtnSwitchLand.setSelected(followed);
    }

    public void setMemberCount(int count) {
        tvMemberCountsLand.setText(String.valueOf(count));
    }

    public void setGuestCount(String guests) {
        countMember.setText(guests);
    }

    public void setBalance(int hb) {
        tvHubiLand.setText(String.valueOf(hb));
    }

    public void setMembers(List<OnlineUserModel> users) {
        userAdapter.setUsers(users);
    }

    public void addBarrage(String message) {
        addDanmaku(danmakuView, message, Color.WHITE);
    }

    public void addLoudspeaker(String message) {
        addDanmaku(labaView, message, Color.YELLOW);
    }

    /** The host's app is in the background (resting) or back. */
    public void showResting(boolean resting) {
        textXiuxiLand.setVisibility(resting ? VISIBLE : GONE);
    }

    /** The rooms to go on to (the first two), or none (null) to hide them. */
    public void showRecommend(List<TCRoomInfo> rooms) {
        // The block is hidden for null or empty, but it returns only on null. An empty list goes
        // on and sets both cards invisible. With one room, the left card shows and the right one
        // is made invisible.
        recommendViewLand.setVisibility(rooms == null || rooms.isEmpty() ? GONE : VISIBLE);
        if (rooms == null) {
            return;
        }
        showRoomCard(rooms.size() > 0 ? rooms.get(0) : null, findViewById(R.id.rec_left_land),
                recommendHeadImageLeftLand, recommendNicknameLeftLand, recommendCountLeftLand);
        showRoomCard(rooms.size() > 1 ? rooms.get(1) : null, findViewById(R.id.rec_right_land),
                recommendHeadImageRightLand, recommendNicknameRightLand, recommendCountRightLand);
    }

    /** A recommended room in its card, or the card hidden when there is no room. */
    public static void showRoomCard(TCRoomInfo room, View card, ImageView head, TextView name, TextView count) {
        // INVISIBLE rather than GONE keeps the card's space, so a lone left card stays where it
        // is.
        card.setVisibility(room == null ? INVISIBLE : VISIBLE);
        if (room != null) {
            ImageLoader.displayImage(card.getContext(), head, room.getHeadUrl(), R.drawable.face);
            name.setText(room.getNickName());
            count.setText(String.valueOf(room.getOnlineUserCnt()));
        }
    }
}
