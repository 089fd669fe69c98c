package com.calrino.view;

import android.content.Context;
import android.widget.TextView;

import com.calrino.wangshengye.R;

/**
 * Cash-out wait dialog: a StartInitDialog whose layout shows the seconds left.
 */
public class WaitSixSecondDialog extends StartInitDialog {

    public WaitSixSecondDialog(Context context, int theme, int layoutId) {
        super(context, theme, layoutId);
    }

    public void setCountdownText(long countdownTime) {
        ((TextView) findViewById(R.id.wait_six_second_time_tv)).setText(countdownTime + "s");
    }
}
