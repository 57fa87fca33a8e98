/*
 * Builds, shows and returns an AlertDialog with a message and either a positive and a negative
 * button or a positive button alone. Button labels are string resource ids, and the listeners go
 * straight to the builder.
 */
package com.garsator.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs with one or two buttons; each is shown and returned.
 */
public class AlertUtils {
    public static AlertDialog alert(Context context, String message, int positiveTextId, int negativeTextId,
                                    DialogInterface.OnClickListener positiveListener,
                                    DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveTextId, positiveListener)
                .setNegativeButton(negativeTextId, negativeListener)
                .create();
        // The returned dialog is already showing, so callers need not call show() themselves.
        dialog.show();
        return dialog;
    }

    public static AlertDialog alert(Context context, String message, int positiveTextId,
                                    DialogInterface.OnClickListener positiveListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveTextId, positiveListener)
                .create();
        dialog.show();
        return dialog;
    }
}
