/*
 * Shows the logged-in user's stored profile and turns taps on the page into screens, listener
 * calls or dialogs. onCreateView inflates the layout, binds it and fills the three board images;
 * onDestroyView unbinds. refreshContent rereads the user from PrefsUtil on every resume, so
 * nothing is cached between visits. onClick is one switch on the view id that serves both the page
 * rows and the invite dialog's buttons. Both listeners are optional and set from outside; without
 * one, its taps do nothing.
 */
package com.melsatec.mine.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.feihutv.melsatec.R;

import com.melsatec.Models.TCUserInfo;
import com.melsatec.activitys.IdentityInfoActivity;
import com.melsatec.activitys.MyEarningsActivity;
import com.melsatec.activitys.RechargeActivity;
import com.melsatec.activitys.ShoppingActivity;
import com.melsatec.fragments.dynamicfragments.DynamicFragmentBase;
import com.melsatec.fragments.dynamicfragments.PerPageFragment;
import com.melsatec.mine.activity.BagPackageActivity;
import com.melsatec.mine.activity.LevelActivity;
import com.melsatec.mine.activity.NoticeActivity;
import com.melsatec.mine.activity.RoomMrgsActivity;
import com.melsatec.mine.activity.SettingsActivity;
import com.melsatec.ui.widget.TCLineControllerView;
import com.melsatec.zhibo.activitys.SWCameraStreamingActivity;
import com.melsatec.zhibo.models.PersonpageClickListener;
import com.melsatec.zhibo.models.ShareListener;

import app.util.PrefsUtil;

/**
 * The community page's personal page of the logged-in user: balance, id (tap to copy), gifts
 * given and received, guild, and the rows of my page (news, level, shop, bag, contribution
 * board with its first three's faces, start live, room managers, earnings, invite friends,
 * settings). Copy and the board go to the PersonpageClickListener, the invite dialog's shares to
 * the ShareListener.
 */
public class MyPerPageFragment extends DynamicFragmentBase implements View.OnClickListener {

    TextView tvHubi;
    Button btnRecharge;
    TCLineControllerView tclIdnum;
    RelativeLayout tclNews;
    TCLineControllerView tclLevel;
    TCLineControllerView tclMall;
    TCLineControllerView tclBaoguo;
    ImageView conOne;
    ImageView conTwo;
    ImageView conThree;
    RelativeLayout contributionNext;
    TCLineControllerView tclPlay;
    TCLineControllerView tclChangkong;
    TCLineControllerView tclEarnings;
    TCLineControllerView tclSendGift;
    TCLineControllerView tclGetGift;
    TCLineControllerView tclInviteFriends;
    TCLineControllerView tclSetting;
    ScrollView scrollView;
    TCLineControllerView gonghui;
    ImageView sys_img;

    private Unbinder unbinder;
    /**
     * Optional; set through setShareListener. Null makes the five share buttons do nothing.
     */
    private ShareListener shareListener;
    /**
     * Optional; set through setPersonpageClickListener. Null makes the id copy and the board tap
     * do nothing.
     */
    private PersonpageClickListener personpageClickListener;

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setPersonpageClickListener(PersonpageClickListener personpageClickListener) {
        this.personpageClickListener = personpageClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_per_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The three images go to PerPageFragment's helper together with this fragment, which fills
        // them with the board's first three.
        PerPageFragment.showTopContributors(this, conOne, conTwo, conThree);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading on every resume means values stored while another screen was on top, such as
        // after a recharge, appear on return.
        refreshContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding made in onCreateView is released here
        // and not in onDestroy.
        unbinder.unbind();
    }

