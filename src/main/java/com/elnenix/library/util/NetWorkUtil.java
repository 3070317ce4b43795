/*
 * Reads the active network from ConnectivityManager to tell whether anything is connected, whether
 * it is Wi-Fi, and which mobile generation it uses. Every method goes through activeInfo, so a
 * missing manager or no active network counts as offline everywhere.
 */
package com.elnenix.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The state of the device's network connection.
 */
public final class NetWorkUtil {
    /**
     * The codes are not contiguous (2 and 3 are unused) and the groups do not follow generation
     * order, so compare them by equality rather than by range.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE_UNKNOWN = 1;
    public static final int NETWORK_WIFI = 4;
    public static final int NETWORK_3G_UMTS = 5;
    public static final int NETWORK_3G_HSPA = 6;
    public static final int NETWORK_3G_EVDO = 7;
    public static final int NETWORK_2G_GPRS = 8;
    public static final int NETWORK_2G_EDGE = 9;
    public static final int NETWORK_2G_CDMA = 10;
    public static final int NETWORK_4G = 11;

    private NetWorkUtil() {
    }

    /**
     * Null when the service is unavailable or no network is active.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The kind of the active connection: NETWORK_NONE, NETWORK_WIFI, 2G (8 to 10), 3G (5 to 7),
     * NETWORK_4G, or NETWORK_MOBILE_UNKNOWN for another mobile network.
     */
    public static int checkNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that is still connecting also gives NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Only mobile networks get here; the radio subtype picks the code, e.g. a connected HSPAP
        // network gives NETWORK_3G_HSPA (6).
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NETWORK_2G_GPRS;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NETWORK_2G_EDGE;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G_CDMA;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NETWORK_3G_UMTS;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G_HSPA;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NETWORK_3G_EVDO;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            // Any subtype not listed above lands here, including a non-Wi-Fi network with no
            // mobile subtype, such as ethernet.
            default:
                return NETWORK_MOBILE_UNKNOWN;
        }
    }
}
