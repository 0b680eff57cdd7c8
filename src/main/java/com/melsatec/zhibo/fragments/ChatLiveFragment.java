/*
 * The host's overlay keeps the members, the member count, the income and the live start time in
 * fields, so callers can set them before the views exist and initViews shows them. startLive sets
 * the counts, stamps the start and starts the clock Runnable, which reposts itself every second on
 * the Handler until startLive restarts it or onDestroyView stops it. addMember and removeMember
 * edit the member list shared with memberAdapter. The audio panel's three seek bars share one
 * listener that passes their values to SPManager. The reverb is sent only while btnAudioEffect is
 * selected.
 */
package com.melsatec.zhibo.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melsatec.Models.TCUserInfo;
import com.melsatec.activitys.ContributionListActivity;
import com.melsatec.activitys.LivePlayInPCActivity;
import com.melsatec.bangdan.model.OnlineUserModel;
import com.melsatec.mine.activity.BagPackageActivity;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.flashview.FlashView;
import com.melsatec.zhibo.adapter.OnlineUserAdapter;
import com.melsatec.zhibo.view.CaichiDialog;
import com.melsatec.zhibo.view.CaichiHiatoryDialog;
import com.melsatec.zhibo.view.JincaiDialog;
import com.melsatec.zhibo.view.MessageDialog;
import com.melsatec.zhibo.view.OrigCaichiDialog;
import com.melsatec.zhibo.view.ShakeDialog;
import com.pridelix.StreamPusher.sdk.SPManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.api.AppUtils;
import app.util.PrefsUtil;
import cn.feihutv.melsatec.R;

/**
 * The host's overlay over the camera (SWCameraStreamingActivity): the host, how long he has been
 * live, the members and his income; the room's chat and input bar as the viewer's LiveChatFragment
 * has them; camera switch, share, bag; and the audio panel: background music from the Music
 * folder, its volume, the mic volume, the reverb and the ear return, through the push SDK.
 */
public class ChatLiveFragment extends LiveChatFragment {
    ImageView mHeadIcon;
    TextView tv_broadStatus;
    ImageView mRecordBall;
    TextView mMemberCount;
    ImageView ctl_btnSwitch;
    TextView tv_gold;
    TextView tv_accountId;
    RecyclerView mUserAvatarList;
    LinearLayout toolBar;
    LinearLayout llHubi;
    RelativeLayout layout_live_pusher_info;
    Button btn_more;
    FlashView flashview;
    Button btnLucky;
    Button btnGuess;
    Button btnShake;
    LinearLayout gameView;
    LinearLayout kaiJingView;
    ImageView iconHelp;
    TextView textTimeLeft;
    RelativeLayout countView;
    ImageView imgT1;
    ImageView imgT2;
    ImageView imgT3;
    ImageView imgT4;
    LinearLayout caichiTimeLeft;
    Button btnMessageInput;
    Button btnDerectMsg;
    Button btnAudioCtrl;
    TextView viewMarginAudioCtrl;
    Button btnShare;
    Button btnGrass;
    Button btnJihu;
    Button btnBaoguo;
    ImageView iconHistory;
    Button btnAudioEffect;
    Button btnAudioClose;
    LinearLayout audioPlugin;
    RelativeLayout rlControllLayer;
    RelativeLayout rlPublishRoot;
    TextView textCaichiOpen;
    Button btnSelectBgm;
    Button btnStopBgm;
    Button btn_micore_bgm;
    SeekBar seekBarBgmVolume;
    SeekBar seekBarMicVolume;
    SeekBar seekBarVoiceVolume;
    TextView textViewBgmVolume;
    LinearLayout layoutAudioControl;
    ImageView msgNew;

