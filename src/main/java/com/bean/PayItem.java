/*
 * One recharge choice built by the caller, plus a check flag toggled by the selection code; only
 * the id, amount and coin count have getters.
 */
package com.bean;

/**
 * 充值选项
 */
public class PayItem {
    private String recharge_type_id;//选项 id
    private String recharge_name;
    private String recharge_num;//得到的币数
    private String zt;
    private String recharge_money;//金额
    private String bz;
    /**
     * Not set by the constructor, so each new item starts unchecked.
     */
    private boolean check;

    public PayItem(String recharge_type_id, String recharge_name, String recharge_num, String zt, String recharge_money, String bz) {
        this.recharge_type_id = recharge_type_id;
        this.recharge_name = recharge_name;
        this.recharge_num = recharge_num;
        this.zt = zt;
        this.recharge_money = recharge_money;
        this.bz = bz;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getRecharge_type_id() {
        return recharge_type_id;
    }

    public String getRecharge_money() {
        return recharge_money;
    }

    public String getRecharge_num() {
        return recharge_num;
    }
}
