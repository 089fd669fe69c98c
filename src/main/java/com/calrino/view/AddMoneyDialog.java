/*
 * Shows a grid of recharge options and starts a payment for the selected one. The options come
 * from the "pay_list" argument while the view is built. If that argument is empty, they come from
 * a later setPayList call that follows the listener's onRefreshPayList. Tapping a grid entry
 * stores it in item, and the first entry starts selected. The ali button posts user_id and the
 * selected entry's id to the ali_pay URL and passes the raw reply to the listener. The wx button
 * posts to the wx_pay URL, turns the reply into a PayReq sent through api, and closes the dialog.
 */
package com.calrino.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bean.PayItem;
import com.calrino.adapter.MyRecycleAdapter;
import com.calrino.util.ViewUtil;
import com.calrino.view.adapter.PayListViewAdapter;
import com.calrino.wangshengye.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyDialog extends DialogFragment {
    private IWXAPI api;
    /**
     * Built in findView over payItemList, so it is null until onCreateView has run; setPayList
     * refreshes it.
     */
    MyRecycleAdapter myRecycleAdapter;
    /**
     * The list shown by the grid; findView replaces it before the adapter is built, and setPayList
     * appends to that same instance.
     */
    List<PayItem> payItemList = new ArrayList<>();
    /**
     * The entry chosen in the grid; while it is null both pay buttons ignore clicks.
     */
    private PayItem item;
    /**
     * Read from the arguments, "" when absent, and sent in both payment URLs.
     */
    private String user_id;

    @Override
    public void show(FragmentManager manager, String tag) {
        try {

            // A remove of this fragment is committed first, then super.show adds it under tag; an
            // exception from either step is printed rather than thrown, and the dialog may then
            // not appear.
            FragmentTransaction fragmentTransaction = manager.beginTransaction()
                    .remove(this);
            fragmentTransaction.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_add_money, container, false);
        // The WeChat API is created and registered here, before any click, because the WeChat
        // response handler in wxPay sends through it.
        api = WXAPIFactory.createWXAPI(getContext(), null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        findView(inflate);

        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog window is created.
        setStyle(STYLE_NO_TITLE, R.style.dialog_default_style);
    }


    private void findView(View inflate) {
        // Without arguments no pay button gets a listener and the grid stays empty; only the back
        // button works.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // An empty or missing "pay_list" asks the listener for a fresh list. Until one arrives
            // no item is selected and the pay buttons do nothing.
            String pay_list = arguments.getString("pay_list", "");
                user_id = arguments.getString("user_id", "");

                inflate.findViewById(R.id.pay_ali).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item == null) return;
                        String payAlibaseUrl = getString(R.string.ali_pay);
                        String recharge_type_id = item.getRecharge_type_id();
                        // For example user_id "7" and a recharge id "3" give the ali_pay string
                        // followed by "?user_id=7&list_id=3".
                        String url = payAlibaseUrl + "?user_id=" + user_id + "&list_id=" + recharge_type_id;

                        // The response body goes to onAliPay unparsed. An error is shown as a
                        // failed payment.
                        OkHttpUtils.post().url(url)
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("onError-->", "a");
                                ViewUtil.Toast("支付失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // id is the request id OkHttpUtils passes to its callback, handed
                                // on unchanged.
                                if (onPayClickListener != null) onPayClickListener.onAliPay(response, id);
                            }
                        });

                    }
                });
                inflate.findViewById(R.id.pay_wx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item == null) return;
                        wxPay();
                        // The dialog closes as soon as the request is sent; the callback still
                        // reaches api through this instance when the reply arrives.
                        dismiss();
                    }
                });
                try {
                    // A fresh list is made before parsing, so the adapter built below receives
                    // exactly the entries parsed here.
                    payItemList = new ArrayList<>();

                    if (!TextUtils.isEmpty(pay_list)) {

                        // Expected shape is an object with "pay_info" and "data"; "data" is read
                        // as a string and reparsed, so either an array or a string holding one
                        // works. A missing "data" gives "", JSONArray throws, and the list stays
                        // empty with nothing selected.
                        JSONObject jsonObject = new JSONObject(pay_list);
                        String pay_info = jsonObject.optString("pay_info");
                        JSONArray dataArray = new JSONArray(jsonObject.optString("data"));

                        // optString gives "" rather than null, so an absent pay_info leaves the
                        // layout's text in tv_time.
                        if (pay_info != null && !pay_info.isEmpty()) {
                            ((TextView) inflate.findViewById(R.id.tv_time)).setText(pay_info);
                        }

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.optJSONObject(i);
                            String zt = object.optString("zt");
                            String list_id = object.optString("list_id");
                            String list_name = object.optString("list_name");
                            String list_get_num = object.optString("list_get_num");
                            String list_close_money = object.optString("list_close_money");
                            String bz = object.optString("bz");
                            // Missing keys become "", so an entry with absent fields is still
                            // added to the list.
                            payItemList.add(new PayItem(list_id, list_name, list_get_num, zt, list_close_money, bz));
                        }

                        selectFirstItem();
                    } else {
                        // The listener must already be set at this point, because this call is
                        // made on it directly.
                        onPayClickListener.onRefreshPayList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }

        RecyclerView rv = inflate.findViewById(R.id.rv);

        // Three options per row.
        rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
