/*
 * Binds the push-coin machine screen's views and exposes setters that a controller calls to update
 * them: start button state, cost and balance labels, countdowns, the chat list and comment bar,
 * and floating "+N" coin labels. initWidget must run first, because it looks up the views and
 * loads the three coin animations that the other methods rely on. The comment bar field is filled
 * only by setBtnHideShowComment, so the back-key and root-click listeners check it for null before
 * hiding it. One CountdownDialog is created lazily and shared by the show, text and close methods.
 */
package com.prilaVo.fragment;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.ChatRecordAdapter;
import com.adapter.RoomPeopleAdapter;
import com.base.view.AppDelegate;
import com.game.view.MaskImageView;
import com.calrino.bean.ChatBean;
import com.calrino.dialog.CountdownDialog;
import com.calrino.util.ViewUtil;
import com.calrino.wangshengye.R;

import java.util.List;

public class PushCoinsFragmentDelegate extends AppDelegate {
    private static final String TAG = "PushCoinsFragmentDelegate";
    private InputMethodManager imm;
    private RelativeLayout traceroute_rootview;
    private TextEditTextView mEdtComment;
    private ListView chatListView;
    private MaskImageView btnHideShowComment;
    /**
     * Built on the first setChatRecordAdapter call and reused by later calls.
     */
    private ChatRecordAdapter adapterChat = null;
    private RoomPeopleAdapter adapter = null;
    private TextView tvCountdown;
    private TextView push_coin_tv_announcement;
    /**
     * Three label slots, so up to three coin-return labels can animate at the same time.
     */
    private TextView gameAddCoin1, gameAddCoin2, gameAddCoin3;
    /**
     * Each animation is paired with one label, and its end listener hides that label.
     */
    private Animation gameAddCoinAnimation1, gameAddCoinAnimation2, gameAddCoinAnimation3;

    @Override
    public int getRootLayoutId() {
        return R.layout.push_coins_fragment;
    }
    private CheckBox push_coin_sound;
    /**
     * Stays null until showCountdownDialog first runs, so setCountdownText and
     * closeCountdownDialog do nothing before then.
     */
    private CountdownDialog countdownDialog;