    /** Shows the stored user again. */
    @Override
    public void refreshContent() {
        // tvHubi stands for all the view fields: while it is null there is no view to fill, so a
        // call before onCreateView does not throw.
        if (tvHubi == null) {
            return;
        }
        // Every value below comes from this one stored copy, so the page never shows a mix of old
        // and new data.
        TCUserInfo user = PrefsUtil.loadUserInfo(getContext());
        tvHubi.setText(String.valueOf(user.getHb()));
        tclIdnum.setContent(user.getAccountId());
        tclSendGift.setContent(String.valueOf(user.getContri()));
        tclGetGift.setContent(String.valueOf(user.getIncome()));
        gonghui.setContent(user.getGuildName());
        // The dot shows when either the system or the community notice flag is set, and hides only
        // when both are false.
        boolean unread = PrefsUtil.getBoolean(getContext(), "haveNoticeSys")
                || PrefsUtil.getBoolean(getContext(), "haveNoticeSns");
        sys_img.setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    @Override
    public void releaseContent() {
    }

    @Override
    public View getScrollableView() {
        // The base class gets the page's ScrollView through this; it is null until the view
        // exists.
        return scrollView;
    }

    @Override
    public void onClick(View v) {
        // Ids of the invite dialog's buttons reach this switch as well, because showShareDialog
        // registers this fragment as their listener.
        switch (v.getId()) {
            case R.id.btn_recharge:
                startActivity(new Intent(getContext(), RechargeActivity.class));
                break;
            case R.id.tcl_idnum:
                if (personpageClickListener != null) {
                    personpageClickListener.copyId();
                }
                break;
            case R.id.tcl_news:
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;
            case R.id.tcl_level:
                startActivity(new Intent(getContext(), LevelActivity.class));
                break;
            case R.id.tcl_mall:
                startActivity(new Intent(getContext(), ShoppingActivity.class));
                break;
            case R.id.tcl_baoguo:
                startActivity(new Intent(getContext(), BagPackageActivity.class));
                break;
            case R.id.contribution_text:
                if (personpageClickListener != null) {
                    personpageClickListener.goRank("contribution");
                }
                break;
            case R.id.tcl_play:
                // The user is loaded again here rather than taken from the screen. Only status 1
                // opens the streaming screen; every other value, such as 0 or 2, shows the
                // verification prompt.
                if (PrefsUtil.loadUserInfo(getContext()).getCertifiStatus() == 1) {
                    startActivity(new Intent(getContext(), SWCameraStreamingActivity.class));
                } else {
                    showLiveDialog();
                }
                break;
            case R.id.tcl_changkong:
                startActivity(new Intent(getContext(), RoomMrgsActivity.class));
                break;
            case R.id.tcl_earnings:
                startActivity(new Intent(getContext(), MyEarningsActivity.class));
                break;
            case R.id.tcl_invite_friends:
                showShareDialog();
                break;
            case R.id.tcl_setting:
                startActivity(new Intent(getContext(), SettingsActivity.class));
                break;
            // The invite dialog is not dismissed here, so it stays open after a share is started.
            case R.id.btn_share_wx:
                if (shareListener != null) {
                    shareListener.wxShare();
                }
                break;
            case R.id.btn_share_circle:
                if (shareListener != null) {
                    shareListener.wxcircleShare();
                }
                break;
            case R.id.btn_share_wb:
                if (shareListener != null) {
                    shareListener.wbShare();
                }
                break;
            case R.id.btn_share_qq:
                if (shareListener != null) {
                    shareListener.qqShare();
                }
                break;
            case R.id.btn_share_qzone:
                if (shareListener != null) {
                    shareListener.qqzoneShare();
                }
                break;
            default:
                break;
        }
    }

    /** The invite sheet of my page; its buttons come back to onClick. */
    private void showShareDialog() {
        // Bottom gravity with the screen-wide width makes a sheet along the lower edge.
        Dialog dialog = fullWidthDialog(R.layout.share_dialog, Gravity.BOTTOM);
        dialog.findViewById(R.id.btn_share_circle).setOnClickListener(this);
        dialog.findViewById(R.id.btn_share_wx).setOnClickListener(this);
        dialog.findViewById(R.id.btn_share_wb).setOnClickListener(this);
        dialog.findViewById(R.id.btn_share_qq).setOnClickListener(this);
        dialog.findViewById(R.id.btn_share_qzone).setOnClickListener(this);
        dialog.show();
    }

    /** Starting live needs the real-name verification first. */
    private void showLiveDialog() {
        // Final so the two inner listeners can dismiss this dialog.
        final Dialog dialog = fullWidthDialog(R.layout.pop_kaibo, Gravity.CENTER);
        dialog.findViewById(R.id.btn_pop_renzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The verification screen is started before the dialog closes, so there is no gap
                // in which neither shows.
                startActivity(new Intent(getContext(), IdentityInfoActivity.class));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Outside taps are ignored; the dialog closes through its two buttons or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Builds a dialog of the given layout as wide as the screen, placed by gravity. It needs
     * getActivity() to be non-null, so call it only while the fragment is attached.
     */
    private Dialog fullWidthDialog(int layout, int gravity) {
        Dialog dialog = new Dialog(getContext(), R.style.floag_dialog);
        dialog.setContentView(layout);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        // The attributes are copied out, changed and written back; the new width takes effect only
        // through setAttributes.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(gravity);
        params.width = display.getWidth();
        window.setAttributes(params);
        return dialog;
    }
}
