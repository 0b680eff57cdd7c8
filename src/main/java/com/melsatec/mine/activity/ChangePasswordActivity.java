/*
 * Changes the account password. The click handler reads the three fields, checks the new password
 * locally and sends the current and new passwords to modifyUserPass, closing the screen only on
 * success.
 */
package com.melsatec.mine.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.widget.TCActivityTitle;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;

/**
 * 修改密码: the current password and the new one twice, checked with the rules of the register
 * screen, then modifyUserPass.
 */
public class ChangePasswordActivity extends BaseActivity {

    TCActivityTitle phoneBack;
    EditText pwNow;
    EditText pwNew;
    EditText pwAgain;
    Button btnFinish;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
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
     * Takes no View argument, so it serves only the finish button. The current password is checked
     * here only for emptiness; whether it is correct is left to the server.
     */
    public void onClick() {
        String now = pwNow.getText().toString().trim();
        String newPass = pwNew.getText().toString().trim();
        String again = pwAgain.getText().toString().trim();
        // An empty field among the three gives one shared toast before any rule is checked, so the
        // later toasts concern only the new password.
        if (TextUtils.isEmpty(now) || TextUtils.isEmpty(newPass) || TextUtils.isEmpty(again)) {
            AppUtils.showToast("请输入密码");
        } else if (!ImageLoader.isLengthValid(newPass)) {
            AppUtils.showToast("密码长度应为6-15位");
        } else if (!ImageLoader.isValidPassword(newPass)) {
            AppUtils.showToast("密码不符合规则");
        } else if (!newPass.equals(again)) {
            AppUtils.showToast("两次输入密码不一致");
        } else {
            ApiRequests.modifyUserPass(now, newPass, new ResultCallback() {
                @Override
                public void onResult(ApiResponse response) {
                    if (response.success) {
                        AppUtils.showToast("修改成功！");
                        finish();
                    } else {
                        // 4008 is a wrong current password. The screen stays open on any failure
                        // so the user can try again.
                        if (response.code == 4008) {
                            AppUtils.showToast("原密码错误");
                        } else {
                            AppUtils.showToast("修改失败");
                        }
                        Log.e("modifyUserPass", response.errMsg);
                    }
                }
            });
        }
    }
}
