/*
 * Confirmation screen with two exits. The title bar's back button just finishes it. The btnTixian
 * button opens IncomeActivity and then finishes this screen, so pressing back in IncomeActivity
 * does not come back here.
 */
package com.melsatec.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.IncomeActivity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

public class BlindZhifuSuccessActivity extends BaseActivity {
    @BindView(R.id.zb_eui_edit)
    TCActivityTitle zbEuiEdit;
    @BindView(R.id.btn_tixian)
    Button btnTixian;

    @Override
    protected void initData() {
        zbEuiEdit.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BlindZhifuSuccessActivity.this, IncomeActivity.class));
                // Finishing right after startActivity removes this screen from the back stack.
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_zhifubao_success;
    }
}
