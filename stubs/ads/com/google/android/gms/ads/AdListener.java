// Stand-in for the Google Mobile Ads SDK, which never fills an ad: no ad loads or closes, so these
// callbacks are never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
