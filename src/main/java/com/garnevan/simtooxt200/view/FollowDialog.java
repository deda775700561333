package com.garnevan.simtooxt200.view;

import android.content.Context;

/**
 * The confirmation that starts follow mode.
 */
public class FollowDialog extends ConfirmDialog {

    public FollowDialog(Context context) {
        super(context);
    }
}
