/*
 * A dialog with a spinner and a message. Subclasses use present() to set the text and cancel
 * behaviour and to show it in one step.
 */
package com.garnevan.simtooxt200.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.garnevan.simtooxt200.R;

/**
 * A spinner with a message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialogs);
        // The layout is set in the constructor, so the message view exists before present() looks
        // it up.
        setContentView(R.layout.dialog_loading);
    }

    /**
     * Generic, so each subclass gets its own type back without a cast.
     */
    protected static <T extends LoadingDialog> T present(T dialog, int messageRes, boolean cancelable,
                                                        DialogInterface.OnCancelListener cancelListener) {
        ((TextView) dialog.findViewById(R.id.dialog_loading_message)).setText(messageRes);
        dialog.setCancelable(cancelable);
        // A null listener is allowed. With cancelable false, back presses do not close the dialog.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
