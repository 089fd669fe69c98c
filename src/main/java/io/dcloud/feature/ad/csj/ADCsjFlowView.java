package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.IADFlowView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲广告在 AdFlowView 中的部分：模板广告放入自带的视图，自渲染广告由页面按广告数据绘制
 */
public class ADCsjFlowView implements IADFlowView {
    private static final String TAG = "ADCsjFlowView";
    private final AdFlowView mAdView;
    private Object mADData;

    public ADCsjFlowView(AdFlowView adView, String adpid, String dcloudAdpid) {
        mAdView = adView;
        adView.setChildView(this);
    }

    /** Binds the loaded ad whose hashCode is the entry's "__id" (null when none is loaded). */
    @Override
    public void setADData(JSONObject adObj) {
        mADData = ADCsjModule.getTTFeedAdById(adObj.optInt("__id", -1));
        mAdView.removeAllViews();
        if (mADData instanceof TTNativeExpressAd) {
            View view = ((TTNativeExpressAd) mADData).getExpressAdView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mAdView.addView(view);
        }
    }

    @Override
    public Object getADData() {
        return mADData;
    }

    /**
     * Reports an event of a reward ad (40 shown, 41 bar clicked) for the app and both ad ids to the log.
     */
    public static void commitRewardData(Activity activity, int type, String adpid, String dcloudAdpid) {
        JSONObject data = new JSONObject();
        try {
            data.put("t", type);
            data.put("appid", activity.getPackageName());
            data.put("provider", "csj");
            data.put("adpid", adpid);
            data.put("dcloud_adpid", dcloudAdpid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "commitRewardData " + data);
    }
}
