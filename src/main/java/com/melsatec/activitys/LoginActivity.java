/*
 * Runs the login screen. The guest path resets stored preferences while keeping device and version
 * entries, then asks the server for a guest session. The third-party paths authorize through
 * UMShareAPI with SHARE_MEDIA.QQ, WEIXIN or SINA. Each successful path stores the returned token
 * and uid with ImageLoader.saveUserSession and then calls LoginHelper.login; only that call's
 * success opens MainActivity and finishes this screen. authListener receives the platform result,
 * registers the device first when no deviceId is stored, and hands off to loginWithPlatform, while
 * setLoading shows or hides one shared LoadingDialogFragment around these asynchronous steps.
 */
package com.melsatec.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feihutv.melsatec.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.melsatec.activitys.base.BaseActivity;
import com.melsatec.application.FeihuZhiboApplication;
import com.melsatec.home.activity.MainActivity;
import com.melsatec.ui.ImageLoader;
import com.melsatec.ui.customviews.LoadingDialogFragment;

import app.api.ApiRequests;
import app.api.ApiResponse;
import app.api.AppUtils;
import app.api.ResultCallback;
import app.util.DeviceUtils;
import app.util.PrefsUtil;

import app.util2.LoginHelper;
import app.util2.ScreenUtils;

import java.util.Map;

/**
 * 登陆Activity
 */
public class LoginActivity extends BaseActivity {

    /**
     * Holds the last instance that ran initData, so it can be reached statically from other
     * classes.
     */
    public static LoginActivity instance;

    public static String logTag = "print";

    /**
     * Bound by LoginActivity_ViewBinding once the layout is inflated; a click on login_tv_yk runs
     * the guest login branch of onClick.
     */
    @BindView(R.id.login_tv_yk)
    TextView tv_ykMode;

    @BindView(R.id.login_img_head)
    ImageView imgHead;

    /**
     * Made clickable again whenever setLoading(false) runs; a click on it starts the automatic
     * platform choice in onClick.
     */
    @BindView(R.id.login_btn)
    Button btn_login;

    /**
     * One dialog instance, created in initData before any click can happen, is reused by every
     * setLoading call.
     */
    private LoadingDialogFragment loadingDialog;
    /**
     * Token and uid from the last successful guest or platform login response, written just before
     * saveUserSession.
     */
    private String authToken;
    private String userId;
    /**
     * Time in milliseconds of the back press that showed the exit toast; it starts at 0, so the
     * first press always falls outside the two-second window.
     */
    private long lastBackTime = 0;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {

        loadingDialog = new LoadingDialogFragment();


        instance = this;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Unlike the QQ and WEIXIN helpers, this checks no installed package and calls getPlatformInfo
     * rather than doOauthVerify; callers turn on loading after this call, and the result arrives
     * in authListener.
     */
    private void loginWithSina() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
    }

