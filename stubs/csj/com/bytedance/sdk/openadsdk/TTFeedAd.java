// Stand-in for the ByteDance ad SDK: a feed ad the app draws itself (texts and images).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.List;

public class TTFeedAd {
    private final String mTitle;
    private final String mDescription;
    private final String mButtonText;
    private final int mImageMode;
    private final int mInteractionType;
    private final List<TTImage> mImageList;
    private Activity mActivityForDownloadApp;

    TTFeedAd(String title, String description, String buttonText, int imageMode, int interactionType, List<TTImage> imageList) {
        mTitle = title;
        mDescription = description;
        mButtonText = buttonText;
        mImageMode = imageMode;
        mInteractionType = interactionType;
        mImageList = imageList;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public int getImageMode() {
        return mImageMode;
    }

    public int getInteractionType() {
        return mInteractionType;
    }

    public List<TTImage> getImageList() {
        return mImageList;
    }

    /** The activity a download ad uses when it installs its app. */
    public void setActivityForDownloadApp(Activity activity) {
        mActivityForDownloadApp = activity;
    }
}
