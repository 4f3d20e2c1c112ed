package com.ixvenex.egliseshalom.util;

import android.content.Context;
import android.content.DialogInterface;

import com.ixvenex.egliseshalom.R;

public class AlertHelper {

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Only the OK button calls the listener, after dismissing the dialog; Cancel only dismisses
     * it. The listener must not be null, or OK throws.
     */
    public static void showConfirmDialog(Context context, int messageRsId, final ConfirmListener listener) {
        android.support.v7.app.a_2.a_3 builder = new android.support.v7.app.a_2.a_3(context);
        // The title is fixed text, not a string resource.
        builder.a("Alert");
        builder.a(messageRsId);
        builder.a(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });
        builder.a(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.c();
    }

}
