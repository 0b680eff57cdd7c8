/*
 * Shows a confirmation screen with a back title bar and an OK button. OK opens
 * SWCameraStreamingActivity and closes this screen.
 */
package com.melsatec.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;
import com.melsatec.zhibo.activitys.SWCameraStreamingActivity;

public class RenzhengSuccessActivity extends BaseActivity{
    @BindView(R.id.back)
    TCActivityTitle back;
    @BindView(R.id.btn_ok)
    Button btnOk;

    @Override
    protected int getLayoutId() {
        return R.layout.renzheng_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind locates RenzhengSuccessActivity_ViewBinding and fills back and btnOk,
        // so those fields are non-null only after this line.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing right after starting the camera screen removes this screen from the
                // back stack, so pressing back there does not return here.
                startActivity(new Intent(RenzhengSuccessActivity.this, SWCameraStreamingActivity.class));
                finish();
            }
        });
    }
}
