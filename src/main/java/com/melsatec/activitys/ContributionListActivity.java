package com.melsatec.activitys;

import android.view.View;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.bangdan.fragment.ContributionListFragment;
import com.melsatec.ui.widget.TCActivityTitle;

/**
 * 贡献榜: the contribution board (day, month and total tabs of ContributionListFragment) under a
 * title whose back arrow closes the screen. Started from my page (tcl_contribution) and from the
 * community page (goRank).
 */
public class ContributionListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // The layout must hold contribution_title and contribution_container, because initData
        // looks both up by id.
        return R.layout.activity_contribution_list;
    }

    @Override
    protected void initData() {
        ((TCActivityTitle) findViewById(R.id.contribution_title)).setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only closes the screen and sets no result for the caller.
                finish();
            }
        });
        // A screen rebuilt by the system gets its board back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.contribution_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contribution_container, new ContributionListFragment())
                    .commit();
        }
    }
}
