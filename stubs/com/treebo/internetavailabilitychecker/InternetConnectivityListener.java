/*
 * Stand-in for the listener of the connectivity checker library com.treebo:internetavailabilitychecker
 * (not served by any registry).
 */
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {

    void onInternetConnectivityChanged(boolean isConnected);
}
