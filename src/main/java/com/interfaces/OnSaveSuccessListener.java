package com.interfaces;

/**
 * Single callback that receives only a route string.
 */
public interface OnSaveSuccessListener {
    /**
     * The route value is passed through exactly as the caller gives it.
     */
    void onSaveSuccess(String route);
}
