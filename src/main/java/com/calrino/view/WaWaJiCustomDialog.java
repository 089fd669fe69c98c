package com.calrino.view;

import android.content.Context;

/**
 * The claw machine's loading dialog: a StartInitDialog with the caller's theme and layout.
 */
public class WaWaJiCustomDialog extends StartInitDialog {

    public WaWaJiCustomDialog(Context context, int theme, int layoutId) {
        super(context, theme, layoutId);
    }
}
