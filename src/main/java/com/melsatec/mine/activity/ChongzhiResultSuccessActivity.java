/*
 * Shows a success screen: the title's return control closes it, and the go_store text opens
 * ShoppingActivity. It turns off the base class's default title and binds its fields in onCreate
 * after super.onCreate.
 */
package com.melsatec.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.ShoppingActivity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

public class ChongzhiResultSuccessActivity extends BaseActivity {
    @BindView(R.id.zb_eui_edit)
    TCActivityTitle zbEuiEdit;
    @BindView(R.id.pay_success)
    TextView  paySuccess;
    @BindView(R.id.go_store)
    TextView  goStore;

    @Override
    protected void initData() {
        zbEuiEdit.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChongzhiResultSuccessActivity.this.finish();
            }
        });

        goStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so it stays on the back stack under
                // ShoppingActivity and back navigation returns to it.
                startActivity(new Intent(ChongzhiResultSuccessActivity.this, ShoppingActivity.class));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cz_result_success;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
