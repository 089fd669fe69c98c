// Stand-in for the DCloud 5+ runtime: the base of an ad provider module the ad host calls.
package io.dcloud.feature.ad;

import android.app.Activity;
import android.content.Context;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IADBaseModule {
    public String AD_TAG;
    /** Last list-ad load: 1 loaded, -1 failed. */
    public int mAdStutus;
    /** csj list-ad load status: 0 loading, 2 loaded, 3 failed. */
    public int mCsjStatus;

    public void setCsjStatus(int status) {
        mCsjStatus = status;
    }

    public abstract void destroyReward();

    public abstract void loadReward(IApp app, Activity activity, String adPid, String aid, RewardResultListener rewardResultListener, JSONObject args);

    public abstract void showReward();

    public abstract Object findADs(JSONObject adObj);

    public abstract Map findAdpIdMap(JSONObject adObj);

    public abstract void getADs(IApp app, Activity activity, String adid, String dcloudId, int count, String type, String adStyle, ADsRequestResultListener adsRequestResultListener);

    public abstract IADFlowView createADFlowView(AdFlowView adView, String adp_id, String dcloud_id);

    public abstract void releaseAdData(JSONObject adObj, AdFlowView flowView);

    public abstract float getTopHeight(Context context, Object adData);

    public abstract float getTotalHeight(Context context, Object adData, int feedSize);

    public abstract float getContentHeight(Context context, int containerWidth, Object adData);

    public abstract float getBottomHeight(Context context);

    public abstract void cleanAdData(NativeView nativeView);

    public interface RewardResultListener {
        void load();

        /** fromShow: the error came from showing, not from loading. */
        void error(int code, String message, boolean fromShow);

        void verify(boolean rewardVerify);

        /** videoEnded: the video played to its end before the close. */
        void close(boolean videoEnded);
    }

    public interface ADsRequestResultListener {
        void success(JSONArray ads, String provider);

        void fail(JSONObject error, String provider);
    }
}
