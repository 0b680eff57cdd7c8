package com.melsatec.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsatec.application.FeihuZhiboApplication;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

import app.util.PrefsUtil;
import cn.feihutv.melsatec.R;

/**
 * Static helpers shared by most screens: remote image display, dp conversion, text shortening,
 * the network check made before every HTTP request, phone and password rules, the "get code"
 * countdown, and storing the login session.
 */
public class ImageLoader {

    /** Read back by ApiClient and HttpApi as the signing key of every signed request. */
    private static final String PREF_SESSION_TOKEN = "API_KEY";
    /** Read back by ApiClient, LoginHelper and the guest checks ("g" prefix). */
    private static final String PREF_SESSION_UID = "uid";

    /**
     * Both bounds are inclusive and count UTF-16 chars.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PASSWORD_LENGTH = 15;

    /**
     * Eleven digits: "1", then 3 to 9, then nine more; a number starting "12" or with ten digits
     * fails.
     */
    private static final Pattern MOBILE_NUMBER = Pattern.compile("^1[3-9][0-9]{9}$");
    private static final Pattern ALL_DIGITS = Pattern.compile("^[0-9]+$");
    private static final Pattern ALL_LETTERS = Pattern.compile("^[A-Za-z]+$");
    /**
     * The lookaheads need at least one digit and one letter anywhere. "abc123" passes; "abcdef",
     * "123456" and anything with a symbol or space fail.
     */
    private static final Pattern LETTERS_AND_DIGITS =
            Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$");

    /**
     * One countdown for the whole app. The view is held weakly so a closed screen can be
     * collected; the label is kept to restore it.
     */
    private static CountDownTimer countdownTimer;
    private static WeakReference<TextView> countdownView;
    private static String countdownLabel;

    private ImageLoader() {
    }

