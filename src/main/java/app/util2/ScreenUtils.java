package app.util2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * Screen width (read once by init) and the check for installed apps (WeChat/QQ login buttons).
 */
public class ScreenUtils {

    private static int screenWidth;

    private ScreenUtils() {
    }

    /**
     * The width is read once. It does not follow later changes to the display, such as rotation,
     * until init is called again.
     */
    public static void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Width in pixels saved by init; the system display width if init was never called. */
    public static int getScreenWidth() {
        // A width of 0 means init has not run yet.
        if (screenWidth <= 0) {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // NameNotFoundException is the only sign that the package is absent. Any other result
            // counts as installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
