/*
 * Stores user and machine data in the private "user" SharedPreferences file and reads it back.
 * setUserInfo stores a raw JSON string under gameInfo. Most getters re-parse that string into a
 * Game on every call and return one field, so setUserInfo must run before them. A separate timer
 * entry records a duration together with the time it was saved, so the remaining time can be
 * worked out later.
 */
package com.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bean.Game;
import com.landezo.baselibrary.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel extends BaseModel{


    private SharedPreferences userSP;

    public UserModel(Application application) {
        super(application);
        userSP = application.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void setGameTime(int time) {
        JSONObject object = new JSONObject();
        try {
            object.put("time", time);
            object.put("date", System.currentTimeMillis());
            // apply writes asynchronously. The stored value is a JSON object holding the duration
            // and the current time in milliseconds.
            userSP.edit().putString("data", object.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getGameTime() {
        String s = userSP.getString("data", "");
        if (TextUtils.isEmpty(s)) {
            return 0;
        }

        int myGameTime = 0;
        long elapsedSeconds = 0;

        try {
            JSONObject object = new JSONObject(s);
            myGameTime = object.optInt("time");

            long gameDate = object.optLong("date");
            long currentDate = System.currentTimeMillis();
            // Elapsed time is counted in whole seconds, and integer division drops the remainder,
            // so 1999 ms counts as 1.
            elapsedSeconds = (currentDate - gameDate) / 1000;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stored time minus the seconds since saving can go negative: time 60 read 25 s later
        // gives 35, and read 90 s later gives -30. Corrupt JSON leaves both values at 0, so the
        // method returns 0.
        return myGameTime - ((int) elapsedSeconds);
    }

    public void setUserInfo(String s) {
        userSP.edit().putString("gameInfo", s).apply();

    }


    public void setMyOldCoin(String gameJson) {
        // Stored under its own key, so replacing gameInfo leaves this snapshot untouched.
        userSP.edit().putString("my_old_coin", gameJson).apply();

    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return GsonUtils.fromJson(userSP.getString("gameInfo", ""), Game.class).getUser_id();
    }

    public String getKeFuUrl() {
        return GsonUtils.fromJson(userSP.getString("gameInfo", ""), Game.class).getKf_url();
    }

    /**
     * 用户昵称
     */
    public String getUserNickname() {
        userSP.getString("gameInfo", "");
        return "";
    }



    /**
     * 用户头像
     */
    public String getUserImg() {
        userSP.getString("gameInfo", "");
        return "";
    }


    /**
     * 我的游戏币数量
     */
    public int getMyCoin() {
        return GsonUtils.fromJson(userSP.getString("gameInfo", ""), Game.class).getUser_cost();
    }

    /**
     * 我的历史游戏币数量
     */
    public int getMyOldCoin() {

        // The default is "{}" rather than "", so an unset key still parses as an object before
        // getUser_cost is read.
        return GsonUtils.fromJson(userSP.getString("my_old_coin", "{}"), Game.class).getUser_cost();
    }

    /**
     * 娃娃机的内Id
     */
    public String getProductId() {
        return GsonUtils.fromJson(userSP.getString("gameInfo", ""), Game.class).getMachine_id();
    }


    /**
     * 娃娃机的价格
     */
    public int getProPrice() {
        return GsonUtils.fromJson(userSP.getString("gameInfo", ""), Game.class).getMachine_price();
    }

    /**
     * 娃娃机的名字
     */
    public String ProductName() {
        userSP.getString("gameInfo", "");
        return "";
    }

    /**
     * 娃娃机编号
     */
    public String productAlias() {
        return GsonUtils.fromJson(userSP.getString("gameInfo", ""), Game.class).getMachine_alias();
    }

    /**
     * @return 机器的位置
     */
    public String getMachinePosition() {
        // Appending "" converts the field to its String form, whatever its declared type.
        return GsonUtils.fromJson(userSP.getString("gameInfo", ""), Game.class).getMachine_position() + "";
    }

    /**
     * @return 机器的类型
     */
    public String getMachineTypes() {
        return GsonUtils.fromJson(userSP.getString("gameInfo", ""), Game.class).getMachine_types() + "";
    }

    /**
     * @return 用户编码
     */
    public String getUserCode() {
        return GsonUtils.fromJson(userSP.getString("gameInfo", ""), Game.class).getUser_code() + "";
    }

    /**
     * @return 机器组编号
     */
    public String getGroupCode() {
        return GsonUtils.fromJson(userSP.getString("gameInfo", ""), Game.class).getMachine_group_num() + "";
    }


}
