/*
 * Enum singleton that holds the Application and app name and creates the three shared models,
 * which other code reaches through INSTANCE. initApplication must run first: it stores the
 * Application that each model's constructor needs, then registers the callback interfaces with
 * NotificationCenter so observers can later be fetched by class. Until then the model getters and
 * getContext return null.
 */
package com.model;

import android.app.Application;
import android.content.Context;

import com.talrodor.callback.OnMojieAddGameCallBack;
import com.talrodor.callback.OnMojieQuiryCallBack;
import com.talrodor.callback.OnMojieStartGameCallBack;
import com.talrodor.callback.game.GetGameRechargeListCallBack;
import com.talrodor.callback.game.OnGameOrderCallBack;
import com.talrodor.callback.game.OnGameRoomOrderCallBack;
import com.talrodor.callback.game.PostDownWWCallBack;
import com.talrodor.callback.user.GetMyCoinCallBack;
import com.talrodor.notificationframe.NotificationCenter;

public enum BaseAppModel {
    INSTANCE;
    private Application application;
    private String appName;
    private MojieModel mojieModel;
    private UserModel userModel;
    private GameModel gameModel;

    //必须调用初始化
    public void initApplication(Application application, String appName) {
        this.application = application;
        this.appName = appName;
        // init is public and can run again. Existing models are kept because of the null checks
        // below, but every callback class is passed to addCallbacks once more.
        init();
    }

    /**
     * 初始化基本model 和  回调接口
     */
    public void init() {
        initModel();
        initCallBack();
    }


    /**
     * 初始化基本model
     */
    private void initModel() {
        // Each model is built only while still null, so repeated init keeps the same instances.
        // application must already be set, because BaseModel's constructor calls
        // getApplicationContext on it.
        if (mojieModel == null) {
            mojieModel = new MojieModel(application, appName);
        }
        if (userModel == null) {
            userModel = new UserModel(application);
        }
        if (gameModel == null) {
            gameModel = new GameModel(application);
        }
    }


    /**
     * 获取 MojieModel 操作类
     *
     * @return
     */
    public MojieModel mojieModel() {
        return mojieModel;
    }

    /**
     * 获取 UserModel 操作类
     *
     * @return
     */
    public UserModel userModel() {
        return userModel;
    }

    /**
     * 获取 GameModel 操作类
     *
     * @return
     */
    public GameModel gameModel() {
        return gameModel;
    }

    /**
     * 初始化 算法回调和channel回调
     */
    private void initCallBack() {
        // Registering an interface here is what lets model code later call
        // NotificationCenter.INSTANCE.getObserver with that same class, as GameModel does for its
        // game callbacks.
        NotificationCenter.INSTANCE.addCallbacks(OnMojieAddGameCallBack.class);
        NotificationCenter.INSTANCE.addCallbacks(OnMojieQuiryCallBack.class);
        NotificationCenter.INSTANCE.addCallbacks(OnMojieStartGameCallBack.class);
        initGameCallBack();
        initUser();
    }


    private void initUser() {
        NotificationCenter.INSTANCE.addCallbacks(GetMyCoinCallBack.class);
    }

    private void initGameCallBack() {
        NotificationCenter.INSTANCE.addCallbacks(OnGameRoomOrderCallBack.class);
        NotificationCenter.INSTANCE.addCallbacks(OnGameOrderCallBack.class);
        NotificationCenter.INSTANCE.addCallbacks(GetGameRechargeListCallBack.class);
        NotificationCenter.INSTANCE.addCallbacks(PostDownWWCallBack.class);
    }


    /**
     * 获取application
     *
     * @return
     */
    public Application getApplication() {
        return application;
    }

    /**
     * @return 应用上下文，未初始化时为 null
     */
    public Context getContext() {
        if (application != null) {
            return application.getApplicationContext();
        }
        return null;
    }

    /**
     * 退出app程序
     */
    public void exitApp() {
        // Ends the process at once with status 0; no Activity or model state is saved first.
        System.exit(0);
    }
}
