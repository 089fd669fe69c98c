package com.enums;

/**
 * 娃娃机指令，index 作为 "message" 发给服务器
 */
public enum DollTypeEnum {
    FRONT(1),//前
    REAR(2),//后
    LEFT(3),//左
    RIGHT(4),//右
    STOP(5),//停止
    LOWER(6),//下爪
    INSPECT(7),//查询是否抓中
    START(8);//开始

    private int index;

    DollTypeEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
