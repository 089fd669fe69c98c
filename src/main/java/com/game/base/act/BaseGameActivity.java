/*
 * Base game screen that plays a machine's live video through the SmartPlayer native library,
 * reports room entry, periodic refreshes and exit to the game model, and plays button and coin
 * sounds plus optional background music. onCreate sets the layout and parses the Game from the
 * json_data extra before BaseActivity.onCreate runs findView, which adds the subclass fragments
 * and posts the room-entry order. Each onResume opens a new player handle, starts the live URL,
 * starts music and a refresh loop; onPause closes the handle and stops music and the loop;
 * onDestroy posts the exit orders and releases the sound pool.
 */
package com.game.base.act;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.bean.Game;
import com.landezo.baselibrary.utils.GsonUtils;
import com.landezo.baselibrary.utils.SystemUtil;
import com.landezo.baselibrary.utils.ToastUtils;
import com.daniulive.smartplayer.SmartPlayerJniV2;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.eventhandle.NTSmartEventCallbackV2;
import com.game.base.frt.BaseFragment;
import com.game.bean.GameStartReturn;
import com.interfaces.OnSaveSuccessListener;
import com.calrino.musicc.download.util.Player;
import com.calrino.util.ViewUtil;
import com.calrino.wangshengye.R;
import com.model.BaseAppModel;
import com.talrodor.callback.game.GetGameRechargeListCallBack;
import com.talrodor.callback.game.OnGameRoomOrderCallBack;

public abstract class BaseGameActivity extends BaseActivity implements OnGameRoomOrderCallBack, GetGameRechargeListCallBack {
    private static final String JSON_DATA = "json_data";

    static {
        // Loaded once at class initialisation, before any SmartPlayerJniV2 call can run.
        System.loadLibrary("SmartPlayer");
    }

    public Game game;
    public String mImagePath = "";
    OnSaveSuccessListener onSaveSuccessListener;
    private SmartPlayerJniV2 libPlayer;
    /**
     * 0 means no native player is open; initPlayer sets it and onPause and onDestroy reset it.
     */
    private long playerHandle = 0;
    private boolean isMute = false;
    /**
     * Passed to SmartPlayerSetBuffer in milliseconds.
     */
    private int playBuffer = 100;
    private boolean isLowLatency = true;
    private boolean isFastStartup = true;
    private SurfaceView surfaceView;
    /**
     * Becomes 180 in onCreate for machine positions 5 to 8 and is applied to each new handle in
     * initPlayer.
     */
    private int rotate_degrees = 0;
    private static final String TAG = "BaseGameActivity";
    /**
     * True only between onResume and onPause.
     */
    private boolean isShowActivity;
    public String rechargeList;
    private Player player;
    private BaseFragment titleFragment, bottomFragment, msgListFragment;
    private String imageSavePath;

    private boolean isMusic = false;
    private SoundPool soundPool;
    private int maxVolume, currentVolume;
    private float Volume;
    private int btnmusic;
    private int coinMusic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout and game must exist before super.onCreate, because findView reads game and adds
        // fragments into this layout.
        setContentView(R.layout.base_game_act);
        game = GsonUtils.fromJson(getIntent().getStringExtra(JSON_DATA), Game.class);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created after findView has run, so a setMusic call made during findView does not reach
        // the player.
        libPlayer = new SmartPlayerJniV2();


        surfaceView = findViewById(R.id.base_game_video);
        // Snapshot files from savePicture are written into this directory.
        imageSavePath = SystemUtil.getOwnCacheDirectory(this, "bocai").getPath();

