/*
 * Binds a phone number to the signed-in account in two steps on one screen. The code button checks
 * the typed number, asks the server for an SMS code and then runs a countdown on its own label.
 * The finish button checks the number, the code and the password pair, then calls bindPhone. On
 * success the number is stored in the prefs and handed back to the caller with the result before
 * the screen closes. Server errors with a known code become toasts, and the rest are logged.
 */
package com.melsatec.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.widget.TCActivityTitle;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util.PrefsUtil;
import app.util2.UserInfoKeys;

import java.lang.ref.WeakReference;

/**
 * 绑定手机 (绑定送礼), for an account without a phone: a code sent to the new phone (codeId 3,
 * the phone must not be registered yet) and a password for phone login, then bindPhone. The
 * number goes back to PersonalInfoActivity under result 1004, extra "phonenumber", as
 * ChangePhoneActivity does it.
 */
public class BlindPhoneActivity extends BaseActivity {

    /**
     * These views are used without null checks, so they must be bound to the layout before
     * initData or onClick runs.
     */
    TCActivityTitle phoneBack;
    EditText phoneEdit;
    TextView tvPhonecode;
    EditText verifityCode;
    Button btnFinish;
    EditText firstPsd;
    EditText nextPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blind_phone;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        phoneBack.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Handles both buttons. The number is read and trimmed once, up front, and is final so that
     * the server callbacks can capture it and store exactly what was sent.
     */
    public void onClick(View view) {
        final String phone = phoneEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_phonecode:
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToast("请输入手机号码！");
                } else if (!ImageLoader.isMobileNumber(phone)) {
                    AppUtils.showToast("请输入正确的手机号");
                } else {
                    // Only a success starts the countdown. A number that is already registered
                    // (4015) or a used-up SMS quota (4018) gives a toast and leaves the button
                    // usable; other failures are only logged, with no toast.
                    ApiRequests.getVerifyCode(phone, "3", "1", new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.success) {
                                // The label is held through a weak reference, so a countdown still
                                // running does not keep the TextView reachable after the screen is
                                // gone.
                                ImageLoader.startCountdown(getApplicationContext(), new WeakReference<TextView>(tvPhonecode),
                                        getResources().getString(R.string.getCode), 60, 1);
                            } else if (response.code == 4015) {
                                AppUtils.showToast("该手机号已注册！");
                            } else if (response.code == 4018) {
                                AppUtils.showToast("短信次数已用完");
                            } else {
                                Log.e("getVerifiCode", response.errMsg);
                            }
                        }
                    });
                }
                break;
            case R.id.btn_finish:
                String code = verifityCode.getText().toString().trim();
                String pass = firstPsd.getText().toString().trim();
                // The checks run in this order and stop at the first failure, so each tap shows at
                // most one toast.
                if (!ImageLoader.isMobileNumber(phone)) {
                    AppUtils.showToast("请输入正确的手机号");
                } else if (TextUtils.isEmpty(code)) {
                    AppUtils.showToast("请输入验证码");
                } else if (!ImageLoader.isLengthValid(pass)) {
                    AppUtils.showToast("密码长度应为6-15位");
                } else if (!ImageLoader.isValidPassword(pass)) {
                    AppUtils.showToast("密码不符合规则");
                } else if (!pass.equals(nextPwd.getText().toString().trim())) {
                    AppUtils.showToast("两次输入密码不一致");
                } else {
                    ApiRequests.bindPhone(phone, code, pass, new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.success) {
                                AppUtils.showToast("绑定成功");
                                // The number is saved locally only after the server accepts the
                                // bind. Result 1004 carries it back so that the caller can update
                                // its row without a reload.
                                PrefsUtil.putString(BlindPhoneActivity.this, UserInfoKeys.PHONE_NUMBER, phone);
                                Intent intent = new Intent();
                                intent.putExtra("phonenumber", phone);
                                setResult(1004, intent);
                                finish();
                            } else {
                                // 4043 and 4015 both mean the number is already taken. Every
                                // failure is also logged with the server's message.
                                if (response.code == 4006) {
                                    AppUtils.showToast("验证码有误");
                                } else if (response.code == 4043 || response.code == 4015) {
                                    AppUtils.showToast("该手机号已被绑定！");
                                } else {
                                    AppUtils.showToast("绑定失败");
                                }
                                Log.e("bindPhone", response.errMsg);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
