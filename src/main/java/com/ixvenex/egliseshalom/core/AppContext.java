package com.ixvenex.egliseshalom.core;

import android.content.Context;

/**
 * The application context, for the parts that have no context of their own.
 */
public class AppContext {

    private static Context context;

    public static void init(Context context) {
        // Keeps only the application context, so this static field never holds an activity.
        AppContext.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
