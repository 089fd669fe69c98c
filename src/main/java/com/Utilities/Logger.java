/*
 * Sends every message to the Android error log under one fixed tag.
 */
package com.Utilities;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
