package com.interfaces;

/**
 * 聊天按钮监听（暂无方法）
 */
public interface OnCommentButtonListener {
}
