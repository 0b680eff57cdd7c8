/*
 * Installs itself as the process-wide handler for uncaught exceptions and chains to whatever
 * handler was installed before. attach must run before a crash can be handled, and dettach must
 * get the same context. While attached, each uncaught exception is logged, and an OutOfMemoryError
 * also writes a heap dump to external storage before the previous handler runs.
 */
package com.pridelix.StreamPusher.utils;

import android.content.Context;
import android.os.Debug;
import android.os.Environment;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import junit.framework.Assert;

public class ErrorHandler implements Thread.UncaughtExceptionHandler {

    private static ErrorHandler sInstance = null;

    private Context mContext = null;
    private Thread.UncaughtExceptionHandler mDefaultHandler = null;

    private ErrorHandler() {
    }

    public synchronized static ErrorHandler getInstance() {
        if (sInstance == null)
            sInstance = new ErrorHandler();
        return sInstance;
    }

    /**
     * Saves the current default handler so it can be called later, then replaces it with this one.
     */
    public void attach(Context context) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = context;
    }

    /**
     * Puts the saved handler back only if this object is still the default, so a handler installed
     * later is not overwritten. The assertion requires the context given to attach.
     */
    public void dettach(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() == this)
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        Assert.assertTrue(mContext == context);
        mContext = null;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (mContext != null) {
            String msg = "Thread(" + t + ") got an uncaught exception: ";
            ALog.e(TAG, msg, e);
            // Matches the exact class, so subclasses of OutOfMemoryError skip the heap dump. The
            // dump file name is the package name followed by the timestamp. A failed dump is
            // ignored so the previous handler still runs.
            if (e.getClass().equals(OutOfMemoryError.class)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault());
                String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + mContext.getPackageName() + dateFormat.format(new Date(System.currentTimeMillis())) + ".hprof";
                try {
                    Debug.dumpHprofData(filePath);
                } catch (IOException e1) {
                }
            }
        }
        // Passing the exception on keeps the previous handler's behavior after this one has logged
        // it.
        if (mDefaultHandler != null)
            mDefaultHandler.uncaughtException(t, e);
    }

    private static final String TAG = "ErrorHandler";
}
