/*
 * Runs the coin-pusher game screen. It reads a GameItem from the fragment arguments and observes
 * the shared GameViewModel's LiveData for room entry, room refresh, machine acquisition, chat
 * records and coin-order results, then reflects them through the delegate's views. Each coin push
 * is sent to the view model as a PUSH_COIN order and restarts a 60-second countdown. When the
 * countdown ends, the fragment sends OUT_GAME and puts the view back in its start state. A touch
 * listener on the coin button chooses between single pushes and a repeating auto-push loop. It
 * shares the flags isLongCoin, isAddMoney and isClick with the order-result observer, which opens
 * single pushes again once a result arrives.
 */
package com.prilaVo.fragment;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.base.presenter.FragmentPresenter;
import com.bean.GameItem;
import com.landezo.baselibrary.utils.ToastUtils;
import com.enums.GameOrderType;
import com.enums.GameRoomOrderType;
import com.enums.GameStatusTypeEnum;
import com.game.GameActivity;
import com.game.GameViewModel;
import com.game.bean.GameStartReturn;
import com.game.view.MaskImageView;
import com.interfaces.OnOperationMusicListener;
import com.interfaces.OnRechargeClickListener;
import com.interfaces.OnRefreshUserBalanceListener;
import com.prilaVo.PrilaVoActivity;
import com.calrino.bean.ChatBean;
import com.calrino.util.ViewUtil;
import com.calrino.wangshengye.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PushCoinsFragment extends FragmentPresenter<PushCoinsFragmentDelegate> {
    /**
     * A press held at least this many milliseconds, measured on release, switches the coin button
     * into auto-push mode.
     */
    private static final int AUTOMATIC_TIME = 1000;

    private static final String TAG = "PushCoinsFragment";
    private GameViewModel viewModel;
    private PushCoinsGameViewModel viewModelOperation;
    /**
     * Static, so it is shared by every instance and bound to the looper of the thread that first
     * loads this class; removeCallbacks only drops the runnable passed to it.
     */
    private static final Handler handler = new Handler();
    protected GameActivity gameActivity;
    private List<ChatBean> chatList = new ArrayList<>();
    /**
     * Holds the info_id of the first chat record last shown, so a repeated emission with the same
     * first record does not rebuild the adapter.
     */
    private String lastChat = "";
    /**
     * Recomputed on every room entry or refresh; the repair button sends a fix request only while
     * this is true.
     */
    private boolean isMyGame = false;
    /**
     * Written on ACTION_DOWN and read on ACTION_UP to measure how long the coin button was held.
     */
    private long pressDownTime = 0;
    private boolean isLongCoin;           //是否自动投币
    /**
     * Cleared whenever a push is sent and set back to true only by the order-result observer, so a
     * single tap cannot send another push until the previous order has answered.
     */
    private boolean isAddMoney = true;          //自动投币和手动投币只能二选一
    private MyCountDownTimer downTimer;
    private OnOperationMusicListener musicListener;
    private OnRechargeClickListener rechargeListener;
    private OnRefreshUserBalanceListener balanceListener;
    private ImageButton push_coin_machine_coin_btn;//上币按钮

    GameItem gameItem;
    /**
     * Auto-push loop: while the balance covers the machine price it sends a push and reposts
     * itself every 200 ms; otherwise it opens recharge, leaves auto mode and stops.
     */
    Runnable coinRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: user_cost 5 with machine_price 10 ends the loop here; with user_cost 10 it
            // pushes and keeps going.
            if (gameItem.getUser_cost() < gameItem.getMachine_price()) {
                if (rechargeListener != null)
                    rechargeListener.onRecharge();
                isLongCoin = false;
                handler.removeCallbacks(this);
                return;
            }
            isAddMoney = false;
            // Keeps single taps blocked during auto mode; only isClickRunnable sets it back to
            // true.
            isClick = false;
            onPushCoin();             //自动投币
            handler.postDelayed(this, 200);
        }
    };
    private boolean isClick = true;
    /**
     * Posted from the touch listener to open single taps again after a delay (0 ms or 300 ms).
     */
    Runnable isClickRunnable = new Runnable() {
        @Override
        public void run() {
            isClick = true;
        }
    };

    @Override
    protected Class<PushCoinsFragmentDelegate> getDelegateClass() {
        return PushCoinsFragmentDelegate.class;
    }

    /**
     * The listeners go into fields rather than into the argument bundle, so a fragment the system
     * recreates from its arguments has them null; each use of them checks for null first.
     */
    public static Fragment newInstance(GameItem gameItem, OnOperationMusicListener listener, OnRechargeClickListener rechargeListener, OnRefreshUserBalanceListener balanceListener) {
        PushCoinsFragment fragment = new PushCoinsFragment();
        fragment.musicListener = listener;
        fragment.rechargeListener = rechargeListener;
        fragment.balanceListener = balanceListener;
        Bundle args = new Bundle();
        args.putSerializable("GAME_ITEM_BUNDLE", gameItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host is a GameActivity; any other host throws ClassCastException here.
        gameActivity = (GameActivity) getActivity();
        gameItem = (GameItem) getArguments().getSerializable("GAME_ITEM_BUNDLE");
        // viewModelOperation is scoped to this fragment, while viewModel is scoped to the activity
        // and so holds the same LiveData the host uses.
        viewModelOperation = ViewModelProviders.of(this).get(PushCoinsGameViewModel.class);
        viewModel = ViewModelProviders.of(getActivity()).get(GameViewModel.class);

        // 60-second countdown with 1-second ticks; it starts when a machine is obtained and is
        // restarted by each push and each coin return.
        downTimer = new MyCountDownTimer(60 * 1000, 1000, getActivity());
        initResultLiveData();
        initDefaultData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The checked-change listener only fires on changes, so on resume an unchecked sound box
        // is applied again as setSound(false).
        if (viewDelegate.get(R.id.push_coin_sound) != null && !((CheckBox) viewDelegate.get(R.id.push_coin_sound)).isChecked()) //恢复默认开启声音
            gameActivity.setSound(false);
    }

    /**
     * 默认数据
     */
    private void initDefaultData() {
        if (gameItem != null) {
            viewDelegate.setMachineConsumption(gameItem.getMachine_price());
            viewDelegate.setUserAccountBalance(gameItem.getUser_cost());
        }
        viewDelegate.get(R.id.base_title_ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameActivity.onBackListener();
            }
        });
        ((CheckBox) viewDelegate.get(R.id.push_coin_sound)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to setSound(true) and unchecked to setSound(false); the music calls
                // elsewhere play only while the box is unchecked.
                if (isChecked) {
                    viewDelegate.get(R.id.push_coin_sound).setBackgroundResource(R.drawable.push_icon_muke);
                    gameActivity.setSound(true);
                } else {
                    viewDelegate.get(R.id.push_coin_sound).setBackgroundResource(R.drawable.push_icon_sound);
                    gameActivity.setSound(false);
                }
            }
        });
    }

    //----------------MVP   请求------------------------------------
    private void initResultLiveData() {
        // The observers use this fragment as lifecycle owner, so they go with it.
        viewModel.getChatRecordLiveData().observe(this, chatBeans -> {
            // An empty list is ignored, and only the first record's id is compared, so new records
            // behind an unchanged first record are not shown.
            if (chatBeans.size() == 0) return;
            if (!lastChat.equals(chatBeans.get(0).getInfo_id())) {
                chatList.clear();
                chatList.addAll(chatBeans);
                viewDelegate.setChatRecordAdapter(chatList);
                lastChat = chatBeans.get(0).getInfo_id();
            }
        });

        viewModel.getIntoRoomLiveData().observe(this, gameStartReturn -> {
            if (gameStartReturn == null) return;
            if (GameStartReturn.CORRECT_CODE == gameStartReturn.getResultCode()) {
                // Assumes getRoomData() is non-null whenever the result code is correct.
                Log.e(TAG, "IntoRoomLiveData RoomData size=" + gameStartReturn.getRoomData().size());
                updateData(gameStartReturn);
            }
        });

        viewModel.getRefreshRoomLiveData().observe(this, gameStartReturn -> {
            if (null == gameStartReturn) return;

            if (GameStartReturn.CORRECT_CODE == gameStartReturn.getResultCode()) {
                Log.e(TAG, "RefreshRoom RoomData size=" + gameStartReturn.getRoomData().size());
                updateData(gameStartReturn);
            }
        });

        viewModel.getObtainMachineLiveData().observe(this, gameStartReturn -> {
            if (null == gameStartReturn) return;
            // The is_game code and info message together decide what the acquisition result does.
            requestObtainMachineBack(gameStartReturn.getIs_game(), gameStartReturn.getInfo());
        });

        viewModel.getDownMachineLiveData().observe(this, gameStartReturn -> {
            viewDelegate.setStartGameView(false);
        });

        viewModel.getSignOutRoomLiveData().observe(this, returnBase -> {
        });

        viewModel.getGameOrderLiveData().observe(this, gameOrderBean -> {
            // A null result or code -10 re-queries with a SEARCH_COIN order instead of updating
            // the balance; isAddMoney stays false until a usable result comes back.
            if (gameOrderBean == null || gameOrderBean.getResultCode() == -10) {
                viewModel.postGameOrder(GameOrderType.SEARCH_COIN.getIndex(), gameItem);
                return;
            }
            // A non-numeric cost throws NumberFormatException here.
            int cost = Integer.parseInt(gameOrderBean.getCost());
            onGameReturn(gameOrderBean.getCionCount());//处理返币
            // The order has answered, so single-tap pushes are open again.
            isAddMoney = true;
            gameItem.setUser_cost(cost);
            viewDelegate.setUserAccountBalance(cost);
        });
    }

    /**
     * 请求上机的返回信息
     */
    private void requestObtainMachineBack(String isGame, String info) {
        // Each code is checked on its own and an unrecognised code does nothing; on "0" the
        // countdown starts and the play controls replace the start view.
        if ("0".equals(isGame)) {//上分成功  0
            downTimer.start();
            viewDelegate.showSwingRodAndCoinView(true);
            viewDelegate.showStartGameView(false);
            if (balanceListener != null)
                balanceListener.onRefreshUserBalance(true);
        }
        if ("-2".equals(isGame)) { //-2
            ViewUtil.Toast(info);
            // Shows the server message, then finishes the host activity.
            getActivity().finish();
        }
        if ("1".equals(isGame)) { //上机失败1
            ViewUtil.Toast("上机失败请重试！");
        }
        if ("-1".equals(isGame)) { //余额不足
            if (rechargeListener != null)
                rechargeListener.onRecharge();
        }
    }

    private void updateData(GameStartReturn gameStartReturn) {
        gameItem.setUser_cost(gameStartReturn.getUserCost());
        if (viewDelegate != null) {
            // The start view's state is true only when is_gameUser equals the RESERVE index
            // written as a string.
            viewDelegate.setStartGameView(String.valueOf(GameStatusTypeEnum.RESERVE.getIndex()).equals(gameStartReturn.getIs_gameUser()));
            viewDelegate.setUserAccountBalance(gameStartReturn.getUserCost());
        }

        // Both strings must match exactly; any other combination, including nulls, clears
        // isMyGame.
        if ("1".equals(gameStartReturn.getIs_gameUser())
                && "0".equals(gameStartReturn.getIs_my_game()))//如果进房间成功了，并且自己有上机
            isMyGame = true;
        else
            isMyGame = false;
    }

    /**
     * 绑定监听
     */
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // The current chat records are handed over so the delegate works with the same list the
        // chat observer fills.
        viewDelegate.get(R.id.push_coin_machine_comment_btn).setOnClickListener(v -> {
            viewDelegate.setChatClickButtonBackground(chatList);
        });

        viewDelegate.get(R.id.push_coin_machine_comment_iv).setOnClickListener(v -> {
            viewDelegate.setBtnHideShowComment();
        });

        viewDelegate.get(R.id.test_chat_send).setOnClickListener(view -> {//确认发送消息
            String content = viewDelegate.getCommentContent();
            if (!TextUtils.isEmpty(content)) {
                sendComment(content, getContext());
                viewDelegate.setBtnHideShowComment();
            } else {
                ViewUtil.Toast("内容不能为空");
            }
        });

        viewDelegate.get(R.id.push_coin_machine_start_game_btn).setOnClickListener(view -> {
            if (gameItem == null) return;

            // Example: user_cost 10 and machine_price 10 sends START_GAME; user_cost 9 opens
            // recharge instead.
            if (gameItem.getUser_cost() >= gameItem.getMachine_price())
                viewModel.postGameRoomOrder(GameRoomOrderType.START_GAME.getIndex(), gameItem);
            else {
                if (rechargeListener != null)
                    rechargeListener.onRecharge();
            }
        });
        viewDelegate.get(R.id.push_coin_machine_swing_btn).setOnClickListener(view -> { //----维持摇摆

            if (gameItem != null)
                viewModel.postGameOrder(GameOrderType.STOP.getIndex(), gameItem);
        });

        // Kept in a field so removeAutoRunnable can reset its background.
        push_coin_machine_coin_btn = viewDelegate.get(R.id.push_coin_machine_coin_btn);

        // The touch listener returns true for every event, so it consumes all touches on this
        // button.
        push_coin_machine_coin_btn.setOnTouchListener(new MyTouchListener(coinRunnable));

        viewDelegate.get(R.id.push_coin_machine_recharge_btn).setOnClickListener(view -> { //充币
            if (rechargeListener != null)
                rechargeListener.onRecharge();
        });

        viewDelegate.get(R.id.push_coin_machine_fix_btn).setOnClickListener(view -> {  //在直播界面发送机器报修
            if (isMyGame)
                viewModel.sendFix(getContext(), gameItem.getMachine_id(), gameItem.getMachine_number(), gameItem.getUser_id());
            else
                ToastUtils.showToast(getContext(), "还没有上机，无法机器报修");
        });

        viewDelegate.get(R.id.push_coin_kefu_btn).setOnClickListener(v -> { //----在线客服

            Uri uri = Uri.parse(gameItem.getKf_url());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        });

        MaskImageView view = viewDelegate.get(R.id.push_coin_machine_close_all);
        view.setOnClickListener(v -> {  //全面屏切换
            // The sound box's visibility serves as the toggle state; the chat list changes only if
            // it is in the opposite state, so a GONE list is left alone.
            if (viewDelegate.get(R.id.push_coin_sound).getVisibility() == View.VISIBLE) {
                viewDelegate.get(R.id.push_coin_sound).setVisibility(View.INVISIBLE);
                viewDelegate.get(R.id.push_coin_kefu_btn).setVisibility(View.INVISIBLE);
                viewDelegate.get(R.id.push_coin_machine_comment_btn).setVisibility(View.INVISIBLE);
                viewDelegate.get(R.id.push_coin_machine_fix_btn).setVisibility(View.INVISIBLE);

                if (viewDelegate.get(R.id.push_coin_machine_chat_lv).getVisibility() == View.VISIBLE)
                    viewDelegate.get(R.id.push_coin_machine_chat_lv).setVisibility(View.INVISIBLE);

                view.setImageDrawable(getResources().getDrawable(R.drawable.push_close_icon));
            } else {
                viewDelegate.get(R.id.push_coin_sound).setVisibility(View.VISIBLE);
                viewDelegate.get(R.id.push_coin_kefu_btn).setVisibility(View.VISIBLE);
                viewDelegate.get(R.id.push_coin_machine_comment_btn).setVisibility(View.VISIBLE);
                viewDelegate.get(R.id.push_coin_machine_fix_btn).setVisibility(View.VISIBLE);

                if (viewDelegate.get(R.id.push_coin_machine_chat_lv).getVisibility() == View.INVISIBLE)
                    viewDelegate.get(R.id.push_coin_machine_chat_lv).setVisibility(View.VISIBLE);

                view.setImageDrawable(getResources().getDrawable(R.drawable.push_open_icon));
            }
        });
    }

    /**
     * 发布评论
     */
    private void sendComment(final String comment, final Context context) {
        // The text is cleared before the gameItem check, so it is discarded even when nothing is
        // sent.
        viewDelegate.cleanCommentContent();           //发送 情况 edit 内容 让隐藏内容布局
        if (gameItem != null) {
            viewModelOperation.sendComment(gameItem.getMachine_id(), gameItem.getUser_id(), comment);
            viewDelegate.setShowSoftInput(false);
        }
    }


    /**
     * Called from onPause so auto-pushing stops and auto mode ends when the fragment leaves the
     * foreground.
     */
    public void removeAutoRunnable() {     //恢复就状态
        // Only coinRunnable is removed; a pending isClickRunnable still runs and opens taps again.
        handler.removeCallbacks(coinRunnable);
        isLongCoin = false;
        push_coin_machine_coin_btn.setBackgroundResource(R.drawable.ic_btn_push_coin_unpressed);
    }

    /**
     * pushCoin
     */
    private void onPushCoin() {           //投币   请求
        // Cancel followed by start puts the countdown back to its full 60 seconds on every push.
        viewModel.postGameOrder(GameOrderType.PUSH_COIN.getIndex(), gameItem);
        downTimer.cancel();
        downTimer.start();
    }


    public void onGameReturn(String cionCount) {
        // Example: cionCount "3" with machine_price 10 gives 30; an empty count gives 0 and
        // nothing happens; a non-numeric count throws.
        int gameReturn = (TextUtils.isEmpty(cionCount) ? 0 : Integer.parseInt(cionCount)) * gameItem.getMachine_price();
        if (gameReturn > 0) {//有返币就是有币播放
            if (musicListener != null && !((CheckBox) viewDelegate.get(R.id.push_coin_sound)).isChecked())  //如果没有静音,才播放 音乐
                musicListener.onOperationMusic(PrilaVoActivity.GET_COIN_MUSIC_STATE);
            downTimer.cancel();//重置定时器
            downTimer.start();
            viewDelegate.setGameReturn(gameReturn);
        }
    }

    /**
     * Inner class, so its callbacks reach this fragment's delegate and gameItem; the weak
     * reference lets ticks stop doing work once the activity has been collected.
     */
    public class MyCountDownTimer extends CountDownTimer {
        private WeakReference<Activity> weakReference;

        public MyCountDownTimer(long millisInFuture,
                                long countDownInterval, Activity activity) {
            super(millisInFuture, countDownInterval);
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (weakReference.get() != null) {
                // Integer division: 5400 ms left gives 5.
                long residueTime = millisUntilFinished / 1000;
                viewDelegate.setDownTimer(residueTime);     //设置倒计时
                // The dialog is shown on the tick where exactly 5 whole seconds remain; its
                // confirm action pushes only if the balance is positive and covers the price,
                // which also restarts the countdown.
                if (residueTime == 5) {//显示 倒计时 dialog.
                    viewDelegate.showCountdownDialog(getChildFragmentManager(), () -> {  //如果有币,确定按钮就投币
                        if (gameItem.getUser_cost() > 0 && gameItem.getUser_cost() >= gameItem.getMachine_price())
                            onPushCoin();
                        else {
                            if (rechargeListener != null)
                                rechargeListener.onRecharge();
                        }
                    });//显示 倒计时 5秒 dialog.
                }
                // For residue values 5 down to 0 the dialog text follows the countdown.
                if (residueTime <= 5)  //最后5秒更新倒计时文字
                    viewDelegate.setCountdownText(residueTime);
            }
        }

        @Override
        public void onFinish() {    //倒计时 完毕,执行 下机
            // Does nothing once the activity is gone or finishing, so no OUT_GAME order is sent
            // from a closing screen.
            if (weakReference.get() == null || weakReference.get().isFinishing())
                return;
            viewModel.postGameRoomOrder(GameRoomOrderType.OUT_GAME.getIndex(), gameItem);//倒计时为零，默认下机
            viewDelegate.closeCountdownDialog(); //关闭 倒计时 dialog
            viewDelegate.hideDownTimerView();       //隐藏 下机时间
            viewDelegate.showStartGameView(true);   //开始游戏view 显示
            viewDelegate.showSwingRodAndCoinView(false);//摇杆和投币view 隐藏
            if (balanceListener != null)
                balanceListener.onRefreshUserBalance(false);//有没有余币都 刷新余额
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled before being dropped so no further tick or finish runs against a destroyed
        // fragment.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto mode ends every time the fragment pauses.
        removeAutoRunnable();
    }

    /**
     * Turns press length and the shared flags into a single push, the start or end of auto mode,
     * or a recharge prompt.
     */
    public class MyTouchListener implements View.OnTouchListener {
        private Runnable runnable;

        public MyTouchListener(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:                  //按下去的时间   结束时间减开始时间
                    view.setBackgroundResource(R.drawable.ic_btn_push_coin_pressed);
                    pressDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: pressed at t and released at t+1200 gives 1200, which reaches
                    // AUTOMATIC_TIME and starts auto mode.
                    long time = System.currentTimeMillis() - pressDownTime;
                    view.setBackgroundResource(R.drawable.ic_btn_push_coin_unpressed);
                    // The balance is checked on release before any mode handling, so an uncovered
                    // price only opens recharge, even in auto mode.
                    if (gameItem.getUser_cost() < gameItem.getMachine_price()) {
                        if (rechargeListener != null)
                            rechargeListener.onRecharge();
                        return true;
                    }
                    if (musicListener != null && !((CheckBox) viewDelegate.get(R.id.push_coin_sound)).isChecked())//如果没有静音,才播放 音乐
                        musicListener.onOperationMusic(PrilaVoActivity.COIN_MUSIC_STATE);             //投币声音

                    // Releasing while auto mode is on ends it, sends one last push and blocks
                    // single taps for 300 ms.
                    if (isLongCoin) {
                        isLongCoin = false;
                        view.setBackgroundResource(R.drawable.ic_btn_push_coin_unpressed);
                        ViewUtil.Toast("取消自动投币");
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(isClickRunnable, 300);
                        isClick = false;
                        isAddMoney = false;
                        onPushCoin();             //投币
                        return true;
                    }

                    // The loop's first run is delayed 300 ms; this same release can still send a
                    // single push below if both flags allow it.
                    if (time >= AUTOMATIC_TIME) {//长按超过1秒启动自动投币
                        isLongCoin = true;
                        handler.postDelayed(runnable, 300);        //自动投币
                        ViewUtil.Toast("启动自动投币");                 //启动自动投币
                        view.setBackgroundResource(R.drawable.ic_btn_push_coin_pressed);
                    }
                    // Both flags must be true: isAddMoney waits for the order result, and isClick
                    // is reset by isClickRunnable on the looper's next pass.
                    if (isAddMoney && isClick) {           //自动投币 跟 投币  二选一
                        handler.postDelayed(isClickRunnable, 0);
                        isClick = false;
                        isAddMoney = false;
                        onPushCoin();             //投币
                    }

                    break;
            }
            // Events other than down and up are consumed without any action.
            return true;
        }
    }
}
