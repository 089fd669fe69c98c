/*
 * Base screen for a live machine game: it plays the machine's video stream on a surface the
 * subclass supplies, plays music and sound effects, and sends room and game orders through
 * GameViewModel. onCreate reads the GameItem, builds the player, sounds and view model, then
 * enters the room. The enter result either re-enters or starts RefreshRunnable, which repeats a
 * room refresh and chat query every two seconds on refreshHandler. The native handle is opened in
 * onResume and closed in onPause, and onDestroy leaves the machine and room and stops the loops.
 */
package com.game;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.Utilities.Utils;
import com.alipay.sdk.app.PayTask;
import com.base.presenter.ActivityPresenter;
import com.base.view.AppDelegate;
import com.bean.AuthResult;
import com.bean.GameItem;
import com.bean.PayResult;
import com.daniulive.smartplayer.SmartPlayerJniV2;
import com.enums.GameOrderType;
import com.enums.GameRoomOrderType;
import com.game.bean.GameStartReturn;
import com.hande.EventHandeV2;
import com.calrino.musicc.download.util.Player;
import com.calrino.util.ViewUtil;
import com.calrino.view.AddMoneyDialog;
import com.calrino.view.BackTuibiFragmentDialog;
import com.calrino.view.PushOrDollHelpFragmentDialog;
import com.calrino.wangshengye.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.Call;

public abstract class GameActivity<T extends AppDelegate> extends ActivityPresenter<T>{

    /**
     * 当前游戏数据
     */
    protected static final String BUNDLE_DATA = "GAME_ITEM_DATA";

    //直播播放器相关标签
    private static final String TAG = "GameActivity";
    /**
     * Player settings that initPlayer applies to each new handle; isMute also changes through
     * setSound.
     */
    private   boolean isMute = false, isLowLatency = true;
    private   boolean isFastStartup = true;
    private   int playBuffer = 100;
    private   int rotate_degrees = 0;
    /**
     * Ratio of the current to the maximum music-stream volume, taken once in initSoundPool; only
     * playDollMusic uses it.
     */
    private   float volume;//播放音量

    /**
     * Read from the intent in onCreate; initRequestData and the room orders dereference it, so the
     * intent must carry it under BUNDLE_DATA.
     */
    protected GameItem gameItem;
    /**
     * Native player; every call on it takes handleLong, the handle returned by SmartPlayerOpen.
     */
    private   SmartPlayerJniV2 mSPlayer;

    private   String livePath;
    protected GameViewModel viewModel;
    /**
     * Each screen has its own handler. onCreate creates it and onDestroy sets it to null.
     */
    public Handler refreshHandler;
    /**
     * Last value from the obtain-machine LiveData; onDownMachine reads it to decide whether to
     * send OUT_GAME, and it stays null until a value arrives.
     */
    private GameStartReturn gameStartReturn;
    AddMoneyDialog addMoneyDialog;
    private  RefreshRunnable refreshRunnable;
    private  InGameRunnable inGameRunnable;
    /**
     * Delay in milliseconds for both repeating runnables, so room refresh and coin query each run
     * every 2000 ms.
     */
    private int refreshTime = 2000; //2s后刷新游戏房间
    private PlayerRunnable runnable;

    //投币操作音频
    private  SoundPool mSoundPool;
    private  int btnmusic;
    private  int coinMusic;
    private  int dollMusic;
    private boolean isMusic = false;
    /**
     * Each screen has its own background music player. PlayerRunnable reaches it through its
     * weak reference to the activity.
     */
    private Player mPlayer;


    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    static {
        // Loads the native library behind SmartPlayerJniV2 when the class is initialised, before
        // any instance calls into it.
        System.loadLibrary("SmartPlayer");
    }

