package com.talrodor.callback.user;

public interface GetMyCoinCallBack {
void onGetMyCoinSuc(int status);

    void onGetMyCoinFail();

}
