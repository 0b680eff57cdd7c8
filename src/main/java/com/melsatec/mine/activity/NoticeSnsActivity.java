/*
 * Lists the feed notices stored locally for the signed-in user, read once when the screen is set
 * up. Opening it marks them as seen by clearing haveNoticeSns, the flag behind the red dot in
 * NoticeActivity.
 */
package com.melsatec.mine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.mine.models.NoticeSnsEntity;
import com.melsatec.ui.widget.TCActivityTitle;

import app.adapter.NoticeSnsAdapter;
import app.db.LocalDatabase;
import app.util.PrefsUtil;

import java.util.List;

/**
 * The feed notices (comments and likes on my dynamics) stored from the server's message list; the
 * text tv_noticesns shows while there are none. Opening the list clears the red dot.
 */
public class NoticeSnsActivity extends BaseActivity {

    @BindView(R.id.notice_sms_title)
    TCActivityTitle title;
    @BindView(R.id.notice_sns_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_noticesns)
    TextView textView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_sns;
    }

    @Override
    protected void initData() {
        title.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The flag is cleared as soon as the list opens and before loading, so the dot goes away
        // even when the list turns out empty.
        PrefsUtil.putBoolean(this, "haveNoticeSns", false);
        // Notices are looked up by the stored user id, so only that account's notices are listed.
        // The list is not refreshed while the screen stays open.
        List<NoticeSnsEntity> notices = LocalDatabase.getInstance(this).getNoticeSns(PrefsUtil.loadUserInfo(this).getUserId());
        NoticeSnsAdapter adapter = new NoticeSnsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setNotices(notices);
        // The empty text and the list depend on the same check. getNoticeSns has to return a list
        // rather than null, because isEmpty is called on it directly.
        textView.setVisibility(notices.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
