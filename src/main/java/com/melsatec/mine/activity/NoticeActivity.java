/*
 * Entry screen for notices. Two rows open the system and feed notice lists, and each row's red dot
 * follows a boolean pref that the matching list screen clears when it opens.
 */
package com.melsatec.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

import app.util.PrefsUtil;

/**
 * The notice centre: a row for the system notices and one for the feed notices, each with a red dot
 * while it has notices not seen yet (prefs haveNoticeSys / haveNoticeSns).
 */
public class NoticeActivity extends BaseActivity {

    @BindView(R.id.notice_title)
    TCActivityTitle notice_title;
    @BindView(R.id.sys_tip_img)
    ImageView sysTipImg;
    @BindView(R.id.feed_tip_img)
    ImageView feedTipImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initListeners() {
        notice_title.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The flags are read in onResume rather than once at start. Coming back from a list screen,
     * which has cleared its flag, therefore hides that dot at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sysTipImg.setVisibility(PrefsUtil.getBoolean(this, "haveNoticeSys") ? View.VISIBLE : View.GONE);
        feedTipImg.setVisibility(PrefsUtil.getBoolean(this, "haveNoticeSns") ? View.VISIBLE : View.GONE);
    }

    /**
     * Receives clicks for the two rows. Each row opens its list on top of this screen, which
     * refreshes its dots when it resumes.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sys:
                startActivity(new Intent(this, NoticeSysActivity.class));
                break;
            case R.id.rl_dynamic:
                startActivity(new Intent(this, NoticeSnsActivity.class));
                break;
        }
    }
}
