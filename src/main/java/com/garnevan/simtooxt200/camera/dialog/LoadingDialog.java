package com.garnevan.simtooxt200.camera.dialog;

import android.content.Context;

/** A dialog that shows a progress layout while the camera works; setContentLayout shows it. */
public class LoadingDialog extends CustomDialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
