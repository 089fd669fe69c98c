/*
 * Gson target holding balance and coin count as strings, with resultCode set by the caller.
 */
package com.bean;

/**
 * 推币机指令的回复（Gson）。resultCode 不来自服务器，-10 表示请求出错。
 */
public class CoinAndSwingBean {
    private int resultCode;
    private String cost;//余额
    /**
     * Field names must match the reply's JSON keys exactly, spelling included, for Gson to fill
     * them.
     */
    private String cionCount;//返币数

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getCost() {
        return cost;
    }

    public String getCionCount() {
        return cionCount;
    }
}
