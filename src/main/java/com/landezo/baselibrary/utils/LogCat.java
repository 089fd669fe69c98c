/*
 * Forwards a message to the Android debug log under the caller's tag.
 */
package com.landezo.baselibrary.utils;

import android.util.Log;

public class LogCat {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
