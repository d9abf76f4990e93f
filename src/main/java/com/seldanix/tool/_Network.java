/*
 * Reads network state from ConnectivityManager through its per-type NetworkInfo queries for Wi-Fi
 * and mobile. isConntect reports whether either type is available, and getConnectType reports
 * which one is connected or connecting.
 */
package com.seldanix.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class _Network {
    public static boolean isConntect(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // isAvailable means a network could be used, not that it is connected. Any exception
            // in this block, including one from a null NetworkInfo, leaves the result false.
            if (wifi.isAvailable() || mobile.isAvailable()) {
                connected = true;
            }

        } catch (Exception e) {

        }
        return connected;
    }

    public static _Enm getConnectType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first, so WIFI is returned when both types are connected or connecting.
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
            return _Enm.WIFI;
        } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()) {

            return _Enm.MOBILE;
        } else
            return _Enm.OFF;

    }

}
