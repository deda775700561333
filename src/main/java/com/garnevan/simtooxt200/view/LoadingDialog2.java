package com.garnevan.simtooxt200.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The loading dialog of the web page and the calibration steps.
 */
public class LoadingDialog2 extends LoadingDialog {

    public LoadingDialog2(Context context) {
        super(context);
    }

    public static LoadingDialog2 show(Context context, int messageRes, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        return present(new LoadingDialog2(context), messageRes, cancelable, cancelListener);
    }
}
