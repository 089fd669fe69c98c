/*
 * Reports whether starting a game worked, passing the StartGame data and a sign on success.
 */
package com.talrodor.callback;

import com.bean.StartGame;

public interface OnMojieStartGameCallBack {

    void onMojieStartGameSuc(StartGame startGame, int sign);

    void onMojieStartGameFail();

}
