/*
 * Receives the user's coin count as an int on success, or a bare failure.
 */
package com.talrodor.callback.user;

public interface GetMyCoinCallBack {
    void onGetMyCoinSuc(int coin);

    void onGetMyCoinFail();

}
