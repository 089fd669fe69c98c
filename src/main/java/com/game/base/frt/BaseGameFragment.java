/*
 * Base fragment for a coin-pushing game screen, driven by one static Handler. The Handler runs a
 * once-a-second countdown and, while a game is running, a once-a-second coin-search order loop.
 * The fragment reacts to room-order, game-order and coin-balance callbacks from BaseAppModel's
 * game model. A room-order success either calls initStartGame, which starts the loops and then the
 * startGame hook, or initEndGame, which stops them and then calls endGame. Game-order replies
 * reset the countdown, play coin feedback and update balances, and myGameStatusType is the shared
 * state that gates starting and stopping. Subclasses supply views, order types, countdown length
 * and button backgrounds through the abstract methods.
 */
package com.game.base.frt;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.Utilities.Logger;
import com.adapter.PositionAdapter;
import com.alipay.sdk.app.PayTask;
import com.bean.AuthResult;
import com.bean.PayResult;
import com.landezo.baselibrary.utils.ToastUtils;
import com.enums.GameOrderType;
import com.enums.GameRoomOrderType;
import com.enums.GameType;
import com.enums.MyGameStatusType;
import com.game.activity.OpenFireGameActivity;
import com.game.bean.GameStartReturn;
import com.game.view.MaskImageView;
import com.interfaces.OnSaveSuccessListener;
import com.calrino.view.AddMoneyDialog;
import com.calrino.view.LastTimeGameDialog;
import com.calrino.view.MyTextView;
import com.calrino.view.RecyclerViewNoBugLinearLayoutManager;
import com.calrino.view.StartInitDialog;
import com.calrino.view.WaitSixSecondDialog;
import com.calrino.view.adapter.LiveTitleRightUserIconAdapter;
import com.calrino.wangshengye.R;
import com.model.BaseAppModel;
import com.talrodor.callback.game.OnGameOrderCallBack;
import com.talrodor.callback.game.OnGameRoomOrderCallBack;
import com.talrodor.callback.user.GetMyCoinCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public abstract class BaseGameFragment extends BaseFragment implements OnSaveSuccessListener, GetMyCoinCallBack, OnGameRoomOrderCallBack, OnGameOrderCallBack {
    public static String user_cost_log_id;
    public static String user_come_log_id;
    /**
     * Static, so it is shared by every instance; removeCallbacks matches by runnable identity, so
     * each instance only cancels its own countdownRunnable and searchCoinRunnable.
     */
    private static final Handler handler = new Handler();
    public boolean isOverTime;
    protected WaitSixSecondDialog mProgressDialog;
    protected StartInitDialog mStartInitDialog;
    protected RecyclerView imgRecyclerView;
    protected LiveTitleRightUserIconAdapter liveTitleRightUserIconAdapter;
    protected TextView personCount;
    protected PositionAdapter positionAdapter;
    protected RecyclerView positionRecyclerView;
    protected int gameCoin;
    /**
     * Seconds left in the current turn; decremented by countdownRunnable and reset from
     * initCountdownTime() on start, in refreshTime and on matching game orders.
     */
    protected int countdownTime;
    /**
     * Starts as WAITING_GAME, becomes START_GAME in startRunnable and GAME_ORDER when the
     * countdown reaches zero, and goes back to WAITING_GAME in removeRunnable.
     */
    protected MyGameStatusType myGameStatusType = MyGameStatusType.WAITING_GAME;
    /**
     * Shown balance; setMyCoin also writes it to the coin view, and the last-time dialog checks it
     * against the machine price before pushing a coin.
     */
    protected int myCoin;
    /**
     * Updated from the balance field of a game-order reply whenever its status is "1".
     */
    protected int mCurrentCoin;
    /**
     * 31-second timer behind the wait dialog; created lazily in showWaitSixSecondDialog and set to
     * null by dismissWaitSixDialog so the next show builds a fresh one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Sends a selectCoin() order every second until removeSelectRun() is called; nothing in the
     * loop itself ends it.
     */
    private Runnable searchCoinRunnable = new Runnable() {
        @Override
        public void run() {
            postGameOrder(selectCoin());
            // Reposting itself is what keeps the loop going; startSelectRun removes any pending
            // copy first, so only one chain runs.
            handler.postDelayed(this, 1000);
        }
    };
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: at 12 it shows "11s"; the next run sees 11, opens the last-time dialog and
            // shows "10s"; at 1 it shows "0s" and reposts, and the run that sees 0 takes the end
            // branch without reposting.
            if (countdownTime >= 1) {
                if (countdownTime == 11) {
                    showLastTimeDialog();
                }
                countdownTime--;
                setCountdownTimeContent();
                handler.postDelayed(this, 1000);
                Log.e("countdownTime-->", countdownTime + "");
            } else {
                Log.e("end--downTime-->", countdownTime + "");
                // GAME_ORDER is the state removeRunnable checks before sending OUT_GAME.
                myGameStatusType = MyGameStatusType.GAME_ORDER;
                isMyGame = false;
                onEndGameTime();
            }
        }
    };
    /**
     * Set to true by onGameOrderOpenFires; only setOpenFire can set it back.
     */
    private boolean isOpenFire;
    private AddMoneyDialog addMoneyDialog;
    /**
     * Non-null while the last-seconds dialog is up, which stops showLastTimeDialog from opening a
     * second one; removeLastTime dismisses it and sets it to null.
     */
    private LastTimeGameDialog lastTimeGameDialog;
    /**
     * True when the room order reports the player's own game; the countdown clears it when it runs
     * out.
     */
    private boolean isMyGame;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(getActivity(),
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(getActivity(),
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an OpenFireGameActivity; this registers the fragment as
        // its save-picture listener.
        if (getActivity() != null) {
            ((OpenFireGameActivity) getActivity()).setSavePictureCallBack(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public boolean isOpenFire() {
        return isOpenFire;
    }

    public void setOpenFire(boolean openFire) {
        isOpenFire = openFire;
    }

    public int getMyCoin() {
        return myCoin;
    }

    /**
     * The coin view must already exist, since this writes to it at once; initData is the first
     * caller.
     */
    public void setMyCoin(int myCoin) {
        this.myCoin = myCoin;
        getMyCoinCountView().setText(myCoin + "");
    }

    public int getGameCoin() {
        return gameCoin;
    }

    public void setGameCoin(int gameCoin) {
        this.gameCoin = gameCoin;
    }

    /**
     * The loops and the START_GAME state are set up before the subclass startGame hook runs.
     */
    protected void initStartGame() {
        startRunnable();
        startGame();
    }

    /**
     * The loops are stopped, and OUT_GAME is sent if the countdown had run out, before the
     * subclass endGame hook runs.
     */
    protected void initEndGame() {
        removeRunnable();
        endGame();
    }

    public void setMyGame(boolean isMyGame) {
        this.isMyGame = isMyGame;
    }

    public boolean isMyGame() {
        return isMyGame;
    }

    /**
     * Resets the countdown to its full length and redraws it without restarting or stopping the
     * runnable.
     */
    public void refreshTime() {
        countdownTime = initCountdownTime();
        setCountdownTimeContent();
    }

    public void startRunnable() {
        // The guard makes a repeat call a no-op while a game is running or in any of the three MJ
        // out-coin states, so the countdown is not reset twice.
        if (!(myGameStatusType == MyGameStatusType.START_GAME ||
                myGameStatusType == MyGameStatusType.MJ_GAME_OUT_COIN ||
                myGameStatusType == MyGameStatusType.MJ_GAME_BACK_OUT_COIN ||
                myGameStatusType == MyGameStatusType.MJ_GAME_END_TIME_OUT_COIN)) {
            countdownTime = initCountdownTime();
            myGameStatusType = MyGameStatusType.START_GAME;
            // The search loop runs only when isStartSearch() allows it and the game is not MJ; the
            // countdown starts in every case.
            if (isStartSearch()) {
                if (gameActivity.getGameType() != GameType.MJ) {
                    startSelectRun();
                }
            }
            startCountdownRun();
            if (getCountdownView() != null) {
                getCountdownView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 游戏结束需要将所有的runnable 取消
     */
    public void removeRunnable() {
        // Always hides the countdown and stops the search loop. Only in GAME_ORDER, which the
        // countdown sets when it runs out, does it send OUT_GAME. MJ_GAME_END_TIME_OUT_COIN is
        // kept, and every other non-waiting state goes back to WAITING_GAME.
        removeCountdownRun();
        removeSelectRun();
        if (myGameStatusType != MyGameStatusType.WAITING_GAME) {
            if (myGameStatusType == MyGameStatusType.GAME_ORDER) {
                removeCountdownRun();
                BaseAppModel.INSTANCE.gameModel().postGameRoomOrder(GameRoomOrderType.OUT_GAME);
                if (getCountdownView() != null) {
                    getCountdownView().setVisibility(View.INVISIBLE);
                }
            }
            if (myGameStatusType != MyGameStatusType.MJ_GAME_END_TIME_OUT_COIN) {
                myGameStatusType = MyGameStatusType.WAITING_GAME;
            }
        }
    }

    public void showRechargeDialog() {
        // One dialog instance is reused; its arguments and pay listener are replaced on every
        // call.
        if (addMoneyDialog == null) {
            addMoneyDialog = new AddMoneyDialog();
        }
        Bundle bundle = new Bundle();
        bundle.putString("pay_list", gameActivity.rechargeList);
        bundle.putString("user_id", BaseAppModel.INSTANCE.userModel().getUserId());
        addMoneyDialog.setArguments(bundle);
        addMoneyDialog.setOnPayClickListener(new AddMoneyDialog.OnPayClickListener() {
            @Override
            public void onAliPay(final String orderInfo, int from) {
                // payV2 blocks, so it runs on a new thread and hands its result map back through
                // mHandler as SDK_PAY_FLAG.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(getActivity());
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            //刷新充值列表
            @Override
            public void onRefreshPayList() {
                // Posts to the URL held in a string resource and passes the raw response string to
                // the dialog; errors are only logged.
                OkHttpUtils.post().url(getString(R.string.base_add_pay_list)).build().execute(new StringCallback() {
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
        addMoneyDialog.show(getChildFragmentManager(), "addMoneyDialog");
    }

    public void setCountdownTimeContent() {
        // Only a TextView or a MyTextView gets the text, for example "30s" when countdownTime is
        // 30; any other view is only made visible.
        if (getCountdownView() != null) {
            getCountdownView().setVisibility(View.VISIBLE);
            if (getCountdownView() instanceof TextView) {
                ((TextView) getCountdownView()).setText(countdownTime + "s");
            } else if (getCountdownView() instanceof MyTextView) {
                ((MyTextView) getCountdownView()).setText(countdownTime + "s");
            }
        }
    }

    @Override
    public void onGameRoomOrderSuc(String machineId, GameRoomOrderType type, boolean isGameUser, String isGame, GameStartReturn gameStartReturn, final String cost) {
        // The choice comes from the gameStartReturn fields, which must be non-null; the isGameUser
        // and isGame arguments are only passed on to gameRoomInfo.
        if (gameStartReturn.getIs_gameUser().equals("1")) {//坐上游戏了
            if (gameStartReturn.getIs_my_game().equals("0")) {//我的游戏
                isMyGame = true;
                initStartGame();
            } else {//别人的游戏
                initEndGame();
                getStartGameView().setClickable(false);
                getStartGameView().setEnabled(false);
                getStartGameView().setBackgroundResource(othersGameBtnBackground());
            }
        } else {//没有玩的状态
            initEndGame();
            getStartGameView().setBackgroundResource(startGameBtnBackground());
            getStartGameView().setClickable(true);
            getStartGameView().setEnabled(true);
        }
        // The init dialog is closed in every branch, and gameRoomInfo runs last so the subclass
        // sees the updated state and buttons.
        dismissStartInitDialog();
        gameRoomInfo(machineId, type, isGameUser, isGame, gameStartReturn);
    }

    @Override
    public void onGameRoomOrderFail(String status, String message, String orderTypeIndex) {
        Log.e("4gameInfo-->", "失败----isGame: " + status + "--提示内容--" + message);
        // "-2" always closes the activity and toasts only when orderTypeIndex is "0", so
        // orderTypeIndex must be non-null for that status. An empty status closes silently, and "888" toasts and closes.
        if (TextUtils.equals(status, "-2")) {
            if (orderTypeIndex.equals("0")) {
                ToastUtils.showToast(getActivity(), message);
                getActivity().finish();
            } else {
                getActivity().finish();
            }
        } else {
            if (TextUtils.isEmpty(status)) {
                getActivity().finish();
            } else if (TextUtils.equals(status, "888")) {
                ToastUtils.showToast(getActivity(), message);
                getActivity().finish();
            } else {
                if (TextUtils.equals(status, "1")) {//有人在玩
                    initEndGame();
                    getStartGameView().setClickable(false);
                    getStartGameView().setEnabled(false);
                }
                // Every status that does not close the activity gets the others-game background
                // and a toast, whether or not it is "1".
                getStartGameView().setBackgroundResource(othersGameBtnBackground());
                Toast(message);
            }
        }
    }

    @Override
    public void onGetMyCoinSuc(int coin) {
        // Example: with a machine price of 10, a coin count of 10 sends START_GAME, while 9 does
        // nothing and shows no dialog.
        if (coin > 0 && coin >= gameActivity.game.getMachine_price()) {
            BaseAppModel.INSTANCE.gameModel().postGameRoomOrder(GameRoomOrderType.START_GAME);
        }
    }

    @Override
    public void onGetMyCoinFail() {
        // Calls the endGame hook directly, without removeRunnable, so the loops keep whatever
        // state they had.
        endGame();
    }

    @Override
    public void onGameOrderSuc(String status, String coinCount, String balance, GameOrderType type) {
        // The order of checks matters. The balance, room and out-money statuses return before any
        // parsing. From here on, coinCount and balance must be integer strings and status must be
        // non-null, or parseInt or equals throws.
        if (type == GameOrderType.MJ_PUSH_COIN || type == GameOrderType.PUSH_COIN) {
            if (TextUtils.equals(status, "-1")) {//余额不足
                showRechargeDialog();
                return;
            }
        }
        if (TextUtils.equals(status, "-2")) {//不在直播间
            Log.e("status", "不在直播间");
            getActivity().finish();
            return;
        }
        if (TextUtils.equals(status, "-3") || TextUtils.equals(status, "-4")) {
            dismissWaitSixDialog();
            showOutMoneyFailFragmentDialog();
            return;
        }

        // The subclass returns order indices; when the incoming type matches the coin-push or
        // open-fire index, the countdown goes back to its full length. For example, if
        // initCountdownTime returns 30, a push at 5 seconds left restarts it at 30.
        int gameOrderType = initPostCoinOrder();
        int openFireType = initOpenFireOrder();
        if (gameOrderType == type.getIndex() || openFireType == type.getIndex()) {
            countdownTime = initCountdownTime();
        }

        // A win of one or more coins plays the coin sound and passes the raw string to
        // onGameReturn.
        if (Integer.parseInt(coinCount) >= 1) {
            gameActivity.playCoinMusic();
            onGameReturn(coinCount);
        }

        //我的金币
        if (status.equals("1")) {
            //当前币数
            mCurrentCoin = Integer.parseInt(balance);
        }

        // Only non-MJ SEARCH_COIN replies update the shown balance; other replies reach
        // mCurrentCoin only when the status is "1", and reach returnCheckBalances.
        if (gameActivity.getGameType() != GameType.MJ) {
            if (type == GameOrderType.SEARCH_COIN) {//更新自己金币剩余
                Logger.e(balance);
                setMyCoin(Integer.parseInt(balance));
            }
        }
        returnCheckBalances(Integer.parseInt(coinCount), Integer.parseInt(balance), type);
    }

    @Override
    public void onGameOrderOpenFires() {
        // Only moves the flag from false to true.
        if (!isOpenFire()) {
            setOpenFire(true);
        }
    }

    @Override
    public void onGameOrderFail() {

    }

    /**
     * Hook that receives the parsed coin count and balance of every game-order reply that reaches
     * the end of onGameOrderSuc; empty by default.
     */
    protected void returnCheckBalances(int coinCount, int balance, GameOrderType type) {

    }

    /**
     * The returned animation hides the view with GONE when it ends; the caller starts it, for
     * example through startAnimation.
     */
    public Animation getGameAddCoinAnimation(final View view, int anim) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    public void showLastTimeDialog() {
        // Opens only while the activity is showing and no last-time dialog is already up; its 10
        // matches the countdown, which opens it as the count drops from 11 to 10.
        if (gameActivity.isShowActivity() && lastTimeGameDialog == null) {
            lastTimeGameDialog = new LastTimeGameDialog();
            lastTimeGameDialog.setTime_number(10);
            lastTimeGameDialog.setYesOnclickListener(new LastTimeGameDialog.onYesOnclickListener() {
                @Override
                public void onYesClick(boolean isConfirm) {
                    if (isConfirm) {
                        // Confirm pushes a coin when myCoin is positive and covers the machine
                        // price, and otherwise opens recharge; the dialog is removed whether or
                        // not the user confirms.
                        if (myCoin > 0 && myCoin >= gameActivity.game.getMachine_price()) {
                            postGameOrder(pushCoin());
                        } else {
                            showRechargeDialog();
                        }
                    }
                    removeLastTime();
                }
            });
            lastTimeGameDialog.show(getChildFragmentManager(), lastTimeGameDialog.toString());
        }
    }

    /**
     * Errors while building or showing the dialog are caught and only printed, so the timers below
     * still start.
     */
    public void showWaitSixSecondDialog() {
        try {
            if (mProgressDialog == null && !getActivity().isFinishing()) {
                mProgressDialog = new WaitSixSecondDialog(getActivity(), R.style.ThemeCustomDialog, R.layout.wait_six_second_load_dialog);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setGravity(Gravity.CENTER);
                mProgressDialog.show();
            }
            if (!mProgressDialog.isShowing() && !getActivity().isFinishing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(31000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The milliseconds are truncated to whole seconds, so 30500 ms left shows 30.
                    mProgressDialog.setCountdownText(millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    dismissWaitSixDialog();
                    //恢复倒计时
                    startCountdownRun();
                }
            };
        }
        // Cancel before start, so a repeat call restarts the full 31 seconds instead of running
        // two timers.
        countDownTimer.cancel();
        countDownTimer.start();

        // A separate one-shot timer asks the activity to save a picture after 2 seconds;
        // dismissWaitSixDialog does not stop it, and it skips the call if the fragment has lost
        // its activity.
        new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (getActivity() != null) {
                    ((OpenFireGameActivity) getActivity()).savePicture();
                }
            }
        }.start();
    }

    public void dismissWaitSixDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Setting it to null makes the next showWaitSixSecondDialog build a new timer.
            countDownTimer = null;
        }
    }

    public void startInitDialog() {
        // Same lazy create-then-show pattern as the wait dialog; onGameRoomOrderSuc closes it.
        try {
            if (mStartInitDialog == null && !getActivity().isFinishing()) {
                mStartInitDialog = new StartInitDialog(getActivity(), R.style.ThemeCustomDialog, R.layout.start_init_dialog);
                mStartInitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mStartInitDialog.setCancelable(false);
                mStartInitDialog.setGravity(Gravity.CENTER);
                mStartInitDialog.show();
            }
            if (!mStartInitDialog.isShowing() && !getActivity().isFinishing()) {
                mStartInitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissStartInitDialog() {
        if (mStartInitDialog != null && mStartInitDialog.isShowing()) {
            mStartInitDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissWaitSixDialog();
        // removeRunnable may still send OUT_GAME when the countdown had run out; the callbacks are
        // removed because the shared static handler would otherwise keep running this fragment's
        // runnables.
        removeRunnable();
        removeLastTime();
        removeCountdownRun();
        removeSelectRun();
        removeCountdownCallback();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the last-time dialog so it does not stay open while the fragment is paused.
        removeLastTime();
    }

    private void removeLastTime() {
        if (lastTimeGameDialog != null) {
            lastTimeGameDialog.dismiss();
            lastTimeGameDialog = null;
        }
    }

    /**
     * All overloads send getGameResUrl() as the second argument; the two-argument call passes a
     * null url.
     */
    public void postGameOrder(GameOrderType gameOrderType) {
        BaseAppModel.INSTANCE.gameModel().postGameOrder(gameOrderType, getGameResUrl());
    }

    public void postGameOrder(GameOrderType gameOrderType, int coin) {
        BaseAppModel.INSTANCE.gameModel().postGameOrder(gameOrderType, getGameResUrl(), coin, null);
    }

    public void postGameOrder(GameOrderType gameOrderType, int coin, String url) {
        BaseAppModel.INSTANCE.gameModel().postGameOrder(gameOrderType, getGameResUrl(), coin, url);
    }

    public void postGameRoomOrder(GameRoomOrderType gameOrderType) {
        BaseAppModel.INSTANCE.gameModel().postGameRoomOrder(gameOrderType);
    }

    @Override
    protected void initData() {
        // Seeds the shown balance from the game's user cost when data is first loaded.
        setMyCoin(gameActivity.game.getUser_cost());
        Logger.e(gameActivity.game.getUser_cost() + "");
    }

    public void startAnimation(TextView tv, String num, Animation anim) {
        tv.setVisibility(View.VISIBLE);
        tv.setText(num);
        tv.startAnimation(anim);
    }

    /**
     * 结束运行
     */
    public void removeCountdownRun() {
        // getCountdownView() must be non-null here and in startCountdownRun, since neither checks
        // it.
        getCountdownView().setVisibility(View.INVISIBLE);
        removeCountdownCallback();
    }

    public void removeCountdownCallback() {
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * 开始倒计时运行
     */
    public void startCountdownRun() {
        // Removing first keeps a single countdown chain; the zero delay means the first tick, and
        // its decrement, comes on the next loop pass.
        removeCountdownCallback();
        Log.e("postGameOrder-->", "startCountdownRun:开启倒计时 ");
        getCountdownView().setVisibility(View.VISIBLE);
        handler.postDelayed(countdownRunnable, 0);
    }

    /**
     * 取消搜币
     */
    public void removeSelectRun() {
        handler.removeCallbacks(searchCoinRunnable);
    }

    /**
     * 开始搜币
     */
    public void startSelectRun() {
        // Same single-chain rule as the countdown: the first search order goes out on the next
        // loop pass, then one every second.
        handler.removeCallbacks(searchCoinRunnable);
        handler.postDelayed(searchCoinRunnable, 0);
    }

    /**
     * The view ids are fixed, so the given root must contain the room-count and position layouts;
     * both adapters start with null data.
     */
    protected void initCount(View view) {
        personCount = view.findViewById(R.id.view_room_count_tv_person_count);
        imgRecyclerView = view.findViewById(R.id.view_room_count_img_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRecyclerView.setLayoutManager(linearLayoutManager);
        liveTitleRightUserIconAdapter = new LiveTitleRightUserIconAdapter(getActivity(), null);
        imgRecyclerView.setAdapter(liveTitleRightUserIconAdapter);

        positionRecyclerView = view.findViewById(R.id.position_recycler_view);
        // The position list is given a count of 4 with GridLayoutManager.VERTICAL; position clicks
        // are ignored.
        positionRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        positionAdapter = new PositionAdapter(getActivity(), null);
        positionAdapter.setHasStableIds(true);
        positionRecyclerView.setAdapter(positionAdapter);
        positionAdapter.setOnPostionClickListener(new PositionAdapter.OnPositionClickListener() {
            @Override
            public void click(String machineNumber, String machineId, String machineAlias) {

            }
        });
    }

    public abstract int startGameBtnBackground();

    public abstract int othersGameBtnBackground();

    protected abstract void gameRoomInfo(String machineId, GameRoomOrderType type, boolean isGameUser, String isGame, GameStartReturn gameStartReturn);

    protected abstract void endGame();

    protected abstract void startGame();

    protected abstract ImageButton getPushCoinView();

    /**
     * Compared with GameOrderType.getIndex() in onGameOrderSuc to decide whether a reply resets
     * the countdown; initOpenFireOrder is used the same way.
     */
    protected abstract int initPostCoinOrder();

    protected abstract int initOpenFireOrder();

    /**
     * 初始化倒计时时间
     */
    protected abstract int initCountdownTime();

    /**
     * Called once each time the countdown runs out, after myGameStatusType is set to GAME_ORDER
     * and isMyGame to false.
     */
    public abstract void onEndGameTime();

    /**
     * May return null for the paths that check it, but not when startCountdownRun or
     * removeCountdownRun runs.
     */
    protected abstract View getCountdownView();

    protected abstract MaskImageView getStartGameView();

    protected abstract TextView getMyCoinCountView();

    protected abstract int getStartGameViewId();

    protected abstract int getCountdownId();

    protected abstract int getPushCoinViewId();

    protected abstract int getMyCoinCountViewId();

    public abstract void onGameReturn(String currentCount);

    protected abstract GameOrderType selectCoin();

    protected abstract GameOrderType pushCoin();

    protected abstract int getGameResUrl();

    /**
     * Subclasses return false to skip the search loop when a game starts.
     */
    public boolean isStartSearch() {
        return true;
    }
}
