package com.melsatec.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.home.activity.MainActivity;
import com.melsatec.ui.ImageLoader;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;

import app.util2.LoginHelper;

import java.lang.ref.WeakReference;

/**
 * 注册: asks for an SMS code for a phone number that is not registered yet (getVerifiCode with
 * codeId 1, checkExist 1), then creates the account (createUser: phone, password, nickname, code
 * and the stored deviceId). The answer is a session (token, uid) that is saved and logged in with
 * the same chain as LoginActivity, ending on MainActivity. tv_xy opens the user agreement.
 */
public class RegisterActivity extends BaseActivity {

    /** getVerifiCode codeId of a registration code. */
    private static final String CODE_ID_REGISTER = "1";
    /** getVerifiCode checkExist: "1" makes the server refuse a phone that is already registered. */
    private static final String CHECK_NOT_REGISTERED = "1";

    @BindView(R.id.register_phone)
    EditText edit_phone;
    @BindView(R.id.register_verification)
    EditText edit_verification;
    @BindView(R.id.register_nickname)
    EditText edit_nickname;
    @BindView(R.id.register_pwd)
    EditText edit_pwd;
    @BindView(R.id.register_first_psd)
    EditText edit_first_psd;
    @BindView(R.id.register_tv_getcode)
    TextView register_tv_getcode;
    @BindView(R.id.register_btn_login)
    Button btnRegister;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @OnClick({R.id.register_tv_getcode, R.id.register_btn_login, R.id.register_btn_back, R.id.tv_xy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn_back:
                finish();
                break;
            case R.id.register_tv_getcode:
                sendVerifyCode(edit_phone.getText().toString().trim());
                break;
            case R.id.register_btn_login:
                register(edit_phone.getText().toString().trim(),
                        edit_verification.getText().toString().trim(),
                        edit_nickname.getText().toString().trim(),
                        edit_first_psd.getText().toString().trim(),
                        edit_pwd.getText().toString().trim());
                break;
            case R.id.tv_xy:
                startActivity(new Intent(this, UserAgreement.class));
                break;
        }
    }

