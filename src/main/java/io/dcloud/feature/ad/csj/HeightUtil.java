package io.dcloud.feature.ad.csj;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.dcloud.common.util.DensityUtils;

/**
 * 列表广告各部分的高度 (px)：标题栏、图片内容、底部按钮栏。adData 为 findADs 找到的广告对象
 */
public class HeightUtil {
    /** 标题栏高度 (dp) */
    private static final int TOP_HEIGHT = 40;
    /** 底部按钮栏高度 (dp) */
    private static final int BOTTOM_HEIGHT = 36;

    /** A feed ad with a title has a title row; a template ad draws everything in its own view. */
    public static float getTopHeight(Context context, Object adData) {
        if (adData instanceof TTFeedAd && !TextUtils.isEmpty(((TTFeedAd) adData).getTitle())) {
            return DensityUtils.dip2px(context, TOP_HEIGHT);
        }
        return 0;
    }

    /** Title row, content and (feed ads only) the button bar; a width of 0 or less means the screen width. */
    public static float getTotalHeight(Context context, Object adData, int width) {
        float height = getTopHeight(context, adData) + getContentHeight(context, adData, width);
        if (adData instanceof TTFeedAd) {
            height += getBottomHeight(context);
        }
        return height;
    }

    /**
     * The ad's picture scaled to the width (0 or less: the screen width): a template ad's view, a feed ad's
     * first image, where a small image (mode 2) and each of a group (mode 4) take a third of the width.
     */
    public static float getContentHeight(Context context, Object adData, int width) {
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        if (adData instanceof TTNativeExpressAd) {
            View view = ((TTNativeExpressAd) adData).getExpressAdView();
            return view.getWidth() > 0 ? (float) width * view.getHeight() / view.getWidth() : 0;
        }
        if (adData instanceof TTFeedAd) {
            TTFeedAd feedAd = (TTFeedAd) adData;
            if (feedAd.getImageList() == null || feedAd.getImageList().isEmpty()) {
                return 0;
            }
            TTImage image = feedAd.getImageList().get(0);
            if (image == null || !image.isValid()) {
                return 0;
            }
            float imageWidth = feedAd.getImageMode() == 2 || feedAd.getImageMode() == 4 ? width / 3f : width;
            return imageWidth * image.getHeight() / image.getWidth();
        }
        return 0;
    }

    public static float getBottomHeight(Context context) {
        return DensityUtils.dip2px(context, BOTTOM_HEIGHT);
    }
}
