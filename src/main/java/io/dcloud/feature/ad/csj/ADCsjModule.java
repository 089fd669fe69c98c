/*
 * Connects rewarded-video and feed-ad requests to the TTAdSdk ad SDK behind the IADBaseModule
 * interface. loadReward initialises the SDK if needed, requests a rewarded video and keeps it in a
 * field. showReward plays that video once, and SDK callbacks pass load, verify, close and error
 * events to the RewardResultListener saved at load time. getADs sends "custom" requests to
 * self-rendered feed loading and every other type to template loading; both store the returned SDK
 * objects in the static mAdList and describe each one as a SemiNativeAdEntry whose __id is that
 * object's hashCode. findADs, getAdpIdMap, releaseAdData, cleanAdData and getTTFeedAdById find or
 * remove records by that __id, and because both lists are static they are shared by all instances.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.DensityUtils;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.ReflectUtils;
import io.dcloud.feature.ad.AdFlowView;
import io.dcloud.feature.ad.AdSplashUtil;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IADFlowView;
import io.dcloud.feature.nativeObj.NativeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reward state lives in instance fields, and each loadReward call overwrites the activity, ids and
 * listener saved by the call before it. Feed-ad records live in static lists that every instance
 * shares.
 */
public class ADCsjModule extends IADBaseModule {
    private final String TAG = "ADCsjModule";
    /**
     * loadReward recreates this from the activity on every call. getADs creates it from the
     * application context only while it is still null, so feed requests use whichever object was
     * created last.
     */
    private TTAdNative mTTAdNative;
    /**
     * Holds the loaded rewarded video between onRewardVideoAdLoad and showReward. Null means no
     * video is ready to show.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private Activity mActivityUseByReward;
    /**
     * Set on the first onDownloadActive callback so the in-progress log line is written once per
     * download. onIdle and destroyReward clear it.
     */
    private boolean mHasShowDownloadActive = false;
    private RewardResultListener mRewardResultListener;
    private String mDcloudAdidUseByReward;
    private String mAdpidUseByReward;
    /**
     * Becomes true when onVideoComplete fires and is passed to close(). loadReward, showReward and
     * destroyReward reset it to false, and a skipped video leaves it false.
     */
    private boolean mIsVideoEnded;
    /**
     * Raw SDK ad objects (TTNativeExpressAd or TTFeedAd), looked up by comparing hashCode with the
     * __id sent back by callers.
     */
    private static List mAdList = new ArrayList();
    /**
     * Holds one entry per loaded ad, carrying the adpid pair that getAdpIdMap returns. Entries are
     * matched to mAdList objects through __id, which equals the ad's hashCode.
     */
    private static List<SemiNativeAdEntry> mNativeAdEntryList = new ArrayList<>();

    public ADCsjModule() {
        // AD_TAG is passed to AdSplashUtil.getAppKey during SDK init, together with the
        // "UNIAD_CSJ_APPID" key name.
        AD_TAG = "csj";
    }

    /**
     * This flag belongs to the instance, while AdCsjHandler.mInit covers init done elsewhere. Init
     * is tried only while both are false.
     */
    private boolean isSdkInit;

    /**
     * Drops the loaded video and resets both flags. The activity, ids and listener saved by
     * loadReward stay in place.
     */
    @Override
    public void destroyReward() {
        Logger.d(TAG, "destroyReward");
        mttRewardVideoAd = null;
        mHasShowDownloadActive = false;
        mIsVideoEnded = false;
    }

