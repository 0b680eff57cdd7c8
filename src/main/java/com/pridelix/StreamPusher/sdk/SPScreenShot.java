/*
 * Takes full-screen screenshots through MediaProjection. The first request starts a blank helper
 * activity that asks the system for projection permission; the result Intent is cached in a static
 * field and reused by later requests without showing the dialog again. The activity reports its
 * outcome through a static callback posted after it is destroyed, which starts the capture or
 * reports a denial. A busy flag blocks overlapping requests and is cleared by the internal
 * listener when the capture ends, fails or finishes.
 */
package com.pridelix.StreamPusher.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.pridelix.StreamPusher.screen.ScreenShot;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

/**
 * 通过MediaProjection截取手机屏幕
 */
public class SPScreenShot {

    private static final String TAG = "SPScreenShot";

    private Context mContext = null;

    ScreenShot mScreenShot = null;
    /**
     * Set while a request is pending, including while the permission dialog is open; it is cleared
     * by the internal listener on capture, error or finish, and by the permission callback on
     * denial.
     */
    boolean mIsScreenShotting = false;

    ScreenCaptureListener mScreenCaptureListener = null;
    /**
     * Wraps the user listener so the busy flag is reset before each event is passed on; the user
     * listener is read at event time, so replacing it during a capture redirects the later events.
     */
    private ScreenCaptureListener mInternalScreenCaptureListener = null;

    public SPScreenShot(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        mContext = context;
        mScreenShot = new ScreenShot(mContext);
        mInternalScreenCaptureListener = new ScreenCaptureListener() {
            @Override
            public void onScreenCaptureWillStart() {

                if (mScreenCaptureListener != null) {
                    mScreenCaptureListener.onScreenCaptureWillStart();
                }
            }

            @Override
            public void onScreenCaptured(Bitmap bitmap) {
                mIsScreenShotting = false;
                if (mScreenCaptureListener != null) {
                    mScreenCaptureListener.onScreenCaptured(bitmap);
                }
            }

            @Override
            public void onScreenCaptureError(int error, String message) {
                mIsScreenShotting = false;
                if (mScreenCaptureListener != null) {
                    mScreenCaptureListener.onScreenCaptureError(error, message);
                }
            }

            @Override
            public void onScreenCaptureFinish() {
                mIsScreenShotting = false;
                if (mScreenCaptureListener != null) {
                    mScreenCaptureListener.onScreenCaptureFinish();
                }
            }
        };
    }


    /**
     * 启动Activity
     */
    private boolean startSreenCaptureActivity() {
        ALog.i(TAG, "SPScreenShot startSreenCaptureActivity");
        boolean result = false;
        try {
            Intent intent = new Intent(mContext, SPScreenCaptureActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a
            // Context that is not an Activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

            SPScreenCaptureActivity.sCallback =
                    new SPScreenCaptureActivity.RequestProjectionPermissionsResult() {
                        @Override
                        public void onRequestProjectionPermissionsResult(Intent data) {
                            // Granted data starts the capture at once; null arrives on denial or
                            // on platforms below API 21, clears the busy flag and reports
                            // ERROR_PERMISSION_DENY.
                            if (data != null) {
                                mIsScreenShotting = true;
                                mScreenShot.startCapture(data);
                            } else {
                                mIsScreenShotting = false;
                                if (mScreenCaptureListener != null) {
                                    mScreenCaptureListener.onScreenCaptureError(ScreenCaptureListener.ERROR_PERMISSION_DENY, "permission deny");
                                }
                            }
                        }
                    };

            // The internal listener is attached on both the dialog path and the cached-permission
            // path, so every capture reports through it and resets the busy flag.
            mScreenShot.setListener(mInternalScreenCaptureListener);
            result = true;
        } catch (Exception e) {
            // On any exception the user listener gets ERROR_CAPTURE_FAILED and false is returned,
            // so the caller leaves the busy flag unset.
            if (mScreenCaptureListener != null) {
                mScreenCaptureListener.onScreenCaptureError(ScreenCaptureListener.ERROR_CAPTURE_FAILED, e.getMessage());
            }
            ALog.e(TAG, "Start screen capture activity failed, message:" + e.getMessage());
        }
        return result;
    }


    public void setScreenShotListener(ScreenCaptureListener listener) {
        mScreenCaptureListener = listener;
    }

    /**
     * 调用系统api MediaProjection截取手机全屏
     */
    public void takeGlobalScreenShot() {
        if (mIsScreenShotting) {
            return;
        }

        // MediaProjection exists only from API 21 (LOLLIPOP), so older devices get
        // ERROR_UNSURPPORT and nothing is started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (mScreenCaptureListener != null) {
                mScreenCaptureListener.onScreenCaptureError(ScreenCaptureListener.ERROR_UNSURPPORT, "unsupport below android 5.0");
            }
            ALog.i(TAG, "unsurpport MediaProjection screenshot below android platform 5.0");
            return;
        }

