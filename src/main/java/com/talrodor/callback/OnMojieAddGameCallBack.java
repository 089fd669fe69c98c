/*
 * Reports an add-game result: a failure with its status, or a success with coin and cost figures.
 */
package com.talrodor.callback;

public interface OnMojieAddGameCallBack {

    void onAddGameFail(String message, int status);

    void onAddGameSuc(String message, boolean isSuccess, int cionCount, int cost, long postTime);

}
