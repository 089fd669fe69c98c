/*
 * Sends three kinds of game-coin and game-start requests and relays each outcome to observers
 * fetched from NotificationCenter. Each public method copies selected fields from the caller's
 * JSONObject into a new JSON map, percent-encodes it into the mapStr query parameter of a POST
 * URL, and fires the request asynchronously. Responses are parsed with GsonUtils into a bean. A
 * network error or a null bean goes to the matching fail callback; otherwise the success callback
 * is called. No state is kept between calls, so the methods can run in any order.
 */
package com.model;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bean.PostGameReturnBean;
import com.bean.StartGame;
import com.landezo.baselibrary.utils.GsonUtils;
import com.talrodor.callback.OnMojieAddGameCallBack;
import com.talrodor.callback.OnMojieQuiryCallBack;
import com.talrodor.callback.OnMojieStartGameCallBack;
import com.talrodor.notificationframe.NotificationCenter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MojieModel extends BaseModel {

    private static final String TAG2 = "MOJIE2";

    public MojieModel(Application application, String tag) {
        super(application);
    }


    /**
     * 请求查询游戏币
     */

    public void quiryGameCoin(JSONObject jsonObject) {


        // optString returns an empty string for absent keys, so missing input fields are sent as
        // empty values instead of stopping the request.
        JSONObject info = new JSONObject();
        try {
            info.put("user_id", jsonObject.optString("user_id"));
            info.put("proPrice", jsonObject.optString("proPrice"));
            info.put("message", "8");
            // The username entry is filled from the caller's product_alias, not from a user field.
            info.put("username", jsonObject.optString("product_alias"));
            info.put("product_id", jsonObject.optString("product_id"));
            info.put("product_name", jsonObject.optString("product_name"));
        } catch (JSONException e) {
            // put on a non-null key with a String value does not throw, so this catch is not
            // expected to run and the request is still sent.
            e.printStackTrace();
        }

        // Uri.encode percent-escapes the JSON text so its braces, quotes and commas survive inside
        // the query string, and all request data travels in the URL.
        String url = "http://host-a.example/GrabDoll_Web/dollMoJieOperation_Tan.do?mapStr=" + Uri.encode(info.toString());
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Network and HTTP failures are reported with the fixed message and status
                        // 400, not the real exception.
                        NotificationCenter.INSTANCE.getObserver(OnMojieQuiryCallBack.class).onQuiryFail("请求出错", 400);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        PostGameReturnBean bean = GsonUtils.fromJson(s, PostGameReturnBean.class);
                        if (bean != null) {
                            try {
                                // parseInt throws NumberFormatException for null or non-numeric
                                // text. For example, status "1" with cionCount "" parses as a bean
                                // but lands in onQuiryFail, so any bad number in the response
                                // counts as failure.
                                NotificationCenter.INSTANCE.getObserver(OnMojieQuiryCallBack.class).onQuirySuc(bean.getMessage(), Integer.parseInt(bean.getStatus()),
                                        Integer.parseInt(bean.getCionCount()), Integer.parseInt(bean.getCost()));
                            } catch (NumberFormatException e) {
                                NotificationCenter.INSTANCE.getObserver(OnMojieQuiryCallBack.class).onQuiryFail("请求出错", 400);
                            }
                        } else {
                            NotificationCenter.INSTANCE.getObserver(OnMojieQuiryCallBack.class).onQuiryFail("请求出错", 400);
                        }
                    }
                });
    }

    /**
     * 请求添加游戏币
     */
    public void AddGameCoin(JSONObject jsonObject) {

        Log.e("请求--->", "AddGameCoin: 请求添加游戏币");
        // Taken before the request is sent, so the success callback receives the send time, not
        // the response time.
        final long postTime = System.currentTimeMillis();
        JSONObject info = new JSONObject();
        try {
            info.put("user_id", jsonObject.optString("user_id"));
            info.put("proPrice", jsonObject.optString("proPrice"));
            info.put("message", "5");
            info.put("username", jsonObject.optString("product_alias"));
            info.put("product_id", jsonObject.optString("product_id"));
            info.put("product_name", jsonObject.optString("product_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "http://host-b.example/DollApp_Web/doll_WanShengYe.do?mapStr=" + Uri.encode(info.toString());
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        NotificationCenter.INSTANCE.getObserver(OnMojieAddGameCallBack.class).onAddGameFail("请求出错", 400);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PostGameReturnBean bean = GsonUtils.fromJson(response, PostGameReturnBean.class);
                        // TextUtils.equals accepts null, so a bean whose status is null counts as
                        // success. Only an unparsed body or a status of exactly "-1" fails.
                        if (bean == null || TextUtils.equals(bean.getStatus(), "-1")) {
                            NotificationCenter.INSTANCE.getObserver(OnMojieAddGameCallBack.class).onAddGameFail("请求出错", 400);
                            return;
                        }
                        // Success reports an empty message, true and two zeros, and forwards none
                        // of the response's own fields.
                        NotificationCenter.INSTANCE.getObserver(OnMojieAddGameCallBack.class).onAddGameSuc("",true,0,0,postTime);
                    }
                });
    }

    /**
     * 请求开始魔界
     */
    public void startMoJieGame(JSONObject jsonObject, final int sign) {

        JSONObject info = new JSONObject();
        try {
            info.put("user_id", jsonObject.optString("user_id"));
            info.put("user_img", jsonObject.optString("user_img"));
            info.put("user_nickname", jsonObject.optString("user_nickname"));
            // sign is final so the anonymous callback can pass it back unchanged to
            // onMojieStartGameSuc. In the map it is stored as a number, not a string.
            info.put("sign", sign);
            info.put("product_id", jsonObject.optString("product_id"));
            info.put("grade_icon", jsonObject.optString("grade_icon"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "http://host-b.example/DollApp_Web/doll_updateAbout.do?mapStr=" + Uri.encode(info.toString());
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        NotificationCenter.INSTANCE.getObserver(OnMojieStartGameCallBack.class).onMojieStartGameFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any body that parses counts as success. StartGame's fields are not
                        // checked here and are left to the observer.
                        StartGame bean = GsonUtils.fromJson(response, StartGame.class);
                        if (bean != null) {
                            NotificationCenter.INSTANCE.getObserver(OnMojieStartGameCallBack.class).onMojieStartGameSuc(bean, sign);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(OnMojieStartGameCallBack.class).onMojieStartGameFail();
                        }

                    }
                });
    }

}
