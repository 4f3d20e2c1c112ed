/*
 * Keeps one lazily created instance holding the regular Typeface from assets. init must run before
 * any TextViewRegular is built, or getRegular answers null.
 */
package com.ixvenex.egliseshalom.widgets.textview;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the app's font once at start, for TextViewRegular.
 */
public class FontHelper {

    private static FontHelper instance;
    private Typeface regular;

    public static FontHelper getInstance() {
        return null != instance ? instance : (instance = new FontHelper());
    }

    public void init(Context context) {
        // A missing asset makes createFromAsset throw.
        regular = Typeface.createFromAsset(context.getAssets(), "fonts/Regular.ttf");
    }

    public Typeface getRegular() {
        return regular;
    }
}
