/*
 * Gson target for a claw command reply; operationType and resultCode have setters so the caller
 * can tag a reply itself, and both default to 0 when unset.
 */
package com.bean;

/**
 * 娃娃机指令的回复（Gson）。operationType 是发送的指令，resultCode -10 表示机器故障的回复。
 */
public class QuaraLiaBean {
    private int operationType;
    private int resultCode;
    private String cost;//余额
    private String cionCount;//"1" 抓中

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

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
