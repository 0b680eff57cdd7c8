/*
 * Authenticates the media player SDK through the ValidSdk library and turns its status values into
 * error codes and text. All methods share one static ValidParam built from an app id and key.
 * requestAuth replaces that param and hands it, with the caller's listener, to ValidSdk.valid.
 * checkValid builds the param from CNCSDKSettings only if none exists yet. It then blocks, polling
 * ValidSdk until a status other than validating arrives or the retries run out. getErrorCode and
 * getErrorMsg map status values to AuthEvent codes and English messages.
 */
package com.renvavan.mediaplayer.sdk.lib.auth;

import android.content.Context;
import android.text.TextUtils;

import cnc.cad.validsdk.ValidListener;
import cnc.cad.validsdk.ValidParam;
import cnc.cad.validsdk.ValidSdk;

import com.renvavan.mediaplayer.sdk.lib.event.AuthEvent;
import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

public class CNCMediaPlayerAuthentication {
    private static final String TAG = CNCMediaPlayerAuthentication.class.getSimpleName();
    /**
     * RESULT_* values are compared with what ValidSdk.checkValid returns; RESULT_VALIDATING (0) is
     * the one that keeps the retry loop polling.
     */
    public static final int RESULT_VALID_SUCCESS = 1;// 鉴权成功
    public static final int RESULT_VALID_FAILED = -1; // 鉴权失败
    public static final int RESULT_VALID_FAILED_ERROR_ID_KEY = -2;// 关键词错误（appId，key）
    public static final int RESULT_VALIDATING = 0;// 开始鉴权

    /**
     * RES_* values overlap other constants: 2101–2105 equal AuthEvent's codes, and
     * RES_NETWORK_ERROR shares -2 with RESULT_VALID_FAILED_ERROR_ID_KEY.
     */
    public static final int RES_NETWORK_ERROR = -2;// 网络错误
    public static final int RES_STATUS_SUCCESS = 0;// 鉴权成功
    public static final int RES_STATUS_OUTOFDATE = 2101;// SDK 过期
    public static final int RES_STATUS_LOW_VERSION = 2102;// sdk 版本过低
    public static final int RES_STATUS_WRONG_SDK = 2103;// sdk 不匹配
    public static final int RES_STATUS_WRONG_APPID = 2104;// appid 不匹配
    public static final int RES_STATUS_WRONG_APPKEY = 2105;// appkey 不匹配
    public static final int RES_STATUS_PARAM_ERROR = 2106;// 参数错误
    /**
     * Shared by every call; null until a param is built, and set back to null when requestAuth
     * gets an empty id or key.
     */
    private static ValidParam validParam;

    private static ValidParam createValidParam(String appId, String key) {
        ValidParam validParam = null;
        // Returns null, after logging, when either value is null or empty, so callers check for
        // null before using the result.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(key)) {
            validParam = new ValidParam("MEDIAPLAYER_SDK", 1, appId, key);
        } else {
            ALog.e(TAG, "authenticate appId or " +
                    "authKey is empty, you must provider all of them.");
        }
        return validParam;
    }

    /**
     * 请求鉴权
     *
     * @param context              上下文Context
     * @param appId                appId
     * @param authKey              authKey
     * @param cncMediaPlayerAuthListener 监听器
     */
    public static void requestAuth(Context context, String appId, String authKey, ValidListener cncMediaPlayerAuthListener) {
        // Overwrites the shared param even with null, in which case a later checkValid rebuilds it
        // from CNCSDKSettings.
        validParam = createValidParam(appId, authKey);

        if (validParam != null && context != null) {
            // Only the application context is passed on; this method returns nothing itself.
            ValidSdk.valid(validParam, context.getApplicationContext(), cncMediaPlayerAuthListener, 1, false);
        } else {
            ALog.e(TAG, "authenticate appId or " +
                    "authKey or context is empty, you must provider all of them.");
        }
    }

    /**
     * Blocks the calling thread: starts validation, then calls checkValid at most 11 times with up
     * to 10 sleeps of 200 ms, about 2 s plus call time. Returns RES_NETWORK_ERROR (-2) when the
     * param or context is missing.
     */
    private static int validateWithRetry(Context context, ValidListener listener) {
        int waitingTimes = 0;
        if (validParam != null && context != null) {
            context = context.getApplicationContext();
            ValidSdk.valid(validParam, context, listener, 1, false);
            // 鉴权进行中时最多再轮询10次，每次间隔200ms
            while (true) {
                int validStatus = ValidSdk.checkValid(validParam, context, listener);
                // Trace: waitingTimes counts 0 to 9 across the sleeps; on the check after the
                // tenth sleep it is 10, so that status is returned even if still
                // RESULT_VALIDATING.
                if (validStatus != RESULT_VALIDATING || waitingTimes >= 10) {
                    return validStatus;
                }
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                waitingTimes++;
                ALog.e(TAG, " waiting authenticate  " + waitingTimes + " times");
            }
        }
        ALog.e(TAG, "validParam or context is empty!");
        return RES_NETWORK_ERROR;
    }


    public static int checkValid(Context context, ValidListener listener) {
        // A param set by an earlier requestAuth takes precedence; the settings are read only while
        // none exists.
        if (validParam == null) {
            CNCSDKSettings settings = CNCSDKSettings.getInstance();
            validParam = createValidParam(settings.getAuthAppId(), settings.getAuthKey());
        }
        return validateWithRetry(context, listener);
    }

    /**
     * Returns known AuthEvent codes unchanged and maps -2 to AUTH_NETWORK_ERROR (2106). Anything
     * else, for example 0 or 1, becomes UNKNOWN_ERROR (2199).
     */
    public static int getErrorCode(int authStatus) {
        int errCode;
        switch (authStatus) {
            case AuthEvent.APPID_UNMATCHED:
                errCode = AuthEvent.APPID_UNMATCHED;
                break;
            case AuthEvent.APPKEY_UNMATCHED:
                errCode = AuthEvent.APPKEY_UNMATCHED;
                break;
            case AuthEvent.SDK_UNMATCHED:
                errCode = AuthEvent.SDK_UNMATCHED;
                break;
            case AuthEvent.VERSION_OLD:
                errCode = AuthEvent.VERSION_OLD;
                break;
            case AuthEvent.SDK_EXPIRED:
                errCode = AuthEvent.SDK_EXPIRED;
                break;
            case RES_NETWORK_ERROR:
                errCode = AuthEvent.AUTH_NETWORK_ERROR;
                break;
            default:
                errCode = AuthEvent.UNKNOWN_ERROR;
                break;
        }
        return errCode;
    }

    /**
     * Expects RES_* codes; for example, 2101 gives "Expired SDK". Values with no case, such as
     * 2106 or 2199, get the default text.
     */
    public static String getErrorMsg(int errorCode) {
        String message = "";
        switch (errorCode) {
            case RES_NETWORK_ERROR:
                message = "authorization network error";
                break;
            case RES_STATUS_OUTOFDATE:
                message = "Expired SDK";
                break;
            case RES_STATUS_LOW_VERSION:
                message = "Version out of date";
                break;
            case RES_STATUS_WRONG_SDK:
                message = "SDK unmatched";
                break;
            case RES_STATUS_WRONG_APPID:
                message = "AppID unmatched";
                break;
            case RES_STATUS_WRONG_APPKEY:
                message = "AppKey unmatched";
                break;
            default:
                message = "Unknown authorization error";
                break;
        }

        return message;
    }

}
