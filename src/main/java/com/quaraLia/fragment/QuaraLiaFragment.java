/*
 * Runs one claw-machine play session on screen. The machine comes from the arguments, and the
 * screen watches the activity's shared GameViewModel for chat, room and machine results. Moves,
 * grab, start and check commands go out through its own QuaraLiaViewModel, and every reply returns
 * to onOperationDollResponse. A START reply shows the controls and starts a 30-second countdown.
 * Pressing grab, or the countdown running out, sends LOWER; its reply schedules an INSPECT two
 * seconds later, and the INSPECT reply adds a success or fail child screen. That child calls
 * onDownMachine to play again or leave the room.
 */
package com.quaraLia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.base.presenter.FragmentPresenter;
import com.bean.QuaraLiaBean;
import com.bean.GameItem;
import com.landezo.baselibrary.utils.ToastUtils;
import com.enums.DollTypeEnum;
import com.enums.GameRoomOrderType;
import com.enums.GameStatusTypeEnum;
import com.game.GameActivity;
import com.game.GameViewModel;
import com.game.bean.GameStartReturn;
import com.interfaces.OnCommentButtonListener;
import com.interfaces.OnDownMachineListener;
import com.interfaces.OnOperationMusicListener;
import com.interfaces.OnRechargeClickListener;
import com.calrino.bean.ChatBean;
import com.calrino.util.ViewUtil;
import com.calrino.view.WaWaJiCustomDialog;
import com.calrino.wangshengye.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 娃娃机
 */
public class QuaraLiaFragment extends FragmentPresenter<QuaraLiaDelegate> implements OnDownMachineListener {
    /**
     * Scoped to the activity, so room, chat and machine results posted there reach this screen.
     */
    private GameViewModel viewModel;
    /**
     * Scoped to this fragment; it sends each machine command and posts every reply to one
     * LiveData.
     */
    private QuaraLiaViewModel viewModelDoll;
    protected WaWaJiCustomDialog mProgressDialog;
    /**
     * Read from the arguments in onViewCreated. Its user_cost is replaced on each LOWER reply and
     * compared with machine_price before a start.
     */
    private GameItem gameItem;

    /**
     * Runs CheckDollRunnable and the delayed loading dialog; an INSPECT reply and onDestroy clear
     * all of its messages.
     */
    private Handler mHandler;
    private CheckDollRunnable mRunnable;
    /**
     * Milliseconds from a LOWER reply to sending INSPECT.
     */
    private int checkDollTime = 2000;//查询娃娃机是否抓中的时间
    private int checkAccount = 0;

    protected GameActivity gameActivity;
    private MyCountDownTimer downTimer;
    /**
     * True from a grab press until the next START reply; while true the countdown's onFinish does
     * nothing, so LOWER is not sent twice.
     */
    private boolean isLowerGrasp = false;// 是否已经下爪

    /**
     * The list handed to the chat adapter; it is also passed when the chat button is pressed.
     */
    private List<ChatBean> chatList = new ArrayList<>();
    /**
     * info_id of the first record last shown, used to skip updates whose newest record has not
     * changed.
     */
    private String lastChat = "";


    /**
     * Gets onOperationMusic(3) on each command sent, STOP included.
     */
    private OnOperationMusicListener listener;
    private OnRechargeClickListener rechargeListener;
    private OnCommentButtonListener commentListener;


