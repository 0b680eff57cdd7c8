/*
 * Routes each log call to two sinks: a FileLogger, once init has created one, and Android logcat.
 * The file write comes first and ignores logLevel, because FileLogger applies its own filter.
 * Logcat output is printed only when the call's level is at or above logLevel. Levels are ordered
 * integers from verbose 0 to none 5, so a higher logLevel hides more. The size and file-switch
 * setters forward to the FileLogger and do nothing before init.
 */
package com.renvavan.mediaplayer.sdk.lib.utils.log;

import android.content.Context;
import android.util.Log;

public class ALog {
    private static final String TAG = ALog.class.getSimpleName();
    /**
     * Threshold compared against each call's level for logcat only; with the DEBUG default, v
     * calls skip logcat but are still handed to the file logger.
     */
    private static int logLevel = ALog.LOG_LEVEL_DEBUG;
    /**
     * Shared by every call; it stays null until init receives a non-null Context, and all file
     * output and file settings are skipped while it is null.
     */
    private static FileLogger fileLogger;

    /**
     * Creates the file logger only once; later calls, even with another Context, keep the first
     * logger.
     */
    public static void init(Context context) {
        if (context != null && fileLogger == null) {
            ALog.fileLogger = new FileLogger(context);
        }
    }

    public static void setLogLevel(int level) {
        if (level < 0 || level > 5) {
            Log.e(TAG, "In LogUtils mLogLevel should >= 0 && <=5 !");
        }
        logLevel = level;
    }

    /**
     * Turns file output on or off at runtime; the FileLogger can also switch itself off when the
     * data partition is nearly full.
     */
    public static void setIsWriteToFile(boolean isWriteToFile) {
        if (fileLogger != null) {
            fileLogger.setEnabled(isWriteToFile);
        }
    }

    /**
     * Negative sizes are rejected here; FileLogger then ignores any value under its own minimum.
     */
    public static void setSingleFileSize(int singleFileSize) {
        if (singleFileSize < 0)
            Log.e(TAG, "In LogUtils singleFileSize should >= 0 !");
        else {
            if (fileLogger != null)
                fileLogger.setSingleFileSize(singleFileSize);
        }
    }

    public static void setTotalFileSize(int totalFileSize) {
        if (totalFileSize < 0)
            Log.e(TAG, "In LogUtils totalFileSize should >= 0 !");
        else {
            if (fileLogger != null)
                fileLogger.setTotalFileSize(totalFileSize);
        }
    }

    /**
     * Example: with logLevel set to WARN (3), e passes 4 >= 3 and prints; i fails 2 >= 3 and only
     * goes to the file logger.
     */
    public static void e(String tag, String msg) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_ERROR);
        if (LOG_LEVEL_ERROR >= logLevel)
            Log.e(tag, msg);
    }

    /**
     * The flush variants make FileLogger write its cached lines to disk together with this one
     * instead of caching it; only e, i and w offer them.
     */
    public static void e(String tag, String msg, boolean flush) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_ERROR, flush);
        if (LOG_LEVEL_ERROR >= logLevel)
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_ERROR, tr);
        if (LOG_LEVEL_ERROR >= logLevel)
            Log.e(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr, boolean flush) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_ERROR, tr, flush);
        if (LOG_LEVEL_ERROR >= logLevel)
            Log.e(tag, msg, tr);
    }


    public static void i(String tag, String msg) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_INFO);
        if (LOG_LEVEL_INFO >= logLevel)
            Log.i(tag, msg);
    }

    public static void i(String tag, String msg, boolean flush) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_INFO, flush);
        if (LOG_LEVEL_INFO >= logLevel)
            Log.i(tag, msg);
    }


    public static void i(String tag, String msg, Throwable tr) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_INFO, tr);
        if (LOG_LEVEL_INFO >= logLevel)
            Log.i(tag, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr, boolean flush) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_INFO, tr, flush);
        if (LOG_LEVEL_INFO >= logLevel)
            Log.i(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_DEBUG);
        if (LOG_LEVEL_DEBUG >= logLevel)
            Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_DEBUG, tr);
        if (LOG_LEVEL_DEBUG >= logLevel)
            Log.d(tag, msg, tr);
    }

    public static void v(String tag, String msg) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_VERBOSE);
        if (LOG_LEVEL_VERBOSE >= logLevel)
            Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_VERBOSE, tr);
        if (LOG_LEVEL_VERBOSE >= logLevel)
            Log.v(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_WARN);
        if (LOG_LEVEL_WARN >= logLevel)
            Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_WARN, tr);
        if (LOG_LEVEL_WARN >= logLevel)
            Log.w(tag, msg, tr);
    }

    public static void w(String tag, String msg, boolean flush) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_WARN, flush);
        if (LOG_LEVEL_WARN >= logLevel)
            Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr, boolean flush) {
        if (fileLogger != null)
            fileLogger.write(tag, msg, LOG_LEVEL_WARN, tr, flush);
        if (LOG_LEVEL_WARN >= logLevel)
            Log.w(tag, msg, tr);
    }

    /**
     * Setting logLevel to NONE (5) silences logcat entirely, because no call uses a level above
     * ERROR (4).
     */
    public static final int LOG_LEVEL_VERBOSE = 0;
    public static final int LOG_LEVEL_DEBUG = 1;
    public static final int LOG_LEVEL_INFO = 2;
    public static final int LOG_LEVEL_WARN = 3;
    public static final int LOG_LEVEL_ERROR = 4;
    public static final int LOG_LEVEL_NONE = 5;
}
