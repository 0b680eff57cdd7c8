package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.melsatec.application.FeihuZhiboApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and app facts sent to the server (getSocketToken, logDevice). The callers also name this
 * class DeviceInfo and DeviceUtil. Values go straight into form bodies, so none is null: what the
 * device withholds (phone state without permission) is "".
 */
public class DeviceUtils {

    /** The Android id, stable for this app on this device. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Can be null on some devices; "" keeps form bodies free of nulls.
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return getDeviceId(FeihuZhiboApplication.getInstance());
    }

    public static String getAppVersion() {
        Context context = FeihuZhiboApplication.getInstance();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The logged-in user's id, as stored at login. */
    public static String getUserId() {
        // "" when no user is logged in.
        return PrefsUtil.getString(FeihuZhiboApplication.getInstance(), "uid", "");
    }

    public static String getSimSerialNumber(Context context) {
        try {
            String serial = telephony(context).getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getDeviceSerialNumber(Context context) {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    public static boolean isTablet(Context context) {
        // True for the large and xlarge size classes.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /** Width x height in pixels, e.g. "1080x1920". */
    public static String getScreenResolution() {
        DisplayMetrics metrics = FeihuZhiboApplication.getInstance().getResources().getDisplayMetrics();
        // Follows the current orientation, e.g. "1920x1080" in landscape.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static int getApiLevel(Context context) {
        return Build.VERSION.SDK_INT;
    }

    /** The first IPv4 address of this device that is not loopback; "" when offline. */
    public static String getClientIp(Context context) {
        try {
            // getNetworkInterfaces can return null with no network, which Collections.list turns
            // into an exception caught below.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // A 4-byte address is IPv4. The first match in interface order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
