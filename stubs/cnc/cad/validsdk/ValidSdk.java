/*
 * Stand-in for the vendor's licence service (cnc.cad.validsdk), which no registry serves and
 * which can't be had here. A licence service is not rebuilt: this stand-in ALWAYS refuses, for
 * every caller, tests and runs alike. No id, key, setting, date or hook makes a check pass.
 * valid(...) answers its listener at once with the refusal (onError with 2105, the key not
 * accepted, then onComplete with -1); checkValid(...) answers -1, failed.
 */
package cnc.cad.validsdk;

import android.content.Context;

public final class ValidSdk {
    /** What checkValid answers: -1, the check failed. */
    private static final int FAILED = -1;
    /** What the listener's onError gets: 2105, the app key is not accepted. */
    private static final int KEY_REFUSED = 2105;
    private static final String REFUSED_MSG = "licence refused";

    private ValidSdk() {
    }

    public static void valid(ValidParam param, Context context, ValidListener listener, int type, boolean refresh) {
        if (listener != null) {
            listener.onError(KEY_REFUSED, REFUSED_MSG);
            listener.onComplete(FAILED, REFUSED_MSG);
        }
    }

    public static int checkValid(ValidParam param, Context context, ValidListener listener) {
        return FAILED;
    }
}
