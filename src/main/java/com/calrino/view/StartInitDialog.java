package com.calrino.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Loading dialog whose content is the layout given by the caller; setGravity places its window.
 */
public class StartInitDialog extends ProgressDialog {

    private int layoutId;

    public StartInitDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }
}
