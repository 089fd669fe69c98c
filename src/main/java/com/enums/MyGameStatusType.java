/*
 * Indices 0 to 5 match declaration order, but callers read getIndex, so reordering constants does
 * not change the values.
 */
package com.enums;

/**
 * 当前用户的游戏状态
 */
public enum MyGameStatusType {
    WAITING_GAME(0),//等待游戏
    START_GAME(1),//游戏中
    GAME_ORDER(2),//游戏时间结束
    MJ_GAME_OUT_COIN(3),//确认退币
    MJ_GAME_BACK_OUT_COIN(4),//返回退币
    MJ_GAME_END_TIME_OUT_COIN(5);//时间到退币

    private int index;

    MyGameStatusType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
