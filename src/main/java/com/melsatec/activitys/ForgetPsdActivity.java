/*
 * Resets a password using a phone number, an SMS verification code and a new password entered
 * twice. Clicks on the code link, the back button and the submit button all go through onClick.
 * The code link calls sendVerifyCode, which requests an SMS and starts a countdown on the link.
 * Submit calls resetPassword, which checks the fields in a fixed order and then calls the reset
 * API. On success, the returned token and uid are saved as the session and the screen closes.
 */
package com.melsatec.activitys;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.umeng.analytics.MobclickAgent;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.ImageLoader;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class ForgetPsdActivity extends BaseActivity{
    @BindView(R.id.forget_edit_num)
    EditText editPhone;
    @BindView(R.id.edit_newpsd)
    EditText editNewPsd;
    @BindView(R.id.edit_surepsd)
    EditText editSurePsd;
    @BindView(R.id.edit_verifity)
    EditText editVerifiCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpsd;
    }

    /**
     * One handler serves all three bound views and dispatches on the view id. Field values are
     * trimmed first, so input made only of spaces counts as empty.
     */
    @OnClick({R.id.btn_back,R.id.tv_getcode, R.id.btn_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Records an analytics event through MobclickAgent before leaving the screen. The
                // submit branch does the same with its own event id.
                MobclickAgent.onEvent(this, "10006");
                finish();
                break;
            case R.id.tv_getcode:
                Log.e("print", "onClick: ---->"+System.currentTimeMillis());
                sendVerifyCode(editPhone.getText().toString().trim());
                break;

            case R.id.btn_login:
                MobclickAgent.onEvent(this, "10147");
                resetPassword(editPhone.getText().toString().trim(),
                        editNewPsd.getText().toString().trim(), editSurePsd.getText().toString().trim(),
                        editVerifiCode.getText().toString().trim());
                break;
        }
    }

    /**
     * Checks run in this order, and only the first failure shows a toast. For example, an
     * all-digit password with a badly formed phone reports the password, because the phone format
     * is checked later. The confirmation is only tested for emptiness until the match check at the
     * end.
     */
    private void resetPassword(String phone, String newPassword,
                               String confirmPassword, String verifyCode) {
        if (TextUtils.isEmpty(phone)){
            AppUtils.showToast("请输入手机号码！");
        } else if (TextUtils.isEmpty(verifyCode)) {
            AppUtils.showToast("请输入验证码");
        }else if (TextUtils.isEmpty(newPassword)) {
            AppUtils.showToast("请输入密码");
        }else if(ImageLoader.isAllLetters(newPassword)){
            AppUtils.showToast("密码不能为纯字母");
        } else if(ImageLoader.isAllDigits(newPassword)){
            AppUtils.showToast("密码不能为数字");
        } else if(!ImageLoader.isValidPassword(newPassword)){
            AppUtils.showToast("密码不符合规则");
        }else if (TextUtils.isEmpty(confirmPassword)) {
            AppUtils.showToast("请输入密码");
        }else if(!ImageLoader.isMobileNumber(phone)){
            AppUtils.showToast("请输入正确的手机号");
        } else if(!ImageLoader.isLengthValid(newPassword)){
            AppUtils.showToast("密码长度应为6-15位");
        } else {
            // The mismatch check runs last, after every format rule on the new password has
            // passed.
            if(!newPassword.equals(confirmPassword)){
                AppUtils.showToast("两次输入密码不一致");
                return;
            }
            ApiRequests.resetPassword(phone, newPassword, verifyCode, new ResultCallback() {
                @Override
                public void onResult(ApiResponse response) {
                    if (response.success) {
                        try {
                            // Reads both token and uid from the response data. If either key is
                            // missing, getString throws, and the catch below skips the toast and
                            // finish, leaving the screen open.
                            ImageLoader.saveUserSession(response.data.asJsonObject().getString("token"),response.data.asJsonObject().getString("uid") );
                            Toast.makeText(ForgetPsdActivity.this, "修改成功！",
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // Only codes 4006 and 4007 get a toast. Every failure is logged with the
                        // server's message.
                        if(response.code == 4006) {
                            Toast.makeText(ForgetPsdActivity.this, "验证码有误，请重新输入!",
                                    Toast.LENGTH_SHORT).show();
                        }else if(response.code == 4007){
                            AppUtils.showToast("手机号未注册！");
                        }
                        Log.e("resetPassword", response.errMsg);
                    }
                }
            });
        }
    }

    private void sendVerifyCode(String phone) {
        // The phone format is checked before any request, so no SMS is requested for a malformed
        // number.
        if (ImageLoader.isMobileNumber(phone)) {
            ApiRequests.getVerifyCode(phone, "2", "0", new ResultCallback() {
                @Override
                public void onResult(ApiResponse response) {
                    // On success, the countdown gets the button only through a WeakReference, so
                    // the countdown alone does not keep the view reachable.
                    if (response.success) {
                        Log.e("print", "cbBlock: --->"+System.currentTimeMillis() );
                        // 60-second countdown on the "get code" button
                        ImageLoader.startCountdown(getApplicationContext(),
                                new WeakReference<TextView>(tvGetCode),
                                getResources().getString(R.string.getCode),60,1);
                    }else {
                        // Code 4018 has its own toast. Other failures are only logged and show the
                        // user nothing.
                        if(response.code == 4018){
                            AppUtils.showToast("短信次数已用完");
                        }else {
                            Log.e("print", "cbBlock: ----->"+response.code +"-->"+response.errMsg);
                        }
                    }
                }
            });
        } else {
            showToast("请输入正确的手机号");
        }
    }

    private void showToast(String message) {
        AppUtils.showToast(message);
    }
}