    /**
     * Stores the activity, ids and listener in fields first, because showReward and every SDK
     * callback below read them from those fields. It then builds an AdSlot from the screen
     * orientation and the optional args, and the result arrives later in the
     * RewardVideoAdListener.
     */
    @Override
    public void loadReward(IApp app, Activity activity, final String adPid, final String aid, final RewardResultListener rewardResultListener, JSONObject args) {
        Logger.d(TAG, aid);
        mActivityUseByReward = activity;
        mDcloudAdidUseByReward = aid;
        mAdpidUseByReward = adPid;
        mRewardResultListener = rewardResultListener;
        mIsVideoEnded = false;
        // SDK init runs only if neither this instance nor AdCsjHandler has done it. With an empty
        // app key nothing is initialised and isSdkInit stays false, so the next call tries
        // again.
        if (!isSdkInit && !AdCsjHandler.mInit) {
            AdCsjHandler.AD_APP_KEY = AdSplashUtil.getAppKey("UNIAD_CSJ_APPID", AD_TAG);
            if (!PdrUtil.isEmpty(AdCsjHandler.AD_APP_KEY)) {
                TTAdSdk.init(activity, AdCsjHandler.buildConfig(activity));
                isSdkInit = true;
            }
        }

        // This check runs after the init attempt. A missing app key, or an empty adPid, is
        // reported as error -9999 with false as the last argument, and no request is made.
        if (PdrUtil.isEmpty(AdCsjHandler.AD_APP_KEY) || PdrUtil.isEmpty(adPid)) {
            mRewardResultListener.error(-9999, "appid为空", false);
            return;
        }

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //step2:申请部分权限
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);

        //step3:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(activity);

