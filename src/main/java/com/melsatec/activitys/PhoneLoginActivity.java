package com.melsatec.activitys;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.home.activity.MainActivity;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.customviews.LoadingDialogFragment;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;

import app.util2.LoginHelper;

/**
 * 手机号登录: phone number and password through userLogin, then the same session and socket login
 * chain as LoginActivity (saveUserSession, LoginHelper.login) and on to MainActivity. Started from
 * LoginActivity's phone option; links to ForgetPsdActivity and RegisterActivity.
 */
public class PhoneLoginActivity extends BaseActivity {

    /**
     * The open phone login screen, if any, so RegisterActivity can close it once the new account
     * has logged in. Cleared in onDestroy when it still points here.
     */
    public static PhoneLoginActivity instance;

    @BindView(R.id.login_back)
    ImageView loginBack;
    @BindView(R.id.login_edit_account)
    EditText loginEditAccount;
    @BindView(R.id.login_ll1)
    LinearLayout loginLl1;
    @BindView(R.id.login_edit_psd)
    EditText loginEditPsd;
    @BindView(R.id.login_ll2)
    LinearLayout loginLl2;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    private LoadingDialogFragment loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialogFragment();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points here: a newer PhoneLoginActivity sets instance in its
        // own initData, and that newer screen must stay reachable after this older one is
        // destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.login_back, R.id.login_btn, R.id.tv_forget, R.id.tv_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.login_btn:
                // Both fields are trimmed, so input made only of spaces counts as empty in the
                // checks below.
                login(loginEditAccount.getText().toString().trim(),
                        loginEditPsd.getText().toString().trim());
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPsdActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    /**
     * Client checks first (the first failing one shows its toast and nothing is sent), then
     * userLogin. The login button stays unclickable until the request chain ends.
     */
    private void login(String phone, String password) {
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast("请输入手机号码！");
        } else if (!ImageLoader.isMobileNumber(phone)) {
            AppUtils.showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(password)) {
            AppUtils.showToast("请输入密码");
        } else if (!ImageLoader.isLengthValid(password)) {
            AppUtils.showToast("密码长度应为6-15位");
        } else if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast("当前无网络连接,请检查网络!");
        } else {
            // The button is blocked before the request goes out, so a second tap cannot send
            // another userLogin while one is running.
            setLoading(true);
            ApiRequests.login(phone, password, new ResultCallback() {
                @Override
                public void onResult(ApiResponse response) {
                    if (response.success) {
                        String token;
                        String uid;
                        try {
                            // getString fails when the key is missing, and a null data fails here
                            // as well; the catch takes both to the generic toast.
                            token = response.data.asJsonObject().getString("token");
                            uid = response.data.asJsonObject().getString("uid");
                        } catch (Exception ex) {
                            // No data, or data without token/uid.
                            AppUtils.showToast("访问失败！");
                            // Every end of the chain has to call setLoading(false), or the login
                            // button would stay unclickable.
                            setLoading(false);
                            return;
                        }
                        // Credentials must be saved before LoginHelper.login runs: it signs
                        // getSocketToken with them.
                        ImageLoader.saveUserSession(token, uid);
                        LoginHelper.getInstance().login(new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse response) {
                                if (response.success) {
                                    setLoading(false);
                                    gotoMainActivity();
                                } else {
                                    showLoginError(response);
                                    setLoading(false);
                                }
                            }
                        });
                    } else {
                        showLoginError(response);
                        setLoading(false);
                    }
                }
            });
        }
    }

    /** Toast for a failed userLogin or socket login; other codes get the generic message. */
    private void showLoginError(ApiResponse response) {
        switch (response.code) {
            case 4007:
                AppUtils.showToast("请先注册该手机号");
                break;
            case 4008:
                AppUtils.showToast("密码错误，请重新输入");
                break;
            case 4605:
                AppUtils.showToast("该账号已被禁止登录");
                break;
            case 4606:
                AppUtils.showToast("该手机已被禁止登录");
                break;
            default:
                AppUtils.showToast("访问失败！");
                break;
        }
        // Every failure is logged, including codes that already have their own toast.
        Log.e("userLogin", response.code + " " + response.errMsg);
    }

    /**
     * As LoginActivity does it: finishes any MainActivity before starting a new one, and closes
     * the login screens under this one, so back cannot return to them.
     */
    private void gotoMainActivity() {
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        // MainActivity is started before this screen and LoginActivity finish.
        startActivity(new Intent(this, MainActivity.class));
        if (LoginActivity.instance != null) {
            LoginActivity.instance.finish();
        }
        finish();
    }

    /**
     * true adds the loading dialog and blocks the login button; false dismisses the dialog and
     * makes the button clickable again.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            if (loginBtn != null) {
                loginBtn.setClickable(false);
            }
            try {
                // isAdded keeps a second setLoading(true) from adding the same fragment twice,
                // which the fragment manager would refuse.
                if (loadingDialog != null && !loadingDialog.isAdded()) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(loadingDialog, "");
                    // The answer can arrive after the state is saved, for example with the screen
                    // in the background; a plain commit would throw then.
                    transaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (loadingDialog != null) {
                // This is allowed after state loss for the same reason as the commit above.
                loadingDialog.dismissAllowingStateLoss();
            }
            if (loginBtn != null) {
                loginBtn.setClickable(true);
            }
        }
    }
}