        // A permission Intent cached from an earlier grant is reused, skipping the system dialog;
        // being static, it stays cached for the life of the process.
        if (SPScreenCaptureActivity.sResultData != null) {
            mScreenShot.setListener(mInternalScreenCaptureListener);
            mIsScreenShotting = true;
            mScreenShot.startCapture(SPScreenCaptureActivity.sResultData);
            return;
        }

        boolean result = startSreenCaptureActivity();
        if (result) {
            // The flag is set even before permission is granted. A denial clears the flag before
            // reporting an error through the user listener.
            mIsScreenShotting = true;
        }
    }

    /**
     * 截屏回调接口
     */
    public interface ScreenCaptureListener {
        int ERROR_UNSURPPORT = 0;
        int ERROR_PERMISSION_DENY = 1;
        int ERROR_CAPTURE_FAILED = 2;

        /**
         * 截屏即将开始的回调
         */
        void onScreenCaptureWillStart();

        /**
         * 截屏结束的回调
         */
        void onScreenCaptureFinish();

        /**
         * 截屏成功回调
         *
         * @param bitmap 截屏得到的bitmap
         */
        void onScreenCaptured(Bitmap bitmap);

        /**
         * 错误回调
         *
         * @param error   错误码
         * @param message 错误描述
         */
        void onScreenCaptureError(int error, String message);
    }

    /**
     * 获取屏幕权限的Activity
     */
    public static class SPScreenCaptureActivity extends Activity {
        /**
         * Static so a grant outlives this short-lived activity and later SPScreenShot instances
         * can reuse it; any result other than RESULT_OK resets it to null.
         */
        static Intent sResultData = null;
        // 获得屏幕录像权限后的回调
        static RequestProjectionPermissionsResult sCallback = null;
        private Handler mUiHandler = null;

        public static final int REQUEST_MEDIA_PROJECTION = 0;


        /**
         * 请求开启屏幕录像权限
         */
        private boolean requestCapturePermission() {
            boolean result = false;
            // Below API 21 the callback is told null at once, and the false result makes onCreate
            // finish the activity.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (sCallback != null) {
                    sCallback.onRequestProjectionPermissionsResult(null);
                }
                return result;
            }

            // With a cached grant no dialog is shown; finishing leads to onDestroy, which posts
            // the cached data to the callback.
            if (sResultData != null) {
                result = true;
                finish();
                return result;
            }

            MediaProjectionManager mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // The system dialog's answer comes back in onActivityResult under
            // REQUEST_MEDIA_PROJECTION.
            startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
            result = true;
            return result;
        }

        private static void setProjectionPermissionListener(RequestProjectionPermissionsResult callback) {
            sCallback = callback;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case REQUEST_MEDIA_PROJECTION:
                    // Only RESULT_OK keeps the data; a cancel stores null, which the callback
                    // turns into a permission error. In both cases the activity finishes, so
                    // onDestroy delivers the outcome.
                    if (resultCode == RESULT_OK) {
                        Log.i(TAG, "onActivityResult : " + data);
                        sResultData = data;
                    } else {
                        sResultData = null;
                    }
                    finish();
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Android requires requestWindowFeature before content is set, so it comes first; the
            // blank View keeps the activity visually empty while the dialog is shown.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            setContentView(new View(this));
            if (!requestCapturePermission()) {
                finish();
            }
            // Created in onCreate on the main thread, so the delayed post in onDestroy runs on
            // that thread's looper.
            mUiHandler = new Handler();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();

            // Delivery is delayed 300 ms after destruction rather than made inline, so the capture
            // begins only after this activity has finished.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sCallback.onRequestProjectionPermissionsResult(sResultData);
                }
            }, 300);

        }

        interface RequestProjectionPermissionsResult {
            /**
             * 请求屏幕录像权限后的回调
             * Intent data 授权后的Intent，null表示授权失败
             */
            void onRequestProjectionPermissionsResult(Intent data);
        }

    }

}
