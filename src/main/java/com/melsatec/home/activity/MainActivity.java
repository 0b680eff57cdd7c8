package com.melsatec.home.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.fragments.mainfragments.HomeFragment;

import app.util.SysDataManager;
import cn.feihutv.melsatec.R;

/**
 * The main screen after login: the bottom tabs and the fragment of the current tab. The extra
 * "viewpagerContent" names the page the home tab shows first.
 */
public class MainActivity extends BaseActivity implements TabBottomView.OnTabClickListener {
    public static MainActivity instance;

    TabBottomView tabBottom;
    FrameLayout frameLayout;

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
        if (tabId == R.id.tab_kaibo || tabId == currentTab) {
            return;
        }
        tabBottom.select(tabId);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.findFragmentByTag(String.valueOf(currentTab));
        if (current != null) {
            transaction.hide(current);
        }
        Fragment next = manager.findFragmentByTag(String.valueOf(tabId));
        if (next != null) {
            transaction.show(next);
        } else {
            next = createTabFragment(tabId);
            if (next != null) {
                transaction.add(R.id.fragment, next, String.valueOf(tabId));
            }
        }
        transaction.commit();
        currentTab = tabId;
    }

    /** The fragment of a tab; null for a tab whose screen is not part of the app yet. */
    private Fragment createTabFragment(int tabId) {
        if (tabId == R.id.tab_main) {
            return HomeFragment.newInstance(getIntent().getIntExtra("viewpagerContent", HomeFragment.PAGE_HOT));
        }
        return null;
    }
}
