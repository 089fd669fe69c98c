// Replacement for the OkGo library: the callback that receives a reply as text.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    public abstract void onSuccess(String t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }
}
