/*
 * Keeps one interstitial ad in a static field shared across the app: loadInterstitial builds and
 * requests it and reloads after every close, and showInterstitial shows it only once it has
 * loaded, otherwise logging.
 */
package com.ixvenex.egliseshalom.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvenex.egliseshalom.R;

public class AdHelper {

    public static InterstitialAd interstitialAd;

    public static void loadInterstitial(Context context) {
        // Each call replaces the shared ad, dropping any earlier one and its listener.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.google_admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            // Request a fresh ad so the next one is ready
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });
    }

    public static void showInterstitial(Context context) {
        // Before any load call the field is null and nothing happens.
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
    }
}
