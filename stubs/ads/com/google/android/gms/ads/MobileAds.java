// Stand-in for the Google Mobile Ads SDK, which never fills an ad: there is nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