    /**
     * Only gameItem goes into the arguments bundle. The listeners live in fields and are null in
     * an instance the system recreates, which the null checks before each use allow for.
     */
    public static Fragment newInstance(GameItem gameItem, OnOperationMusicListener listener, OnRechargeClickListener rechargeListener) {
        QuaraLiaFragment fragment = new QuaraLiaFragment();
        fragment.listener = listener;
        fragment.rechargeListener = rechargeListener;

        Bundle bundle = new Bundle();
        // Key must match the one read back in onViewCreated.
        bundle.putSerializable("GAME_ITEM_DATA", gameItem);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected Class<QuaraLiaDelegate> getDelegateClass() {
        return QuaraLiaDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a GameActivity, or this cast throws.
        gameActivity = (GameActivity) getActivity();
        gameItem = (GameItem) getArguments().getSerializable("GAME_ITEM_DATA");

        viewModel = ViewModelProviders.of(getActivity()).get(GameViewModel.class);
        viewModelDoll = ViewModelProviders.of(this).get(QuaraLiaViewModel.class);
        // 30 000 ms with a tick each second; it is created here but only started by a START reply.
        downTimer = new MyCountDownTimer(30 * 1000, 1000, getActivity());
        mHandler = new Handler();
        // Both the timer and this runnable hold the activity weakly and stop acting once it is
        // gone or finishing.
        mRunnable = new CheckDollRunnable(getActivity());
        
        // Runs after gameItem is read above, since it fills the price and balance labels from it.
        initDefaultData();
        // Observers use this fragment as owner, so they stop delivering when it is destroyed.
        initRequestListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the unchecked state is reapplied on resume, turning the activity's sound off; a
        // checked box leaves the sound as it is.
        if (viewDelegate.get(R.id.push_coin_sound) != null && !((CheckBox) viewDelegate.get(R.id.push_coin_sound)).isChecked()) {
            gameActivity.setSound(false);
        }
    }

    private void initDefaultData() {
        ((CheckBox) viewDelegate.get(R.id.push_coin_sound)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sets the push_icon_muke background and calls setSound(true); unchecked
                // sets push_icon_sound and setSound(false).
                if (isChecked) {
                    viewDelegate.get(R.id.push_coin_sound).setBackgroundResource(R.drawable.push_icon_muke);
                    gameActivity.setSound(true);
                } else {
                    viewDelegate.get(R.id.push_coin_sound).setBackgroundResource(R.drawable.push_icon_sound);
                    gameActivity.setSound(false);
                }
            }
        });

