// Stand-in for the SmartPlayer SDK: the listener a player handle reports its events to.
package com.eventhandle;

public interface NTSmartEventCallbackV2 {
    void onNTSmartEventCallbackV2(long handle, int id, long param1, long param2, String param3, String param4, Object obj);
}
