/*
 * Each getter returns one device fact as a String or a float. The getters that use a stored
 * manager depend on init having run, while getDeviceID, getResolution and getDensity read straight
 * from the Context.
 */
package com.bririrex.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device facts for loadPhoneInfo, read from Android's own services. init must run before the
 * getters that use a service.
 */
public class CommonUtil {
    private static TelephonyManager telephonyManager;
    private static WifiManager wifiManager;
    private static ConnectivityManager connectivityManager;

    public static void init(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Taken from the application context, as Android advises for WifiManager, so that it
        // doesn't hold on to an activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacID(Context context) {
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /** For example "1920x1080", in pixels. */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getSimOperator(Context context) {
        return telephonyManager.getSimOperator();
    }

    /** "wifi", "mobile", or "none" when there is no active network. */
    public static String getNetwork(Context context) {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A network that exists but isn't connected also reports "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than TYPE_WIFI, such as ethernet, reports "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static float getDensity(Context context) {
        // The dp-to-px scale: 1.0 at mdpi, which is why LuaHelperTest's mdpi device reports
        // density=1.0.
        return context.getResources().getDisplayMetrics().density;
    }
}
