/*
 * Passes tag and message straight to Android's error-level log.
 */
package app.util;

import android.util.Log;

/**
 * 类名：LogUtil
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
