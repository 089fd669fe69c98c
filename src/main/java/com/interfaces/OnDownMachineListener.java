package com.interfaces;

/**
 * 抓娃娃结果页的选择：true 再来一局，false 下机
 */
public interface OnDownMachineListener {
    void onDownMachine(boolean playAgain);
}
