/*
 * Holds the server base address, which tests reassign, and checks for an active, connected
 * network.
 */
package com.ol3.tracking.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkParams {
    /**
     * Base URL of the company server; every post appends /AndroidDriver/<call>.
     */
    public static String ServerAddr = "http://localhost:8080";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false both when there is no active network and when the active one is not
        // connected.
        return info != null && info.isConnected();
    }
}
