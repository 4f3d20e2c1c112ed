/*
 * Static helpers for short toasts, share and view intents, and screen size in pixels or dp.
 */
package com.ixvenex.egliseshalom.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.ixvenex.egliseshalom.core.AppContext;

public class AppUtils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the string first, while showToast gives the resource id to Toast directly.
     */
    public static void showMessageRes(Context context, int messageId) {
        showMessage(context, context.getString(messageId));
    }

    public static void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser has a null title, so the system's default title is used.
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void openLink(Context context, String url) {
        // Uri.parse does no validation; when no app handles the uri, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    /**
     * Uses the application's density and rounds to the nearest dp: 300 px at density 2.0 gives
     * 150, and 301 px gives 151.
     */
    public static int pxToDp(int px) {
        return Math.round(px / AppContext.get().getResources().getDisplayMetrics().density);
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
