/*
 * Gson target; num is a string, so ordering by count needs it parsed to a number first.
 */
package com.calrino.bean;

/**
 * 抓娃娃达人排行（Gson）
 */
public class ZhuawawadarenBean {
    private String user_nickname;
    private String user_img;
    private String num;//抓中次数

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getNum() {
        return num;
    }
}
