// Stand-in for the Google Mobile Ads SDK: it never fills an ad, so this banner stays hidden and its
// listener never hears of a load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The SDK's AdView keeps the layout's visibility; this one always starts GONE.
        setVisibility(GONE);
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
