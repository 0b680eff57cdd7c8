/*
 * Reports whether the app may draw over other apps by calling AppOpsManager.checkOp through
 * reflection with the calling uid and package name. Only a MODE_ALLOWED result counts as
 * permitted. A missing service or any exception thrown during the lookup or call yields false.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import java.lang.reflect.Method;

public class OverlayPermissionUtil {
    public static final String TAG = "AlterWindowUtil";

    public static boolean hasOverlayPermission(Context context) {
        boolean permission = false;
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return permission;
            }
            Method method = object.getClass().getMethod("checkOp", int.class, int.class, String.class);
            if (method == null) {
                return permission;
            }
            // 24 is the hidden AppOpsManager op code for drawing over other apps
            Integer result =(Integer) method.invoke(object, 24, Binder.getCallingUid(), context.getPackageName());
            // Ignored, errored or default modes all give false here.
            permission = result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return permission;
    }
}
