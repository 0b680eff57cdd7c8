package com.melsatec.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.melsatec.activitys.LoginActivity;

import cn.feihutv.melsatec.R;

/**
 * The "please log in" prompt shown when a guest (uid starting with "g") uses a feature that needs
 * an account. Confirming opens LoginActivity. Callers also named this class LoginHelper
 * (ConFragment) and its entry showLogin, showLoginOptions and showLegacyLoginDialog.
 */
public class LoginDialogHelper {

    private LoginDialogHelper() {
    }

    /**
     * @param finishCaller also finish activity once LoginActivity has been started
     */
    public static void showLoginDialog(final Activity activity, final boolean finishCaller) {
        // A finishing activity can no longer show a dialog window, so the prompt is skipped
        // without a word.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Cancel has no listener: it only dismisses the dialog and leaves the caller as it was.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.login_dialog_title)
                .setMessage(R.string.login_dialog_message)
                .setNegativeButton(R.string.login_dialog_cancel, null)
                .setPositiveButton(R.string.login_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // LoginActivity is started first, so finishing the caller afterwards only
                        // removes it from the back stack.
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        if (finishCaller) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }
}
