package com.enums;

/**
 * 房间指令，index 作为 "state" 发给服务器，也作为请求 id 区分回复。
 * -1 退出房间时带上进房和消费两个日志 id，-2 下机时带上消费日志 id。
 * 失败的请求以 index 作为 resultCode，所以不能等于 GameStartReturn.CORRECT_CODE(-10)。
 */
public enum GameRoomOrderType {
    ENTERING_THE_ROOM(0),//进入房间
    TIMED_REFRESH(1),//定时刷新
    START_GAME(2),//上机
    OUT_GAME(-2),//下机
    OUT_ROOM(-1);//退出房间

    private int index;

    GameRoomOrderType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
