package com.enums;

/**
 * 机器状态：START 与 is_my_game 比较（"0" 是自己在玩），RESERVE 与 is_gameUser 比较（"1" 有人在玩）
 */
public enum GameStatusTypeEnum {
    START(0),
    RESERVE(1);

    private int index;

    GameStatusTypeEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
