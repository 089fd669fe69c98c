/*
 * Drives the screen of a remote cannon-and-coin machine game by sending game orders through
 * postGameOrder for pushing coins, firing, upgrading the cannon and moving the cannon. The three
 * action buttons share one touch listener class, which tells a tap from a long press and starts or
 * stops auto-repeat runnables on the shared static handler. Cashing out goes through a fixed
 * order: outMoney or outGameMoney records state and shows a wait dialog, onSaveSuccess uploads the
 * saved image on a worker thread, imageHandler posts the matching order with the image url, and
 * returnCheckBalances settles the balance and sends the room orders. While the fragment is
 * resumed, an announcement is polled every two seconds and shown over the game.
 */
package com.game.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Utilities.Logger;
import com.Utilities.UploadUtil;
import com.enums.GameOrderType;
import com.enums.GameRoomOrderType;
import com.enums.MyGameStatusType;
import com.game.activity.OpenFireGameActivity;
import com.game.base.frt.BaseGameFragment;
import com.game.bean.GameStartReturn;
import com.game.view.MaskImageView;
import com.game.view.MojieGameUserView;
import com.calrino.application.BocaiApplication;
import com.calrino.view.CustomScrollBar;
import com.calrino.view.GameHelpDialog;
import com.calrino.view.MyTextView;
import com.calrino.wangshengye.R;
import com.model.BaseAppModel;
import com.talrodor.callback.user.GetMyCoinCallBack;
import com.talrodor.notificationframe.NotificationCenter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenFireGameFragment extends BaseGameFragment implements View.OnClickListener {
    /**
     * Press length in milliseconds at or above which a release counts as a long press and switches
     * auto-repeat on. A 1200 ms hold starts auto mode, while a 400 ms tap sends a single order.
     */
    private static final int AUTOMATIC_TIME = 1000;
    /**
     * Built from the activity's class, so this fragment's log lines carry the activity's name.
     */
    public static final String TAG = OpenFireGameActivity.class.getSimpleName();
    /**
     * Shared by every instance. Each auto-repeat runnable reposts itself here until removed, so
     * onPause and removeAutoRunnable must remove them or they keep sending orders.
     */
    private static final Handler handler = new Handler();

    private CheckBox push_coin_sound;
    private MojieGameUserView gameUserView; //玩家头像列表View
    private TextView tvMyCoin; //我的币数
    private MaskImageView startButton;
    private MyTextView tvTimeView; //倒计时
    private MaskImageView ibtOutMoney; //退币
    private TextView mTvOutMoney; //倒币弹出框2
    private ImageButton ibtCoin;
    private ImageButton ibtOpenCannon;//发炮按钮
    private ImageButton ibtStrengthenCannon;//炮升级按钮
    private LinearLayout rightButtonLayout;
    private MaskImageView openFireCloseAll;
    private MaskImageView fire_machine_upward_btn;
    private MaskImageView fire_machine_down_btn;
    private MaskImageView fire_machine_left_btn;
    private MaskImageView fire_machine_right_btn;
    private RelativeLayout frt_mojie_rl_mover;
    private LinearLayout seePeopleRootView;
    private MaskImageView ibtBack;
    private CustomScrollBar mFireAnnouncement;
    private float downX = 0.0F;
    /**
     * Set on the first TIMED_REFRESH reply. Until then, tapping the start button only sets the
     * status and does nothing else.
     */
    private boolean hasTimedRefresh = false;
    /**
     * Chooses the order that the uploaded image goes with. outMoney sets it true, giving
     * selectCoin() (MJ_SELECT_ICON). outGameMoney sets it false, giving MJ_OUT_MONEY.
     */
    private boolean isOutMoney = true;

    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An empty url covers both a failed upload and a reply with no url field. In that case
            // no order is sent and only the wait dialog is closed.
            super.handleMessage(msg);
            String url = msg.getData().getString("img_url");
            if (!url.isEmpty()) {
                if (isOutMoney) {
                    postGameOrder(selectCoin(), count, url);
                } else {
                    postGameOrder(GameOrderType.MJ_OUT_MONEY, count, url);
                }
            } else {
                dismissWaitSixDialog();
            }
        }
    };
    /**
     * Reset to 0 at the start of each cash-out and after a cash-out result. It is sent along with
     * the image order.
     */
    private int count = 0;
    /**
     * Time at which the latest cash-out or leave-and-cash-out began.
     */
    private long outMoneyTime;

    TextView mTxtMoney1;
    TextView mTxtMoney2;
    TextView mTxtMoney3;
    private Animation gameAddCoinAnimation1;
    private Animation gameAddCoinAnimation2;
    private Animation gameAddCoinAnimation3;
    /**
     * Written on ACTION_DOWN by every MyTouchListener and read on the following ACTION_UP to
     * measure how long the press lasted.
     */
    private long pressDownTime = 0;
    private boolean isLongCoin; //长按投币
    private boolean isOpenCannon = false;// 判断点击还是长按
    private boolean isLongOpenCannon;//判断是否是长按炮
    private boolean isLongStrengthenCannon;//判断是否是长按升级
    /**
     * Gate for single coin taps. A tap sends MJ_PUSH_COIN only while this is true and then clears
     * it. The MJ_PUSH_COIN balance reply in returnCheckBalances sets it back, so a second tap
     * before the reply sends nothing.
     */
    private boolean isAddMoney = true;
    private boolean isAddCoin;
    /**
     * Snapshot of myCoin taken when a cash-out begins.
     */
    private int myMoney;
    private String user_id;
    private String machine_id;
    /**
     * Set when leaving through the back dialog, just before outGameMoney runs.
     */
    private boolean isBackOut;

    /**
     * Reposts itself every 200 ms, which is five fire orders a second until removed. A long
     * release on the fire button starts it after 500 ms.
     */
    Runnable openCannonRunnable = new Runnable() {
        @Override
        public void run() {
            postGameOrder(GameOrderType.MJ_OPEN_FIRE);
            handler.postDelayed(this, 200);
        }
    };
    /**
     * Repeats every 125 ms, eight push orders a second, while myCoin is at least gameCoin. Once
     * the balance falls below the price, it shows the recharge dialog, leaves auto mode and stops
     * reposting.
     */
    Runnable coinRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("投币_983", "==================+" + isAddMoney);
            if (myCoin < gameCoin) {
                showRechargeDialog();
                isLongCoin = false;
                handler.removeCallbacks(this);
                return;
            } else {
                isAddMoney = false;
                isClick = false;
                postGameOrder(GameOrderType.MJ_PUSH_COIN);
                handler.postDelayed(this, 125);
            }
        }
    };
    /**
     * Cleared while coins are auto-pushed and when auto mode is cancelled. isClickRunnable sets it
     * again 500 ms after a cancel.
     */
    private boolean isClick = true;
    Runnable isClickRunnable = new Runnable() {
        @Override
        public void run() {
            isClick = true;
        }
    };
    /**
     * Reposts itself every 333 ms, about three upgrade orders a second.
     */
    Runnable strengthenCannonRunnable = new Runnable() {
        @Override
        public void run() {
            postGameOrder(GameOrderType.MJ_UPGRADE_CANNON);
            handler.postDelayed(this, 333);
        }
    };
    /**
     * Reposts itself every 2000 ms. onResume removes any pending copy before posting, so only one
     * polling chain runs on the shared handler.
     */
    Runnable announcementRunnable = new Runnable() {
        @Override
        public void run() {
            queryAnnouncement();
            handler.postDelayed(this, 2000);
        }
    };
    /**
     * The last announcement shown, so a poll returning the same text does not reset the view.
     * Hiding clears it, so the next text shows again.
     */
    private String mLastInfoData = "";

    /**
     * These overrides give the base class this machine's order indexes, view ids, views, layout,
     * resource ids and countdown start value.
     */
    @Override
    protected int initPostCoinOrder() {
        return GameOrderType.MJ_PUSH_COIN.getIndex();
    }

    @Override
    protected int initOpenFireOrder() {
        return GameOrderType.MJ_OPEN_FIRE.getIndex();
    }

    @Override
    protected int getCountdownId() {
        return R.id.test_A1_time;
    }

    @Override
    protected int getMyCoinCountViewId() {
        return R.id.test_current_user_money;
    }

    @Override
    protected int getStartGameViewId() {
        return R.id.frt_mojie_btn_start_game;
    }

    @Override
    protected int getPushCoinViewId() {
        return R.id.frt_mojie_right_bottom_ibt_coin;
    }

    @Override
    protected int getMyLayout() {
        return R.layout.open_fire_layout;
    }

    @Override
    protected View getCountdownView() {
        return tvTimeView;
    }


    @Override
    protected TextView getMyCoinCountView() {
        return tvMyCoin;
    }

    @Override
    protected MaskImageView getStartGameView() {
        return startButton;
    }

    @Override
    protected ImageButton getPushCoinView() {
        return ibtCoin;
    }

    @Override
    protected int getGameResUrl() {
        return R.string.post_push_coin_mojie;
    }

    @Override
    public boolean isStartSearch() {
        return false;
    }

    @Override
    public int startGameBtnBackground() {
        return R.drawable.begin_tuibi;
    }

    @Override
    public int othersGameBtnBackground() {
        return R.drawable.ic_btn_wait_game;
    }

    /**
     * Hides the play controls. If the out-money prompt is showing, the out-money and start buttons
     * are left as they are, so the prompt is not covered.
     */
    @Override
    protected void endGame() {
        rightButtonLayout.setVisibility(View.GONE);
        frt_mojie_rl_mover.setVisibility(View.GONE);
        if (mTvOutMoney.getVisibility() != View.VISIBLE) {
            ibtOutMoney.setVisibility(View.GONE);
            mTvOutMoney.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void startGame() {
        // Shows the action and direction controls and hides the start button.
        rightButtonLayout.setVisibility(View.VISIBLE);
        frt_mojie_rl_mover.setVisibility(View.VISIBLE);
        // The out-money button appears only when the control panel is expanded (ibtBack visible).
        if (mTvOutMoney.getVisibility() != View.VISIBLE && ibtBack.getVisibility() == View.VISIBLE) {
            ibtOutMoney.setVisibility(View.VISIBLE);
        }
        startButton.setVisibility(View.GONE);
    }

    @Override
    protected int initCountdownTime() {
        return 80;
    }

    @Override
    protected GameOrderType pushCoin() {
        return GameOrderType.MJ_PUSH_COIN;
    }

    @Override
    protected GameOrderType selectCoin() {
        return GameOrderType.MJ_SELECT_ICON;
    }

    @Override
    public void onGameReturn(String msg) {

    }

    /**
     * The status set here makes returnCheckBalances only leave the room after the cash-out,
     * instead of queuing START_GAME again.
     */
    @Override
    public void onEndGameTime() {
        myGameStatusType = MyGameStatusType.MJ_GAME_END_TIME_OUT_COIN;
        removeCountdownRun();
        outMoney();
    }

    /**
     * The room count text and the user icon list are replaced only when the count text changes.
     * With 3 users listed before and 3 now, neither is touched.
     */
    @Override
    protected void gameRoomInfo(String machineId, GameRoomOrderType type, boolean isGameUser,
                                String isGame, GameStartReturn gameStartReturn) {
        String shownCount = gameStartReturn.getRoomData().size() + "人在房间";
        if (!shownCount.contentEquals(personCount.getText())) {
            personCount.setText(shownCount);
            liveTitleRightUserIconAdapter.setRoomUserList(gameStartReturn.getRoomData());
        }
        // positionAdapter may not exist yet, so it is updated only when present.
        if (positionAdapter != null)
            positionAdapter.setPositionList(gameStartReturn.getPositionData());
        GameStartReturn.GameUserBean gameUser = gameStartReturn.getGameUser();
        // gameUser is read only when isGameUser is true. Otherwise the view is hidden and its tag
        // cleared.
        gameUserView.setVisibility(isGameUser ? View.VISIBLE : View.GONE);
        if (isGameUser) {
            gameUserView.setCurrentUser(gameUser.getUser_img(), gameUser.getGrade_icon(), gameUser.getUser_nickname());
        } else {
            gameUserView.removeTag();
        }
    }

    @Override
    protected void initView(View view) {
        // Registers this fragment on the application object. onDestroy clears it only if it still
        // points to this instance.
        BocaiApplication.getInstance().setOpenFireGameFragment(this);
        // Each play costs a fixed 100 coins. The same value is written to the game as its machine
        // price, and coinRunnable and the start button compare the balance against it.
        gameCoin = 100;
        gameActivity.game.setMachine_price(gameCoin);
        startButton = view.findViewById(getStartGameViewId());
        rightButtonLayout = view.findViewById(R.id.frt_mojie_right_bottom_layout);
        ibtCoin = view.findViewById(getPushCoinViewId());
        ibtStrengthenCannon = view.findViewById(R.id.frt_mojie_right_bottom__ibt_strengthen_cannon);
        ibtOpenCannon = view.findViewById(R.id.frt_mojie_right_bottom__ibtn_open_cannon);
        frt_mojie_rl_mover = view.findViewById(R.id.frt_mojie_rl_mover);
        fire_machine_upward_btn = view.findViewById(R.id.fire_machine_upward_btn);
        fire_machine_down_btn = view.findViewById(R.id.fire_machine_down_btn);
        fire_machine_left_btn = view.findViewById(R.id.fire_machine_left_btn);
        fire_machine_right_btn = view.findViewById(R.id.fire_machine_right_btn);
        tvMyCoin = view.findViewById(R.id.test_current_user_money);
        tvTimeView = view.findViewById(R.id.test_A1_time);
        ibtOutMoney = view.findViewById(R.id.out_money_btn);
        mTvOutMoney = view.findViewById(R.id.out_money_tv);
        mFireAnnouncement = view.findViewById(R.id.fire_tv_announcement);
        seePeopleRootView = view.findViewById(R.id.see_people_root_view);
        openFireCloseAll = view.findViewById(R.id.open_fire_close_all);
        openFireCloseAll.setOnClickListener(this);
        ibtBack = view.findViewById(R.id.test_btn_back);
        mTxtMoney1 = view.findViewById(R.id.tuibi_money);
        mTxtMoney2 = view.findViewById(R.id.tuibi_money2);
        mTxtMoney3 = view.findViewById(R.id.tuibi_money3);
        view.findViewById(R.id.ibtn_game_help).setOnClickListener(this);
        view.findViewById(R.id.test_btn_add_money).setOnClickListener(this);
        view.findViewById(R.id.push_coin_kefu_btn).setOnClickListener(this);
        push_coin_sound = view.findViewById(R.id.push_coin_sound);
        // Checked means muted: it swaps the icon, stops the music and stores the setting on the
        // activity. Unchecked plays the music again.
        push_coin_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    push_coin_sound.setBackgroundResource(R.drawable.push_icon_muke);
                    gameActivity.removeMusic();
                    gameActivity.setMusic(false);
                } else {
                    push_coin_sound.setBackgroundResource(R.drawable.push_icon_sound);
                    gameActivity.playMusic();
                    gameActivity.setMusic(true);
                }
            }
        });
        // The machine number label is filled only when the game provides a number.
        if (null != gameActivity.game.getMachine_number()) {
            TextView textView = view.findViewById(R.id.tv_game_position);
            textView.setText(gameActivity.game.getMachine_number());
        }
        user_id = gameActivity.game.getUser_id();
        machine_id = gameActivity.game.getMachine_id();
        gameUserView = view.findViewById(R.id.push_coin_machine_game_user);
        initCount(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        //公告查询请求轮询
        handler.removeCallbacks(announcementRunnable);
        // Runs the first poll at once. The runnable then reposts itself until onPause removes it.
        handler.post(announcementRunnable);
    }

    @Override
    protected void setView() {
        startButton.setOnClickListener(this);
        ibtOutMoney.setOnClickListener(this);
        ibtBack.setOnClickListener(this);
        initMoverView();
        gameAddCoinAnimation1 = getGameAddCoinAnimation(mTxtMoney1, R.anim.jinbi2);
        gameAddCoinAnimation2 = getGameAddCoinAnimation(mTxtMoney2, R.anim.jinbi2);
        gameAddCoinAnimation3 = getGameAddCoinAnimation(mTxtMoney3, R.anim.jinbi2);
        // The coin, fire and upgrade buttons each get their own listener, carrying the order
        // index, the auto-repeat runnable and the label used in the toasts.
        ibtCoin.setOnTouchListener(new MyTouchListener(GameOrderType.MJ_PUSH_COIN.getIndex(), coinRunnable, "投币"));
        ibtOpenCannon.setOnTouchListener(new MyTouchListener(GameOrderType.MJ_OPEN_FIRE.getIndex(), openCannonRunnable, "发炮"));
        ibtStrengthenCannon.setOnTouchListener(new MyTouchListener(GameOrderType.MJ_UPGRADE_CANNON.getIndex(), strengthenCannonRunnable, "升级"));
    }

    /**
     * Each direction button sends its move order on ACTION_DOWN and MJ_STOP_ORDER on ACTION_UP or
     * ACTION_CANCEL, so the cannon moves only while held. Returning false lets the view's own
     * touch handling, such as its pressed look, still run.
     */
    private void initMoverView() {

        fire_machine_upward_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        postGameOrder(GameOrderType.MJ_MOVE_TOP);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        postGameOrder(GameOrderType.MJ_STOP_ORDER);
                        break;
                }
                return false;
            }
        });
        fire_machine_down_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        postGameOrder(GameOrderType.MJ_MOVE_BOTTOM);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        postGameOrder(GameOrderType.MJ_STOP_ORDER);
                        break;
                }
                return false;
            }
        });
        fire_machine_left_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        postGameOrder(GameOrderType.MJ_MOVE_LEFT);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        postGameOrder(GameOrderType.MJ_STOP_ORDER);
                        break;
                }
                return false;
            }
        });
        fire_machine_right_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        postGameOrder(GameOrderType.MJ_MOVE_RIGHT);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        postGameOrder(GameOrderType.MJ_STOP_ORDER);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Sends a stop first, then posts the move order from a new thread after a 50 ms sleep. The
     * second postGameOrder therefore runs off the calling thread.
     */
    private void moveOrder(final GameOrderType type) {
        postGameOrder(GameOrderType.MJ_STOP_ORDER);
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                postGameOrder(type);
            }
        };
        thread.start();
    }

    /**
     * type is a GameOrderType index and selects which of the three button behaviours applies.
     */
    protected class MyTouchListener implements View.OnTouchListener {
        private int type;
        private String msg;
        private Runnable runnable;

        public MyTouchListener(int type, Runnable runnable, String msg) {
            this.type = type;
            this.runnable = runnable;
            this.msg = msg;
        }

        /**
         * Returning true for every event keeps the view from handling the touch itself. The press
         * and release here are the only way these buttons send orders.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            long t;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (type == GameOrderType.MJ_PUSH_COIN.getIndex()) {
                        v.setBackgroundResource(R.drawable.ic_mojie_coin_pressed);
                    } else if (type == GameOrderType.MJ_OPEN_FIRE.getIndex()) {
                        v.setBackgroundResource(R.drawable.ic_mojie_open_cannon_perssed);
                    } else if (type == GameOrderType.MJ_UPGRADE_CANNON.getIndex()) {
                        v.setBackgroundResource(R.drawable.ic_mojie_strengthen_cannon_perssed);
                    }
                    // Only the release needs a duration, so the press records its start time here.
                    pressDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    gameActivity.playBtnMusic();
                    // Hold length in ms, compared with AUTOMATIC_TIME below.
                    t = System.currentTimeMillis() - pressDownTime;
                    Log.e(TAG, "onTouch: " + t);
                    if (type == GameOrderType.MJ_PUSH_COIN.getIndex()) {
                        v.setBackgroundResource(R.drawable.ic_mojie_coin);
                        // The recharge dialog takes the place of any push while the balance is
                        // below one play's price.
                        if (myCoin < gameCoin) {
                            showRechargeDialog();
                        } else {
                            //投币
                            isAddCoin = true;
                            // A release while auto mode is running only cancels it and sends one
                            // more push. It then returns, so the release is not measured as a new
                            // long press.
                            if (isLongCoin) {
                                isLongCoin = false;
                                Toast("取消自动" + msg);
                                handler.removeCallbacks(runnable);
                                isAddMoney = true;
                                // isClick is restored 500 ms after the cancel.
                                handler.postDelayed(isClickRunnable, 500);
                                isClick = false;
                                isAddMoney = false;
                                postGameOrder(GameOrderType.MJ_PUSH_COIN);
                                return true;
                            }
                            // Example: held 1500 ms while idle gives isLongCoin true, coinRunnable
                            // first runs 300 ms later, and the pressed look is kept to show auto
                            // mode.
                            if (t >= AUTOMATIC_TIME) {
                                isLongCoin = true;
                                handler.postDelayed(runnable, 300);
                                Toast("启动自动" + msg);
                                v.setBackgroundResource(R.drawable.ic_mojie_coin_pressed);
                            }
                            // The single push for this release is sent only if the previous push's
                            // balance reply has arrived.
                            if (isAddMoney) {
                                isAddMoney = false;
                                postGameOrder(GameOrderType.MJ_PUSH_COIN);
                            }

                        }
                    } else if (type == GameOrderType.MJ_OPEN_FIRE.getIndex()) {
                        v.setBackgroundResource(R.drawable.ic_mojie_open_cannon);
                        isOpenCannon = true;
                        // A release while auto fire is running stops the repeats and fires nothing
                        // more.
                        if (isLongOpenCannon) {
                            v.setBackgroundResource(R.drawable.ic_mojie_open_cannon);
                            isLongOpenCannon = false;
                            Toast("取消自动" + msg);
                            handler.removeCallbacks(runnable);
                            return true;
                        }
                        // Every other release fires once. A long one also starts auto fire 500 ms
                        // later, so a 1500 ms hold gives one shot and then one every 200 ms.
                        postGameOrder(GameOrderType.MJ_OPEN_FIRE);
                        if (t >= AUTOMATIC_TIME) {
                            isLongOpenCannon = true;
                            handler.postDelayed(runnable, 500);
                            Toast("启动自动" + msg);
                        }
                    } else if (type == GameOrderType.MJ_UPGRADE_CANNON.getIndex()) {
                        v.setBackgroundResource(R.drawable.ic_mojie_strengthen_cannon);
                        // Same toggle as for firing: a release during auto upgrade only stops it.
                        if (isLongStrengthenCannon) {
                            v.setBackgroundResource(R.drawable.ic_mojie_strengthen_cannon);
                            isLongStrengthenCannon = false;
                            Toast("取消自动" + msg);
                            handler.removeCallbacks(runnable);
                            return true;
                        }
                        // One upgrade per release. A long press then repeats every 333 ms,
                        // starting 300 ms later, and keeps the pressed look.
                        postGameOrder(GameOrderType.MJ_UPGRADE_CANNON);
                        if (t >= AUTOMATIC_TIME) {
                            v.setBackgroundResource(R.drawable.ic_mojie_strengthen_cannon_perssed);
                            isLongStrengthenCannon = true;
                            handler.postDelayed(runnable, 300);
                            Toast("启动自动" + msg);
                        }

                    }
                    break;
            }
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frt_mojie_btn_start_game:
                // The status is set even when no balance has arrived yet, in which case the tap
                // does nothing more.
                myGameStatusType = MyGameStatusType.WAITING_GAME;
                if (hasTimedRefresh){
                    // The balance must be strictly above the price. With gameCoin 100, a balance
                    // of 101 notifies GetMyCoinCallBack observers and opens the start dialog,
                    // while 100 shows the recharge dialog.
                    if (myCoin > gameCoin){
                        NotificationCenter.INSTANCE.getObserver(GetMyCoinCallBack.class).onGetMyCoinSuc(myCoin);
                        startInitDialog();
                        return;
                    }else {
                        showRechargeDialog();
                    }
                }
                break;
            case R.id.ibtn_game_help:
                GameHelpDialog gameHelpDialog = new GameHelpDialog(getActivity(), gameActivity.game.getRule());
                gameHelpDialog.show();
                break;
            case R.id.frt_mojie_right_bottom__ibt_strengthen_cannon://升级发炮
                postGameOrder(GameOrderType.MJ_UPGRADE_CANNON);

                break;
            case R.id.frt_mojie_right_bottom__ibtn_open_cannon: //发炮
                postGameOrder(GameOrderType.MJ_OPEN_FIRE);

                break;
            case R.id.frt_mojie_right_bottom_ibt_coin: //投币
                postGameOrder(GameOrderType.MJ_PUSH_COIN);

                break;
            case R.id.out_money_btn: //退币
                showOutMoneyConfirmDialog();
                break;
            case R.id.push_coin_kefu_btn:
                // Opens the service url from the user model in whatever app handles ACTION_VIEW
                // for it.
                Uri uri = Uri.parse(BaseAppModel.INSTANCE.userModel().getKeFuUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.test_btn_add_money: //充值
                showRechargeDialog();
                break;
            case R.id.test_btn_back: //返回
                backGame();
                break;
            // ibtBack's visibility serves as the expanded or collapsed state of the control panel.
            // The out-money button is toggled only while a game is running (rightButtonLayout
            // visible), and the out-money prompt only when it was showing.
            case R.id.open_fire_close_all: //关闭/打开按钮功能区
                if (ibtBack.getVisibility() == View.VISIBLE) {
                    ibtBack.setVisibility(View.INVISIBLE);
                    if (rightButtonLayout.getVisibility() == View.VISIBLE) {
                        ibtOutMoney.setVisibility(View.INVISIBLE);
                    }
                    seePeopleRootView.setVisibility(View.INVISIBLE);
                    if (mTvOutMoney.getVisibility() == View.VISIBLE) {
                        mTvOutMoney.setVisibility(View.INVISIBLE);
                    }
                    this.view.findViewById(R.id.push_coin_kefu_btn).setVisibility(View.INVISIBLE);
                    this.view.findViewById(R.id.my_money).setVisibility(View.INVISIBLE);
                    this.view.findViewById(R.id.ibtn_game_help).setVisibility(View.INVISIBLE);
                    this.view.findViewById(R.id.test_btn_add_money).setVisibility(View.INVISIBLE);
                    this.view.findViewById(R.id.push_coin_sound).setVisibility(View.INVISIBLE);
                    this.view.findViewById(R.id.fire_tv_announcement).setVisibility(View.INVISIBLE);
                    // The icon shows the new collapsed state. The else branch restores each view
                    // and the open icon.
                    openFireCloseAll.setImageDrawable(getResources().getDrawable(R.drawable.fire_close_icon));
                } else {
                    ibtBack.setVisibility(View.VISIBLE);
                    if (rightButtonLayout.getVisibility() == View.VISIBLE) {
                        ibtOutMoney.setVisibility(View.VISIBLE);
                    }
                    seePeopleRootView.setVisibility(View.VISIBLE);
                    if (mTvOutMoney.getVisibility() == View.INVISIBLE) {
                        mTvOutMoney.setVisibility(View.VISIBLE);
                    }
                    this.view.findViewById(R.id.push_coin_kefu_btn).setVisibility(View.VISIBLE);
                    this.view.findViewById(R.id.my_money).setVisibility(View.VISIBLE);
                    this.view.findViewById(R.id.ibtn_game_help).setVisibility(View.VISIBLE);
                    this.view.findViewById(R.id.test_btn_add_money).setVisibility(View.VISIBLE);
                    this.view.findViewById(R.id.push_coin_sound).setVisibility(View.VISIBLE);
                    this.view.findViewById(R.id.fire_tv_announcement).setVisibility(View.VISIBLE);
                    openFireCloseAll.setImageDrawable(getResources().getDrawable(R.drawable.fire_open_icon));
                }
                break;
        }
    }

    /**
     * While this user holds the machine and the out-money button is showing, leaving goes through
     * the back dialog. Otherwise the activity closes at once.
     */
    public void backGame() {
        if (isMyGame() && ibtOutMoney.getVisibility() == View.VISIBLE) {
            showMojieBackDialog(); //回退弹框
        } else {
            getActivity().finish();
        }
    }

    /**
     * Leaving with a cash-out ends in MJ_OUT_MONEY. Its reply in returnCheckBalances sends
     * OUT_GAME and closes the activity.
     */
    @Override
    protected void onBackClickListener() {
        //返回并退币监听
        isBackOut = true;
        outGameMoney();
    }

    /**
     * When the cash-out fails, the user still leaves the room, and the activity closes without
     * waiting for a reply.
     */
    @Override
    protected void onOutMoneyFailClickListener() {
        super.onOutMoneyFailClickListener();
        postGameRoomOrder(GameRoomOrderType.OUT_GAME);
        getActivity().finish();
    }

    /**
     * The MJ_GAME_OUT_COIN status makes returnCheckBalances leave the room afterwards without
     * restarting.
     */
    @Override
    protected void onOutMoneyConfirmClickListener() {
        super.onOutMoneyConfirmClickListener();
        myGameStatusType = MyGameStatusType.MJ_GAME_OUT_COIN;
        outMoney();
    }

    /**
     * Stops the countdown and every auto-repeat before the wait dialog, so no further game orders
     * go out while the cash-out is settled.
     */
    private void outMoney() {
        isOutMoney = true;
        count = 0;
        outMoneyTime = System.currentTimeMillis();
        myMoney = myCoin;
        removeCountdownCallback();
        removeAutoRunnable();
        showWaitSixSecondDialog();
    }

    /**
     * Same steps as outMoney, but isOutMoney is false, so the image is sent with MJ_OUT_MONEY and
     * the reply closes the activity. The balance snapshot is taken here too.
     */
    private void outGameMoney() {
        isOutMoney = false;
        count = 0;
        outMoneyTime = System.currentTimeMillis();
        removeCountdownCallback();
        myMoney = myCoin;
        showWaitSixSecondDialog();
        removeAutoRunnable();
    }

    @Override
    public void onSaveSuccess(String imagePath) {
        // An upload starts only while the progress dialog exists and the path is non-empty.
        // Otherwise no cash-out order is sent from here.
        if (null != mProgressDialog && !imagePath.isEmpty()) {
            uploadImgsToWeb(imagePath);
        }
    }

    /**
     * The upload and JSON parsing run on a new thread. The result goes back through imageHandler,
     * which sends the order.
     */
    private void uploadImgsToWeb(final String path) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                UploadUtil mUploadUtil = new UploadUtil();
                String url = "";
                // The reply is expected to hold a "data" field whose value is JSON with a "url"
                // field. A null reply or a parse error leaves url empty.
                String resStr = mUploadUtil.uploadPicToWebServer(path);
                if (resStr != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(resStr);
                        String data = jsonObject.optString("data");
                        jsonObject = new JSONObject(data);
                        url = jsonObject.optString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("img_url", url);
                msg.setData(bundle);
                // The local image file is deleted after the result is handed over, whether or not
                // the upload worked.
                imageHandler.sendMessage(msg);
                File file = new File(path);
                file.delete();

            }
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Handles balance replies per order type. MJ_SELECT_ICON is the cash-out result, MJ_PUSH_COIN
     * is a coin push, and MJ_OUT_MONEY is the cash-out on leaving.
     */
    @Override
    protected void returnCheckBalances(int coinCount, int balance, GameOrderType type) {
        if (type == GameOrderType.MJ_SELECT_ICON) {
            Log.e(TAG, "退币---->: -myCoin-" + balance + "Indsex===" + myGameStatusType.getIndex());
            // Hides the cash-out button, gives up the machine, shows the coins paid out with
            // mCurrentCoin, plays the coin sound and closes the wait dialog before updating the
            // balance.
            ibtOutMoney.setVisibility(View.INVISIBLE);
            setMyGame(false);
            showOutMoneyResultDialog(coinCount + "", mCurrentCoin + "");
            gameActivity.playCoinMusic();
            count = 0;
            dismissWaitSixDialog();
            setMyCoin(balance);
            Logger.e(balance + "");
            // A time-out cash-out and a confirmed cash-out both just leave the room. Any other
            // status leaves and then sends START_GAME again.
            if (myGameStatusType == MyGameStatusType.MJ_GAME_END_TIME_OUT_COIN) {
                postGameRoomOrder(GameRoomOrderType.OUT_GAME);
            } else if (myGameStatusType == MyGameStatusType.MJ_GAME_OUT_COIN) {
                postGameRoomOrder(GameRoomOrderType.OUT_GAME);
            } else {
                postGameRoomOrder(GameRoomOrderType.OUT_GAME);
                postGameRoomOrder(GameRoomOrderType.START_GAME);
            }
        } else if (type == GameOrderType.MJ_PUSH_COIN) {
            setMyCoin(balance);
            Logger.e(balance + "");
            // Reopens the single-tap gate, so the next coin tap may send another push.
            isAddMoney = true;
        } else if (type == GameOrderType.MJ_OUT_MONEY) {
            Logger.e(balance + "");
            setMyCoin(balance);
            setMyGame(false);
            // Leaving with a cash-out ends here: the room is left and the activity closes.
            postGameRoomOrder(GameRoomOrderType.OUT_GAME);
            getActivity().finish();
            return;
        }

    }

    /**
     * Removes all three auto-repeat runnables from the shared handler, clears their flags and
     * restores the normal drawables, so no button still looks pressed or keeps repeating.
     */
    public void removeAutoRunnable() {//移除所有的自动add
        handler.removeCallbacks(openCannonRunnable);
        handler.removeCallbacks(coinRunnable);
        handler.removeCallbacks(strengthenCannonRunnable);
        isAddCoin = false;
        isLongCoin = false;
        isLongStrengthenCannon = false;
        isLongOpenCannon = false;
        ibtCoin.setBackgroundResource(R.drawable.ic_mojie_coin);
        ibtStrengthenCannon.setBackgroundResource(R.drawable.ic_mojie_strengthen_cannon);
        ibtOpenCannon.setBackgroundResource(R.drawable.ic_mojie_open_cannon);


    }


    @Override
    public void onPause() {
        super.onPause();
        //暂停的时候，把公告的轮询移除
        handler.removeCallbacks(announcementRunnable);
        // Auto-repeat is stopped as well as the polling, so orders are not sent while the screen
        // is not resumed.
        removeAutoRunnable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the registration only if it still refers to this instance, so a newer fragment's
        // registration is kept.
        if (BocaiApplication.getInstance().openFireGameFragment == this)
            BocaiApplication.getInstance().setOpenFireGameFragment(null);
    }

    @Override
    public void onGameRoomOrderSuc(String machineId, GameRoomOrderType type, boolean isGameUser,
                                   String isGame, GameStartReturn gameStartReturn, String cost) {
        super.onGameRoomOrderSuc(machineId, type, isGameUser, isGame, gameStartReturn, cost);
        // TIMED_REFRESH carries the balance as a decimal string in cost. It also enables the
        // start button.
        if (type == GameRoomOrderType.TIMED_REFRESH) {//刷新币数
            // From here on, the start button checks this balance against the price.
            hasTimedRefresh = true;
            // cost must be a whole number such as "350". Integer.parseInt throws on "350.0" or
            // null.
            myCoin = Integer.parseInt(cost);
            Logger.e(myCoin + "");
            getMyCoinCountView().setText(cost);
        }
    }

    /**
     * describe:获取聊天信息
     */
    private void queryAnnouncement() {
        // Sends machine_id as a JSON string under "mapStr". Request errors, empty replies and the
        // literal reply "error" are ignored, and the current announcement is left as it is.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("machine_id", machine_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .post()
                .url("http://api.example/web/doll_findMsg.do")
                .addParams("mapStr", jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("聊天信息获取-->", "-response-" + response);

                            if (!TextUtils.isEmpty(response) && !TextUtils.equals(response, "error")) {
                                JSONObject jsonObject = new JSONObject(response);
                                String info_data = jsonObject.optString("info_data");
                                // A non-empty info_data is shown only when it differs from the
                                // last one. An empty one hides the view.
                                if (!info_data.isEmpty()) {
                                    if (!mLastInfoData.equals(info_data)) {
                                        mLastInfoData = info_data;
                                        mFireAnnouncement.setVisibility(View.VISIBLE);
                                        mFireAnnouncement.setText(info_data);
                                    }
                                } else {
                                    mLastInfoData = "";
                                    mFireAnnouncement.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("聊天信息获取-->", "-error-" + e);
                        }

                    }

                });
    }
}
