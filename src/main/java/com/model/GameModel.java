/*
 * Sends game-room and in-game commands to the server and turns each reply into a call on an
 * observer fetched from NotificationCenter by callback interface. Each request gathers ids from
 * BaseAppModel's UserModel or from its arguments, serialises them into a JSONObject and posts it
 * as the single form field mapStr. It goes through OkHttpUtils, except for one postGameOrder
 * overload that uses OkGo. postGameRoomOrder is the only method that writes the two log ids kept
 * in static fields, and it reads them back for OUT_ROOM and OUT_GAME. A reply carrying those ids
 * must arrive before a leaving call can send them. The doll-machine methods share one endpoint and
 * report through PostDownWWCallBack.
 */
package com.model;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.enums.GameOrderType;
import com.enums.GameRoomOrderType;
import com.game.bean.GameStartReturn;
import com.calrino.wangshengye.R;
import com.lzy.okgo.OkGo;
import com.talrodor.callback.game.GetGameRechargeListCallBack;
import com.talrodor.callback.game.OnGameOrderCallBack;
import com.talrodor.callback.game.OnGameRoomOrderCallBack;
import com.talrodor.callback.game.PostDownWWCallBack;
import com.talrodor.notificationframe.NotificationCenter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;


import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GameModel extends BaseModel {
    /**
     * Static, so both ids are shared by every GameModel instance and persist until a later
     * room-order reply overwrites them.
     */
    private static String user_come_log_id;
    private static String user_cost_log_id;

    public GameModel(Application application) {
        super(application);
    }

    /**
     * 请求游戏房间状态
     *
     * @param type
     */
    public void postGameRoomOrder(final GameRoomOrderType type) {
        // state carries the type's index as a string. OUT_ROOM also sends both stored log ids,
        // OUT_GAME only the cost id, and other types neither. If a stored id is still null,
        // JSONObject.put with a null value removes the key, so that field is simply absent.
        String url = getUrl(R.string.post_game_room_order_2);
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", BaseAppModel.INSTANCE.userModel().getUserId());
            json.put("machine_id", BaseAppModel.INSTANCE.userModel().getProductId());
            json.put("state", type.getIndex() + "");
            json.put("user_code", BaseAppModel.INSTANCE.userModel().getUserCode());
            json.put("machine_group_num", BaseAppModel.INSTANCE.userModel().getGroupCode());
            if (type == GameRoomOrderType.OUT_ROOM) {
                json.put("user_come_log_id", getUser_come_log_id());
                json.put("user_cost_log_id", getUser_cost_log_id());
            }
            if (type == GameRoomOrderType.OUT_GAME) {
                json.put("user_cost_log_id", getUser_cost_log_id());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("postGameRoomOrder", "url=" + url + json.toString());
        OkHttpUtils
                .post()
                .url(url)
                .addParams("mapStr", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("postGameRoomOrder", "onError=" + e.getMessage());
                        // Failure callbacks here pass an empty code and message together with the
                        // type index. The observer can tell which room action failed but not why.
                        NotificationCenter.INSTANCE.getObserver(OnGameRoomOrderCallBack.class).onGameRoomOrderFail("", "", type.getIndex() + "");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.e("postGameRoomOrder", "response=" + s);
                        try {
                            //服务器连接异常
                            if (TextUtils.equals(s, "error") || TextUtils.isEmpty(s)) {
                                NotificationCenter.INSTANCE.getObserver(OnGameRoomOrderCallBack.class).onGameRoomOrderFail("", "", type.getIndex() + "");
                            } else {
                                JSONObject jsonObject = new JSONObject(s);
                                // cost falls back to "0" when the reply has no cost key, and it is
                                // passed on to the success callback unchanged.
                                String cost = "0";
                                //计费开关
                                try {
                                    cost = jsonObject.optString("cost", "0");
                                } catch (Exception e) {

                                }

                                // The same body is parsed a second time into a GameStartReturn,
                                // whose fields drive the rest of this branch.
                                GameStartReturn startGameReturn = GameStartReturn.getStartGameReturnInfo(s);

                                // A log id is stored only when present and non-blank after
                                // trimming, so a reply without ids keeps the earlier ones. For
                                // example, " 42 " is stored as "42", while "" or "  " leaves the
                                // field as it was.
                                if (startGameReturn.getUser_come_log_id() != null && !startGameReturn.getUser_come_log_id().trim().equals("")) {
                                    setUser_come_log_id(startGameReturn.getUser_come_log_id().trim());
                                }

                                if (startGameReturn.getUser_cost_log_id() != null && !startGameReturn.getUser_cost_log_id().trim().equals("")) {
                                    setUser_cost_log_id(startGameReturn.getUser_cost_log_id().trim());
                                }

                                //0 没有人玩，可以立刻看到楼层
                                //-1 游戏中，显示是否上机按钮
                                //-2 当前憋房间游戏中，如果当前玩家是当前游戏人的话 是 点开房间直接弹出更换楼层界面，并且在标题上 提示截至时间，其他人的话不能点进房间 （没有时间提示则默认为游戏人限制不能点进房间）
                                //判断是否有游戏权限（没有权限就弹出充值弹出框）
                                String is_game = startGameReturn.getIs_game();// status 状态
                                // Any non-empty is_game other than "0" ends the call as a failure
                                // with the server's info text: "-2" reports code "888", and every
                                // other value, such as "-1", reports "666". Only an empty or "0"
                                // is_game goes on to the user check.
                                if (!TextUtils.isEmpty(is_game) && !TextUtils.equals(is_game, "0")) {
                                    if (TextUtils.equals(is_game, "-2")) {
                                        NotificationCenter.INSTANCE.getObserver(OnGameRoomOrderCallBack.class).onGameRoomOrderFail("888", startGameReturn.getInfo(), type.getIndex() + "");
                                    } else {
                                        NotificationCenter.INSTANCE.getObserver(OnGameRoomOrderCallBack.class).onGameRoomOrderFail("666", startGameReturn.getInfo(), type.getIndex() + "");
                                    }
                                    return;
                                }

                                //是否是游戏用户
                                if (!TextUtils.isEmpty(startGameReturn.getIs_gameUser())) {
                                    NotificationCenter.INSTANCE.getObserver(OnGameRoomOrderCallBack.class).
                                            onGameRoomOrderSuc(BaseAppModel.INSTANCE.userModel().getProductId(),  type, startGameReturn.getIs_gameUser().equals("1"), startGameReturn.getIs_game(), startGameReturn, cost);
                                } else {
                                    NotificationCenter.INSTANCE.getObserver(OnGameRoomOrderCallBack.class).onGameRoomOrderFail("", "", type.getIndex() + "");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            NotificationCenter.INSTANCE.getObserver(OnGameRoomOrderCallBack.class).onGameRoomOrderFail("", "", type.getIndex() + "");
                        }
                    }

                });

    }

    /**
     * 发送游戏控制指令 ，并且得到回馈的替币（金币，欧币）
     *
     * @param gameOrderType 指令类型
     * @param urlId         接口地址资源 id
     */
    public void postGameOrder(final GameOrderType gameOrderType, int urlId) {
        // Posted through OkGo and tagged with this GameModel, the handle OkGo uses when cancelling
        // pending requests by tag. The other overload uses OkHttpUtils instead.
        String baseUrl = getUrl(urlId);

        JSONObject json = new JSONObject();
        try {
            json.put("user_id", BaseAppModel.INSTANCE.userModel().getUserId());
            json.put("machine_id", BaseAppModel.INSTANCE.userModel().getProductId());
            json.put("machine_alias", BaseAppModel.INSTANCE.userModel().productAlias());
            json.put("message", gameOrderType.getIndex() + "");
            json.put("user_code", BaseAppModel.INSTANCE.userModel().getUserCode());
            // Math.random() is in [0,1), so r*9+1 lies in [1,10), and multiplying by 100000 then
            // truncating gives an integer from 100000 to 999999. For example, r = 0.5 gives
            // 550000.
            json.put("rand",(int) ((Math.random() * 9 + 1) * 100000));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("postGameOrder", "url=" + baseUrl + " params=" + json.toString());

        OkGo.post(baseUrl)
                .tag(this)
                .params("mapStr", json.toString())
                .execute(new com.lzy.okgo.callback.StringCallback() {

                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        Log.e("postGameOrder", "response" + response);
                        try {
                            // An empty or "error" body is a server failure. For MJ_OPEN_FIRE it is
                            // reported as onGameOrderOpenFires rather than onGameOrderFail.
                            if (TextUtils.isEmpty(response) || TextUtils.equals(response, "error")) {
                                //请求中心后台失败
                                if (gameOrderType == GameOrderType.MJ_OPEN_FIRE) {
                                    //开炮操作
                                    NotificationCenter.INSTANCE.getObserver(OnGameOrderCallBack.class).onGameOrderOpenFires();
                                } else {
                                    NotificationCenter.INSTANCE.getObserver(OnGameOrderCallBack.class).onGameOrderFail();
                                }
                            } else {
                                JSONObject jsonObject = new JSONObject(response);
                                // The coin count is read from the key cionCount. optString returns
                                // "" for an absent key, so a reply lacking any of the three still
                                // reaches onGameOrderSuc, with empty strings.
                                String status = jsonObject.optString("status");
                                String coinCount = jsonObject.optString("cionCount");
                                String cost = jsonObject.optString("cost");
                                NotificationCenter.INSTANCE.getObserver(OnGameOrderCallBack.class).onGameOrderSuc(status, coinCount, cost, gameOrderType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            NotificationCenter.INSTANCE.getObserver(OnGameOrderCallBack.class).onGameOrderFail();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Transport errors always report onGameOrderFail, including for
                        // MJ_OPEN_FIRE, unlike the empty-body path above.
                        super.onError(call, response, e);
                        //请求中心后台失败
                        NotificationCenter.INSTANCE.getObserver(OnGameOrderCallBack.class).onGameOrderFail();
                    }
                });
    }

    /**
     * 发送游戏控制指令 ，并且得到回馈的替币（金币，欧币）
     *
     * @param gameOrderType 指令类型
     * @param urlId         接口地址资源 id
     * @param coin          获得的币数
     * @param game_url      游戏地址，为空时不上传机器信息
     */
    public void postGameOrder(final GameOrderType gameOrderType, int urlId, int coin, String game_url) {
        String baseUrl = getUrl(urlId);

        JSONObject json = new JSONObject();
        try {
            json.put("user_id", BaseAppModel.INSTANCE.userModel().getUserId());
            json.put("machine_id", BaseAppModel.INSTANCE.userModel().getProductId());
            json.put("machine_alias", BaseAppModel.INSTANCE.userModel().productAlias());
            // obtainCoin is sent as a string. The game_url, machine_types and machine_position
            // fields are added only when game_url is non-null and non-empty, so a caller passing
            // null or "" sends the shorter form.
            json.put("obtainCoin", String.valueOf(coin));
            json.put("message", gameOrderType.getIndex() + "");
            json.put("user_code", BaseAppModel.INSTANCE.userModel().getUserCode());
            // Same 100000 to 999999 random integer as in the two-argument overload.
            json.put("rand",(int) ((Math.random() * 9 + 1) * 100000));
            if (game_url != null && !game_url.isEmpty())
            {
                json.put("game_url", game_url);
                json.put("machine_types", BaseAppModel.INSTANCE.userModel().getMachineTypes());
                json.put("machine_position", BaseAppModel.INSTANCE.userModel().getMachinePosition());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the two-argument overload, this one posts through OkHttpUtils and logs neither
        // the request nor the reply.
        OkHttpUtils
                .post()
                .url(baseUrl)
                .addParams("mapStr", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //请求中心后台失败
                        NotificationCenter.INSTANCE.getObserver(OnGameOrderCallBack.class).onGameOrderFail();

                    }

                    @Override
                    public void onResponse(String s, int id) {
                        try {
                            if (TextUtils.isEmpty(s) || TextUtils.equals(s, "error")) {
                                //请求中心后台失败
                                if (gameOrderType == GameOrderType.MJ_OPEN_FIRE) {
                                    //开炮操作
                                    NotificationCenter.INSTANCE.getObserver(OnGameOrderCallBack.class).onGameOrderOpenFires();
                                } else {
                                    NotificationCenter.INSTANCE.getObserver(OnGameOrderCallBack.class).onGameOrderFail();
                                }
                            } else {
                                // A parsed reply reaches the observer only for MJ_SELECT_ICON and
                                // MJ_OUT_MONEY. For any other type a valid JSON reply produces no
                                // callback at all, while an empty or "error" body still reports
                                // failure. Observers of other types therefore hear only about
                                // failures.
                                JSONObject jsonObject = new JSONObject(s);
                                //0 投币成功 1失败 正常值
                                if (gameOrderType == GameOrderType.MJ_SELECT_ICON || gameOrderType == GameOrderType.MJ_OUT_MONEY) {

                                    String coinCount = jsonObject.optString("cionCount");
                                    //返回 status  -1中断余额投币是 0或者1吧 status=0  刚退币时
                                    //进出退币返回 方向 -3退币 -4储蓄 数量
                                    //系统参数
                                    String status = jsonObject.optString("status");
                                    String cost = jsonObject.optString("cost");
                                    NotificationCenter.INSTANCE.getObserver(OnGameOrderCallBack.class).onGameOrderSuc(status, coinCount, cost, gameOrderType);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            //请求中心后台失败
                            NotificationCenter.INSTANCE.getObserver(OnGameOrderCallBack.class).onGameOrderFail();
                        }
                    }
                });

    }

    /**
     * 查询游戏充值表
     */
    public void getGameRechargeList() {
        // The URL is the raw string resource, not passed through getUrl, so the base URL is not
        // formatted into it. The body goes to onGetGameRechargeListSuc unchecked, even when empty
        // or "error", and parsing is left to the observer.
        String url = getString(R.string.base_add_pay_list);
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //请求中心后台失败
                NotificationCenter.INSTANCE.getObserver(GetGameRechargeListCallBack.class).onGetGameRechargeListFail();
            }

            @Override
            public void onResponse(String s, int id) {
                NotificationCenter.INSTANCE.getObserver(GetGameRechargeListCallBack.class).onGetGameRechargeListSuc(s);

            }
        });
    }
    //------------------进出退币与投币 仅下娃娃-----------------
    /**
     * 比如进出退币与投币，会走单独请求不会走算法
     *
     * @param direction 比如 "1111:投币" "-1111：存币" “-2222：取币”
     */
    public void dollOperation_Tan(String direction, String machine_id, String machine_alias, String user_id) {
        // machine_id, machine_alias and user_id come from the caller rather than from UserModel;
        // only user_code is read from UserModel.
        String baseUrl = getUrl(R.string.dollOperation_Tan);
        JSONObject json = new JSONObject();
        try {
            json.put("message", direction + "");
            json.put("machine_id", machine_id);
            json.put("machine_alias", machine_alias);
            json.put("user_id", user_id);
            json.put("user_code", BaseAppModel.INSTANCE.userModel().getUserCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url(baseUrl)
                .addParams("mapStr", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("postGoInAndOut---", "onError: " + e.getMessage());
                        NotificationCenter.INSTANCE.getObserver(PostDownWWCallBack.class).onPostDownWWFail();

                    }

                    @Override
                    public void onResponse(String s, int id) {
                        try {
                            // Any body that parses as JSON counts as success: message and cost are
                            // forwarded with a fixed "0" as the middle argument. A non-JSON body
                            // such as "error" fails to parse and is reported through
                            // onPostDownWWFail.
                            JSONObject jsonObject = new JSONObject(s);
                            //0 投币成功 1失败 正常值
                            String action = jsonObject.optString("message");//方向
                            String costing = jsonObject.optString("cost");//金额
                            NotificationCenter.INSTANCE.getObserver(PostDownWWCallBack.class).onPostDownWWSuc(action, "0", costing);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            NotificationCenter.INSTANCE.getObserver(PostDownWWCallBack.class).onPostDownWWFail();
                        }
                    }
                });

    }

    /**
     * 等待接口响应
     *
     * @param direction      方向 1111投币 "-1111：存币" “-2222：取币”
     * @param machine_id
     * @param machine_alias
     * @param user_id
     * @param sign           游戏令牌sign 值
     */
    public void CheckPostDownStatus(final String direction, String machine_id, String machine_alias, String user_id, String sign) {
        // Same endpoint as dollOperation_Tan, with the extra sign field, and it interprets the
        // reply as a status check instead of a plain success.
        String baseUrl = getUrl(R.string.dollOperation_Tan);
        JSONObject json = new JSONObject();
        try {
            json.put("message", direction + "");
            json.put("machine_id", machine_id);
            json.put("sign", sign);
            json.put("machine_alias", machine_alias);
            json.put("user_id", user_id);
            json.put("user_code", BaseAppModel.INSTANCE.userModel().getUserCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url(baseUrl)
                .addParams("mapStr", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("检测抓娃娃状态---", "onError: " + e.getMessage());
                        NotificationCenter.INSTANCE.getObserver(PostDownWWCallBack.class).onPostDownWWFail();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.e("检测抓娃娃状态---", "onResponse: " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            //0正常值
                            //返回 status  -1中断余额投币是 0或者1吧 status=0  刚退币时
                            final String payMoney = jsonObject.optString("cionCount"); //返回 已经退币余额 （卡商处理不准
                            String status = jsonObject.optString("status");
                            //status -1中断余额投币
                            if (status.equals("-1")) {
                                NotificationCenter.INSTANCE.getObserver(PostDownWWCallBack.class).onPostDownWWFail();
                            } else if (payMoney.equals("0")) {
                                //娃娃机游戏结束
                                NotificationCenter.INSTANCE.getObserver(PostDownWWCallBack.class).
                                        onPostDownCheckFinish(payMoney);
                            } else if (payMoney.equals("2")) {
                                NotificationCenter.INSTANCE.getObserver(PostDownWWCallBack.class).
                                        onPostDownCheckFinish(payMoney);
                            } else {
                                // The Handler binds to the looper of the thread running
                                // onResponse, which must have one, and the delayed success runs on
                                // that same thread. payMoney and direction are final so the
                                // Runnable can capture them.
                                new Handler().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run()   //游戏控制页面
                                            {
                                                NotificationCenter.INSTANCE.getObserver(PostDownWWCallBack.class).onPostDownWWSuc(direction, payMoney, "0");
                                            }
                                        }, 2000);    //   2秒
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            NotificationCenter.INSTANCE.getObserver(PostDownWWCallBack.class).onPostDownWWFail();
                        }
                    }
                });

    }

    /**
     * These accessors read and write the static fields, so every GameModel instance sees and
     * changes the same two ids.
     */
    public String getUser_cost_log_id() {
        return user_cost_log_id;
    }

    public void setUser_cost_log_id(String user_cost_log_id) {
        GameModel.user_cost_log_id = user_cost_log_id;
    }

    public String getUser_come_log_id() {
        return user_come_log_id;
    }

    public void setUser_come_log_id(String user_come_log_id) {
        GameModel.user_come_log_id = user_come_log_id;
    }
}
