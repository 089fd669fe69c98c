/*
 * Builds every server endpoint by appending a path to one shared base address, so changing
 * BASE_URL moves all of them at once. Each value is a compile-time constant, so classes that read
 * it get the string inlined when they are compiled.
 */
package com.bean;

public class URLConfig {

    private  static final String BASE_URL="http://app.dollgame.example/Doll_Web/";

    /**
     * 弹幕地址
     */
    public static final String ADD_COMMENT_URL = BASE_URL+"doll_addMsg.do";

    /**
     * 聊天记录
     */
    public static final String CHAT_RECORD_URL = BASE_URL+"doll_findMsg.do";

    /**
     * 娃娃机开始游戏
     */
    public static final String DOLL_MACHINE_BIGIN_URL= BASE_URL+"doll_ZhuaWaWa.do";

    public static final String SWING_STOP_URL= BASE_URL+"doll_TuiBiJi.do";

    public static final String WAN_SHENG_YE_URL= BASE_URL+"doll_WanShengYe.do";
    /**
     * 直抓娃娃机订单提交
     */
    public static final String GAME_ROOM_ORDER_URL= BASE_URL+"doll_updateDollData.do";
    /**
     * 故障反馈地址
     */
    public static final String FIX_MACHINE_URL= BASE_URL+"doll_addMachineService.do";
    /**
     * 充值货币列表
     */
    public static final String RECHARGE_LIST_URL= BASE_URL+"myBabyCurrency_getUtilRechargeList.do";
}
