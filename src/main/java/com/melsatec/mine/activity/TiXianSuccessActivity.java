/*
 * A screen shown from the tixian_success layout whose title bar return button closes it.
 */
package com.melsatec.mine.activity;

import android.view.View;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

public class TiXianSuccessActivity extends BaseActivity {


    @BindView(R.id.zb_eui_edit)
    TCActivityTitle zbEuiEdit;
    @Override
    protected void initData() {
        // The title bar's return action just finishes this activity.
        zbEuiEdit.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tixian_success;
    }
}
