/*
 * Runs one version check each time it is started. The request is asynchronous; its callback saves
 * the reply on success and then stops the service whether or not it succeeded. The saved values
 * are read back from PrefsUtil elsewhere, and an update dialog is started only when the installed
 * build is older.
 */
package com.melsatec.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.melsatec.activitys.VersionDialogActivity;

import org.json.JSONObject;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util.PrefsUtil;

/**
 * Start-up work of the application: asks the server for the current version and the app
 * settings, stores them with the server-time offset ("chazhi", seconds) that signed requests add,
 * and offers the update when this build is older than the server's.
 */
public class InitAppService extends Service {
    static final String PLAT_ID = "15";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        ApiRequests.checkVersion(PLAT_ID, new ResultCallback() {
            @Override
            public void onResult(ApiResponse response) {
                if (response.success) {
                    saveVersion(response.data.asJsonObject());
                }
                // stopSelf(startId) stops the service only if no later start has arrived, so an
                // overlapping start still gets its own reply.
                stopSelf(startId);
            }
        });
        // If the process is killed before the reply arrives, the system does not restart the
        // service; the check waits for the next start.
        return START_NOT_STICKY;
    }

    private void saveVersion(JSONObject data) {
        // Offset = server time − local time; for example, server 1000 and local 990 store 10. A
        // reply without serverTime falls back to the local time, giving an offset of 0.
        PrefsUtil.putLong(this, "chazhi", data.optLong("serverTime", AppUtils.currentTimeSeconds()) - AppUtils.currentTimeSeconds());
        int versionId = data.optInt("versionId");
        int needVersionId = data.optInt("needVersionId");
        String apkUrl = data.optString("apkUrlName");
        PrefsUtil.putInt(this, "versionId", versionId);
        PrefsUtil.putInt(this, "needVersionId", needVersionId);
        PrefsUtil.putString(this, "versionName", data.optString("versionName"));
        PrefsUtil.putString(this, "versionDesc", data.optString("versionDesc"));
        PrefsUtil.putString(this, "apkUrlName", apkUrl);
        PrefsUtil.putInt(this, "openPlayGame", data.optInt("openPlayGame"));
        // Defaults to 1 when absent; the other ints default to 0 and the strings to "".
        PrefsUtil.putInt(this, "openPlayLimitLevel", data.optInt("openPlayLimitLevel", 1));
        // This is 0 when the package lookup fails, so any versionId above 0 then offers the
        // update.
        int current = versionCode();
        // Installed 5, versionId 7: the dialog opens. It is forced if needVersionId is 6 (5 < 6),
        // but not if it is 5.
        if (current < versionId) {
            Intent intent = new Intent(this, VersionDialogActivity.class);
            // A service has no task of its own, so an activity started from it needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("downloadUrl", apkUrl);
            intent.putExtra("isForce", current < needVersionId);
            startActivity(intent);
        }
    }

    private int versionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
