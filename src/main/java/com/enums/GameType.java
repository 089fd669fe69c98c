package com.enums;

/**
 * 游戏类型
 */
public enum GameType {
    MJ//魔界
}
