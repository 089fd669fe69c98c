/*
 * A plain View that adds nothing to View itself, usable from layout XML or code as a status-bar
 * strip with any colour.
 */
package com.calrino.view.chenjinshi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可以随意设置颜色的状态栏
 */
public class StatusBarView extends View {

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
