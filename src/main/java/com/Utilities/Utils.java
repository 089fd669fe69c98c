/*
 * Sets the look of the activity's status bar by editing the system UI flags of the window's decor
 * view.
 */
package com.Utilities;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class Utils {

    /**
     * 设置状态栏
     *
     * @param translucent 内容延伸到透明的状态栏下
     * @param darkText    状态栏使用深色文字图标
     */
    public static void setStatusBar(Activity activity, boolean translucent, boolean darkText) {
        View decorView = activity.getWindow().getDecorView();
        // Starts from the current flags so that bits not toggled below are kept.
        int flags = decorView.getSystemUiVisibility();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (translucent) {
            // Layout then extends under the status bar; turning translucent off clears these flags
            // but leaves the bar color as it was.
            flags |= layoutFlags;
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            flags &= ~layoutFlags;
        }
        if (darkText) {
            // LIGHT_STATUS_BAR makes the system draw dark icons and text, for a light background.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