    /**
     * Newest member first; the list is handed to memberAdapter in initViews, and every edit is
     * followed by notifyDataSetChanged.
     */
    private final List<OnlineUserModel> members = new ArrayList<>();
    private OnlineUserAdapter memberAdapter;
    /**
     * The last values from startLive, setMemberCount and setIncome; showCounts writes them into
     * mMemberCount and tv_gold.
     */
    private int memberCount;
    private int income;
    /**
     * Wall-clock millis stamped by startLive; clock subtracts it from the current time.
     */
    private long liveSince;
    private final Handler handler = new Handler();
    /**
     * Shows the elapsed seconds and posts itself again after 1000 ms, so 3725 s after startLive
     * the text reads 1:02:05.
     */
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            tv_broadStatus.setText(DateUtils.formatElapsedTime((System.currentTimeMillis() - liveSince) / 1000));
            handler.postDelayed(this, 1000);
        }
    };

    public static ChatLiveFragment newInstance() {
        return new ChatLiveFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_live;
    }

    @Override
    protected void initViews(View view) {
        // The host's own profile from prefs gives the avatar, with the face drawable as
        // placeholder, and the ID line.
        TCUserInfo me = PrefsUtil.loadUserInfo(getContext());
        ImageLoader.displayImage(getContext(), mHeadIcon, me.getHeadUrl(), R.drawable.face);
        tv_accountId.setText("ID:" + me.getAccountId());
        // The parent sets up the chat list's adapter over any lines that came in earlier.
        super.initViews(view);
        memberAdapter = new OnlineUserAdapter(getContext());
        memberAdapter.setUsers(members);
        mUserAvatarList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mUserAvatarList.setAdapter(memberAdapter);
        // Counts set before the views existed are shown now; before this, showCounts skipped
        // writing because mMemberCount was null.
        showCounts();
        caichiTimeLeft.setVisibility(View.VISIBLE);
        CaichiDialog.showTimeLeft(null, imgT1, imgT2, imgT3, imgT4);

        // Both volume bars start at their max, so the first drag lowers the volume from the top of
        // the bar.
        seekBarBgmVolume.setProgress(seekBarBgmVolume.getMax());
        seekBarMicVolume.setProgress(seekBarMicVolume.getMax());
        // The reverb bar runs 0 to 5, and its progress goes to the SDK as the reverb level
        // unchanged.
        seekBarVoiceVolume.setMax(5);
        // One listener serves all three bars and tells them apart by identity. The music and mic
        // bars send progress/100, so progress 50 on a bar of max 100 gives 0.5. The reverb bar
        // reaches the SDK only while btnAudioEffect is selected.
        SeekBar.OnSeekBarChangeListener volumes = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == seekBarBgmVolume) {
                    SPManager.setBgmVolume(progress / 100f);
                } else if (seekBar == seekBarMicVolume) {
                    SPManager.setMicVolume(progress / 100f);
                } else if (btnAudioEffect.isSelected()) {
                    SPManager.setAudioReverbLevel(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seekBarBgmVolume.setOnSeekBarChangeListener(volumes);
        seekBarMicVolume.setOnSeekBarChangeListener(volumes);
        seekBarVoiceVolume.setOnSeekBarChangeListener(volumes);
        btnAudioEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting sends the reverb bar's current level and deselecting sends 0. The bar
                // keeps its value, so turning the effect back on restores the same level.
                btnAudioEffect.setSelected(!btnAudioEffect.isSelected());
                SPManager.setAudioReverbLevel(btnAudioEffect.isSelected() ? seekBarVoiceVolume.getProgress() : 0);
            }
        });
        btnAudioClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the panel; btn_audio_ctrl shows it again.
                layoutAudioControl.setVisibility(View.GONE);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_btnSwitch:
                SPManager.switchCamera();
                break;
            case R.id.btn_more:
                toolBar.setVisibility(toolBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_message_input:
                talkGiftView.setVisibility(talkGiftView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_derect_msg:
                // Clears the unread dot that showNewMessage set, then opens the messages.
                msgNew.setVisibility(View.GONE);
                new MessageDialog(getActivity()).show();
                break;
            case R.id.btn_audio_ctrl:
                layoutAudioControl.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_share:
                TCUserInfo me = PrefsUtil.loadUserInfo(getContext());
                // Shares the host's room name with a text built from his nickname.
                LivePlayInPCActivity.showShare(getActivity(), me.getRoomName(), getString(R.string.live_share_host, me.getNickName()));
                break;
            case R.id.ll_hubi:
                startActivity(new Intent(getActivity(), ContributionListActivity.class));
                break;
            case R.id.btn_baoguo:
                startActivity(new Intent(getActivity(), BagPackageActivity.class));
                break;
            case R.id.btn_select_bgm:
                selectBgm();
                break;
            case R.id.btn_stop_bgm:
                SPManager.stopBgm();
                break;
            case R.id.btn_micore_bgm:
                // Flips the ear return, sending SWITCH_ON when the button becomes selected and
                // SWITCH_OFF otherwise.
                btn_micore_bgm.setSelected(!btn_micore_bgm.isSelected());
                SPManager.switchAudioLoop(btn_micore_bgm.isSelected() ? SPManager.SWITCH_ON : SPManager.SWITCH_OFF);
                break;
            case R.id.btn_guess:
                new JincaiDialog(getActivity()).show();
                break;
            case R.id.btn_shake:
                new ShakeDialog(getActivity()).show();
                break;
            case R.id.btn_lucky:
                new CaichiDialog(getActivity()).show();
                break;
            case R.id.icon_history:
                new CaichiHiatoryDialog(getActivity()).show();
                break;
            case R.id.icon_help:
                new OrigCaichiDialog(getActivity()).show();
                break;
            default:
                // btn_grass and btn_jihu: nothing in the code tells what they open.
                break;
        }
    }

    /** A music file of the Music folder as the background music. */
    private void selectBgm() {
        // listFiles gives null when the folder is missing or can't be listed; that case falls
        // through to the empty toast.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        final List<File> music = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                // Every plain file counts, whatever its type; subfolders are skipped.
                if (f.isFile()) {
                    music.add(f);
                }
            }
        }
        if (music.isEmpty()) {
            AppUtils.showToast(getString(R.string.live_bgm_none));
            return;
        }
        // names keeps the order of music, so the picked index `which` maps straight back to the
        // file.
        String[] names = new String[music.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = music.get(i).getName();
        }
        new AlertDialog.Builder(getContext()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SPManager.startBgm(music.get(which).getAbsolutePath());
                // The new track takes the current music-bar value, so the slider setting holds
                // across tracks.
                SPManager.setBgmVolume(seekBarBgmVolume.getProgress() / 100f);
            }
        }).show();
    }

    /** The live has begun: the clock runs from now; income and members as startLive answered. */
    public void startLive(int income, int members) {
        this.income = income;
        this.memberCount = members;
        liveSince = System.currentTimeMillis();
        showCounts();
        // Removing first keeps a single clock chain; otherwise a second startLive would add
        // another chain and update twice a second.
        handler.removeCallbacks(clock);
        handler.post(clock);
    }

    public void setMemberCount(int count) {
        memberCount = count;
        showCounts();
    }

    /** The host's income, as the last gift left it. */
    public void setIncome(int income) {
        this.income = income;
        showCounts();
    }

    /**
     * Before initViews the views are null; the values stay in the fields until then.
     */
    private void showCounts() {
        if (mMemberCount != null) {
            mMemberCount.setText(String.valueOf(memberCount));
            tv_gold.setText(String.valueOf(income));
        }
    }

    /** A user who came in (pushed as JSON text) at the front of the members. */
    public void addMember(String user) {
        OnlineUserModel member = new Gson().fromJson(user, OnlineUserModel.class);
        // A user who comes in again is moved to the front, not listed twice.
        removeMember(member.getUserId());
        members.add(0, member);
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    public void removeMember(String userId) {
        // Walking backwards keeps indices not yet visited in place after a removal, so every entry
        // with that id goes.
        for (int i = members.size() - 1; i >= 0; i--) {
            if (members.get(i).getUserId().equals(userId)) {
                members.remove(i);
            }
        }
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
    }

    /** A private message came: the dot on btn_derect_msg until it is opened. */
    public void showNewMessage() {
        if (msgNew != null) {
            msgNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the clock before the views go, so it no longer posts updates to tv_broadStatus.
        handler.removeCallbacks(clock);
        super.onDestroyView();
    }
}
