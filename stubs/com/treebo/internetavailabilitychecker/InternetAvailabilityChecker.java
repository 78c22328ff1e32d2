/*
 * Stand-in for the connectivity checker of com.treebo:internetavailabilitychecker (not served by any
 * registry): reports the connected state from ConnectivityManager to its listeners whenever the
 * system announces a connectivity change.
 */
package com.treebo.internetavailabilitychecker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class InternetAvailabilityChecker {

    private static InternetAvailabilityChecker sInstance;

    private final List<InternetConnectivityListener> mListeners = new ArrayList<>();
    private final ConnectivityManager mConnectivityManager;

    private InternetAvailabilityChecker(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = isConnected();
                for (InternetConnectivityListener listener : new ArrayList<>(mListeners)) {
                    listener.onInternetConnectivityChanged(connected);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new InternetAvailabilityChecker(context.getApplicationContext());
        }
    }

    public static InternetAvailabilityChecker getInstance() {
        return sInstance;
    }

    public void addInternetConnectivityListener(InternetConnectivityListener listener) {
        mListeners.add(listener);
    }

    public void removeInternetConnectivityChangeListener(InternetConnectivityListener listener) {
        mListeners.remove(listener);
    }

    private boolean isConnected() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