    @Override
    public void initWidget() {
        super.initWidget();
        // Cached for setShowSoftInput.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        traceroute_rootview = get(R.id.traceroute_rootview);
        mEdtComment = get(R.id.test_chat_edt);
        chatListView = get(R.id.push_coin_machine_chat_lv);
        btnHideShowComment = get(R.id.push_coin_machine_comment_btn);
        push_coin_sound = get(R.id.push_coin_sound);
        tvCountdown = get(R.id.push_coin_machine_down_time_tv);
        gameAddCoin1 = get(R.id.frt_push_coin_machine_game_add_coin_1);
        gameAddCoin2 = get(R.id.frt_push_coin_machine_game_add_coin_2);
        gameAddCoin3 = get(R.id.frt_push_coin_machine_game_add_coin_3);
        // Each animation's end listener hides the view passed here, so an animation must only be
        // started on its own label, as setGameReturn does.
        gameAddCoinAnimation1 = getGameAddCoinAnimation(gameAddCoin1, R.anim.jinbi);
        gameAddCoinAnimation2 = getGameAddCoinAnimation(gameAddCoin2, R.anim.jinbi);
        gameAddCoinAnimation3 = getGameAddCoinAnimation(gameAddCoin3, R.anim.jinbi);
        // A back-key release while the keyboard is up also collapses the comment bar; the field is
        // null until setBtnHideShowComment has run.
        mEdtComment.setOnKeyBoardHideListener(new TextEditTextView.OnKeyBoardHideListener() {
            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                if (test_chat_linearLayout != null && test_chat_linearLayout.getVisibility() == View.VISIBLE) {
                    test_chat_linearLayout.setVisibility(View.GONE);
                }
            }
        });
        // Tapping outside the bar closes it and hides the keyboard, but only while the bar is
        // visible.
        traceroute_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (test_chat_linearLayout != null && test_chat_linearLayout.getVisibility() == View.VISIBLE) {
                    test_chat_linearLayout.setVisibility(View.GONE);
                    InputMethodManager inputManage = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManage.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Assigned only in setBtnHideShowComment.
     */
    private LinearLayout test_chat_linearLayout;

    /**
     * 设置开始游戏是否可点击
     *
     * @param isWaiting
     */
    public void setStartGameView(boolean isWaiting) {
        ImageView start_game_btn = get(R.id.push_coin_machine_start_game_btn);
        // True disables the button, both clickable and enabled, and shows the waiting image; false
        // restores the start image and re-enables it.
        if (isWaiting) {
            start_game_btn.setClickable(false);
            start_game_btn.setEnabled(false);
            start_game_btn.setBackgroundResource(R.drawable.ic_btn_wait_game);
        } else {
            start_game_btn.setBackgroundResource(R.drawable.begin_tuibi);
            start_game_btn.setClickable(true);
            start_game_btn.setEnabled(true);
        }
    }
    /**
     * 设置投币机游戏花费
     *
     * @param consumption
     */
    public void setMachineConsumption(int consumption) {
        TextView tv_need_coin = get(R.id.push_coin_machine_need_coin_tv);
        // For example, 10 becomes "10币".
        tv_need_coin.setText(consumption + "币");
    }

    /**
     * 设置用户账户余额
     *
     * @param balance
     */
    public void setUserAccountBalance(int balance) {
        TextView tv_need_balance_coin = get(R.id.push_coin_machine_balance_coin_tv);
        tv_need_balance_coin.setText(String.valueOf(balance) + "币");
    }

    /**
     * 控制是否显示软键盘
     *
     * @param isShow
     */
    public void setShowSoftInput(boolean isShow) {
        if (isShow) {
            // Both branches act through the root view; hiding needs its window token.
            imm.showSoftInput(getRootView(), InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(getRootView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 清空评论内容
     */
    public void cleanCommentContent() {
        mEdtComment.setText("");
    }

    /**
     * 获取edt评论内容
     *
     * @return
     */
    public String getCommentContent() {
        // Trimmed, so input of only spaces comes back as an empty string that the caller can test
        // for.
        return mEdtComment.getText().toString().trim();
    }

    /**
     * 设置聊天记录适配器
     *
     * @param chatBeanList
     */
    public void setChatRecordAdapter(List<ChatBean> chatBeanList) {
        // The adapter is built only on the first call, from that call's list; later calls reattach
        // the existing adapter.
        if (adapterChat == null) {
            adapterChat = new ChatRecordAdapter(getActivity(), chatBeanList);
        }
        chatListView.setAdapter(adapterChat);
        // Posted so the selection runs after the list has laid out with the adapter; position 0 is
        // the first record.
        chatListView.post(() -> chatListView.setSelection(0));
    }

    /**
     * 显示或隐藏评论输入栏
     */
    public void setBtnHideShowComment() {
        // Stored in the field so the listeners set up in initWidget can hide the bar later.
        test_chat_linearLayout = get(R.id.test_chat_ll);
        if (test_chat_linearLayout.getVisibility() == View.VISIBLE) {
            test_chat_linearLayout.setVisibility(View.GONE);
        } else {
            test_chat_linearLayout.setVisibility(View.VISIBLE);
            // Focus moves to the comment field when the bar opens, but the keyboard itself is
            // shown only through setShowSoftInput.
            mEdtComment.setFocusable(true);
            mEdtComment.setFocusableInTouchMode(true);
            mEdtComment.requestFocus();
        }
    }

    /**
     * 设置消息记录按钮的背景图片
     *
     * @param chatBeanList
     */
    public void setChatClickButtonBackground(List<ChatBean> chatBeanList) {
        // A null or empty list only shows the toast and leaves the list and button as they are.
        if (chatBeanList != null && chatBeanList.size() > 0) {
            if (chatListView.getVisibility() == View.VISIBLE) {
                chatListView.setVisibility(View.GONE);
                btnHideShowComment.setBackgroundResource(R.drawable.xiaxia);
                // Collapsing the list also hides the keyboard.
                setShowSoftInput(false);
            } else {
                chatListView.setVisibility(View.VISIBLE);
                btnHideShowComment.setBackgroundResource(R.drawable.shangshang);
            }
        } else {
            ViewUtil.Toast("暂无内容");
        }
    }
    /**
     * 游戏开始的倒计时
     *
     * @param countdown
     */
    public void setDownTimer(long countdown) {
        tvCountdown.setVisibility(View.VISIBLE);
        // Shows the number as given, for example 5 becomes "5".
        tvCountdown.setText(String.valueOf(countdown));
    }

    /**
     * 隐藏游戏开始倒计时控件
     */
    public void hideDownTimerView() {
        tvCountdown.setVisibility(View.GONE);
    }

    /**
     * 显示或隐藏传杆开关及投币布局
     *
     * @param isShow
     */
    public void showSwingRodAndCoinView(boolean isShow) {
        LinearLayout mLayoutChangeHide = get(R.id.push_coin_machine_swing_layout);
        if (isShow) {
            mLayoutChangeHide.setVisibility(View.VISIBLE);
        } else {
            mLayoutChangeHide.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏游戏开始按钮
     */
    public void showStartGameView(boolean isShow) {
        ImageView start_game_btn = get(R.id.push_coin_machine_start_game_btn);
        if (isShow) {
            start_game_btn.setVisibility(View.VISIBLE);
        } else {
            start_game_btn.setVisibility(View.GONE);
        }
    }


    /**
     * 投币机游戏结果反馈 币兑换赠送币返回
     *
     * @param returnBalance
     */
    public void setGameReturn(int returnBalance) {
        // Uses the first label that is GONE, meaning free. For example, if slot 1 is still
        // animating and slot 2 is GONE, a return of 20 shows "+20" in slot 2. If all three are
        // visible, this return is not displayed. Slots are freed by the end listener in
        // getGameAddCoinAnimation.
        if (gameAddCoin1.getVisibility()==View.GONE) {
            startAnimation(gameAddCoin1, String.valueOf(returnBalance),gameAddCoinAnimation1);
        } else if (gameAddCoin2.getVisibility()==View.GONE) {
            startAnimation(gameAddCoin2, String.valueOf(returnBalance),gameAddCoinAnimation2);

        } else if (gameAddCoin3.getVisibility()==View.GONE) {
            startAnimation(gameAddCoin3, String.valueOf(returnBalance),gameAddCoinAnimation3);
        }
    }

    private void startAnimation(TextView textView, String returnBalance,Animation animation) {
        textView.setVisibility(View.VISIBLE);
        // Prefixed with "+", so 20 shows as "+20".
        textView.setText("+"+returnBalance);
        textView.startAnimation(animation);
    }

    private Animation getGameAddCoinAnimation(final View view, int id) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(),id);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the label at the end frees its slot for the next setGameReturn.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }


    /**
     * 显示游戏倒计时对话框
     *
     * @param manager
     */
    public void showCountdownDialog(FragmentManager manager, CountdownDialog.OnPositiveClickListener listener) {
        // The dialog and its listener are set only on the first call. Later calls reuse the same
        // dialog, so their listener argument is not applied.
        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog();
            countdownDialog.setOnPositiveClickListener(listener);
        }
        countdownDialog.show(manager, "dialog");
    }

    public void setCountdownText(long countdownTime) {
        // Does nothing until showCountdownDialog has created the dialog.
        if (countdownDialog != null) {
            countdownDialog.setCountdownText(countdownTime);
        }
    }

    public void closeCountdownDialog() {
        if (countdownDialog != null) {
            countdownDialog.dismiss();
        }
    }

}
