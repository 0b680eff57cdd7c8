/*
 * Process-wide handler for uncaught exceptions that records the crash through ALog and then passes
 * it to whatever default handler was registered earlier. install saves the previous default and
 * puts the singleton in its place. uninstall restores the previous handler only if this one is
 * still the default. Logging happens only while a Context is held, since the heap dump name needs
 * the package name.
 */
package com.renvavan.mediaplayer.sdk.lib.utils.log;

import android.content.Context;
import android.os.Debug;
import android.os.Environment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import junit.framework.Assert;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = null;
    private boolean installed = false;
    private Context context = null;
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    private CrashHandler() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (null == instance) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void install(Context context) {

        if (!installed) {
            if (null != this.context) {
                uninstall(this.context);
            }
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            this.context = context;
        }
    }

    public void uninstall(Context context) {

        if (!installed) {
            if (Thread.getDefaultUncaughtExceptionHandler() == this) {
                Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            }

            Assert.assertTrue(null == this.context || this.context == context);
            this.context = null;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        do {
            if (null == context) {
                break;
            }

            // flush is true so that lines cached by FileLogger reach the file before the process
            // ends.
            ALog.e("ErrorHandler", "Thread(" + thread + ") got an uncaught exception: ", ex, true);

            // This is an exact class match, so subclasses of OutOfMemoryError do not trigger a
            // dump.
            if (ex.getClass().equals(java.lang.OutOfMemoryError.class)) {
                // 如果是内存溢出，dump堆信息
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault());
                // The package name and the timestamp are joined with no separator, and the dump
                // goes directly into the external storage root.
                String fName = Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName()
                        + dateFormat.format(new Date(System.currentTimeMillis())) + ".hprof";
                ALog.e("ErrorHandler", "fprof" + fName);
                try {
                    Debug.dumpHprofData(fName);

                } catch (IOException e1) {
                    ALog.e("ErrorHandler", "IOException", e1);

                }
            }

        } while (false);

        // Skipping this handler itself keeps the delegation from calling back into the same
        // method.
        if (null != defaultHandler && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
