/*
 * Receives the native player's event callbacks and writes every argument except obj to the info
 * log; no event changes any state.
 */
package com.hande;

import android.util.Log;

import com.eventhandle.NTSmartEventCallbackV2;

/**
 * 直播播放器事件回调，只记录日志
 */
public class EventHandeV2 implements NTSmartEventCallbackV2 {
    private static final String TAG = "EventHandeV2";

    @Override
    public void onNTSmartEventCallbackV2(long handle, int id, long param1, long param2, String param3, String param4, Object obj) {
        Log.i(TAG, "handle=" + handle + " id=" + id + " param1=" + param1 + " param2=" + param2
                + " param3=" + param3 + " param4=" + param4);
    }
}
