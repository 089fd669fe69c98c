/*
 * Maps numeric order codes to display labels for two sets of machine orders, and getType looks a
 * code up by scanning the constants in declaration order. Codes are not unique: 1, 2 and 3 each
 * belong to one plain order and one MJ_ order. So getType(1) returns the PUSH_COIN label, not
 * MJ_MOVE_LEFT's, and an unknown code returns null.
 */
package com.enums;

public enum GameOrderType {
    PUSH_COIN(1, "投币|"),
    STOP(2, "摇摆启停"),
    SEARCH_COIN(3, "查询余额"),
    MJ_MOVE_LEFT(1, "左"),
    MJ_MOVE_RIGHT(3, "右"),
    MJ_STOP_ORDER(2, "停止"),
    MJ_PUSH_COIN(5, "投币"),
    MJ_OPEN_FIRE(6, "发射子弹"),
    MJ_UPGRADE_CANNON(7, "升级跑"),
    MJ_SELECT_ICON(8, "查詢"),
    MJ_OUT_MONEY(9, "退币"),
    MJ_MOVE_BOTTOM(11, "下"),
    MJ_MOVE_TOP(12, "上"),;


    private int index;
    private String typeName;

    public static String getType(int index) {
        for (GameOrderType value : GameOrderType.values()) {
            if (value.getIndex() == index) {
                return value.typeName;
            }
        }
        return null;
    }

    GameOrderType(int index, String typeName) {
        this.index = index;
        this.typeName = typeName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
