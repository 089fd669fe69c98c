package com.interfaces;

/**
 * Single callback that receives only an image path string.
 */
public interface OnSaveSuccessListener {
    /**
     * The image path is passed through exactly as the caller gives it.
     */
    void onSaveSuccess(String imagePath);
}