//创建并设置Adapter
        myRecycleAdapter = new MyRecycleAdapter(getActivity(), payItemList);
        rv.setAdapter(myRecycleAdapter);
        myRecycleAdapter.setOnItemClickListener(new PayListViewAdapter.OnItemClickListener() {
            @Override
            public void itemClick(PayItem payItem) {
                // Only the selection is stored; nothing is sent until a pay button is pressed.
                item = payItem;
            }
        });

        inflate.findViewById(R.id.dialog_add_money_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** The first item starts selected. An empty list selects nothing. */
    private void selectFirstItem() {
        if (!payItemList.isEmpty()) {
            payItemList.get(0).setCheck(true);
            item = payItemList.get(0);
        }
    }

    /**
     * Appends entries from a bare JSON array with init_* keys to the current list, without
     * clearing it. It then selects the first entry and hands the list to the adapter. Call it only
     * after onCreateView, so that myRecycleAdapter exists.
     */
    public void setPayList(String pay_list) {
        try {
            // An empty string leaves both the list and the adapter as they were.
            if (!TextUtils.isEmpty(pay_list)) {
                JSONArray dataArray = new JSONArray(pay_list);
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.optJSONObject(i);
                    String zt = object.optString("zt");
                    String init_id = object.optString("init_id");
                    String init_name = object.optString("init_name");
                    String give_num = object.optString("give_num");
                    String init_val = object.optString("init_val");
                    String bz = object.optString("bz");
                    // init_id, init_name, give_num, zt, init_val and bz fill the same PayItem
                    // positions that list_id, list_name, list_get_num, zt, list_close_money and bz
                    // fill in findView.
                    payItemList.add(new PayItem(init_id, init_name, give_num, zt, init_val, bz));
                }

                // Because entries are appended, index 0 may be an entry from an earlier load
                // rather than from this array.
                selectFirstItem();
                myRecycleAdapter.setList(payItemList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires item to be non-null and onCreateView to have run, since it reads item and sends
     * through api; both click handlers check item first.
     */
    public void wxPay() {
        String payWxBaseUrl = getString(R.string.wx_pay);
        String recharge_type_id = item.getRecharge_type_id();
        String url = payWxBaseUrl + "?user_id=" + user_id + "&list_id=" + recharge_type_id;
        OkHttpUtils.post().url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("tim----->", "错误");
                ViewUtil.Toast("支付失败");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply with a "retcode" key carries no order, so nothing is sent and the
                    // payment is shown as failed.
                    if (jsonObject.has("retcode")) {
                        ViewUtil.Toast("支付失败");
                        return;
                    }
                    Log.e("timc--->", response);
                    // The seven order fields are copied one for one from keys of the same
                    // lowercase names; a missing key becomes "".
                    PayReq req = new PayReq();
                    req.appId = jsonObject.optString("appid");
                    req.partnerId = jsonObject.optString("partnerid");
                    req.prepayId = jsonObject.optString("prepayid");
                    req.nonceStr = jsonObject.optString("noncestr");
                    req.timeStamp = jsonObject.optString("timestamp");
                    req.packageValue = jsonObject.optString("package");
                    req.sign = jsonObject.optString("sign");
                    api.sendReq(req);
                } catch (JSONException e) {
                    // A reply that is not JSON is only printed; no failure toast is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the raw ali pay reply and the request for a fresh list; set it before the view is
     * built when "pay_list" may be empty.
     */
    private OnPayClickListener onPayClickListener;

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    /**
     * onAliPay gets the unparsed reply body of the ali_pay request; onRefreshPayList is the point
     * where a list can be fetched and passed to setPayList.
     */
    public interface OnPayClickListener {
        void onAliPay(String payStr, int id);

        void onRefreshPayList();
    }
}
