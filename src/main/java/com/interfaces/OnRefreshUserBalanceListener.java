package com.interfaces;

/**
 * true 开始游戏中定时刷新余额，false 停止
 */
public interface OnRefreshUserBalanceListener {
    void onRefreshUserBalance(boolean refresh);
}
