/* Whether the device has a usable network connection; callers ask under three names. */
package com.pelretia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks ConnectivityManager for the active network and reports true only when one exists and is
 * connected; isAvailable and fetchData return the same answer.
 */
public final class NetworkChecker {
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline instead of throwing, and so does having
        // no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean fetchData(Context context) {
        return isConnected(context);
    }
}