    /** Sends a registration code and starts the 60 s countdown on the "get code" button. */
    private void sendVerifyCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast("请输入手机号码！");
            return;
        }
        if (!ImageLoader.isMobileNumber(phone)) {
            AppUtils.showToast("请输入正确的手机号");
            return;
        }
        // The button is disabled before the request, so a second tap cannot ask for another code.
        // A failure enables it again, and so does the end of the countdown.
        register_tv_getcode.setEnabled(false);
        setLoading(true);
        ApiRequests.getVerifyCode(phone, CODE_ID_REGISTER, CHECK_NOT_REGISTERED, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // Loading is cleared even when the screen is already finishing.
                setLoading(false);
                // The answer may come after the screen has closed; then no view is touched.
                if (isFinishing() || register_tv_getcode == null) {
                    return;
                }
                if (response.success) {
                    AppUtils.showToast("验证码已发送");
                    // 60-second countdown on the "get code" button; it enables the button again
                    // when it ends.
                    ImageLoader.startCountdown(getApplicationContext(),
                            new WeakReference<TextView>(register_tv_getcode),
                            getResources().getString(R.string.getCode), 60, 1);
                } else {
                    register_tv_getcode.setEnabled(true);
                    // 4015 is the refusal asked for with CHECK_NOT_REGISTERED: the phone is
                    // already registered.
                    if (response.code == 4015) {
                        AppUtils.showToast("该手机号已注册，请直接登录");
                    } else if (response.code == 4018) {
                        AppUtils.showToast("短信次数已用完");
                    } else {
                        AppUtils.showToast("获取验证码失败！");
                    }
                    Log.e("getVerifiCode", response.code + " " + response.errMsg);
                }
            }
        });
    }

    /**
     * Client checks in order (the first failing one shows its toast and nothing is sent), then
     * createUser and, with the session it answers, the login chain.
     */
    private void register(String phone, String code, String nickname, String password,
                          String confirm) {
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast("请输入手机号码！");
        } else if (!ImageLoader.isMobileNumber(phone)) {
            AppUtils.showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(code)) {
            AppUtils.showToast("请输入验证码");
        } else if (TextUtils.isEmpty(nickname)) {
            AppUtils.showToast("请输入昵称");
        } else if (TextUtils.isEmpty(password)) {
            AppUtils.showToast("请输入密码");
        } else if (ImageLoader.isAllLetters(password)) {
            AppUtils.showToast("密码不能为纯字母");
        } else if (ImageLoader.isAllDigits(password)) {
            AppUtils.showToast("密码不能为纯数字");
        } else if (!ImageLoader.isValidPassword(password)) {
            AppUtils.showToast("密码不符合规则");
        } else if (!ImageLoader.isLengthValid(password)) {
            AppUtils.showToast("密码长度应为6-15位");
        } else if (TextUtils.isEmpty(confirm)) {
            AppUtils.showToast("请再次输入密码");
        } else if (!password.equals(confirm)) {
            AppUtils.showToast("两次输入密码不一致");
        } else if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast("当前无网络连接,请检查网络!");
        } else {
            // This disables the register button, so a second tap cannot send createUser again.
            setLoading(true);
            // register sends createUser with the deviceId stored in prefs ("-1" when none).
            ApiRequests.register(phone, password, nickname, code, new ResultCallback() {
                @Override
                public void onResult(ApiResponse response) {
                    if (response.success) {
                        String token;
                        String uid;
                        try {
                            token = response.data.asJsonObject().getString("token");
                            uid = response.data.asJsonObject().getString("uid");
                        } catch (Exception ex) {
                            AppUtils.showToast("访问失败！");
                            setLoading(false);
                            return;
                        }
                        // The session has to be saved before loginAfterRegister: LoginHelper.login
                        // works from the stored credentials.
                        ImageLoader.saveUserSession(token, uid);
                        AppUtils.showToast("注册成功！");
                        loginAfterRegister();
                    } else {
                        switch (response.code) {
                            case 4006:
                                AppUtils.showToast("验证码有误，请重新输入!");
                                break;
                            case 4015:
                                AppUtils.showToast("该手机号已注册，请直接登录");
                                break;
                            case 4018:
                                AppUtils.showToast("短信次数已用完");
                                break;
                            case 4606:
                                AppUtils.showToast("该手机已被禁止登录");
                                break;
                            default:
                                AppUtils.showToast("注册失败！");
                                break;
                        }
                        Log.e("createUser", response.code + " " + response.errMsg);
                        // Loading is cleared here only on failure. On success, loginAfterRegister
                        // clears it when the login chain ends.
                        setLoading(false);
                    }
                }
            });
        }
    }

    /**
     * The account exists once createUser succeeded: if the socket login then fails, this screen
     * closes (registering again would only answer 4015) and the user logs in by phone.
     */
    private void loginAfterRegister() {
        LoginHelper.getInstance().login(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // Loading is cleared on both outcomes, before this screen navigates or finishes.
                setLoading(false);
                if (response.success) {
                    gotoMainActivity();
                } else {
                    if (response.code == 4605) {
                        AppUtils.showToast("该账号已被禁止登录");
                    } else if (response.code == 4606) {
                        AppUtils.showToast("该手机已被禁止登录");
                    } else {
                        AppUtils.showToast("登录失败，请使用手机号登录");
                    }
                    Log.e("registerLogin", response.code + " " + response.errMsg);
                    // The screen closes on failure too. The saved session is left as it is.
                    finish();
                }
            }
        });
    }

    /**
     * As LoginActivity does it: finishes any MainActivity before starting a new one, and closes
     * the login screens under this one, so back cannot return to them.
     */
    private void gotoMainActivity() {
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        startActivity(new Intent(this, MainActivity.class));
        // This is null when no phone login screen is open, for example when registration was
        // started from elsewhere.
        if (PhoneLoginActivity.instance != null) {
            PhoneLoginActivity.instance.finish();
        }
        if (LoginActivity.instance != null) {
            LoginActivity.instance.finish();
        }
        finish();
    }

    /** Shows the progress bar and blocks the register button while a request runs. */
    private void setLoading(boolean loading) {
        // Both views are checked for null, since this can run from a late network callback.
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (btnRegister != null) {
            btnRegister.setEnabled(!loading);
        }
    }
}