    /**
     * 支付宝支付回调Handler
     */
    public Handler payHandler = new Handler(message -> {
        switch (message.what) {
            //【处理支付结果】
            case SDK_PAY_FLAG: {
                PayResult payResult = new PayResult((Map<String, String>) message.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ViewUtil.Toast("支付成功");
                } else {
                    ViewUtil.Toast("支付失败");
                }
                break;
            }
            case SDK_AUTH_FLAG: {
                AuthResult authResult = new AuthResult((Map<String, String>) message.obj, true);
                String resultStatus = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    ViewUtil.Toast("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));

                } else {
                    // 其他状态值则为授权失败
                    ViewUtil.Toast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));

                }
                break;
            }
            default:
                break;
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBar(this, false, true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止锁屏
        gameItem = (GameItem)getIntent().getSerializableExtra(BUNDLE_DATA);
        // The handler, player, sounds and view model must exist before the runnables are built and
        // before initRequestData observes LiveData and posts the first room order.
        refreshHandler = new Handler();
        mSPlayer = new SmartPlayerJniV2();
        initSoundPool();
        this.viewModel = ViewModelProviders.of(this).get(GameViewModel.class);
        refreshRunnable = new RefreshRunnable(this);
        inGameRunnable = new InGameRunnable(this);
        initRequestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止锁屏
        // The handle is opened again on every resume because onPause closes it and resets
        // handleLong to 0. initPlayer must run before playLive, which uses that handle.
        if (gameItem != null && !TextUtils.isEmpty(gameItem.getMachine_live_url1())){
            initPlayer();
            playLive(gameItem.getMachine_live_url1());
        }
    }

    public void initRequestData(){
        Log.e(TAG,"initResultLiveData1");
        // Music plays only when the user setting is "1" and a track is set. A path without an http
        // prefix, e.g. /a.mp3, gets the media host put in front of it.
        if (gameItem.getUser_is_music().equals("1") && !TextUtils.isEmpty(gameItem.getMachine_mp3())){
            if(gameItem.getMachine_mp3().startsWith("http")){
                playBackgroundMusic(gameItem.getMachine_mp3());
            }else{
                playBackgroundMusic("http://media.example"+gameItem.getMachine_mp3());
            }
        }
        // A result whose code equals the ENTERING_THE_ROOM index sends the enter order again; any
        // other code, or a null result, schedules RefreshRunnable after refreshTime.
        viewModel.getIntoRoomLiveData().observe(this,gsr -> {
            Log.e(TAG,"RefreshRoom gameStartReturn");
            if (gsr != null && GameRoomOrderType.ENTERING_THE_ROOM.getIndex() == gsr.getResultCode()){
                intoTheRoom();
            }else {
                refreshRoom();
            }
        });
        viewModel.getObtainMachineLiveData().observe(this,gameStartReturn -> this.gameStartReturn = gameStartReturn);
        // Both observers are registered before the first enter order goes out.
        this.intoTheRoom();
        viewModel.queryChat(gameItem.getMachine_id());
    }

    /**
     * 初始化视频播放器
     */
    private void initPlayer(){
        // Opens a native player and keeps its handle; every later call here configures that
        // handle, and getSurfaceView must already return the subclass's view.
        handleLong = mSPlayer.SmartPlayerOpen(this);
        mSPlayer.SmartPlayerSetMute(handleLong, isMute ? 1 : 0);
        /**
         * 是否超低延迟
         * 0: 不开启
         * 1: 开启
         */
        mSPlayer.SmartPlayerSetLowLatencyMode(handleLong, isLowLatency ? 1 : 0);
        mSPlayer.SmartPlayerSetRotation(handleLong, rotate_degrees);
        mSPlayer.SetSmartPlayerEventCallbackV2(handleLong, new EventHandeV2());
        mSPlayer.SmartPlayerSetSurface(handleLong, getSurfaceView());
        mSPlayer.SmartPlayerSetAudioOutputType(handleLong, 0);
        mSPlayer.SmartPlayerSetBuffer(handleLong, playBuffer);
        mSPlayer.SmartPlayerSetLowLatencyMode(handleLong, isLowLatency ? 1 : 0);
        mSPlayer.SmartPlayerSetRotation(handleLong, rotate_degrees);
        mSPlayer.SmartPlayerSetFastStartup(handleLong, isFastStartup ? 1 : 0);
        mSPlayer.SmartPlayerSaveImageFlag(handleLong, 1);
    }

    /**
     * 0 means no open player: onPause and onDestroy reset it after closing, and setSound checks it
     * before touching the player.
     */
    private long handleLong = 0;

    /**
     * 设置声音
     */
    public void setSound(boolean isMute){
        // The requested mute state is kept for the handle the next onResume opens. The rest does
        // nothing while the player is closed, for example after onPause.
        this.isMute = isMute;
        if (mPlayer != null && mSPlayer!= null && handleLong != 0){
            if (isMute){
                //暂停直播音频和背景音乐
                mPlayer.pause();
                mSPlayer.SmartPlayerSetMute(handleLong,1);
            }else{
                //开始播放声音
                mPlayer.play();
                mSPlayer.SmartPlayerSetMute(handleLong,0);
            }
        }
    }

    /**
     * 初始化音频
     */
    private void initSoundPool(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        //返回当前AudioManager对象的最大音量值
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //返回当前AudioManager对象的音量值
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // E.g. a current volume of 6 with a maximum of 15 gives 0.4 for both channels. Later
        // changes to the device volume are not picked up.
        volume = currentVolume / maxVolume;
        // Up to 10 sounds can play at once on the music stream.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        btnmusic = mSoundPool.load(this, R.raw.push_coin_btn, 1);
        coinMusic = mSoundPool.load(this, R.raw.ic_add_coin, 1);
        dollMusic = mSoundPool.load(this, R.raw.beep, 1);
        mPlayer = new Player();
    }

    /**
     * 播放直播流
     * @param livePath
     */
    protected void playLive(String livePath){
        Log.e(TAG,"playLive livePath=" + livePath);
        // The URL is set on the handle first and playback starts after it; both steps need the
        // handle opened by initPlayer.
        this.livePath = livePath;
        //设置视频流连接,准备播放，但没有播放完成
        mSPlayer.SmartPlayerSetUrl(handleLong, livePath);
        //播放视频流
        mSPlayer.SmartPlayerStartPlay(handleLong);
    }

    /**
     * 播放背景音乐
     * @param mp3
     */
    protected void playBackgroundMusic(String mp3){
        if (TextUtils.isEmpty(mp3)){
            return;
        }
        // The runnable is built once with the first URL and then reused, so later calls replay
        // that URL on a new thread. The network fetch stays off the main thread.
        if (runnable == null){
            runnable = new PlayerRunnable(this,mp3);
        }
        //子线程 对于网络链接
        new Thread(runnable).start();
    }

    /**
     * 播放获得币的声音
     */
    public void playGetCoinMusic(){
        // Full volume on both channels, priority 0, no loop, normal rate.
        mSoundPool.play(coinMusic, 1, 1,  0, 0, 1.0f);
    }


    /**
     * 播放投币按钮音效
     */
    public void playCoinBtn(){
        mSoundPool.play(btnmusic, 1, 1,  0, 0, 1.0f);
    }

    /**
     * 提示语
     */
    public void playDollMusic(){
        // Loaded once in initSoundPool, since SoundPool.load is asynchronous and a sample loaded
        // here would not be ready yet.
       if (dollMusic != 0){
           mSoundPool.play(dollMusic, volume, volume, 1, 0, 1.0f);
       }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSPlayer != null){
            // Closing and zeroing the handle stops the stream while the screen is hidden; onResume
            // opens a new one.
            mSPlayer.SmartPlayerClose(handleLong);
            handleLong = 0;
        }
        if (mPlayer != null){
            mPlayer.pause();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected abstract SurfaceView getSurfaceView();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs first, while viewModel and gameStartReturn are still set, so the leave-machine
        // order can go out.
        this.onDownMachine();
        if (mSPlayer != null){
            mSPlayer.SmartPlayerClose(handleLong);
            mSPlayer.SmartPlayerStopPlay(handleLong);
            handleLong = 0;
            mSPlayer = null;
        }

        if (mPlayer != null){
            mPlayer.stop();
            mPlayer = null;
        }
        if (mSoundPool != null){
            mSoundPool.release();
        }

        // Pending callbacks are removed before the handler is set to null; after that, refreshRoom
        // and removeInGameRunnable find null and do nothing.
        refreshHandler.removeCallbacks(refreshRunnable);
        removeInGameRunnable();

        refreshHandler = null;
        this.signOutRoom();
    }
    /**
     * 下机 于onDestroy中执行
     */
    private void onDownMachine(){
         // Nothing is sent until the obtain-machine data has arrived.
         if (gameStartReturn == null){
             return;
         }
        // OUT_GAME is sent only when is_gameUser is "1" and is_my_game is "0". The constants are
        // the receivers of equals, so a null field just fails the test.
        if ("1".equals(gameStartReturn.getIs_gameUser()) && "0".equals(gameStartReturn.getIs_my_game())) {
            viewModel.postGameRoomOrder(GameRoomOrderType.OUT_GAME.getIndex(),gameItem);
        }
    }

    /**
     * 进入房间
     */
    private void intoTheRoom() {
        if (gameItem != null){
            viewModel.postGameRoomOrder(GameRoomOrderType.ENTERING_THE_ROOM.getIndex(), gameItem);
        }
    }

    /**
     * 退出房间
     */
    protected void signOutRoom() {
        if(gameItem != null){
            viewModel.postGameRoomOrder(GameRoomOrderType.OUT_ROOM.getIndex(), gameItem);
        }

    }

    /**
     * 延时执行 RefreshRunnable 刷新房间
     */
    protected void refreshRoom(){
        // The handler is null after onDestroy, so a late enter-room result cannot restart the
        // loop.
        if (refreshHandler != null){
            refreshHandler.postDelayed(refreshRunnable, refreshTime);
        }
    }

    /**
     * 游戏中定时刷新 金币的数量
     * @see InGameRunnable
     */
    protected void inGameRefresh(){
        // Starts the coin-query loop; InGameRunnable posts itself again every refreshTime until
        // removeInGameRunnable cancels it.
        refreshHandler.postDelayed(inGameRunnable,refreshTime);
    }
    protected void removeInGameRunnable(){
        if (refreshHandler != null && inGameRunnable != null){
            refreshHandler.removeCallbacks(inGameRunnable);
        }
    }

    /******************************各种弹框的公用方法********************************/

    /**
     * 点击充值 显示充值弹框
     */
    public void getRechargeList(){
        // The user id is captured at call time and checked on each emission. Each call adds
        // another observer, and each non-empty pay list opens the dialog.
        String user_id = gameItem.getUser_id();
        viewModel.getRechargeLiveData().observe(this,payList -> {
            if (TextUtils.isEmpty(payList) || TextUtils.isEmpty(user_id)){
                ViewUtil.Toast("数据返回错误");
                return;
            }
           showRechargeDialog(payList,gameItem.getUser_id());
        });
    }


    /**
     * 进入推币房间点击充值
     * @param payList
     * @param userId
     */
    public void showRechargeDialog(String payList, String userId) {

        // One dialog is kept and reused; its arguments and listener are replaced on each call.
        if (addMoneyDialog == null) {
            addMoneyDialog = new AddMoneyDialog();

        }
        Bundle bundle = new Bundle();
        bundle.putString("pay_list", payList);
        bundle.putString("user_id", userId);
        addMoneyDialog.setArguments(bundle);
        addMoneyDialog.setOnPayClickListener(new AddMoneyDialog.OnPayClickListener() {
            @Override
            public void onAliPay(final String alipayOrderInfo, int aliPayType) {
                // payV2 blocks while the payment UI runs, so it runs on its own thread. The result
                // returns to the main thread through payHandler with SDK_PAY_FLAG.
                Runnable payRunnable = () -> {
                    PayTask alipay = new PayTask(GameActivity.this);
                    Map<String, String> result = alipay.payV2(alipayOrderInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onRefreshPayList() {
                // Fetches a new pay list from the URL in the string resource and passes the raw
                // response to the dialog; on error only a log line is written.
                OkHttpUtils.post().url(getString(R.string.base_add_pay_list))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("ca//--?", "Exception");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                addMoneyDialog.setPayList(response);
                            }

                        });
            }
        });
        // A fragment that is already added is shown again through its Dialog instead of being
        // added a second time.
        if (addMoneyDialog.isAdded()) {
            addMoneyDialog.getDialog().show();
        } else {
            addMoneyDialog.show(getSupportFragmentManager(), addMoneyDialog.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and returns true, so the screen does not close here. It closes only
        // through the dialog's clearing callback, which calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            onBackListener();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /******************弹框View及点击事件通用父类**********************/
    public void onBackListener(){

        BackTuibiFragmentDialog backTuibiFragmentDialog = new BackTuibiFragmentDialog();
        backTuibiFragmentDialog.setMark();
        backTuibiFragmentDialog.setOnClearingClickListener( ()-> finish());
        backTuibiFragmentDialog.show(getSupportFragmentManager(), backTuibiFragmentDialog.toString());
    }

    public void onHelpListener(){
        PushOrDollHelpFragmentDialog helpDialog = new PushOrDollHelpFragmentDialog();
        // The help dialog gets the machine's detail image from gameItem.
        helpDialog.setMachine_detail_img(gameItem.getMachine_detail_img());
        helpDialog.show(getSupportFragmentManager(),helpDialog.toString());
    }

    /**
     * Static, and holds the activity only weakly, so the music thread keeps no strong reference to
     * the screen.
     */
    public static class PlayerRunnable implements Runnable{

        private String machineMp3;

        private WeakReference<Activity> reference;

        public PlayerRunnable(Activity activity,String machineMp3){
            this.machineMp3 = machineMp3;
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            GameActivity<?> activity = (GameActivity<?>) reference.get();
            // Once the activity is collected or onDestroy has set mPlayer to null, the run does
            // nothing.
            Player player = activity == null ? null : activity.mPlayer;
            if (null != player && !TextUtils.isEmpty(machineMp3)){
                player.playUrl(machineMp3);
            }
        }
    }


    /**
     * 房间中 刷新数据RefreshRoom()定时操作
     */
    public class RefreshRunnable implements Runnable{

        private WeakReference<Activity> reference;

        public RefreshRunnable(Activity activity){
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (reference.get() != null && viewModel != null){
                viewModel.postGameRoomOrder(GameRoomOrderType.TIMED_REFRESH.getIndex(), gameItem);
                viewModel.queryChat(gameItem.getMachine_id());
                refreshHandler.postDelayed(refreshRunnable, refreshTime);
            }
        }
    }

    /**
     * 游戏中定时刷新金币的数量
     */
    public class InGameRunnable implements Runnable{

        private WeakReference<Activity> reference;
        public InGameRunnable(Activity activity){
            reference = new WeakReference<>(activity);
        }
        @Override
        public void run() {
            if (reference.get() != null && viewModel != null){
                viewModel.postGameOrder(GameOrderType.SEARCH_COIN.getIndex(),gameItem);
                refreshHandler.postDelayed(inGameRunnable,refreshTime);
            }
        }
    }
}
