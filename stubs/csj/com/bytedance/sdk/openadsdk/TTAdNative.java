// Stand-in for the ByteDance ad SDK: loads ads for an AdSlot; each ad is made from the slot (code id, sizes, count).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    /** Load error when TTAdSdk was not set up with an app id. */
    public static final int ERROR_NOT_INIT = 4000;
    /** Interaction types: 3 opens a landing page, 4 downloads an app. */
    static final int INTERACTION_LANDING_PAGE = 3;
    static final int INTERACTION_DOWNLOAD = 4;
    /** Image modes in the order a batch hands them out: 3 large, 2 small, 4 group of three, 5 video (cover). */
    private static final int[] IMAGE_MODES = {3, 2, 4, 5};

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (!isInit()) {
            listener.onError(ERROR_NOT_INIT, "SDK未初始化");
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot, interactionType(0)));
        listener.onRewardVideoCached();
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (!isInit()) {
            listener.onError(ERROR_NOT_INIT, "SDK未初始化");
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < adSlot.getAdCount(); i++) {
            ads.add(new TTNativeExpressAd(mContext, adSlot, imageMode(i), interactionType(i)));
        }
        listener.onNativeExpressAdLoad(ads);
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        if (!isInit()) {
            listener.onError(ERROR_NOT_INIT, "SDK未初始化");
            return;
        }
        List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < adSlot.getAdCount(); i++) {
            String codeId = adSlot.getCodeId();
            int type = interactionType(i);
            ads.add(new TTFeedAd("广告" + (i + 1) + " · " + codeId, "广告位" + codeId + "的第" + (i + 1) + "条推荐",
                    type == INTERACTION_DOWNLOAD ? "立即下载" : "查看详情", imageMode(i), type, images(adSlot, i)));
        }
        listener.onFeedAdLoad(ads);
    }

    private static boolean isInit() {
        return TTAdSdk.getConfig() != null && !TextUtils.isEmpty(TTAdSdk.getConfig().getAppId());
    }

    static int imageMode(int index) {
        return IMAGE_MODES[index % IMAGE_MODES.length];
    }

    static int interactionType(int index) {
        return index % 2 == 0 ? INTERACTION_LANDING_PAGE : INTERACTION_DOWNLOAD;
    }

    /** Images of the index-th ad, sized from the slot's accepted image size (a group is three thirds). */
    static List<TTImage> images(AdSlot slot, int index) {
        int width = slot.getImgAcceptedWidth();
        int height = slot.getImgAcceptedHeight();
        int count = 1;
        switch (imageMode(index)) {
            case 2:
                width /= 2;
                height /= 2;
                break;
            case 4:
                width /= 3;
                height /= 2;
                count = 3;
                break;
        }
        List<TTImage> images = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            images.add(new TTImage(width, height, "http://ad.example/csj/" + TTAdSdk.getConfig().getAppId() + "/"
                    + slot.getCodeId() + "/" + index + "_" + k + "_" + width + "x" + height + ".jpg"));
        }
        return images;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