        //设置横竖屏：1 竖屏，2 横屏
        int orientation = 1;
        // Only landscape sets 2. Portrait and any other configuration value, such as
        // ORIENTATION_UNDEFINED, keep the default of 1.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.d(TAG, "landscape");
            //获取当前屏幕方向是否是横屏
            orientation = 2;
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.d(TAG, "portrait");
            //获取当前屏幕方向是否是竖屏
            orientation = 1;
        }
        //step4:创建广告请求参数AdSlot
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder().setCodeId(adPid)
                .setSupportDeepLink(true)
                .setUserID("") // 用户id
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation);


        // optString returns "" for an absent key, so every missing key leaves the builder defaults
        // above in place: an empty user id and no reward amount, name or extra.
        if (args != null) {
            String userId = args.optString("userId");
            String amount = args.optString("amount");
            String name = args.optString("name");
            String extra = args.optString("extra");

            if (!PdrUtil.isEmpty(userId)) {
                adSlotBuilder.setUserID(userId);
            }
            // A non-integer amount such as "10.5" makes Integer.parseInt throw. The exception is
            // swallowed, so the slot is sent without a reward amount and the rest of the args
            // still apply.
            try {
                if (!PdrUtil.isEmpty(amount)) {
                    adSlotBuilder.setRewardAmount(Integer.parseInt(amount));
                }
            } catch (Exception ignored) {

            }
            if (!PdrUtil.isEmpty(name)) {
                adSlotBuilder.setRewardName(name);
            }

            if (!PdrUtil.isEmpty(extra)) {
                adSlotBuilder.setMediaExtra(extra);
            }
        }


        AdSlot adSlot = adSlotBuilder.build();
        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // SDK load failures go straight to the saved listener with the SDK's code and message,
            // and false as the last argument.
            @Override
            public void onError(int code, String message) {
                Logger.d(TAG, message);
                mRewardResultListener.error(code, message, false);
            }

            @Override
            public void onRewardVideoCached() {
                Logger.d(TAG, "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {

                Logger.d(TAG, "rewardVideoAd loaded 广告类型：" + ad.getInteractionType());

                mRewardResultListener.load();
                // showReward reads this field. A newer load replaces any earlier video that was
                // never shown.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Logger.d(TAG, "rewardVideoAd showReward");
                        // Show and bar-click events are reported through
                        // ADCsjFlowView.commitRewardData, with 40 for the show and 41 for the bar
                        // click, together with the adpid pair saved by loadReward.
                        ADCsjFlowView.commitRewardData(mActivityUseByReward, 40, mAdpidUseByReward, mDcloudAdidUseByReward);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.d(TAG, "rewardVideoAd bar click");
                        ADCsjFlowView.commitRewardData(mActivityUseByReward, 41, mAdpidUseByReward, mDcloudAdidUseByReward);

                    }

                    @Override
                    public void onAdClose() {
                        Logger.d(TAG, "rewardVideoAd close");
                        // Tells the listener whether onVideoComplete fired after the last reset.
                        // onSkippedVideo only logs, so a skipped video closes with false.
                        mRewardResultListener.close(mIsVideoEnded);
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Logger.d(TAG, "rewardVideoAd complete");
                        mIsVideoEnded = true;
                    }

                    @Override
                    public void onVideoError() {
                        Logger.d(TAG, "rewardVideoAd error");
                    }


                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Logger.d(TAG, "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                        // Only the verification boolean reaches the listener. The reward amount
                        // and name go to the log only.
                        mRewardResultListener.verify(rewardVerify);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.d(TAG, "rewardVideoAd has onSkippedVideo");
                    }
                });
                // Every download callback only writes logs or toggles mHasShowDownloadActive. None
                // of them reaches the RewardResultListener.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.d(TAG, "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // The guard keeps the log line below to the first active callback until
                        // onIdle resets the flag.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Logger.d(TAG, "下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.d(TAG, "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Logger.d(TAG, "下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.d(TAG, "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Logger.d(TAG, "下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.d(TAG, "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Logger.d(TAG, "下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.d(TAG, "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                        Logger.d(TAG, "安装完成，点击下载区域打开");
                    }
                });
            }
        });
    }

    /**
     * Plays the stored video in the activity saved by loadReward and then clears the field, so
     * each load allows one show. A call with nothing loaded reports -9999 with true as the last
     * argument.
     */
    @Override
    public void showReward() {
        Logger.d(TAG, "showReward");
        if (mttRewardVideoAd != null) {
            // Reset before playback so that close() reflects only this viewing.
            mIsVideoEnded = false;
            //step6:在获取到广告后展示
            mttRewardVideoAd.showRewardVideoAd(mActivityUseByReward);
            mttRewardVideoAd = null;
        } else {
            Logger.d(TAG, "请先加载广告");
            mRewardResultListener.error(-9999, "请先加载广告", true);
        }
    }


    /**
     * Reads __id, the hashCode given to the ad when it was loaded, and returns the first mAdList
     * object with an equal hashCode. An absent __id yields -1, which returns null.
     */
    @Override
    public Object findADs(JSONObject adObj) {
        int hashcode = adObj.optInt("__id", -1);
        if (hashcode == -1) {
            return null;
        }
        for (Object o : mAdList) {
            if (o.hashCode() == hashcode) {
                return o;
            }
        }
        return null;
    }

    @Override
    public Map findAdpIdMap(JSONObject adObj) {
        // The lookup comes from the static entry list, so it works on records loaded by any
        // instance.
        return getAdpIdMap(adObj);
    }


    /**
     * Initialises the SDK the same way loadReward does and makes sure mTTAdNative exists. It then
     * sends the request down the template or self-rendered path, and results come back through
     * adsRequestResultListener.
     */
    @Override
    public void getADs(IApp app, Activity activity, String adid, String dcloudId, int count, String type, String adStyle, ADsRequestResultListener adsRequestResultListener) {

        // An empty adid fails at once with an empty JSON object and the "csj" tag, before any
        // init.
        if (TextUtils.isEmpty(adid)) {
            adsRequestResultListener.fail(new JSONObject(), "csj");
            return;
        }

        // Unlike loadReward, an empty app key here does not end the call, and the request still
        // goes ahead.
        if (!isSdkInit && !AdCsjHandler.mInit) {
            AdCsjHandler.AD_APP_KEY = AdSplashUtil.getAppKey("UNIAD_CSJ_APPID", AD_TAG);
            if (!PdrUtil.isEmpty(AdCsjHandler.AD_APP_KEY)) {
                TTAdSdk.init(activity, AdCsjHandler.buildConfig(activity));
                isSdkInit = true;
            }
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // Keeps any native object that loadReward already created from an activity. A new one is
        // made from the application context only when none exists.
        if (mTTAdNative == null) {
            mTTAdNative = ttAdManager.createAdNative(ReflectUtils.getApplicationContext());
        }
        //custom 为自渲染，其余为模板渲染

        switch (type) {
            // Only the exact string "custom" selects self-rendered feed ads.
            case "custom":
                //如果为自渲染
                getCustomAd(activity, adid, dcloudId, count, adsRequestResultListener);
                break;

            // Every other type value, "-1" styles included, falls through to template (express)
            // ads.
            default:
                //如果为模板渲染
                getTemplateAd(activity, adid, dcloudId, count, adStyle, adsRequestResultListener);
                break;

        }
    }

    /**
     * Requests template ads sized in dp and returns their entries as JSON. mAdStutus and
     * setCsjStatus record progress: status 0 at the start, status 2 with mAdStutus 1 on success,
     * and status 3 with mAdStutus -1 on failure.
     */
    private void getTemplateAd(Activity activity, String adid, String dcloudId, int count, String adStyle, ADsRequestResultListener adsRequestResultListener) {
        setCsjStatus(0);
        int expressViewWidth;
        int expressViewHeight = 0;
        // "-1" means full screen width in dp. For example, 1080 px / 3.0 density gives 360 dp.
        // Height stays 0 on both branches.
        if ("-1".equals(adStyle)){
            expressViewWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels /
                    activity.getResources().getDisplayMetrics().density);
        } else {
            // Any other adStyle is turned into pixels against the screen width by
            // PdrUtil.convertToScreenInt, then converted back to dp and cut to an int.
            float dpWidth = DensityUtils.px2dp(activity,
                    PdrUtil.convertToScreenInt(
                            adStyle,
                            activity.getResources().getDisplayMetrics().widthPixels,
                            0,
                            activity.getResources().getDisplayMetrics().density));
           expressViewWidth = (int) dpWidth;
        }

        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(count)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .build();
        //step5:请求模板广告
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // The failure JSON carries the SDK's own code and message. The empty-list path
                // calls this method with -1 and a fixed message.
                JSONObject object = new JSONObject();
                try {
                    object.put("code", i);
                    object.put("message", s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAdStutus = -1;
                setCsjStatus(3);
                if (adsRequestResultListener != null) {
                    adsRequestResultListener.fail(object, "csj");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null result fails like an SDK error.
                if (list == null || list.isEmpty()) {
                    onError(-1, "获取广告模块失败");
                    return;
                }

                // On the first non-empty load, the list object returned by the SDK becomes the
                // registry itself. Later loads append to it.
                if (mAdList == null || mAdList.size() == 0) {
                    mAdList = list;
                } else {
                    mAdList.addAll(list);
                }
                // __id is the ad object's hashCode. Callers send it back to findADs, releaseAdData
                // and getAdpIdMap to reach this same object.
                List<SemiNativeAdEntry> entryList = new ArrayList<>();
                for (TTNativeExpressAd nativeExpressAd : list) {
                    entryList.add(new SemiNativeAdEntry.Builder()
                            .__id(nativeExpressAd.hashCode())
                            .provider("csj")
                            .showMode(nativeExpressAd.getImageMode())
                            .actionType(nativeExpressAd.getInteractionType())
                            .adpid(adid)
                            .dcloudAdpid(dcloudId)
                            .build());
                }

                mNativeAdEntryList.addAll(entryList);
                JSONArray arr = new JSONArray();
                for (int i = 0; i < entryList.size(); i++) {
                    arr.put(entryList.get(i).getJSONObject());

                }

                // Writes each template view's height to the log and does not affect the result.
                for (TTNativeExpressAd nativeExpressAd : list) {
                    Logger.d(TAG, "bindAdListener height = " + nativeExpressAd.getExpressAdView().getHeight());
                }
                // State is updated before success is reported, so the listener sees status 2.
                mAdStutus = 1;
                setCsjStatus(2);
                if (adsRequestResultListener != null) {
                    adsRequestResultListener.success(arr, "csj");
                }

            }
        });
    }

    /**
     * Requests self-rendered feed ads and returns entries with title, description, button text and
     * images for the page to draw. Unlike the template path, it does not set status 0 before the
     * request.
     */
    private void getCustomAd(Activity activity, String adid, String dcloudId, int count, ADsRequestResultListener adsRequestResultListener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(count)
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {

                JSONObject object = new JSONObject();
                try {
                    // Always reports -1 and a fixed message, whatever code and message the SDK
                    // passed.
                    object.put("code", -1);
                    object.put("message", "获取广告模块失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAdStutus = -1;
                setCsjStatus(3);
                if (adsRequestResultListener != null) {
                    adsRequestResultListener.fail(object, "csj");
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // As with template ads, an empty result fails like an SDK error.
                if (list == null || list.isEmpty()) {
                    onError(-1, "获取广告模块失败");
                    return;
                }
                List<SemiNativeAdEntry> entryList = new ArrayList<>();
                for (TTFeedAd feedAd : list) {
                    // Each feed ad gets the calling activity for app downloads before its entry is
                    // built.
                    feedAd.setActivityForDownloadApp(activity);
                    SemiNativeAdEntry.Builder builder = new SemiNativeAdEntry.Builder()
                            .__id(feedAd.hashCode())
                            .provider("csj")
                            .actionType(feedAd.getInteractionType())
                            .buttonText(feedAd.getButtonText())
                            .description(feedAd.getDescription())
                            .adpid(adid)
                            .dcloudAdpid(dcloudId)
                            .title(feedAd.getTitle())
                            .showMode(feedAd.getImageMode());

                    // Image fields are filled only when the image list is non-empty. Modes 2, 3
                    // and 5 and any other mode copy the first image's URL, width and height only
                    // if that image is non-null and valid.
                    if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                        switch (feedAd.getImageMode()) {
                            case 2:
                                TTImage image = feedAd.getImageList().get(0);
                                if (image != null && image.isValid()) {
                                    builder.img(image.getImageUrl());
                                    builder.imgWidth(image.getWidth());
                                    builder.imgHeight(image.getHeight());
                                }
                                break;
                            case 3:
                                TTImage image1 = feedAd.getImageList().get(0);
                                if (image1 != null && image1.isValid()) {
                                    builder.img(image1.getImageUrl());
                                    builder.imgWidth(image1.getWidth());
                                    builder.imgHeight(image1.getHeight());
                                }
                                break;
                            case 4:
                                // Mode 4 collects every image URL into imgs, with no validity
                                // check and no sizes.
                                ArrayList<String> images = new ArrayList<>();
                                for (TTImage ttImage : feedAd.getImageList()) {
                                    images.add(ttImage.getImageUrl());
                                }
                                builder.imgs(images);
                                break;
                            case 5:
                                TTImage ttIcon = feedAd.getImageList().get(0);
                                if (ttIcon != null && ttIcon.isValid()) {
                                    builder.img(ttIcon.getImageUrl());
                                    builder.imgWidth(ttIcon.getWidth());
                                    builder.imgHeight(ttIcon.getHeight());
                                }
                                break;
                            default:
                                TTImage ttImage = feedAd.getImageList().get(0);
                                if (ttImage != null && ttImage.isValid()) {
                                    builder.img(ttImage.getImageUrl());
                                    builder.imgWidth(ttImage.getWidth());
                                    builder.imgHeight(ttImage.getHeight());
                                }
                                break;
                        }
                    }
                    entryList.add(builder.build());
                }
                // The registry follows the same rule as the template path: the first list returned
                // is adopted as the registry, and later lists are appended.
                if (mAdList == null || mAdList.size() == 0) {
                    mAdList = list;
                } else {
                    mAdList.addAll(list);
                }
                mNativeAdEntryList.addAll(entryList);
                JSONArray arr = new JSONArray();
                for (int i = 0; i < entryList.size(); i++) {
                    arr.put(entryList.get(i).getJSONObject());

                }
                // Success sets the same state values as the template path, and the JSON array
                // keeps the order in which the SDK returned the ads.
                mAdStutus = 1;
                setCsjStatus(2);
                if (adsRequestResultListener != null) {
                    adsRequestResultListener.success(arr, "csj");
                }
            }
        });
    }


    @Override
    public IADFlowView createADFlowView(AdFlowView adView, String adp_id, String dcloud_id) {
        // Each call returns a new flow view bound to the given adpid pair. The ad data is supplied
        // separately.
        return new ADCsjFlowView(adView, adp_id, dcloud_id);
    }

    /**
     * Removes the first mAdList object whose hashCode matches __id, unless that object is the one
     * the flow view is currently showing. The loop stops at the first hash match either way, so
     * the for-each never runs on after a removal. mNativeAdEntryList is left unchanged.
     */
    @Override
    public void releaseAdData(JSONObject adObj, final AdFlowView flowView) {
        int hashcode = adObj.optInt("__id", -1);
        if (hashcode == -1) {
            return;
        }
        for (Object o : mAdList) {
            if (o.hashCode() == hashcode) {
                if (!o.equals(flowView.getChildView().getADData())){
                    mAdList.remove(o);
                }
                break;
            }
        }
    }

    @Override
    public float getTopHeight(Context context, Object adData) {
        // All height values come from HeightUtil for the given ad object.
        return HeightUtil.getTopHeight(context, adData);
    }

    @Override
    public float getTotalHeight(Context context, Object adData, int feedSize) {
        // feedSize is not passed on, and 0 is always given to HeightUtil.
        return HeightUtil.getTotalHeight(context, adData, 0);
    }

    @Override
    public float getContentHeight(Context context, int containerWidth, Object adData) {
        // HeightUtil takes its arguments in a different order: the ad data comes before the
        // container width.
        return HeightUtil.getContentHeight(context, adData, containerWidth);
    }

    @Override
    public float getBottomHeight(Context context) {
        return HeightUtil.getBottomHeight(context);
    }

    /**
     * Casts the view to AdFlowView. It removes that view's ad from mAdList by identity, then
     * removes the first entry whose __id equals the ad's hashCode. Each loop stops at its first
     * match.
     */
    @Override
    public void cleanAdData(NativeView nativeView) {
        Object data = ((AdFlowView) nativeView).getChildView().getADData();
        for (int i = 0; i < mAdList.size(); i++) {
            if (data == mAdList.get(i)) {
                mAdList.remove(data);
                break;
            }
        }
        for (int i = 0; i < mNativeAdEntryList.size(); i++) {
            if (mNativeAdEntryList.get(i) instanceof SemiNativeAdEntry) {
                if (data.hashCode() == mNativeAdEntryList.get(i).get__id()) {
                    mNativeAdEntryList.remove(i);
                    break;
                }
            }
        }

    }

    /**
     * Returns null when nothing matches.
     */
    public static Object getTTFeedAdById(int adId) {
        // Scans in insertion order and returns the first object with a matching hashCode. Both
        // template and feed objects can match.
        for (int i = 0; i < mAdList.size(); i++) {
            if (mAdList.get(i).hashCode() == adId) {
                return mAdList.get(i);
            }
        }
        return null;
    }

    /**
     * Returns a new HashMap with "adid_ad" (the SDK ad position id) and "adid_dcloud" taken from
     * the first entry whose __id matches. It returns null when __id is absent or no entry matches.
     */
    public static Map getAdpIdMap(JSONObject obj) {
        int adId = obj.optInt("__id", -1);
        if (adId == -1) {
            return null;
        }
        for (SemiNativeAdEntry item : mNativeAdEntryList) {
            if (item.get__id() == adId) {
                Map map = new HashMap();
                map.put("adid_ad", item.getAdpid());
                map.put("adid_dcloud", item.getDcloudAdpid());
                return map;
            }
        }

        return null;
    }
}
