/*
 * Hosts one fragment per bottom tab inside the container R.id.fragment. Each fragment is tagged
 * with its tab id turned into a string, and is hidden or shown rather than replaced. initData must
 * run after tabBottom is available: it registers this activity as the listener and opens the home
 * tab. A start-live tap only launches an activity and leaves the current tab unchanged. Any other
 * tab hides every existing tab fragment, then shows or creates the requested one in the same
 * transaction.
 */
package com.melsatec.home.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.melsatec.activitys.IdentityInfoActivity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.bangdan.fragment.BangDanFragment;
import com.melsatec.fragments.TCLCommunityFragment;
import com.melsatec.fragments.mainfragments.HomeFragment;
import com.melsatec.mine.activity.TCUserInfoNewFragment;
import com.melsatec.zhibo.activitys.SWCameraStreamingActivity;

import app.util.PrefsUtil;
import app.util.SysDataManager;
import app.util2.InviteShare;
import cn.feihutv.melsatec.R;

/**
 * The main screen after login: the bottom tabs and the fragment of the current tab. The extra
 * "viewpagerContent" names the page the home tab shows first.
 */
public class MainActivity extends BaseActivity implements TabBottomView.OnTabClickListener {
    /**
     * Set in initData. onDestroy clears it only while it still points at this activity, so a newer
     * MainActivity stays registered.
     */
    public static MainActivity instance;

    TabBottomView tabBottom;
    FrameLayout frameLayout;

    /**
     * Starts at 0, which matches no tab id, so the first onTabClick(R.id.tab_main) goes through
     * and creates the home fragment.
     */
    private int currentTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        instance = this;
        // The gift, shop and game catalogue; it needs an Activity (storage permission), so it is
        // loaded here rather than in InitAppService.
        SysDataManager.getInstance().loadSysData(this);
        tabBottom.setOnTabClickListener(this);
        // Opens the home tab through the same path as a user tap.
        onTabClick(R.id.tab_main);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onTabClick(int tabId) {
        if (tabId == R.id.tab_kaibo) {
            // Start live: only a certified host (status 1), as my page's 我要开播 checks.
            boolean certified = PrefsUtil.loadUserInfo(this).getCertifiStatus() == 1;
            startActivity(new Intent(this, certified ? SWCameraStreamingActivity.class : IdentityInfoActivity.class));
            return;
        }
        // Tapping the current tab again does nothing, so its fragment is neither hidden nor added
        // a second time.
        if (tabId == currentTab) {
            return;
        }
        tabBottom.select(tabId);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Only the four content tabs carry fragments. Hiding each one except the target leaves
        // exactly one tab visible after the commit.
        for (int id : new int[] {R.id.tab_main, R.id.tab_bd, R.id.tab_hb, R.id.tab_mine}) {
            Fragment current = manager.findFragmentByTag(String.valueOf(id));
            if (current != null && id != tabId) {
                transaction.hide(current);
            }
        }
        Fragment next = manager.findFragmentByTag(String.valueOf(tabId));
        if (next != null) {
            // A reshown community or my page receives a fresh share listener built on this
            // activity.
            if (next instanceof TCLCommunityFragment) {
                ((TCLCommunityFragment) next).setShareListener(new InviteShare(this));
            } else if (next instanceof TCUserInfoNewFragment) {
                ((TCUserInfoNewFragment) next).setShareListener(new InviteShare(this));
            }
            transaction.show(next);
        } else {
            next = createTabFragment(tabId);
            if (next != null) {
                // A new fragment is tagged with its tab id, so findFragmentByTag finds it on later
                // switches.
                transaction.add(R.id.fragment, next, String.valueOf(tabId));
            }
        }
        transaction.commit();
        // currentTab is updated even when createTabFragment returned null and nothing was added.
        currentTab = tabId;
    }

    /** The fragment of a tab: home, rankings, community or my page. */
    private Fragment createTabFragment(int tabId) {
        if (tabId == R.id.tab_main) {
            // The home tab's first page comes from the extra "viewpagerContent", or PAGE_HOT when
            // the extra is missing.
            return HomeFragment.newInstance(getIntent().getIntExtra("viewpagerContent", HomeFragment.PAGE_HOT));
        }
        if (tabId == R.id.tab_bd) {
            return new BangDanFragment();
        }
        if (tabId == R.id.tab_hb) {
            TCLCommunityFragment community = new TCLCommunityFragment();
            community.setShareListener(new InviteShare(this));
            return community;
        }
        if (tabId == R.id.tab_mine) {
            TCUserInfoNewFragment mine = new TCUserInfoNewFragment();
            mine.setShareListener(new InviteShare(this));
            return mine;
        }
        // An id that is not one of the four content tabs gets no fragment.
        return null;
    }
}
