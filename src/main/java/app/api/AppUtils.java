/*
 * Static helpers for the API layer: toasts on the application context, building query and signing
 * strings from a parameter map, MD5 hex digests, timestamps in seconds, short count formatting and
 * a network availability check.
 */
package app.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.melsatec.application.FeihuZhiboApplication;

import app.util.StringUtil;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AppUtils {

    /**
     * A null text shows nothing.
     */
    public static void showToast(String text) {
        if (text != null) {
            Toast.makeText(FeihuZhiboApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the entries, orders them by String.compareTo when sortKey is set (uppercase keys
     * before lowercase), and skips keys that StringUtil reports as empty. It can UTF-8 URL-encode
     * the values, then joins "key=value" pairs with the separator. For example, {b=2,a=1} sorted
     * with "&" gives "a=1&b=2". Any exception during this returns null.
     */
    public static String buildQuery(Map<String, String> params, boolean urlEscape, boolean sortKey, String separator) {
        try {
            List<Map.Entry<String, String>> entries = new ArrayList<>(params.entrySet());
            if (sortKey) {
                Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
                    public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                        return o1.getKey().compareTo(o2.getKey());
                    }
                });
            }
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : entries) {
                if (!StringUtil.isEmpty(entry.getKey())) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (urlEscape)
                        value = URLEncoder.encode(value, "utf-8");
                    sb.append(key + "=" + value);
                    sb.append(separator);
                }
            }
            String out = sb.toString();
            // Each pair is followed by the separator, so the final one is cut off. With an empty
            // separator nothing is removed.
            if (!out.isEmpty())
                out = out.substring(0, out.length() - separator.length());
            return out;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex with two
     * digits per byte. A byte of -1 becomes 255, giving "ff", and 10 gives "0a". Returns "" if MD5
     * is unavailable.
     */
    public static String md5(String strKey) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(strKey.getBytes());
            StringBuffer sb = new StringBuffer();
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Appends each byte as a signed decimal with no separator, so {1,-2} gives "1-2".
     */
    private static String bytesToString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(bytes[i]);
        }
        return sb.toString();
    }

    public static String currentTimeString() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * From 10000 up, the number is divided by 10000, truncated to two decimals and suffixed with
     * 万. For example, 123456 gives "12.34万" and 9999 stays "9999".
     */
    public static String formatCount(int number) {
        if (number >= 10000) {
            BigDecimal b = new BigDecimal(number).movePointLeft(4);
            return b.setScale(2, BigDecimal.ROUND_DOWN) + "万";
        } else
            return number + "";
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A network that is still connecting also counts as available. No active network gives
        // false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
