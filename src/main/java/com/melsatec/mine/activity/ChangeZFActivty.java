/*
 * Lets the user replace the account stored under ALIPAY_ACCOUNT. initData shows the current value,
 * sets a colored warning through Html.fromHtml and wires the button. When both the new account and
 * the name have text, bindAlipay is sent. On success the new account overwrites the preference and
 * the screen closes; on failure errMsg is logged and a toast is shown.
 */
package com.melsatec.mine.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.widget.TCActivityTitle;

import app.util.PrefsUtil;

import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.api.ApiRequests;

import app.util2.UserInfoKeys;

public class ChangeZFActivty extends BaseActivity {
    @BindView(R.id.account_back)
    TCActivityTitle accountBack;
    @BindView(R.id.old_no_edit)
    TextView oldNoEdit;
    @BindView(R.id.new_no_edit)
    EditText newNoEdit;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.tip_text)
    TextView tipText;
    @BindView(R.id.btn_tixian)
    Button btnTixian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the annotated fields once super.onCreate has run; initData reads all of them.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The old account sits in a TextView, so it is shown but cannot be edited.
        oldNoEdit.setText(PrefsUtil.getString(this, UserInfoKeys.ALIPAY_ACCOUNT));

        accountBack.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeZFActivty.this.finish();
            }
        });
        // Html.fromHtml turns the font tags into colored spans: grey for the explanation and red
        // for the bracketed warnings.
        tipText.setText(Html.fromHtml("<font color='#A1A0A0'>请确保支付宝账号与实名认证的账号</font>"
                + "<font color='#FF6666'>[一致]</font>"
                + "<font color='#A1A0A0'>并且输入</font>"
                + "<font color='#FF6666'>[正确]</font>"
                + "<font color='#A1A0A0'>,否则绑定后</font>"
                + "<font color='#FF6666'>[无法提现]</font>"));
        btnTixian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //账号和姓名都不为空的情况下
                if(!TextUtils.isEmpty(newNoEdit.getText()) && !TextUtils.isEmpty(nameEdit.getText())){
                    // Sent only when both fields have text; if either is empty the click does
                    // nothing and shows no message.
                    ApiRequests.bindAlipay(newNoEdit.getText().toString(),nameEdit.getText().toString(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.success){
                                AppUtils.showToast("修改成功");
                                // The saved account is read from the edit when the response
                                // arrives, not when the request was sent.
                                PrefsUtil.putString(ChangeZFActivty.this, UserInfoKeys.ALIPAY_ACCOUNT,newNoEdit.getText().toString());
                                ChangeZFActivty.this.finish();
                            }else{
                                Log.e("bindAlipay",response.errMsg);
                                AppUtils.showToast("绑定失败");
                            }
                        }
                    });

                }

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_zhifu_account;
    }
}
