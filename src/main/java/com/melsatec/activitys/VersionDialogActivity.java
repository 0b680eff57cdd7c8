/*
 * Shows an app-update prompt from an activity that only hosts a dialog. handleIntent reads
 * "downloadUrl" and "isForce" from the starting intent and either builds the custom dialog or
 * finishes at once. The update button needs WRITE_EXTERNAL_STORAGE: if granted, the URL is opened
 * in whatever app handles ACTION_VIEW; if not, a request with code 6 goes out, and
 * onRequestPermissionsResult either opens the URL or shows the dialog again. A new intent
 * delivered to a running instance reopens the stored URL and finishes.
 */
package com.melsatec.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feihutv.melsatec.R;

import com.melsatec.ui.CustomDialog;
import com.melsatec.ui.customviews.RotateTextView;

import app.util.PrefsUtil;

import java.io.File;

public class VersionDialogActivity extends Activity {
    public AlertDialog versionDialog;
    private String versionName;
    private String downloadUrl;
    private boolean isForce = false;
    private DownloadManager downloadManager;
    private long downloadId;
    private BroadcastReceiver downloadReceiver;
    private AlertDialog alertDialog;
    private String apkName;
    AlertDialog downloadDialog;
    boolean isShowing;

    int retryCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to request code 6, the one sent from the update button, are handled here.
        if (requestCode != 6)
            return;
        // An empty result array, which the platform delivers when a request is interrupted, counts
        // as denied and brings the dialog back.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            openUrl(downloadUrl);
        else
            showDialog();
    }

    public void installApk(Context context) {
        // Looks for the APK in the public Downloads folder under a fixed name, so the file must
        // already be there under that name.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "myApp.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // NEW_TASK lets the installer start even when the given context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, getPackageName() + ".versionProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    private void handleIntent() {
        downloadUrl = getIntent().getStringExtra("downloadUrl");
        isForce = getIntent().getBooleanExtra("isForce", false);
        // TextUtils.isEmpty treats null as empty, so a missing extra also finishes the activity
        // without showing anything.
        if (!TextUtils.isEmpty(downloadUrl))
            showDialog();
        else
            finish();
    }

    public void showDialog() {
        buildUpdateDialog();
    }


    private void buildUpdateDialog() {
        final CustomDialog dialog = new CustomDialog(this, R.style.BaseDialog, R.layout.custom_dialog_layout);
        dialog.show();
        // Returning isForce consumes every key, Back included, when the update is forced, so keys
        // cannot dismiss the dialog; otherwise keys pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return isForce;
            }
        });


        ImageView btnCancel = (ImageView) dialog.findViewById(R.id.tv_cancel);
        Button btnUpdate = (Button) dialog.findViewById(R.id.tv_update);
        TextView textDesc = (TextView) dialog.findViewById(R.id.text_desc);
        RotateTextView textVersionCode = (RotateTextView) dialog.findViewById(R.id.tv_versionCode);

        // Version name and description come from preferences, not from the intent that started
        // this activity.
        textVersionCode.setText("v" + PrefsUtil.getString(this, "versionName"));
        textDesc.setText(PrefsUtil.getString(this, "versionDesc"));

        // When forced, the cancel control is hidden, leaving update as the only action in the
        // dialog.
        if (isForce)
            btnCancel.setVisibility(View.GONE);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel closes both the dialog and this activity, since the activity exists only
                // to host the dialog.
                dialog.dismiss();
                finish();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // Dismissed first, so after a denial onRequestPermissionsResult builds a fresh
                // dialog rather than reusing this one.
                dialog.dismiss();

                // Without write permission it asks first, with request code 6, and the answer opens
                // the download URL or shows the dialog again; otherwise it opens the URL in an
                // outside app.
                if (ContextCompat.checkSelfPermission(VersionDialogActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    VersionDialogActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);

                } else {
                    openUrl(downloadUrl);
                }

            }
        });
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Logs the "isRetry" extra, which defaults to true when absent; nothing below depends on
        // it.
        Log.e("isRetry",""+intent.getBooleanExtra("isRetry", true));
        // Uses the downloadUrl read from the first intent; onNewIntent neither calls setIntent nor
        // re-reads extras, so the new intent's URL is not used.
        openUrl(downloadUrl);
        finish();
    }

    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse does not validate. If no app can handle the URI, startActivity throws
        // ActivityNotFoundException.
        intent.setData(Uri.parse(url));
        startActivity(intent);

    }


    private void downloadApk(String downloadUrl) {

        // Queues the download with the system DownloadManager into the public Downloads folder
        // under a fixed name and keeps the returned id in downloadId.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "exampleapp.apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载示例应用新版本");
        downloadId = downloadManager.enqueue(request);

    }

    /**
     * 判断DownloadManager是否被禁用
     */
    private static boolean isDownloadManagerEnabled(Context context) {
        // Any state other than the three disabled ones, including the default state, counts as
        // enabled. A lookup failure, such as the downloads package not existing, falls through to
        // false.
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(
                    "com.android.providers.downloads");
            if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String fileNameFromUrl(String downloadUrl) {
        // Takes everything after the last slash, e.g. "files/app/v2.apk" gives "v2.apk". With no
        // slash, lastIndexOf returns -1 and the whole string comes back.
        return downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
