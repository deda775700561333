/*
 * A LoadingDialog subtype for the camera connection. Its static show() builds, configures and
 * displays one in a single call through present().
 */
package com.garnevan.simtooxt200.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The dialog shown while the camera connects.
 */
public class ConnectingDialog extends LoadingDialog {

    public ConnectingDialog(Context context) {
        super(context);
    }

    public static ConnectingDialog show(Context context, int messageRes, boolean cancelable,
                                        DialogInterface.OnCancelListener cancelListener) {
        // Returns the shown dialog, so the caller can dismiss it once connected.
        return present(new ConnectingDialog(context), messageRes, cancelable, cancelListener);
    }
}
