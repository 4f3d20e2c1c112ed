/*
 * Reports whether the device has an active network that is both connected and available, reading
 * connectivity through the app-wide AppController context; a missing active network gives false.
 */
package com.ixvenex.egliseshalom.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvenex.egliseshalom.AppController;

public class NetworkHelper {

    public static boolean isOnline() {

        ConnectivityManager cmr = (ConnectivityManager) AppController.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cmr.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        if (!activeNetwork.isConnected()) {
            return false;
        }
        return activeNetwork.isAvailable();
    }

}
