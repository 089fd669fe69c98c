/*
 * Callback for playing an operation sound; the implementer decides what each int type means.
 */
package com.interfaces;

/**
 * 操作音效，参数为音效类型
 */
public interface OnOperationMusicListener {
    void onOperationMusic(int type);
}
