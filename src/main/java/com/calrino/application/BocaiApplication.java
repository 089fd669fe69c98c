/*
 * Stores itself in a static field during onCreate so other code can reach the application through
 * getInstance, and passes the app label to BaseAppModel. It also holds shared state set from
 * elsewhere: the current game fragment, a webview with optional chat data, and lazily built
 * display options for circular avatars.
 */
package com.calrino.application;

import android.app.Application;

import com.game.fragment.OpenFireGameFragment;
import com.model.BaseAppModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import io.dcloud.common.DHInterface.IWebview;

/**
 * 应用入口：初始化 BaseAppModel，保存 web 页面交给原生的 webview 与聊天数据。
 */
public class BocaiApplication extends Application {
    /**
     * Null until onCreate has run.
     */
    private static BocaiApplication instance;

    /**
     * 当前打开的魔界游戏页面
     */
    public OpenFireGameFragment openFireGameFragment;
    private IWebview iWebview;
    private String chatData;
    private DisplayImageOptions yuanTu;

    public static BocaiApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The label is the application name from the manifest, resolved to a string.
        BaseAppModel.INSTANCE.initApplication(this, getApplicationInfo().loadLabel(getPackageManager()).toString());
    }

    public void setOpenFireGameFragment(OpenFireGameFragment fragment) {
        openFireGameFragment = fragment;
    }

    /**
     * Leaves chatData unchanged, unlike the two-argument overload.
     */
    public void setIwebview(IWebview iWebview) {
        this.iWebview = iWebview;
    }

    public void setIwebview(IWebview iWebview, String chatData) {
        this.iWebview = iWebview;
        this.chatData = chatData;
    }

    /**
     * 圆形头像的显示配置
     */
    public DisplayImageOptions getYuanTu() {
        // Built once on first call; not synchronized, so concurrent first calls may each build a
        // copy with the same settings.
        if (yuanTu == null) {
            // Caches in memory and on disk and crops each image to a circle.
            yuanTu = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        }
        return yuanTu;
    }
}
