package com.melsatec.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import cn.feihutv.melsatec.R;

import java.lang.ref.WeakReference;

/**
 * App-wide "loading" dialog shown over the activity in the foreground. BaseActivity registers
 * itself with setHost in onResume and leaves with releaseHost in onPause, so show() needs no
 * Context; with no host in the foreground it does nothing. The dialog closes by dismiss(), by the
 * back key, or when its activity pauses. Both calls may come from any thread.
 */
public final class LoadingDialog {

    /**
     * Calls from other threads are reposted here, in the order they were made.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Empty until an activity resumes, so show() does nothing before then. Held weakly so the
     * activity can be collected.
     */
    private static WeakReference<Activity> host = new WeakReference<>(null);
    private static Dialog dialog;

    private LoadingDialog() {
    }

    public static void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return;
        }
        Activity activity = host.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // If the dialog is already showing over this host, no second one is stacked.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            return;
        }
        dialog = new Dialog(activity, R.style.BaseUi_LoadingDialog);
        dialog.setOwnerActivity(activity);
        dialog.setContentView(R.layout.view_loading_dialog);
        // The back key closes it, but touches outside do not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Dropped so the next show() builds a fresh dialog for the current host.
            dialog = null;
        }
    }

    /**
     * Makes the given activity the one the dialog is shown over. Call from the main thread.
     */
    public static void setHost(Activity activity) {
        host = new WeakReference<>(activity);
    }

    /**
     * Called when the activity leaves the foreground: closes the dialog and forgets the activity,
     * if it is the current host. Call from the main thread.
     */
    public static void releaseHost(Activity activity) {
        // Only the current host acts, so a late pause of an old activity cannot close the new
        // one's dialog.
        if (host.get() == activity) {
            dismiss();
            host = new WeakReference<>(null);
        }
    }
}
