package com.talrodor.callback;

import com.bean.StartGame;

public interface OnMojieStartGameCallBack {

    void onMojieStartGameScu(StartGame startGame, int sign);

    void onMojieStartGameFail();

}
