/*
 * A prompt screen: its return control closes it, and the bind button closes it and opens
 * AccountBindingActivity in its place, so going back from there skips this prompt.
 */
package com.melsatec.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.AccountBindingActivity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

public class FirstBindZhiFuBao extends BaseActivity {
    @BindView(R.id.zb_eui_edit)
    TCActivityTitle zbEuiEdit;
    @BindView(R.id.btn_bind)
    Button btnBind;

    @Override
    protected void initData() {
        zbEuiEdit.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstBindZhiFuBao.this.finish();
            }
        });
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes before startActivity, yet both take effect, because finish only
                // asks for the close and this activity still serves as the Intent's context.
                FirstBindZhiFuBao.this.finish();
                startActivity(new Intent(FirstBindZhiFuBao.this, AccountBindingActivity.class));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.first_bind_zhifubao;
    }
}
