// Stand-in for the ByteDance ad SDK: a template ad that comes with its own view, sized from the slot.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final int mImageMode;
    private final int mInteractionType;
    private final View mExpressAdView;

    TTNativeExpressAd(Context context, AdSlot slot, int imageMode, int interactionType) {
        mImageMode = imageMode;
        mInteractionType = interactionType;
        float density = context.getResources().getDisplayMetrics().density;
        float widthDp = slot.getExpressViewAcceptedWidth();
        float heightDp = slot.getExpressViewAcceptedHeight();
        // No height asked: the view keeps the aspect of the accepted image size.
        if (heightDp <= 0 && slot.getImgAcceptedWidth() > 0) {
            heightDp = widthDp * slot.getImgAcceptedHeight() / slot.getImgAcceptedWidth();
        }
        int width = (int) (widthDp * density);
        int height = (int) (heightDp * density);
        mExpressAdView = new View(context);
        mExpressAdView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        mExpressAdView.layout(0, 0, width, height);
    }

    public int getImageMode() {
        return mImageMode;
    }

    public int getInteractionType() {
        return mInteractionType;
    }

    public View getExpressAdView() {
        return mExpressAdView;
    }
}
