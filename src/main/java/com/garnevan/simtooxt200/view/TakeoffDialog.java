/*
 * A ConfirmDialog that narrows the return types of its chained setters and adds a second message
 * line that is hidden until set.
 */
package com.garnevan.simtooxt200.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnevan.simtooxt200.R;

/**
 * The takeoff confirmation with a second, smaller message (the Wi-Fi warning).
 */
public class TakeoffDialog extends ConfirmDialog {

    public TakeoffDialog(Context context) {
        super(context);
    }

    /**
     * Returns TakeoffDialog so that setSubMessage can still be chained. setPositiveButton and
     * setNegativeButton return ConfirmDialog, so setSubMessage must come before them in a chain.
     */
    @Override
    public TakeoffDialog init() {
        super.init();
        return this;
    }

    @Override
    public TakeoffDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public TakeoffDialog setIcon(int iconRes) {
        super.setIcon(iconRes);
        return this;
    }

    @Override
    public TakeoffDialog setMessage(int messageRes) {
        super.setMessage(messageRes);
        return this;
    }

    /**
     * Like the other setters, this needs init() first.
     */
    public TakeoffDialog setSubMessage(int messageRes) {
        TextView subMessage = (TextView) dialog.findViewById(R.id.dialog_sub_message);
        subMessage.setText(messageRes);
        // Made visible here, so the dialog shows no sub-message unless this is called.
        subMessage.setVisibility(View.VISIBLE);
        return this;
    }
}
