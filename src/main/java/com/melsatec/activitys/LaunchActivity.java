package com.melsatec.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melsatec.home.activity.MainActivity;

import app.api.ApiResponse;
import app.api.ResultCallback;
import app.util.PrefsUtil;
import app.util.SysDataManager;
import app.util2.LoginHelper;

/**
 * The app's first screen: loads the system data (gifts, mounts, goods...), then resumes the stored
 * session through the login chain and opens the main screen, or opens the login screen when there
 * is no session or it is no longer valid.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysDataManager.getInstance().loadSysData(this);
        if (TextUtils.isEmpty(PrefsUtil.getString(this, "uid")) || TextUtils.isEmpty(PrefsUtil.getString(this, "API_KEY"))) {
            open(LoginActivity.class);
            return;
        }
        LoginHelper.getInstance().login(new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                open(response.success ? MainActivity.class : LoginActivity.class);
            }
        });
    }

    private void open(Class<? extends Activity> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }
}
