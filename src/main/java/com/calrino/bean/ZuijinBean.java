/*
 * Gson target with nickname, time text and avatar path; absent keys stay null.
 */
package com.calrino.bean;

/**
 * 最近抓中记录（Gson）
 */
public class ZuijinBean {
    private String user_nickname;
    private String gxsj;//时间
    private String user_img;

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getGxsj() {
        return gxsj;
    }

    public String getUser_img() {
        return user_img;
    }
}
