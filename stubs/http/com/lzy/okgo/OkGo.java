// Replacement for the OkGo library: posts form fields with OkHttp (tagged) and answers on the main thread.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static class PostRequest {
        private final String url;
        private Object tag;
        private final FormBody.Builder form = new FormBody.Builder();

        PostRequest(String url) {
            this.url = url;
        }

        public PostRequest tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequest params(String key, String value) {
            form.add(key, value);
            return this;
        }

        public void execute(final StringCallback callback) {
            Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
            OkHttpUtils.CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    onMain(() -> callback.onError(call, null, e));
                }

                @Override
                public void onResponse(final Call call, final Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            final IOException e = new IOException("request failed, response code is " + response.code());
                            onMain(() -> callback.onError(call, response, e));
                            return;
                        }
                        final String text = response.body().string();
                        onMain(() -> callback.onSuccess(text, call, response));
                    } catch (final IOException e) {
                        onMain(() -> callback.onError(call, response, e));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
