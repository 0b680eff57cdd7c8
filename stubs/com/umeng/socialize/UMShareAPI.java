/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize), which no registry serves.
 * Third-party sign-in (QQ, WeChat, Sina Weibo) needs the vendors' apps and servers, which can't
 * be had here, and it is not rebuilt. This plain stand-in lets the code run up to the app's own
 * platformLogin: an authorization call (doOauthVerify, getPlatformInfo) posts to the main looper,
 * where the listener gets onStart and then onComplete with this device's identity on that
 * platform (the key WeChat uses, "openid", or "uid", from the Android id) and a new access token.
 * onActivityResult and onSaveInstanceState have nothing to deliver or keep and do nothing.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /** action value passed with the callbacks of doOauthVerify. */
    private static final int ACTION_AUTHORIZE = 0;
    /** action value passed with the callbacks of getPlatformInfo. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorize(activity, platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorize(activity, platform, ACTION_GET_PROFILE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No authorization is ever pending, so there is no result to deliver.
    }

    public void onSaveInstanceState(Bundle outState) {
        // No authorization state to keep.
    }

    private void authorize(Activity activity, final SHARE_MEDIA platform, final int action,
            final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final Map<String, String> data = new HashMap<>();
        data.put(platform == SHARE_MEDIA.WEIXIN ? "openid" : "uid", platform.name().toLowerCase() + "-" + device);
        data.put("access_token", UUID.randomUUID().toString());
        // Posted rather than called directly: callers set their loading state right after the
        // call and expect the outcome to come later.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }
}
