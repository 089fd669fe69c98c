/*
 * Shows short toasts through the application context, so callers need no activity; the
 * application's onCreate must have run.
 */
package com.calrino.util;

import android.widget.Toast;

import com.calrino.application.BocaiApplication;

public class ViewUtil {

    /**
     * 用应用上下文显示短提示
     */
    public static void Toast(String text) {
        Toast.makeText(BocaiApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
