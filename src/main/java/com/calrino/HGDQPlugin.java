/*
 * Bridges calls from a DCloud web page to native Android screens; each public method gets the
 * calling IWebview and a JSONArray of arguments. The three open methods store the webview on the
 * BocaiApplication singleton, read the argument at index 1 and start an activity from the
 * webview's activity. The chat methods read index 0 instead and hand it to the application
 * together with the webview. quitRoomNative takes no data from its arguments and only finishes the
 * activity of a fragment held on the application singleton.
 */
package com.calrino;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bean.GameItem;
import com.landezo.baselibrary.utils.GsonUtils;
import com.quaraLia.QuaraLiaActivity;
import com.game.activity.OpenFireGameActivity;
import com.calrino.application.BocaiApplication;
import com.prilaVo.PrilaVoActivity;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import org.json.JSONArray;

import static android.content.ContentValues.TAG;

public class HGDQPlugin extends StandardFeature {

    @Override
    public void onStart(Context context, Bundle savedInstanceState, String[] pluginNames) {
    }

    /**
     * 开启娃娃机游戏
     *
     * @param jsonArray 1-jsonobject的数据
     */
    public void openMachineWaWaNative(IWebview iWebview, JSONArray jsonArray) {
        // The calling webview is recorded on the application singleton before the screen opens;
        // the other two open methods do the same first step.
        BocaiApplication.getInstance().setIwebview(iWebview);
        Log.e(TAG, "openMachineWaWaNative data=" + jsonArray.toString());
        // Index 1 holds the game item as a JSON string; optString yields an empty string rather
        // than throwing when the index is missing.
        GameItem gameItem = GsonUtils.fromJson(jsonArray.optString(1),GameItem.class);
        QuaraLiaActivity.newInstance(iWebview.getActivity(),gameItem);

    }

    /**
     * 开启推币机游戏
     *
     * @param jsonArray 1-jsonobject的数据
     */
    public void openMachineTuiBiJiNative(IWebview iWebview, JSONArray jsonArray) {
        BocaiApplication.getInstance().setIwebview(iWebview);
        Log.e(TAG, "openMachineTuiBiJiNative data=" + jsonArray.toString());
        GameItem gameItem = GsonUtils.fromJson(jsonArray.optString(1),GameItem.class);
        // The screen opens only when index 1 parsed into a non-null item.
        if(gameItem!=null){
            PrilaVoActivity.newInstance(iWebview.getActivity(),gameItem);
        }
    }

    /**
     * 开启游戏界面
     *
     * @param jsonArray 1-jsonobject的数据
     */
    public void openMachineWanShengYeNative(IWebview iWebview, JSONArray jsonArray) {
        BocaiApplication.getInstance().setIwebview(iWebview);
        Log.e(TAG, "openMachineWanShengYeNative data=" + jsonArray.toString());
        Activity activity = iWebview.getActivity();
        jsonArray.optJSONObject(1).optInt("class_id");
        Intent intent = new Intent(activity, OpenFireGameActivity.class);
        // The index 1 argument is passed on unparsed, as the json_data string extra.
        intent.putExtra("json_data", jsonArray.optString(1));
        activity.startActivity(intent);
    }

    /**
     * 网络变动掉线 退出房间
     */
    public void quitRoomNative(IWebview iWebview, JSONArray jsonArray) {
        Log.e(TAG, "quitRoomNative:网络变动掉线退出" + jsonArray.toString());
        // Nothing happens unless the application currently holds a fragment reference.
        if (BocaiApplication.getInstance().openFireGameFragment != null) {
            BocaiApplication.getInstance().openFireGameFragment.getActivity().finish();
        }

    }

    /**
     * 添加聊天信息
     */
    public void addCahtMsgNative(IWebview iWebview, JSONArray jsonArray) {
        Log.e(TAG, "addCahtMsgNative: 添加聊天信息" + jsonArray.toString());
        // Chat messages carry their payload at index 0, unlike the open methods, which read index
        // 1.
        String chatData = jsonArray.optString(0);
        BocaiApplication.getInstance().setIwebview(iWebview,chatData);
    }

    /**
     * Same handling as addCahtMsgNative, including its log text.
     */
    public void addHoodleCahtMsgNative(IWebview iWebview, JSONArray jsonArray) {
        Log.e(TAG, "addCahtMsgNative: 添加聊天信息" + jsonArray.toString());
        String chatData = jsonArray.optString(0);
        BocaiApplication.getInstance().setIwebview(iWebview,chatData);
    }



}
