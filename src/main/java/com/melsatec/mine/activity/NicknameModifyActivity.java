/*
 * Changes the nickname. The current nickname is shown from the stored profile, and the new text is
 * checked locally and sent with setNickName. On success it is saved in the prefs and returned to
 * the caller before the screen closes; failures show a toast and are logged.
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

/**
 * 修改昵称: shows the current nickname, sends the new one (modifyProfile NickName) and gives it
 * back to PersonalInfoActivity under result 1002, extra "nickname".
 */
public class NicknameModifyActivity extends BaseActivity {

    TCActivityTitle nicknameBack;
    TextView nickName;
    EditText editNickname;
    Button btnFinish;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nickname_modify;
    }

    @Override
    public boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected void initData() {
        // This is filled from the local profile, not from the server, so it shows what the last
        // successful change stored.
        nickName.setText(PrefsUtil.loadUserInfo(this).getNickName());
        nicknameBack.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Serves only the finish button. The nickname is final so that the callback stores and returns
     * exactly the text that was sent.
     */
    public void onClick() {
        final String nickname = editNickname.getText().toString().trim();
        // The same rules as TCLineEditTextView: not empty, at most 20 (CJK characters count 2).
        if (TextUtils.isEmpty(nickname)) {
            AppUtils.showToast("昵称不能为空");
            return;
        }
        // At two units per CJK character, ten such characters make 20 and pass, while eleven make
        // 22 and are rejected; this is why the toast says 10.
        if (ImageLoader.getTextLength(nickname) > 20) {
            AppUtils.showToast("昵称长度不能超过10");
            return;
        }
        ApiRequests.setNickName(nickname, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    PrefsUtil.putString(NicknameModifyActivity.this, UserInfoKeys.NICK_NAME, nickname);
                    AppUtils.showToast("修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("nickname", nickname);
                    setResult(1002, intent);
                    finish();
                } else {
                    // 4009 is the rejection for a sensitive word. The screen stays open on failure
                    // so the user can edit the text.
                    if (response.code == 4009) {
                        AppUtils.showToast("昵称包含敏感词，请重新设置!");
                    } else {
                        AppUtils.showToast("设置失败!");
                    }
                    Log.e("modifyProfile_NickName", response.errMsg);
                }
            }
        });
    }
}
