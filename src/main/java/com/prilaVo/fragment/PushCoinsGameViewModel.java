/*
 * Holds the chat screen's LiveData and posts user comments to a server endpoint. Both LiveData
 * fields are created lazily on first access, so observers and the network callback share one
 * instance. sendComment packs the machine id, user id and text into a JSON object sent as the
 * single form field "mapStr". The result arrives through commentResponseLiveData: the raw response
 * body on success, or null on error.
 */
package com.prilaVo.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.util.Log;

import com.calrino.bean.ChatBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PushCoinsGameViewModel  extends ViewModel{
    private static final String TAG = "PushCoinsGameViewModel";
    private MutableLiveData<List<ChatBean>> chatRecordLiveData;
    private MutableLiveData<String> commentResponseLiveData;


    public MutableLiveData<String> getCommentResponseLiveData() {
        // Created on first access, so every caller gets the same instance.
        if (commentResponseLiveData == null) {
            commentResponseLiveData = new MutableLiveData<>();
        }
        return commentResponseLiveData;
    }


    public MutableLiveData<List<ChatBean>> getChatRecordLiveData() {
        if (chatRecordLiveData == null) {
            chatRecordLiveData = new MutableLiveData<>();
        }
        return chatRecordLiveData;
    }


    public void sendComment (String machineId, String userId, String commentContent) {
        JSONObject params = new JSONObject();
        try {
            params.put ("machine_id", machineId);
            params.put ("user_id", userId);
            params.put ("info_text", commentContent);
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        // The JSON is sent as a string inside the form field, not as the request body.
        Log.e (TAG, "sendComment params=" + params.toString ());
        OkHttpUtils.post().url("http://app.example/DollCalriNo_Web/doll_addMsg.do")
                .addParams("mapStr",params.toString ())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A comment that was not sent is posted as null.
                getCommentResponseLiveData().postValue(null);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e (TAG, "sendComment response=" +response);
                // postValue can be called from any thread; observers receive the latest posted
                // value on the main thread.
                getCommentResponseLiveData().postValue(response);

            }
        });
    }
}