        // 机位 5~8 的画面需要旋转 180 度
        if (game != null && game.getMachine_position() != null &&
                (game.getMachine_position().equals("5") || game.getMachine_position().equals("6") ||
                        game.getMachine_position().equals("7") || game.getMachine_position().equals("8"))) {
            rotate_degrees = 180;
        }
    }

    @Override
    public void findView() {
        // Each hook is called twice, so an override that builds a new fragment per call tests one
        // instance and adds another.
        if (getTitleFragment() != null){
            Log.e(TAG,"addHead");
            addFragment(getTitleFragment(),R.id.base_game_title_frt);
        }
        if (getBottomFragment() != null){
            // The bottom fragment goes into the same container as the title fragment.
            addFragment(getBottomFragment(),R.id.base_game_title_frt);
        }
        BaseAppModel.INSTANCE.userModel().setUserInfo(getIntent().getStringExtra(JSON_DATA));
        BaseAppModel.INSTANCE.gameModel().postGameRoomOrder(GameRoomOrderType.ENTERING_THE_ROOM);
        // A successful reply is stored in rechargeList by onGetGameRechargeListSuc.
        BaseAppModel.INSTANCE.gameModel().getGameRechargeList();
        // Sound is switched on only when user_is_music is exactly "1"; the sound pool is built
        // before isMusic is set.
        if (game != null && !TextUtils.isEmpty(game.getUser_is_music()) && game.getUser_is_music().equals("1")) {
            initVoice();
            isMusic = true;
        }
    }

    public void setMusic(boolean isMusic) {
        this.isMusic = isMusic;
        // Kept for the handle the next onResume opens.
        this.isMute = !isMusic;
        // initVoice runs before any play call can see isMusic true, so playBtnMusic and
        // playCoinMusic always find a sound pool.
        if (isMusic) {
            initVoice();
        }
        if (libPlayer != null) {
            // Mute flag is 1 when music is off and 0 when it is on.
            libPlayer.SmartPlayerSetMute(playerHandle, !isMusic ? 1 : 0);
        }
    }

    public void playMusic() {
        // At most one Player runs at a time: a non-null player means music already started, and it
        // also needs an mp3 URL and user_is_music "1".
        if (game != null && !TextUtils.isEmpty(game.getMachine_mp3()) && "1".equals(game.getUser_is_music()) && player == null) {
            player = new Player();
            // playUrl runs on a separate thread, off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Read here, so a removeMusic that ran first leaves nothing to start.
                    Player current = player;
                    if (current != null) {
                        current.playUrl(game.getMachine_mp3());
                    }
                }
            }).start();
        }
    }

    public void removeMusic() {
        if (player != null) {
            player.stop();
            // Clearing the field lets the next playMusic, on the following resume, create a fresh
            // Player.
            player = null;
        }
    }

    @Override
    protected void onResume() {
        isShowActivity = true;
        super.onResume();
        if (game != null && !TextUtils.isEmpty(game.getMachine_live_url1())) {
            // A new handle is opened on every resume because onPause closes the previous one.
            initPlayer();
            playLive(game.getMachine_live_url1());
        }
        playMusic();
        // The first refresh fires 2000 ms after resume. Afterwards timedRefreshRunnable
        // reschedules itself until onPause removes it.
        handler.postDelayed(timedRefreshRunnable, 2000);
        // Cleared again in onPause, so the screen stays on only while the game is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewUtil.Toast("长按2秒对应的按钮后松开手指可以开启自动投币、升级、发炮的功能");
    }

    public boolean isShowActivity() {
        return isShowActivity;
    }

    @Override
    protected void onPause() {
        isShowActivity = false;
        super.onPause();
        removeMusic();
        endRunnable();
        // Closing on every pause and zeroing the handle means onDestroy usually finds playerHandle
        // 0 and skips its own close.
        libPlayer.SmartPlayerClose(playerHandle);
        playerHandle = 0;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void savePicture() {
        // The timestamp gives each snapshot its own file; the outcome comes back through the
        // snapshot-result event in EventHandeV2.
        mImagePath = imageSavePath + "/bocai" + System.currentTimeMillis() + ".png";
        libPlayer.SmartPlayerSaveCurImage(playerHandle, mImagePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerHandle != 0) {
            libPlayer.SmartPlayerClose(playerHandle);
            libPlayer.SmartPlayerStopPlay(playerHandle);
            playerHandle = 0;
            libPlayer = null;
        }
        // The pool is released but not cleared, so initVoice will not rebuild it on this instance.
        if (soundPool != null) {
            soundPool.release();
        }
        endRunnable();
        // Exit is reported as two orders, leaving the game before leaving the room.
        BaseAppModel.INSTANCE.gameModel().postGameRoomOrder(GameRoomOrderType.OUT_GAME);
        BaseAppModel.INSTANCE.gameModel().postGameRoomOrder(GameRoomOrderType.OUT_ROOM);
    }

    private void initPlayer() {
        // Options apply only to the handle just opened; isMute carries any setMusic choice made
        // while no handle existed.
        playerHandle = libPlayer.SmartPlayerOpen(this);
        libPlayer.SmartPlayerSetMute(playerHandle, isMute ? 1 : 0);
        libPlayer.SmartPlayerSetLowLatencyMode(playerHandle, isLowLatency ? 1 : 0);
        libPlayer.SmartPlayerSetRotation(playerHandle, rotate_degrees);
        libPlayer.SetSmartPlayerEventCallbackV2(playerHandle, new EventHandeV2());

        libPlayer.SmartPlayerSetSurface(playerHandle, surfaceView);
        libPlayer.SmartPlayerSetAudioOutputType(playerHandle, 0);
        libPlayer.SmartPlayerSetBuffer(playerHandle, playBuffer); // 设置缓存时间, 单位：毫秒
        libPlayer.SmartPlayerSetLowLatencyMode(playerHandle, isLowLatency ? 1 : 0);
        libPlayer.SmartPlayerSetFastStartup(playerHandle, isFastStartup ? 1 : 0);
        libPlayer.SmartPlayerSaveImageFlag(playerHandle, 1);
    }

    /**
     * Needs a handle from initPlayer first; onResume calls the two in that order.
     */
    public void playLive(String livePath) {
        Log.d(TAG, "livePath=" + livePath);
        libPlayer.SmartPlayerSetUrl(playerHandle, livePath);
        libPlayer.SmartPlayerStartPlay(playerHandle);
    }


    class EventHandeV2 implements NTSmartEventCallbackV2 {
        @Override
        public void onNTSmartEventCallbackV2(long handle, int id, long param1, long param2, String param3, String param4, Object obj) {
            // Only the snapshot result reaches app code; every other case logs or does nothing.
            switch (id) {
                case 16777250: // 录像文件已生成
                    break;

                case 16777249: // 新录像文件已创建
                    break;

                case 16777228: // RTMP 加密流需要 Key
                    Log.e(TAG, "RTMP加密流，请设置播放需要的Key..");
                    break;

                case 16777229: // RTMP 加密流 Key 错误
                    Log.e(TAG, "RTMP加密流，Key错误，请重新设置..");
                    break;

                case 16777361: // 下载速度
                    break;

                case 16777345: // 开始缓冲
                    Log.i(TAG, "Start Buffering");
                    break;

                case 16777346: // 缓冲进度
                    Log.i(TAG, "Buffering:" + param1 + "%");
                    break;

                case 16777347: // 缓冲结束
                    Log.i(TAG, "Stop Buffering");
                    break;

                case 16777226: // 快照结果
                    // param1 0 hands the saved path to the listener; any other value hands it an
                    // empty string, so listeners must treat "" as failure.
                    if (param1 == 0) {
                        if (onSaveSuccessListener != null)
                            onSaveSuccessListener.onSaveSuccess(mImagePath);
                    } else {
                        if (onSaveSuccessListener != null)
                            onSaveSuccessListener.onSaveSuccess("");
                    }
                    break;

                case 16777227: // 播放异常错误码
                    Log.e(TAG, "RTSP error code received, please make sure username/password is correct, error code:" + param1);
                    break;

                case 16777223: // 分辨率信息
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onGameRoomOrderSuc(String machineId, GameRoomOrderType type, boolean isGameUser, String isGame, GameStartReturn gameStartReturn, String cost) {

    }

    @Override
    public void onGameRoomOrderFail(String status, String message, String orderTypeIndex) {
        // Only status "-2" has an effect: the activity finishes, with a toast only when
        // orderTypeIndex is "0". Other statuses are ignored.
        if (TextUtils.equals(status, "-2")) {
            if (orderTypeIndex.equals("0")) {
                ToastUtils.showToast(this,message);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onGetGameRechargeListSuc(String data) {
        this.rechargeList = data;
    }

    @Override
    public void onGetGameRechargeListFail() {

    }

    @Override
    public void setView() {

    }

    /**
     * The handler is static and shared by all instances; endRunnable removes only this instance's
     * runnable.
     */
    private static final Handler handler = new Handler();
    /**
     * Each run posts TIMED_REFRESH and reposts itself after getRefreshTime(), so with the default
     * 2000 ms a refresh goes out every 2 s until endRunnable removes it.
     */
    Runnable timedRefreshRunnable = new Runnable() {
        public void run() {
            BaseAppModel.INSTANCE.gameModel().postGameRoomOrder(GameRoomOrderType.TIMED_REFRESH);
            handler.postDelayed(this, getRefreshTime());
        }
    };

    /**
     * Subclasses can override this to change the repeat interval; the first delay after onResume
     * stays fixed at 2000 ms.
     */
    protected int getRefreshTime() {
        return 2000;
    }

    public void endRunnable() {
        handler.removeCallbacks(timedRefreshRunnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sends one refresh at once when the activity returns from being stopped, before the timed
        // loop's first tick.
        BaseAppModel.INSTANCE.gameModel().postGameRoomOrder(GameRoomOrderType.TIMED_REFRESH);
    }

    public void initVoice() {
        // One pool per screen, released in onDestroy: later calls keep the sounds already loaded.
        if (soundPool != null) {
            return;
        }
        // Gets the volume values and builds the pool; volume values are read only on that first
        // call.
        AudioManager audioMgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //最大音量
        maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //当前音量
        currentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Current music level as a fraction of the maximum, e.g. 6 of 15 gives 0.4.
        Volume = (float) currentVolume / maxVolume;
        //第一个参数设置允许同时播放流的数量
        //第二个参数streamtype ：streammusic
        //第三个参数 设置音频的品质 目前不支持 设置为0
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        //第一个参数 context
        //第二个参数 音频资源id
        //第三个参数 优先级
        //播放的音频
        btnmusic = soundPool.load(this, R.raw.open_fire_btn, 1);

        coinMusic = soundPool.load(this,R.raw.ic_add_coin,1);
    }

    /**
     * 播放声音
     */
    public void playBtnMusic() {
        if (isMusic) {
            //第一个参数 int 声音资源
            //第2，3个参数  左右声道 （0.5代表中音量）
            //第四个参数 优先级  0最小
            //第五个参数 循环播放次数  0不循环，-1，循环
            //第六个参数  播放速度  1，代表正常速度
            soundPool.play(btnmusic, 0.05f, 0.05f, 0, 0, 1);
        }
    }

    public void playCoinMusic(){
        if (isMusic) {
            soundPool.play(coinMusic,1.0f, 1.0f, 0, 0, 1);
        }
    }

    public void setSavePictureCallBack(OnSaveSuccessListener l){
        // Receives the snapshot result from the player event callback; null means results are
        // ignored.
        onSaveSuccessListener = l;
    }

    /**
     * A null result means findView adds no fragment for that slot.
     */
    protected BaseFragment getBottomFragment(){
        return null;
    }
    protected BaseFragment getTitleFragment(){
        return null;
    }
    protected BaseFragment getMsgListFragment(){
        return null;
    }
    public abstract GameType getGameType();
}
