// Replacement for the OkGo library: builds the form post and hands it to the okhttputils replacement, which sends it and answers on the main thread.
package com.lzy.okgo;

import com.lzy.okgo.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class OkGo {
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static class PostRequest {
        private final OkHttpUtils.PostFormBuilder form;

        PostRequest(String url) {
            form = OkHttpUtils.post().url(url);
        }

        /** Nothing here cancels requests by tag. */
        public PostRequest tag(Object tag) {
            return this;
        }

        public PostRequest params(String key, String value) {
            form.addParams(key, value);
            return this;
        }

        public void execute(final StringCallback callback) {
            form.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.onError(call, null, e);
                }

                @Override
                public void onResponse(String response, int id) {
                    callback.onSuccess(response, null, null);
                }
            });
        }
    }
}
