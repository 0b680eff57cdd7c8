package com.melsatec.ui;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads the height of the system status bar, for views that are drawn beneath it.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Height in pixels of the platform dimen status_bar_height, or 0 when the platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looked up by name because the platform id is not public.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform has no such dimen.
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
