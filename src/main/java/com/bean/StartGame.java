package com.bean;

/**
 * 魔界开始游戏的回复（Gson），只用来判断回复能否解析
 */
public class StartGame {
}
