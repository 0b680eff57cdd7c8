/*
 * Binds a payment account for the user, who enters an account and a name that the bind button
 * sends to ApiRequests.bindAlipay. On success the account is saved to preferences under
 * UserInfoKeys.ALIPAY_ACCOUNT, BlindZhifuSuccessActivity opens and this screen closes. On failure
 * a toast gives a reason chosen by response code. Clicks reach onClick through listeners that
 * AccountBindingActivity_ViewBinding installs.
 */
package com.melsatec.activitys;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.mine.activity.BlindZhifuSuccessActivity;
import com.melsatec.ui.widget.TCActivityTitle;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util2.UserInfoKeys;
import app.util.PrefsUtil;

/**
 * @forClass: 绑定支付包账号
 */

public class AccountBindingActivity extends BaseActivity {
    @BindView(R.id.account_back)
    TCActivityTitle accountBack;
    @BindView(R.id.account_edit)
    EditText accountEdit;
    @BindView(R.id.name_edit)
    EditText nameEdit;
    @BindView(R.id.tip_text)
    TextView tipText;
    @BindView(R.id.btn_bind)
    Button btnBind;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_accountbinding;
    }

    @Override
    protected void initData() {

        // Html.fromHtml renders grey text with three red bracketed warnings: the account must
        // match the verified identity and be typed correctly, or withdrawal won't be possible
        // after binding.
        tipText.setText(Html.fromHtml("<font color='#A1A0A0'>请确保支付宝账号与实名认证的账号</font><font color='#EF3425'>[一致]</font><font color='#A1A0A0'>并且输入</font><font color='#EF3425'>[正确]</font><font color='#A1A0A0'>,否则绑定后</font><font color='#EF3425'>[无法提现]</font>"));


    }

    /**
     * The view ids listed here get debounced listeners from the generated binding; account_back
     * just closes the screen.
     */
    @OnClick({R.id.account_back, R.id.btn_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.account_back:
                finish();
                break;
            case R.id.btn_bind:
                // If either field is empty, nothing is sent and no message is shown.
                // TextUtils.isEmpty treats null as empty. Only the length is checked, so text made
                // only of spaces is sent.
                if (!TextUtils.isEmpty(accountEdit.getText()) && !TextUtils.isEmpty(nameEdit.getText())) {
                    ApiRequests.bindAlipay(accountEdit.getText().toString(), nameEdit.getText().toString(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.success) {
                                // The account is stored locally only after a successful reply.
                                // Calling finish() after startActivity leaves the success screen
                                // in this screen's place.
                                PrefsUtil.putString(AccountBindingActivity.this, UserInfoKeys.ALIPAY_ACCOUNT, accountEdit.getText().toString());
                                startActivity(new Intent(AccountBindingActivity.this, BlindZhifuSuccessActivity.class));
                                finish();

                            } else {

                                // Codes 4344 and 4343 get their own toasts: the name must match
                                // the verified name, or verification must come first. Any other
                                // failure logs errMsg and shows a general failure toast.
                                if (response.code == 4344) {
                                    AppUtils.showToast("绑定失败,需和实名认证的姓名一致！");
                                } else if (response.code == 4343) {
                                    AppUtils.showToast("请先认证");
                                } else {
                                    Log.e("bindAlipay", response.errMsg);
                                    AppUtils.showToast("绑定失败");

                                }
                            }
                        }
                    });
                }
                break;
        }
    }
}
