/*
 * Connects a coin-machine game screen to a web backend: each request method posts a JSON string as
 * the form parameter mapStr and passes the reply on through LiveData, a notification observer or a
 * toast. Room orders (enter, refresh, start, end game, leave room) share one endpoint. The order
 * state doubles as the request id, so each reply is routed back to the LiveData for that order.
 * Log ids returned by room orders are kept in static fields and sent with later exit orders.
 * LiveData fields are created lazily by their getters, so a screen must fetch a LiveData before it
 * triggers the request that posts to it.
 */
package com.game;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bean.CoinAndSwingBean;
import com.bean.GameItem;
import com.landezo.baselibrary.utils.GsonUtils;
import com.landezo.baselibrary.utils.ToastUtils;
import com.enums.GameRoomOrderType;
import com.game.bean.GameStartReturn;
import com.calrino.bean.ChatBean;
import com.talrodor.callback.game.OnGameOrderCallBack;
import com.talrodor.notificationframe.NotificationCenter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results are delivered with postValue, which may be called from any thread and hands the value to
 * observers on the main thread.
 */
public class GameViewModel extends ViewModel {
    private static final String TAG = "GameViewModel";

    /**
     * Once created, the same instance is returned on every later call, so all observers share one
     * stream of room-entry results.
     */
    public MutableLiveData<GameStartReturn> getIntoRoomLiveData() {
        if (intoRoomLiveData == null) {
            intoRoomLiveData = new MutableLiveData<GameStartReturn>();
        }
        return intoRoomLiveData;
    }

    public MutableLiveData<GameStartReturn> getRefreshRoomLiveData() {
        if (refreshRoomLiveData == null) {
            refreshRoomLiveData = new MutableLiveData<GameStartReturn>();
        }
        return refreshRoomLiveData;
    }

    public MutableLiveData<GameStartReturn> getObtainMachineLiveData() {
        if (upMachineLiveData == null) {
            upMachineLiveData = new MutableLiveData<GameStartReturn>();
        }
        return upMachineLiveData;
    }

    public MutableLiveData<GameStartReturn> getDownMachineLiveData() {
        if (downMachineLiveData == null) {
            downMachineLiveData = new MutableLiveData<GameStartReturn>();
        }
        return downMachineLiveData;
    }

    public MutableLiveData<GameStartReturn> getSignOutRoomLiveData() {
        if (signOutRoomLiveData == null) {
            signOutRoomLiveData = new MutableLiveData<GameStartReturn>();
        }
        return signOutRoomLiveData;
    }

    /**
     * Unlike the other getters, each call also starts a new recharge-list request, so every call
     * can lead to one more posted value.
     */
    public MutableLiveData<String> getRechargeLiveData() {
        if (rechargeLiveData == null) {
            rechargeLiveData = new MutableLiveData<String>();
        }
        getGameRechargeList();
        return rechargeLiveData;
    }

    public MutableLiveData<CoinAndSwingBean> getGameOrderLiveData() {
        if (gameOrderLiveData == null) {
            gameOrderLiveData = new MutableLiveData<CoinAndSwingBean>();
        }
        return gameOrderLiveData;
    }


    public MutableLiveData<String> getAnnouncementLiveData() {
        if (announcementLiveData == null) {
            announcementLiveData = new MutableLiveData<String>();
        }
        return announcementLiveData;
    }

    public MutableLiveData<List<ChatBean>> getChatRecordLiveData() {
        if (chatRecordLiveData == null) {
            chatRecordLiveData = new MutableLiveData<List<ChatBean>>();
        }
        return chatRecordLiveData;
    }

    /**
     * Each field stays null until its getter runs, and the response handlers post to these fields
     * directly.
     */
    private MutableLiveData<GameStartReturn> intoRoomLiveData;
    private MutableLiveData<GameStartReturn> refreshRoomLiveData;
    private MutableLiveData<GameStartReturn> upMachineLiveData;
    private MutableLiveData<GameStartReturn> downMachineLiveData;
    private MutableLiveData<GameStartReturn> signOutRoomLiveData;
    private MutableLiveData<String> rechargeLiveData;
    private MutableLiveData<CoinAndSwingBean> gameOrderLiveData;
    private MutableLiveData<String> announcementLiveData;
    private MutableLiveData<List<ChatBean>> chatRecordLiveData;

