/*
 * Shows the about screen from R.layout.activity_aboutus and opens AboutUsContactActivity or
 * AboutUsGoverActivity when one of its two line rows is tapped. The title bar's return control
 * closes the activity. The activity is the click listener for both rows, so onClick tells them
 * apart by view id.
 */
package com.melsatec.activitys;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;
import com.melsatec.ui.widget.TCLineControllerView;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.about_contact)
    TCLineControllerView about_contact;

    @BindView(R.id.about_gover)
    TCLineControllerView about_gover;

    @BindView(R.id.at_eui_edit)
    TCActivityTitle tcActivityTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected void initData() {

        // These fields are assigned by AboutUsActivity_ViewBinding, so they must be bound before
        // initData runs or these calls throw NullPointerException.
        about_contact.setOnClickListener(this);
        about_gover.setOnClickListener(this);
        tcActivityTitle.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id match no case and do nothing.
        switch (v.getId()) {
            case R.id.about_contact:
                startActivity(new Intent(AboutUsActivity.this, AboutUsContactActivity.class));
                break;
            case R.id.about_gover:
                startActivity(new Intent(AboutUsActivity.this, AboutUsGoverActivity.class));
                break;


        }
    }
}
