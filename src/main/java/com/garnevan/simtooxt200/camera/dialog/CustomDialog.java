package com.garnevan.simtooxt200.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog whose content is a layout given by its caller; setContentLayout also shows it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Inflates the layout, makes it the content at the given size, shows the dialog and returns
     * the inflated view, in which the caller looks up its buttons.
     */
    public View setContentLayout(int layoutRes, int width, int height) {
        View view = getLayoutInflater().inflate(layoutRes, null);
        setContentView(view, new ViewGroup.LayoutParams(width, height));
        show();
        return view;
    }
}
