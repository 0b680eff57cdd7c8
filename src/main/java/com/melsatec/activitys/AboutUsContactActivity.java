/*
 * Shows the contact screen from R.layout.activity_aboutus_contact, with only a title bar whose
 * return control finishes the activity. tcActivityTitle is assigned by
 * AboutUsContactActivity_ViewBinding and must be set before initData uses it.
 */
package com.melsatec.activitys;

import android.view.View;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

/**
 * 联系我们
 */
public class AboutUsContactActivity extends BaseActivity {

    @BindView(R.id.at_eui_edit)
    TCActivityTitle tcActivityTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus_contact;
    }

    @Override
    protected void initData() {

        tcActivityTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
}
