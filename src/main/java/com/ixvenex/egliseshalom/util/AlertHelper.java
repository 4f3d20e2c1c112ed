/*
 * Shows a confirmation dialog with a fixed title and a message from a string resource; OK
 * dismisses it and then runs the listener, while Cancel only dismisses.
 */
package com.ixvenex.egliseshalom.util;

import android.content.Context;
import android.content.DialogInterface;

import com.ixvenex.egliseshalom.R;

public class AlertHelper {

    public interface ConfirmListener {
        void onConfirm();
    }

    public static void showConfirmDialog(Context context, int messageRsId, final ConfirmListener listener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setMessage(messageRsId);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // listener must be non-null, as it is called here without a check.
                listener.onConfirm();
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Builds and displays the dialog in one step; the listener runs only on OK.
        builder.show();
    }

}
