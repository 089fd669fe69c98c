/*
 * Gson target with read-only string fields; any key absent from the reply stays null.
 */
package com.bean;

/**
 * 魔界查询游戏币的回复（Gson）
 */
public class PostGameReturnBean {
    private String message;
    private String status;
    private String cionCount;
    private String cost;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getCionCount() {
        return cionCount;
    }

    public String getCost() {
        return cost;
    }
}
