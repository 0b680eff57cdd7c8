/*
 * Settings screen. initData fills in the cache size, the app version and the message switch, and
 * one click handler serves every row. The update check compares the installed version code with
 * the server's and opens the update dialog when the installed one is older, storing the name and
 * notes in prefs. Logout closes the socket, wipes the prefs except the device and version keys,
 * and opens the login screen in a fresh task while finishing the main screen and this one.
 */
package com.melsatec.mine.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cn.feihutv.melsatec.R;

import com.melsatec.activitys.AboutUsActivity;
import com.melsatec.activitys.AboutUsGoverActivity;
import com.melsatec.activitys.BlacklistActivity;
import com.melsatec.activitys.LoginActivity;
import com.melsatec.activitys.VersionDialogActivity;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.home.activity.MainActivity;
import com.melsatec.ui.widget.TCActivityTitle;
import com.melsatec.ui.widget.TCLineControllerView;

import org.json.JSONObject;

import app.api.ApiClient;
import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util.DeviceUtils;
import app.util.PrefsUtil;
import app.util2.CacheUtils;

/**
 * 设置: the cache size and clearing it, the version and the update check, the message switch,
 * the blacklist, FAQ and about us screens, rating the app in the store, and logging out (the
 * session is cleared, the socket closed and the login screen opened in a new task).
 */
public class SettingsActivity extends BaseActivity {

    TCActivityTitle back;
    TCLineControllerView clearCache;
    TCLineControllerView rlVersion;
    ImageView switchButton;

    /** Pref of the message switch (消息提醒); on until turned off. */
    static final String KEY_MESSAGE_SWITCH = "messageSwitch";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showCacheSize();
        rlVersion.setContent("v" + DeviceUtils.getAppVersion());
        // The default is true, so the switch shows as on until the user turns it off.
        switchButton.setSelected(PrefsUtil.getBoolean(this, KEY_MESSAGE_SWITCH, true));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The size is measured again after clearing, so the row shows what is left instead of
            // the old figure.
            case R.id.clear_cache:
                CacheUtils.clearCache(this);
                showCacheSize();
                AppUtils.showToast("缓存已清除");
                break;
            case R.id.rl_version:
                checkVersion();
                break;
            case R.id.switch_button:
                // The view's selected state is flipped first and then written, so the pref and the
                // switch always match.
                switchButton.setSelected(!switchButton.isSelected());
                PrefsUtil.putBoolean(this, KEY_MESSAGE_SWITCH, switchButton.isSelected());
                break;
            case R.id.lcv_blacklist:
                startActivity(new Intent(this, BlacklistActivity.class));
                break;
            case R.id.lcv_faq:
                Intent faq = new Intent(this, AboutUsGoverActivity.class);
                faq.putExtra(AboutUsGoverActivity.EXTRA_URL, AboutUsGoverActivity.FAQ_URL);
                faq.putExtra(AboutUsGoverActivity.EXTRA_TITLE, getString(R.string.settings_faq));
                startActivity(faq);
                break;
            case R.id.lcv_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.lcv_give_us_score:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast("未找到应用市场");
                }
                break;
            case R.id.btn_launch_login:
                logout();
                break;
        }
    }

    /**
     * Any failure while measuring leaves the row's previous text in place and only prints the
     * stack trace.
     */
    private void showCacheSize() {
        try {
            clearCache.setContent(CacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Offers the update as the start does (InitAppService), or says this version is the latest. */
    private void checkVersion() {
        // A failed call is only reported, and nothing is stored. The update is marked forced when
        // the installed code is below needVersionId. For example, installed 12 with versionId 14
        // and needVersionId 13 gives a forced offer, while needVersionId 12 gives an optional one.
        ApiRequests.checkVersion("15", new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (!response.success) {
                    AppUtils.showToast("检查更新失败");
                    return;
                }
                // optInt yields 0 for a missing key, so a reply without versionId never offers an
                // update.
                JSONObject data = response.data.asJsonObject();
                int current = versionCode();
                if (current < data.optInt("versionId")) {
                    PrefsUtil.putString(SettingsActivity.this, "versionName", data.optString("versionName"));
                    PrefsUtil.putString(SettingsActivity.this, "versionDesc", data.optString("versionDesc"));
                    Intent intent = new Intent(SettingsActivity.this, VersionDialogActivity.class);
                    intent.putExtra("downloadUrl", data.optString("apkUrlName"));
                    intent.putExtra("isForce", current < data.optInt("needVersionId"));
                    startActivity(intent);
                } else {
                    AppUtils.showToast("当前已是最新版本");
                }
            }
        });
    }

    /**
     * Falls back to 0 when the package info cannot be read, so any positive server versionId then
     * counts as newer.
     */
    private int versionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Clears the session and the profile, keeping what the guest login keeps (the device and the
     * version settings), closes the socket and goes back to the login screen.
     */
    private void logout() {
        ApiClient.getInstance().disconnect();
        // Every kept value is read before clear, since clear would remove it. Where a default is
        // passed (deviceId -1, openPlayGame 0, openPlayLimitLevel 1), that default is what gets
        // written back when the key was never set.
        int deviceId = PrefsUtil.getInt(this, "deviceId", -1);
        long chazhi = PrefsUtil.getLong(this, "chazhi");
        int versionId = PrefsUtil.getInt(this, "versionId");
        int needVersionId = PrefsUtil.getInt(this, "needVersionId");
        String apkUrlName = PrefsUtil.getString(this, "apkUrlName");
        String versionName = PrefsUtil.getString(this, "versionName");
        String versionDesc = PrefsUtil.getString(this, "versionDesc");
        int openPlayGame = PrefsUtil.getInt(this, "openPlayGame", 0);
        int openPlayLimitLevel = PrefsUtil.getInt(this, "openPlayLimitLevel", 1);
        PrefsUtil.clear(this);
        PrefsUtil.putInt(this, "deviceId", deviceId);
        PrefsUtil.putLong(this, "chazhi", chazhi);
        PrefsUtil.putInt(this, "versionId", versionId);
        PrefsUtil.putInt(this, "needVersionId", needVersionId);
        PrefsUtil.putString(this, "apkUrlName", apkUrlName);
        PrefsUtil.putString(this, "versionName", versionName);
        PrefsUtil.putString(this, "versionDesc", versionDesc);
        PrefsUtil.putInt(this, "openPlayGame", openPlayGame);
        PrefsUtil.putInt(this, "openPlayLimitLevel", openPlayLimitLevel);

        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every screen in the current task, so pressing
        // back on the login screen cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The main screen is also finished through its static field; this step is skipped when the
        // field is null.
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        finish();
    }
}