    // state -1 also sends both stored log ids, state -2 only user_cost_log_id
    public void postGameRoomOrder(int state, GameItem gameItem) {
        // A missing item, user id, machine id or user code ends the call silently: no request is
        // made and no LiveData is updated, so observers receive neither a result nor a failure.
        if (gameItem == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(gameItem.getUser_id())) {
                json.put("user_id", gameItem.getUser_id());
            } else {
                return;
            }
            if (!TextUtils.isEmpty(gameItem.getMachine_id())) {
                json.put("machine_id", gameItem.getMachine_id());
            } else {
                return;
            }
            // The state is sent as text, but the same int is also the request id used to route the
            // reply.
            json.put("state", String.valueOf(state));
            String user_code = "" + gameItem.getUser_code();
            if (!TextUtils.isEmpty(user_code)) {
                json.put("user_code", gameItem.getUser_code());
            } else {
                return;
            }
            if (state == GameRoomOrderType.OUT_ROOM.getIndex()) {
                json.put("user_come_log_id", user_come_log_id);
                json.put("user_cost_log_id", user_cost_log_id);
            }
            if (state == GameRoomOrderType.OUT_GAME.getIndex()) {
                json.put("user_cost_log_id", user_cost_log_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG,"RoomOrder URL=http://api.example/doll_web//doll_updateDollData.do params="+json.toString());

        // id(state) makes the library pass the state back as id in both callbacks, and
        // gameRoomDataResponse relies on that to pick the target LiveData.
        OkHttpUtils.post().id(state).url("http://api.example/doll_web//doll_updateDollData.do").addParams("mapStr", json.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError id=" + id + call.toString() + e.getMessage());
                gameRoomFailed(id);
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "onResponse id=" + id + " response=" + response);
                try {
                    // The server signals failure with the literal body error; that body and an
                    // empty body both become a failure result.
                    if (TextUtils.equals(response, "error") || TextUtils.isEmpty(response)) {
                        gameRoomFailed(id);
                    } else {
                        GameStartReturn gsr = GameStartReturn.getStartGameReturnInfo(response);
                        // Ids are replaced only by non-blank values, so a reply without them keeps
                        // the ids from an earlier order. For example, if entering returns a come
                        // id and starting a game later returns a cost id, an exit order sends
                        // both.
                        if (gsr.getUser_come_log_id() != null && !gsr.getUser_come_log_id().trim().equals("")) {
                            user_come_log_id = gsr.getUser_come_log_id().trim();
                        }
                        if (gsr.getUser_cost_log_id() != null && !gsr.getUser_cost_log_id().trim().equals("")) {
                            user_cost_log_id = gsr.getUser_cost_log_id().trim();
                        }
                        gameRoomDataResponse(id, gsr);
                    }
                } catch (JSONException e) {
                    // A reply that fails to parse is reported like a network failure, with the
                    // same failure object.
                    e.printStackTrace();
                    gameRoomFailed(id);
                }
            }
        });
    }

    // a failed room order answers with an empty reply whose result code is the order state
    private void gameRoomFailed(int id) {
        // The result code carries the failed order's state. For example, a failed start-game order
        // posts an object whose result code equals the start-game index to the start-game
        // LiveData.
        GameStartReturn gsr = new GameStartReturn();
        gsr.setResultCode(id);
        gameRoomDataResponse(id, gsr);
    }

    // the request id is the order state, so it selects the LiveData to update
    private void gameRoomDataResponse(int what, GameStartReturn gsr) {
        // A state outside the five order types is dropped without any post.
        if (what == GameRoomOrderType.ENTERING_THE_ROOM.getIndex()) {
            intoRoomLiveData.postValue(gsr);

        } else if (what == GameRoomOrderType.TIMED_REFRESH.getIndex()) {

            refreshRoomLiveData.postValue(gsr);

        } else if (what == GameRoomOrderType.START_GAME.getIndex()) {

            upMachineLiveData.postValue(gsr);

        } else if (what == GameRoomOrderType.OUT_GAME.getIndex()) {

            downMachineLiveData.postValue(gsr);

        } else if (what == GameRoomOrderType.OUT_ROOM.getIndex()) {

            signOutRoomLiveData.postValue(gsr);

        }
    }

    // log ids returned by the server, sent back with later room orders
    private static String user_come_log_id, user_cost_log_id;

    public void queryChat(String machine_id) {
        // An empty machine id sends no request, so neither the announcement nor the chat list is
        // refreshed.
        if (TextUtils.isEmpty(machine_id)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("machine_id", machine_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "queryChat params="+machine_id +" URL=http://api.example/doll_web/doll_findMsg.do");
        OkHttpUtils.post().url("http://api.example/doll_web/doll_findMsg.do").addParams("mapStr", json.toString()).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("queryChat-->", "-response-" + response);
                    // Nothing is posted for an empty or error body, so observers keep their last
                    // announcement and chat list.
                    if (TextUtils.isEmpty(response) || TextUtils.equals(response, "error")) return;
                    JSONObject object = new JSONObject(response);
                    // The announcement is posted before the chat list is parsed, so it still
                    // arrives when infoList is missing or malformed. In that case optString
                    // returns an empty string, the JSONArray constructor rejects it, and the inner
                    // catch skips the list post.
                    announcementLiveData.postValue(object.optString("info_data"));
                    List<ChatBean> chatBeans = new ArrayList<>();
                    String strChatList = object.optString("infoList");
                    JSONArray chatAry = null;
                    try {
                        chatAry = new JSONArray(strChatList);
                        for (int i = 0; i < chatAry.length(); i++) {
                            JSONObject info = chatAry.getJSONObject(i);
                            // Each server entry maps to one ChatBean in server order; missing keys
                            // become empty strings through optString.
                            ChatBean bean = new ChatBean();
                            bean.setInfo_id(info.optString("info_id"));
                            bean.setTalk(info.optString("info_text"));
                            bean.setName(info.optString("user_nickname"));
                            bean.setHeaderUrl(info.optString("user_img"));
                            chatBeans.add(bean);
                        }
                        chatRecordLiveData.postValue(chatBeans);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Log.e("公告获取-->", "-error-" + (e));
                }
            }

            // Network errors are ignored here, so a failed query leaves both LiveData values
            // unchanged.
            @Override
            public void onError(Call call, Exception e, int i) {
            }
        });
    }

    /**
     * The raw body is posted unparsed, so observers must parse it themselves; on a network error
     * they receive null.
     */
    private void getGameRechargeList() {
        OkHttpUtils.post().url("http://api.example/doll_web" + "/myBabyCurrency_getUtilRechargeList.do").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                rechargeLiveData.postValue(null);
                Log.e(TAG, "RechargeList onError=" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "RechargeList response=" + response);
                rechargeLiveData.postValue(response);
            }
        });
    }


    public void postGameOrder(int message, GameItem gameItem) {
        // A message of 0 sends nothing. Any other message is sent as text and also becomes the
        // request id.
        if (message == 0) return;
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", gameItem.getUser_id());
            json.put("machine_id", gameItem.getMachine_id());
            json.put("machine_alias", gameItem.getMachine_alias());
            json.put("message", String.valueOf(message));
            json.put("user_code", gameItem.getUser_code());
            json.put("rand", (int) ((Math.random() * 9 + 1) * 100000));// 10万-100万之间的随机数
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "postGameOrder params="+json.toString() +" url=http://api.example/doll_web//doll_TuiBiJi.do");
        OkHttpUtils.post().id(message).url("http://api.example/doll_web//doll_TuiBiJi.do").addParams("mapStr", json.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures go to the registered OnGameOrderCallBack observer, not to
                // gameOrderLiveData, so a screen must watch both to see every outcome.
                NotificationCenter.INSTANCE.getObserver(OnGameOrderCallBack.class).onGameOrderFail();

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "postGameOrder id=" + id + " response=" + response);
                // A result code of -10 marks an empty, error or unparseable reply; any other
                // result code comes from the server JSON.
                if (TextUtils.isEmpty(response) || TextUtils.equals(response, "error")) {
                    CoinAndSwingBean bean = new CoinAndSwingBean();
                    bean.setResultCode(-10);
                    gameOrderLiveData.postValue(bean);
                    return;
                }
                try {
                    // Parsing is wrapped in a catch-all, so a malformed body yields the same -10
                    // result as an error body instead of an exception.
                    CoinAndSwingBean resultCBean = GsonUtils.fromJson(response, CoinAndSwingBean.class);
                    gameOrderLiveData.postValue(resultCBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    CoinAndSwingBean bean = new CoinAndSwingBean();
                    bean.setResultCode(-10);
                    gameOrderLiveData.postValue(bean);
                }
            }
        });
    }

    /**
     * The reply is only logged and errors are ignored, so callers get no confirmation that the
     * message was stored.
     */
    public void sendComment(String machine_id, String userId, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("machine_id", machine_id);
            json.put("user_id", userId);
            json.put("info_text", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "sendComment params=" + json.toString());
        OkHttpUtils.post().url("http://api.example/doll_web/doll_addMsg.do").addParams("mapStr", json.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "sendComment response=" + response);
            }
        });
    }

    /**
     * The toast appears only for a reply that is neither empty nor error; network failures give
     * the user no feedback.
     */
    public void sendFix(final Context activity, String machine_id, String machine_name, String userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("machine_id", machine_id);
            json.put("machine_name", machine_name);
            json.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "fix params=" + json.toString());
        OkHttpUtils.post().url("http://api.example/doll_web/doll_addMachineService.do").addParams("mapStr", json.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "fix params=" + response);
                if (TextUtils.isEmpty(response) || TextUtils.equals(response, "error")) return;
                ToastUtils.showToast(activity, "上报成功，感谢您的反馈！");
            }
        });
    }
}
