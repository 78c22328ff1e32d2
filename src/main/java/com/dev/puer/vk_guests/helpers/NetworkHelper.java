/*
 * Reports whether the device has an active network. A null context, a missing connectivity service
 * or no active network all count as offline.
 */
package com.dev.puer.vk_guests.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkHelper {
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting counts as connected, so a request made right
            // after a true result can still fail.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                isConnected = true;
            }
        }
        return isConnected;
    }
}
