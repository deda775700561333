/*
 * Wraps a non-cancellable Dialog behind chained setters. init() must come first, because every
 * setter and show() use the dialog it creates. Each button wraps its listener so that the dialog
 * closes after the listener runs.
 */
package com.garnevan.simtooxt200.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevan.simtooxt200.R;

/**
 * A confirmation dialog built in a chain: init() first, then the texts, icon and buttons, then
 * show(). It can't be cancelled; either button runs its listener and then closes the dialog.
 */
public class ConfirmDialog {
    protected final Context context;
    /**
     * Null until init(). Calling any setter or show() before init() throws NullPointerException.
     */
    protected Dialog dialog;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public ConfirmDialog init() {
        dialog = new Dialog(context, R.style.MyDialogs);
        dialog.setContentView(R.layout.dialog_confirm);
        // Back and outside touches are ignored, so only a button closes the dialog.
        dialog.setCancelable(false);
        return this;
    }

    public ConfirmDialog setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        return this;
    }

    public ConfirmDialog setIcon(int iconRes) {
        ((ImageView) dialog.findViewById(R.id.dialog_icon)).setImageResource(iconRes);
        return this;
    }

    public ConfirmDialog setMessage(int messageRes) {
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(messageRes);
        return this;
    }

    public ConfirmDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        return setButton(R.id.dialog_positive, textRes, listener);
    }

    public ConfirmDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        return setButton(R.id.dialog_negative, textRes, listener);
    }

    /**
     * The button is made visible here. A button that is never set keeps whatever visibility the
     * layout gives it.
     */
    private ConfirmDialog setButton(int id, int textRes, final View.OnClickListener listener) {
        Button button = (Button) dialog.findViewById(id);
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener just closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissed after the listener, so the listener runs while the dialog is still
                // showing.
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
