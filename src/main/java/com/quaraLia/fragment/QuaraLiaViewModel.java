/*
 * Sends claw-machine commands as an HTTP POST and posts each reply, tagged with the command it
 * answers, to the single LiveData the fragment observes. All commands share that LiveData, so the
 * operationType set here is the only link between a reply and its request. A status of "-1"
 * becomes a bean with result code -10. A reply that isn't JSON, or a failed request, becomes null.
 * operationDoll sends the same fields into a web view as a JavaScript call instead and posts
 * nothing.
 */
package com.quaraLia.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.util.Log;

import com.bean.QuaraLiaBean;
import com.bean.GameItem;
import com.landezo.baselibrary.utils.GsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import io.dcloud.common.DHInterface.IWebview;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 娃娃机操作
 */
public class QuaraLiaViewModel extends ViewModel {
    private static final String TAG = "QuaraLiaViewModel";
    private static final String URL_OPERATION_DOLL = "https://app.example/DollCalriNo_Web//doll_ZhuaWaWa.do";
    private MutableLiveData<QuaraLiaBean> operationDollLiveData;

    /**
     * The callbacks post to the field directly, so this getter must run before any reply arrives;
     * the fragment calls it when it registers its observer.
     */
    public MutableLiveData<QuaraLiaBean> getOperationDollLiveData() {
        if (operationDollLiveData == null) {
            operationDollLiveData = new MutableLiveData<>();
        }
        return operationDollLiveData;
    }

    /**
     * 控制娃娃的指令
     */
    public void operationDoll(IWebview webview, GameItem gameItem, int type) {
        // The fields are passed as one JSON object argument to the page's operationWaWa function;
        // any error is printed and nothing is sent.
        try {
            JSONObject object = new JSONObject();
            object.put("message", String.valueOf(type));
            object.put("user_id", gameItem.getUser_id());
            object.put("machine_id", gameItem.getMachine_id());
            object.put("user_code", gameItem.getUser_code());
            object.put("machine_alias", gameItem.getMachine_alias());
            webview.loadUrl("javascript:operationWaWa( " + object.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送操作娃娃的指令
     * @param message 操作指令
     * @param gameItem 机器和用户信息
     */
    public void dollOperation(int message, GameItem gameItem) {
        // A null item sends nothing and posts nothing, so the observer hears no reply.
        if (gameItem == null) return;

        JSONObject params = new JSONObject();
        try {
            // The command index is sent as text, so 3 becomes "3".
            params.put("message", String.valueOf(message));
            params.put("machine_id", gameItem.getMachine_id());
            params.put("machine_alias", gameItem.getMachine_alias());
            params.put("user_id", gameItem.getUser_id());
            params.put("user_code", gameItem.getUser_code());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "params =" + params.toString() + " url=" + URL_OPERATION_DOLL);
        // The whole JSON travels as a single form field named mapStr, and the request is tagged
        // with this model.
        OkGo.post(URL_OPERATION_DOLL).tag(this)
                .params("mapStr", params.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response1) {
                        Log.e(TAG, "response=" + response);
                        try {
                            // The reply is parsed twice: here only to read status, then by Gson
                            // into the bean.
                            JSONObject object = new JSONObject(response);
                            // A status of -1 (machine fault) is not parsed. A bare bean with
                            // result code -10 is posted instead, so the fragment shows 机器故障.
                            if ("-1".equals(object.optString("status"))) {
                                QuaraLiaBean machineBean = new QuaraLiaBean();
                                machineBean.setOperationType(message);
                                machineBean.setResultCode(-10);
                                operationDollLiveData.postValue(machineBean);
                            } else {
                                QuaraLiaBean dollBean = GsonUtils.fromJson(response, QuaraLiaBean.class);
                                if (dollBean != null) {
                                    // If Gson returns null, null is posted and the fragment shows
                                    // its data-error toast.
                                    dollBean.setOperationType(message);
                                }
                                operationDollLiveData.postValue(dollBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not JSON is posted as null, like an unreadable bean.
                            operationDollLiveData.postValue(null);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed request is posted as null, so the observer reports it.
                        operationDollLiveData.postValue(null);
                    }
                });
    }
}