    /**
     * Starts OAuth with SHARE_MEDIA.WEIXIN only when ScreenUtils.isAppInstalled finds its client
     * package; otherwise it shows a toast and never turns loading on, so nothing has to be hidden.
     */
    private void loginWithWeixin() {
        if (ScreenUtils.isAppInstalled(this, "com.tencent.mm")) {
            setLoading(true);

            UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
        } else {
            AppUtils.showToast("\u5c1a\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
        }
    }

    /**
     * Same pattern as loginWithWeixin, for SHARE_MEDIA.QQ and its own client package.
     */
    private void loginWithQQ() {
        if (ScreenUtils.isAppInstalled(this, "com.tencent.mobileqq")) {

            setLoading(true);
            UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
        } else {
            AppUtils.showToast("\u672a\u5b89\u88c5QQ");
        }
    }

    /**
     * Single handler for the six views wired in LoginActivity_ViewBinding, branching on the view
     * id.
     */
    @OnClick({R.id.login_btn, R.id.login_tv_yk, R.id.rbwx, R.id.rbqq, R.id.rbphone, R.id.rbsina})
    public void onClick(View v) {
        switch (v.getId()) {
            // Guest login clears all stored preferences, but first reads the chazhi value, device
            // id, version and update fields and the two openPlay flags, then writes them back. The
            // previous user's data is dropped while device registration and update info survive.
            case R.id.login_tv_yk:
                //清除之前用户信息
                int deviceId = PrefsUtil.getInt(FeihuZhiboApplication.getInstance(), "deviceId", -1);
                long chazhi = PrefsUtil.getLong(LoginActivity.this, "chazhi");
                int versionId = PrefsUtil.getInt(LoginActivity.this, "versionId");
                int needVersionId = PrefsUtil.getInt(LoginActivity.this, "needVersionId");
                String apkUrlName = PrefsUtil.getString(LoginActivity.this, "apkUrlName");
                String versionName = PrefsUtil.getString(LoginActivity.this, "versionName");
                String versionDesc = PrefsUtil.getString(LoginActivity.this, "versionDesc");
                int openPlayGame = PrefsUtil.getInt(FeihuZhiboApplication.getInstance(), "openPlayGame", 0);
                int openPlayLimitLevel = PrefsUtil.getInt(FeihuZhiboApplication.getInstance(), "openPlayLimitLevel", 1);


                // Has to sit after every read above and before every write below; in any other
                // order the kept values would be lost.
                PrefsUtil.clear(this);

                PrefsUtil.putLong(LoginActivity.this, "chazhi", chazhi);
                PrefsUtil.putInt(LoginActivity.this, "deviceId", deviceId);
                PrefsUtil.putInt(LoginActivity.this, "versionId", versionId);
                PrefsUtil.putInt(LoginActivity.this, "needVersionId", needVersionId);
                PrefsUtil.putString(LoginActivity.this, "apkUrlName", apkUrlName);
                PrefsUtil.putString(LoginActivity.this, "versionName", versionName);
                PrefsUtil.putString(LoginActivity.this, "versionDesc", versionDesc);
                PrefsUtil.putInt(LoginActivity.this, "openPlayGame", openPlayGame);
                PrefsUtil.putInt(LoginActivity.this, "openPlayLimitLevel", openPlayLimitLevel);

                // The analytics event is recorded before the network check, so it is counted even
                // when offline.
                MobclickAgent.onEvent(this, "10007");


                // 游客登陆
                if (AppUtils.isNetworkAvailable(this)) {
                    // Loading is shown only once the network check passes, and every branch of the
                    // callback below ends with setLoading(false).
                    setLoading(true);
                    ApiRequests.guestLogin(new ResultCallback() {
                        @Override
                        public void onResult(ApiResponse response) {
                            if (response.success) {

                                try {
                                    // Both values come from the response's JSON object; a missing
                                    // key throws into the catch below, which shows a toast and
                                    // hides loading without saving any session.
                                    authToken = response.data.asJsonObject().getString("token");
                                    userId = response.data.asJsonObject().getString("uid");

                                    // The session is saved before LoginHelper.login is called, and
                                    // only that call's success leads to MainActivity.
                                    ImageLoader.saveUserSession(authToken, userId);
                                    LoginHelper.getInstance().login(new ResultCallback() {
                                        @Override
                                        public void onResult(ApiResponse response) {
                                            if (response.success) {
                                                // gotoMainActivity finishes this activity, and
                                                // setLoading(false) still runs afterwards to dismiss
                                                // the dialog.
                                                gotoMainActivity();
                                                setLoading(false);
                                            } else {
                                                AppUtils.showToast(response.errMsg);
                                                setLoading(false);
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    AppUtils.showToast("\u8bbf\u95ee\u5931\u8d25\uff01");
                                    setLoading(false);
                                }
                            } else {

                                // Code 4007 gets its own message, while any other failure shows a
                                // generic toast and logs errMsg; both cases then hide loading and
                                // log the code with the message.
                                if (response.code == 4007) {

                                    switch (response.code) {
                                        case 4007:
                                            AppUtils.showToast("\u8bf7\u5148\u6ce8\u518c\u8be5\u624b\u673a\u53f7");
                                            break;
                                    }
                                } else {
                                    AppUtils.showToast("\u8bbf\u95ee\u5931\u8d25\uff01");
                                    Log.e("print", "cbBlock: ---->" + response.errMsg);
                                }
                                setLoading(false);

                                Log.e("guestLogin", response.code + response.errMsg);
                            }
                        }
                    });
                } else {
                    AppUtils.showToast("\u5f53\u524d\u65e0\u7f51\u7edc\u8fde\u63a5,\u8bf7\u68c0\u67e5\u7f51\u7edc!");
                }
                break;
            case R.id.rbqq:
                loginWithQQ();
                break;
            case R.id.rbwx:
                loginWithWeixin();
                break;
            case R.id.rbsina:
                loginWithSina();
                // Loading is turned on after loginWithSina has started the request, the reverse of
                // the order inside the QQ and WEIXIN helpers.
                setLoading(true);
                break;
            case R.id.rbphone:
                // Phone login opens PhoneLoginActivity without finishing this screen, so going
                // back returns here.
                Intent intent = new Intent(this, PhoneLoginActivity.class);
                startActivity(intent);
                break;
            // Picks the first available platform: QQ if its client is installed, otherwise WEIXIN
            // if that client is, otherwise SINA, which has no install check. For example, with
            // only the WEIXIN client present, the QQ check fails and WEIXIN OAuth starts.
            case R.id.login_btn:
                //QQ登录
                if (ScreenUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
                    setLoading(true);
                    UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
                    //微信登录
                } else if (ScreenUtils.isAppInstalled(this, "com.tencent.mm")) {
                    setLoading(true);
                    UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    //微博登录
                    loginWithSina();
                    setLoading(true);
                }
                break;
        }
    }

    /**
     * Finishes the running MainActivity through its static instance before starting a new one, so
     * the old main screen does not stay underneath, then finishes this login screen.
     */
    private void gotoMainActivity() {

        //去主界面
        if (MainActivity.instance != null)
            MainActivity.instance.finish();

        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);

        finish();
    }

    /**
     * With true, adds loadingDialog under an empty tag and commits with commitAllowingStateLoss,
     * so it can run from network callbacks even after state is saved; any exception is only
     * printed. With false, it dismisses the dialog, also allowing state loss, and makes btn_login
     * clickable again.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            try {
                if (loadingDialog != null) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction.add(loadingDialog, "");
                    fragmentTransaction.commitAllowingStateLoss();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
            btn_login.setClickable(true);
        }

    }

    //授权回调
    UMAuthListener authListener = new UMAuthListener() {

        // Only logs; loading is already on, turned on by whichever caller started the
        // authorization.
        @Override
        public void onStart(SHARE_MEDIA media) {

            Log.e("platformLogin","onStart");

        }

        // Takes the platform user id and access token out of the authorization data, makes sure
        // the device is registered, and then logs in with the platform credentials.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String uid = null, access_token = null;

            Log.e("platformLogin","onComplete");

            // WEIXIN reports the user id under "openid" and every other platform under "uid",
            // while all of them use "access_token"; a key that is absent leaves its value null,
            // which is passed on unchanged.
            for (String key : data.keySet()) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    if (key.equals("openid")) {
                        uid = data.get(key);
                    }

                } else {
                    if (key.equals("uid")) {
                        uid = data.get(key);
                    }
                }
                if (key.equals("access_token")) {
                    access_token = data.get(key);
                }
            }


            //登录
            int deviceId = PrefsUtil.getInt(FeihuZhiboApplication.getInstance(), "deviceId", -1);
            // A deviceId of -1 means no registration is stored, so device details go to logDevice
            // first and the returned id is saved before login; otherwise login starts at once.
            if (deviceId == -1) {
                String simSerialNumber = DeviceUtils.getSimSerialNumber(LoginActivity.this);
                String imei = DeviceUtils.getImei(LoginActivity.this);
                String deviceSerialNumber = DeviceUtils.getDeviceSerialNumber(LoginActivity.this);
                int isTablet = DeviceUtils.isTablet(LoginActivity.this) ? 1 : 0;
                String manufacturer = DeviceUtils.getManufacturer(LoginActivity.this);
                String screenResolution = DeviceUtils.getScreenResolution();
                String releaseVersion = DeviceUtils.getReleaseVersion();
                int apiLevel = DeviceUtils.getApiLevel(LoginActivity.this);
                String clientIp = DeviceUtils.getClientIp(LoginActivity.this);
                String appVersion = DeviceUtils.getAppVersion();
                // Copies go into new locals because uid and access_token are reassigned in the
                // loop above, and Java lets the anonymous callback capture only effectively final
                // variables.
                String platformUid = uid, platformToken = access_token;
                // The API level is sent as text by concatenating it with an empty string.
                ApiRequests.logDevice("15", isTablet, "" + apiLevel, clientIp, deviceSerialNumber, imei, manufacturer, simSerialNumber, releaseVersion, screenResolution, appVersion, new ResultCallback() {

                    @Override
                    public void onResult(ApiResponse response) {

                        if (response.success) {

                            // The returned number is stored as deviceId, so later logins skip this
                            // registration step.
                            PrefsUtil.putInt(LoginActivity.this, "deviceId", response.data.asInt());

                            loginWithPlatform(platform, platformUid, platformToken);

                        } else {
                            // If registration fails, the flow stops here and hides loading; no
                            // platform login is attempted.
                            AppUtils.showToast("\u6ce8\u518c\u5931\u8d25");
                            Log.e("print", "cbBlock: ---->" + response.errMsg);
                            setLoading(false);
                        }

                    }
                });

            } else
                loginWithPlatform(platform, uid, access_token);

        }

        // An error or a cancel only hides loading and logs; the user sees no message.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            setLoading(false);
            Log.e("platformLogin","onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            setLoading(false);
            Log.e("platformLogin","onCancel");
        }
    };


    /**
     * Passes activity results on to UMShareAPI so that authorizations started from this screen can
     * complete and reach authListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Exchanges the platform id and token for an app session, then follows the same
     * save-then-LoginHelper.login path as guest login. Failures show toasts chosen by response
     * code, and every path hides loading.
     */
    private void loginWithPlatform(final SHARE_MEDIA platform, final String platformId, final String platformToken) {
        ApiRequests.platformLogin(platform, platformId, platformToken, new ResultCallback() {

            @Override
            public void onResult(ApiResponse response) {

                if (response.success) {

                    try {
                        authToken = response.data.asJsonObject().getString("token");
                        userId = response.data.asJsonObject().getString("uid");
                        ImageLoader.saveUserSession(authToken, userId);

                        LoginHelper.getInstance().login(new ResultCallback() {
                            @Override
                            public void onResult(ApiResponse response) {
                                if (response.success) {
                                    gotoMainActivity();
                                    setLoading(false);
                                } else {

                                    // At the LoginHelper step, codes 4605 and 4606 have their own
                                    // messages, whereas the outer request checks 4605 and 4027;
                                    // anything else falls back to a default toast.
                                    if (response.code == 4605) {
                                        AppUtils.showToast("\u8be5\u8d26\u53f7\u5df2\u88ab\u7981\u6b62\u767b\u5f55");
                                    } else if (response.code == 4606) {
                                        AppUtils.showToast("\u8be5\u624b\u673a\u5df2\u88ab\u7981\u6b62\u767b\u5f55");
                                    } else {
                                        AppUtils.showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                                    }

                                    setLoading(false);
                                }
                            }
                        });

                    } catch (Exception ex) {

                        // A parse failure here only hides loading and shows no toast, unlike the
                        // guest path.
                        setLoading(false);

                    }


                } else {

                    if (response.code == 4605) {
                        AppUtils.showToast("\u8be5\u8d26\u53f7\u5df2\u88ab\u7981\u6b62\u767b\u5f55");
                    } else if (response.code == 4027) {
                        AppUtils.showToast("\u8be5\u8d26\u53f7\u5df2\u5728\u7535\u8111\u7aef\u767b\u9646");
                    } else {
                        AppUtils.showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                    }

                    setLoading(false);

                }

            }
        });
    }

    /**
     * Consumes the back key so the default back handling never runs, sending it to handleBackPress
     * instead; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();

                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }


    /**
     * Double-press exit. If the last press that set lastBackTime was more than 2000 ms ago, this
     * shows a toast and records the time; otherwise it finishes all activities and ends the
     * process. For example, a first press at time T shows the toast, and a press at T+1500 (1500 ≤
     * 2000) exits, while a press at T+2500 only toasts again.
     */
    public void handleBackPress() {

        if (System.currentTimeMillis() - lastBackTime > 2000) {
            AppUtils.showToast("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");

            lastBackTime = System.currentTimeMillis();
        } else {
            FeihuZhiboApplication.getInstance().finishAllActivities();
            System.exit(0);
        }
    }

    /**
     * Passes outState to UMShareAPI so it can save its own state together with the activity's.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }
}