        viewDelegate.get(R.id.base_title_ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameActivity.onBackListener();
            }
        });

        // With a null gameItem the price and balance labels keep their layout values.
        if (gameItem != null) {
            viewDelegate.setMachineConsumption(gameItem.getMachine_price());
            viewDelegate.setUserAccountBalance(gameItem.getUser_cost());
        }
    }


    /**
     * 处理请求事件
     */
    private void initRequestListener() {
        // Empty lists and lists whose first info_id equals lastChat are ignored. For example, a
        // poll whose head is still record 42 leaves the adapter alone, and a new head of 43
        // rebuilds it.
        viewModel.getChatRecordLiveData().observe(this, list -> {
            if (list.size() == 0 || lastChat.equals(list.get(0).getInfo_id())) return;
            chatList.clear();
            chatList.addAll(list);
            viewDelegate.setChatRecordAdapter(chatList);
            lastChat = list.get(0).getInfo_id();
        });
        //将入游戏的
        viewModel.getIntoRoomLiveData().observe(this, startReturn -> {
            // Results without CORRECT_CODE leave the start button as it is.
            if (startReturn != null && GameStartReturn.CORRECT_CODE == startReturn.getResultCode()) {
                setStartGameButton(startReturn);
            }
        });

        viewModel.getRefreshRoomLiveData().observe(this, startReturn -> {
            if (startReturn != null && GameStartReturn.CORRECT_CODE == startReturn.getResultCode()) {
                //刷新是否有娃娃机空闲，改变留言
                setStartGameButton(startReturn);
            }
        });

        // Only is_game and info are used; requestObtainMachineBack chooses the outcome.
        viewModel.getObtainMachineLiveData().observe(this, startReturn -> {
            if (startReturn == null) return;
            requestObtainMachineBack(startReturn.getIs_game(), startReturn.getInfo());
        });

        viewModelDoll.getOperationDollLiveData().observe(this, bean -> {
            // A null bean only shows an error toast and never reaches onOperationDollResponse.
            if (bean != null) onOperationDollResponse(bean);
            else ViewUtil.Toast("返回数据错误！");
        });
    }

    //开始按钮
    private void setStartGameButton(GameStartReturn startReturn) {
        // Fields arrive as strings, so the enum indexes are compared as text. RESERVE with
        // is_my_game equal to START shows the playing view; RESERVE otherwise enables the start
        // button; any other status hides the controls and turns start off.
        if (String.valueOf(GameStatusTypeEnum.RESERVE.getIndex()).equals(startReturn.getIs_gameUser())) {
            if (String.valueOf(GameStatusTypeEnum.START.getIndex()).equals(startReturn.getIs_my_game())) {
                viewDelegate.setIsMyGame(true);
            } else {
                viewDelegate.setStartGameView(true);
            }
        } else {
            viewDelegate.showQuaraLiaLayout(false);
            viewDelegate.setStartGameView(false);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        //显示聊天室内容或者隐藏
        viewDelegate.get(R.id.push_coin_machine_comment_iv).setOnClickListener(v -> viewDelegate.setBtnHideShowComment());
        //通过获取焦点显示聊天室内容
        viewDelegate.get(R.id.push_coin_machine_comment_btn).setOnClickListener(v -> viewDelegate.setChatClickButtonBackground(chatList));
        //发送聊天信息
        viewDelegate.get(R.id.test_chat_send).setOnClickListener(v -> {
            String commentContent = viewDelegate.getCommentContent();
            if (!TextUtils.isEmpty(commentContent)) {
                sendComment(commentContent);
            } else {
                ToastUtils.showToast(getContext(), "内容不能为空");
            }
        });

        //开始游戏，余额不足时去充值
        viewDelegate.get(R.id.doll_machine_start_game_btn).setOnClickListener(v -> {
            // The balance is compared locally. For example, a cost of 20 against a price of 20
            // posts START_GAME, while 19 opens recharge instead.
            if (gameItem.getUser_cost() >= gameItem.getMachine_price()) {
                viewModel.postGameRoomOrder(GameRoomOrderType.START_GAME.getIndex(), gameItem);
            } else {
                if (rechargeListener != null)
                    rechargeListener.onRecharge();
            }
        });
        //前进
        viewDelegate.get(R.id.doll_machine_upward_btn).setOnTouchListener((v, event) -> {
            // Returning true consumes the DOWN event, which is what lets the later UP or CANCEL
            // reach this listener and send STOP.
            operationMotionEvent(event, DollTypeEnum.FRONT.getIndex());
            return true;
        });
        //后退
        viewDelegate.get(R.id.doll_machine_down_btn).setOnTouchListener((v, event) -> {
            operationMotionEvent(event, DollTypeEnum.REAR.getIndex());
            return true;
        });
        //向左
        viewDelegate.get(R.id.doll_machine_left_btn).setOnTouchListener((v, event) -> {
            operationMotionEvent(event, DollTypeEnum.LEFT.getIndex());
            return true;
        });
        //向右
        viewDelegate.get(R.id.doll_machine_right_btn).setOnTouchListener((v, event) -> {
            operationMotionEvent(event, DollTypeEnum.RIGHT.getIndex());
            return true;
        });

        //点击下爪按钮
        viewDelegate.get(R.id.push_coin_machine_confirm_btn).setOnClickListener(v -> {
            // isLowerGrasp is set before the timer's onFinish is called by hand, so onFinish
            // returns early and downMachine sends the only LOWER.
            if (listener != null) listener.onOperationMusic(3);

            isLowerGrasp = true;
            downMachine();
            downTimer.cancel();
            downTimer.onFinish();
        });

        //充值
        viewDelegate.get(R.id.push_coin_machine_recharge_btn).setOnClickListener(v -> {
            if (rechargeListener != null) rechargeListener.onRecharge();
        });

        //客服
        viewDelegate.get(R.id.push_coin_kefu_btn).setOnClickListener(v -> {
            // Opens kf_url in whatever app handles a VIEW intent for it.
            Uri uri = Uri.parse(gameItem.getKf_url());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
    }

    private void sendComment(String content) {
        // The input is cleared even when gameItem is null and nothing is sent.
        viewDelegate.cleanCommentContent();
        if (gameItem != null) {
            viewModel.sendComment(gameItem.getMachine_id(), gameItem.getUser_id(), content);
            viewDelegate.setShowSoftInput(false);
        }
    }


    /**
     * 下爪，第一次下爪之后将不能在下爪
     */
    private void downMachine() {
        // Only a later START reply shows the controls again.
        viewDelegate.showQuaraLiaLayout(false);//不可操作娃娃机
        viewDelegate.hideDownTimerView();
        operationDoll(DollTypeEnum.LOWER.getIndex());
    }


    /**
     * 根据用户的点击和松开做出响应动作
     */
    private void operationMotionEvent(MotionEvent event, int index) {
        // DOWN sends the direction, and UP or a cancelled gesture sends STOP. MOVE and other
        // actions send nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                operationDoll(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //发送请求
                operationDoll(DollTypeEnum.STOP.getIndex());
                break;
        }
    }


    /**
     * 操作娃娃机发送请求
     */
    private void operationDoll(int type) {
        // The sound cue plays even when gameItem is null and no request goes out.
        if (listener != null) listener.onOperationMusic(3);

        //如果主页面传值来的gameItem为空将不能进行操作
        if (gameItem != null) viewModelDoll.dollOperation(type, gameItem);
    }


    /**
     * 判断请求回来的数据
     */
    private void requestObtainMachineBack(String isGame, String info) {
        // Each value is checked on its own. "0" shows the playing view and sends START; "-2" shows
        // info and closes the activity; "1" asks for a retry; "-1" opens recharge. Any other value
        // does nothing.
        if ("0".equals(isGame)) {
            //上机成功，显示正在游戏,可进行操作
            viewDelegate.setIsMyGame(true);
            //表示进入大厅已经将娃娃机定住，可进行上机操作
            viewModelDoll.dollOperation(DollTypeEnum.START.getIndex(), gameItem);
        }
        if ("-2".equals(isGame)) {
            ViewUtil.Toast(info); //其他房间正在游戏中
            getActivity().finish();
        }
        if ("1".equals(isGame)) ViewUtil.Toast("上机失败请重试！");
        if ("-1".equals(isGame) && rechargeListener != null) {
            //余额不足请充值
            rechargeListener.onRecharge();
        }
    }


    /**
     * 娃娃机返回的服务数据
     * 1.发送请求判断娃娃机是否正常，2.是否在游戏中
     */
    private void onOperationDollResponse(QuaraLiaBean bean) {
        // The view model sets this from the command that was sent, not from the server, so it
        // tells which request this reply answers.
        int operationType = bean.getOperationType();

        // A machine status of -1, which QuaraLiaViewModel marks as result code -10, ends the
        // activity before any command type is handled.
        if (bean.getResultCode() == -10) {
            ViewUtil.Toast("机器故障");
            getActivity().finish();//设备故障需不可继续请求数据
            return;
        }
        // START reply: grab is allowed again, the controls show, and the 30-second countdown
        // begins.
        if (operationType == DollTypeEnum.START.getIndex()) {
            //开始之后需不可重复下爪
            isLowerGrasp = false;
            viewDelegate.showQuaraLiaLayout(true);//显示娃娃机操作
            downTimer.start();
        }
        // LOWER reply: the balance comes from cost, which must be an integer string because
        // parseInt throws otherwise. The check is then scheduled checkDollTime (2000 ms) ahead.
        if (operationType == DollTypeEnum.LOWER.getIndex()) {
            checkAccount = 0;
            gameItem.setUser_cost(Integer.parseInt(bean.getCost()));
            mHandler.postDelayed(mRunnable, checkDollTime);//两秒钟检查是否抓中娃娃，发送抓娃娃检查点
        }
        if (operationType == DollTypeEnum.INSPECT.getIndex()) {
            // A coin count of "1" adds the success screen; anything else, null included, adds the
            // fail screen.
            if (bean != null && "1".equals(bean.getCionCount())) {
                addFragmentLayout(QuaraLiaSuccessFragment.newInstance(this));//抓中娃娃
            } else {
                addFragmentLayout(QuaraLiaFailFragment.newInstance(this));//抓错娃娃
            }
            // Closes the loading dialog that CheckDollRunnable schedules two seconds after sending
            // INSPECT, or drops that schedule when the reply comes first.
            mHandler.removeCallbacksAndMessages(null);
            dismissLoadDialog();
        }
    }


    private void addFragmentLayout(Fragment fragment) {
        // The child goes on top in doll_machine_fl and joins the child back stack, so popBackStack
        // from it removes it again.
        getChildFragmentManager().beginTransaction().addToBackStack(fragment.getTag()).add(R.id.doll_machine_fl, fragment).commit();
    }

    /**
     * 弹窗窗口再次玩或者取消按钮
     *
     * @param playAgain 是否继续游戏
     */
    @Override
    public void onDownMachine(boolean playAgain) {
        Log.e("onDownMachine", "playAgain=" + playAgain);
        // Playing again sends START straight away, and its reply restarts the controls and
        // countdown; declining posts OUT_GAME to the room.
        if (playAgain) {
            //表示进入大厅已经将娃娃机定住，可进行上机操作
            viewModelDoll.dollOperation(DollTypeEnum.START.getIndex(), gameItem);
        } else {
            //退出游戏
            viewModel.postGameRoomOrder(GameRoomOrderType.OUT_GAME.getIndex(), gameItem);
        }
    }


    /**
     * 显示加载动画
     */
    public void showLoadDialog() {
        // The dialog is built once and reused, and the second check shows it again after a
        // dismiss. Any exception, such as a null activity after detach, is printed and ignored.
        try {
            if (mProgressDialog == null && !getActivity().isFinishing()) {
                mProgressDialog = new WaWaJiCustomDialog(getActivity(), R.style.CustomDialog, R.layout.wawaji_load_dialog);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setGravity(Gravity.CENTER);
                mProgressDialog.show();
            }
            if (!mProgressDialog.isShowing() && !getActivity().isFinishing())
                mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    public void dismissLoadDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
        }
    }

    //进入娃娃机三十秒倒计时
    public class MyCountDownTimer extends CountDownTimer {
        private WeakReference<Activity> weakReference;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval, Activity activity) {
            super(millisInFuture, countDownInterval);
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks stop updating once the activity is gone or finishing. Seconds are truncated,
            // so 29 500 ms left shows 29.
            if (weakReference.get() == null || weakReference.get().isFinishing() || viewDelegate == null)
                return;
            viewDelegate.setDownTimer(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            Log.e("downTime", "isLowerGrasp=" + isLowerGrasp);
            // The grab button also calls this by hand with isLowerGrasp true, so it returns. A
            // real timeout with no grab performs the grab itself.
            if (weakReference.get() == null || weakReference.get().isFinishing() || isLowerGrasp)
                return;
            Log.e("downTime", "onFinish");
            downMachine();
        }
    }


    /**
     * Sends INSPECT, then shows the loading dialog two seconds later unless the INSPECT reply has
     * already cleared the handler.
     */
    public class CheckDollRunnable implements Runnable {
        private WeakReference<Activity> reference;

        public CheckDollRunnable(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // Nothing is sent once the activity has been collected.
            if (reference.get() == null || viewModelDoll == null) return;
            //发送查询娃娃机这个操作是否抓中
            viewModelDoll.dollOperation(DollTypeEnum.INSPECT.getIndex(), gameItem);
            //延迟显示加载动画
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoadDialog();
                }
            }, 2000);
        }
    }

    @Override
    public void onDestroy() {
        Log.e("dollFragment", "onDestroy");
        super.onDestroy();
        // Cancelled, and the handler cleared, so no tick, finish, INSPECT or loading dialog runs
        // after the fragment is destroyed.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

}