    /**
     * Loads url into imageView with Glide, showing placeholderRes while loading and when the load
     * fails. No cross-fade, so round avatar views keep working. Does nothing for an Activity that
     * is already finishing.
     */
    public static void displayImage(Context context, ImageView imageView, String url, int placeholderRes) {
        // A null context or view is skipped without error.
        if (context == null || imageView == null) {
            return;
        }
        // Glide refuses to start a load for a destroyed Activity. isDestroyed exists only from API
        // 17, so older devices check isFinishing alone.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return;
            }
        }
        Glide.with(context)
                .load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Rounded to the nearest pixel, e.g. 10dp at density 1.5 gives 15px, 1dp gives 2px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Keeps the first maxLength characters and appends "..." when text is longer; null gives "".
     */
    public static String ellipsize(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        // Text exactly maxLength long comes back unchanged. A negative maxLength gives "...".
        if (text.length() <= maxLength) {
            return text;
        }
        int end = Math.max(0, maxLength);
        // Avoids cutting a surrogate pair in half, so the kept part can be one char short, e.g.
        // "ab😀c" with 3 gives "ab...".
        if (end > 0 && Character.isHighSurrogate(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end) + "...";
    }

    /** Mainland China mobile number: 11 digits starting with 13–19. */
    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE_NUMBER.matcher(phone).matches();
    }

    public static boolean isAllDigits(String text) {
        return text != null && ALL_DIGITS.matcher(text).matches();
    }

    public static boolean isAllLetters(String text) {
        return text != null && ALL_LETTERS.matcher(text).matches();
    }

    /**
     * Password characters: ASCII letters and digits only, with at least one of each. The length
     * rule is separate (isLengthValid), so each failure gets its own message.
     */
    public static boolean isValidPassword(String password) {
        return password != null && LETTERS_AND_DIGITS.matcher(password).matches();
    }

    /** Password length: 6 to 15 characters. */
    public static boolean isLengthValid(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH
                && password.length() <= MAX_PASSWORD_LENGTH;
    }

    /**
     * Disables the view and shows the remaining seconds, ticking every step seconds, then enables
     * it again with label. Only one countdown runs at a time: a new one cancels the previous.
     * Must be called on a thread with a Looper (the main thread).
     */
    public static void startCountdown(Context context, WeakReference<TextView> viewRef,
                                      String label, int seconds, int step) {
        // The previous countdown is cancelled and its view restored even when this call then
        // starts nothing.
        cancelCountdown();
        TextView view = viewRef == null ? null : viewRef.get();
        // A collected view or seconds of 0 or less starts no countdown.
        if (view == null || seconds <= 0) {
            return;
        }
        // The timer keeps only the application context, so it does not hold the activity.
        final Context appContext = context.getApplicationContext();
        countdownView = viewRef;
        countdownLabel = label;
        view.setEnabled(false);
        // Set now so the view shows the full count from the start instead of the label.
        view.setText(appContext.getString(R.string.countdown_seconds, seconds));
        // A step below 1 becomes 1 second. The long multiply keeps large seconds from overflowing
        // int.
        countdownTimer = new CountDownTimer(seconds * 1000L, Math.max(1, step) * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                TextView target = countdownView == null ? null : countdownView.get();
                // The view is gone, so the timer stops itself; the restore then finds no view and
                // only clears the fields.
                if (target == null) {
                    cancelCountdown();
                    return;
                }
                // Rounds up, so 4300 ms left shows 5 and 4000 ms shows 4; the view never shows 0
                // before onFinish.
                int remaining = (int) ((millisUntilFinished + 999) / 1000);
                target.setText(appContext.getString(R.string.countdown_seconds, remaining));
            }

            @Override
            public void onFinish() {
                restoreCountdownView();
                countdownTimer = null;
            }
        };
        countdownTimer.start();
    }

    /** Stops the running countdown, if any, and gives its view back its label. */
    public static void cancelCountdown() {
        // The view is restored only when a countdown was actually running.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            restoreCountdownView();
        }
    }

    private static void restoreCountdownView() {
        TextView view = countdownView == null ? null : countdownView.get();
        if (view != null) {
            view.setEnabled(true);
            view.setText(countdownLabel);
        }
        // Cleared so a later cancel cannot touch a view from an old countdown.
        countdownView = null;
        countdownLabel = null;
    }

    /**
     * Stores the session returned by login/register/reset: the token under "API_KEY" (the request
     * signing key) and the uid under "uid".
     */
    public static void saveUserSession(String token, String uid) {
        // Uses the application instance, so callers need no Context.
        Context context = FeihuZhiboApplication.getInstance();
        PrefsUtil.putString(context, PREF_SESSION_TOKEN, token);
        PrefsUtil.putString(context, PREF_SESSION_UID, uid);
    }

    /** Two decimals, half up, e.g. 3.0 gives "3.00". */
    public static String formatMoney(double amount) {
        // valueOf goes through the double's shortest decimal string, so 2.675 gives "2.68", not
        // the "2.67" of its exact binary value.
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * File system path of a picked image: file URIs, MediaStore content URIs and the document URIs
     * of the external storage, media and downloads providers. Null when it cannot be resolved.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A URI with no scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        // Document URIs exist only from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" becomes the external storage directory plus "/DCIM/a.jpg".
                // Limit 2 keeps later colons in the path; other volumes give null.
                String[] parts = documentId.split(":", 2);
                if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
                return null;
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                String[] parts = documentId.split(":", 2);
                if (parts.length != 2) {
                    return null;
                }
                Uri contentUri;
                // "image:42" queries the images table for _ID 42. Unknown types fall back to
                // images.
                if ("video".equals(parts[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(parts[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                return queryDataColumn(context, contentUri, BaseColumns._ID + "=?",
                        new String[]{parts[1]});
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the file path after the 4-char prefix.
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                try {
                    // Any other id must be numeric; a non-numeric id gives null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }
        return queryDataColumn(context, uri, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // -1 when the provider has no such column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The cursor is closed on every path, returns included.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Display length: CJK and other full-width characters count 2, everything else 1. */
    public static int getTextLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        // Counts UTF-16 units, so a character outside the BMP counts 2 through its two surrogates.
        // For example, "ab中" gives 4.
        for (int i = 0; i < text.length(); i++) {
            length += isWideChar(text.charAt(i)) ? 2 : 1;
        }
        return length;
    }

    private static boolean isWideChar(char c) {
        // CJK radicals through unified ideographs, Hangul syllables, compatibility ideographs, CJK
        // compatibility forms, and the whole halfwidth and fullwidth block.
        return (c >= '\u2E80' && c <= '\u9FFF')
                || (c >= '\uAC00' && c <= '\uD7AF')
                || (c >= '\uF900' && c <= '\uFAFF')
                || (c >= '\uFE30' && c <= '\uFE4F')
                || (c >= '\uFF00' && c <= '\uFFEF');
    }
}
