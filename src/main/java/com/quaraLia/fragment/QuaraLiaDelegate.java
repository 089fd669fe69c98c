/*
 * Holds the widgets of the doll machine room layout and gives setters that switch the chat, the
 * start button, the coin display and the countdown. initWidget caches every view in fields, so it
 * has to run before any setter that uses them. The chat record list and the chat input toggle on
 * their own. showQuaraLiaLayout opens the control panel and closes both of them and the keyboard.
 * A tap on the root view closes an open chat input and hides its keyboard.
 */
package com.quaraLia.fragment;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.ChatRecordAdapter;
import com.base.view.AppDelegate;
import com.game.view.MaskImageView;
import com.calrino.bean.ChatBean;
import com.calrino.util.ViewUtil;
import com.calrino.wangshengye.R;

import java.util.List;

public class QuaraLiaDelegate extends AppDelegate {
    private InputMethodManager imm;
    private ListView chatListView;                  //聊天记录列表
    private MaskImageView btnHideShowComment;       //聊天记录按钮
    private EditText mEdtComment;                   //聊天输入框
    private LinearLayout commentLayout;             //聊天输入布局
    private TextView tvCountdown;                   //倒计时
    private MaskImageView mBtnStartGame;            //开始游戏按钮
    /**
     * Root container whose click handler closes the chat input.
     */
    private ConstraintLayout traceroute_rootview;
    /**
     * Null until setChatRecordAdapter runs, and replaced with a new adapter on each call.
     */
    private ChatRecordAdapter chatRecordAdapter = null;
    private LinearLayout mMoneyLinearlayout;

    @Override
    public void initWidget() {
        super.initWidget();
        // setShowSoftInput uses imm, so initWidget must run before it.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        traceroute_rootview = get(R.id.traceroute_rootview);
        chatListView = get(R.id.push_coin_machine_chat_lv);
        btnHideShowComment = get(R.id.push_coin_machine_comment_btn);
        mEdtComment = get(R.id.test_chat_edt);
        commentLayout = get(R.id.test_chat_ll);
        tvCountdown = get(R.id.push_coin_machine_down_time_tv);
        mBtnStartGame = get(R.id.doll_machine_start_game_btn);
        mMoneyLinearlayout = get(R.id.test_show_money);

        traceroute_rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This acts only while the input row is visible. It hides the keyboard using the
                // tapped view's window token.
                if (commentLayout != null && commentLayout.getVisibility() == View.VISIBLE) {
                    commentLayout.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
    }

    public void showQuaraLiaLayout(boolean isShow) {
        FrameLayout doll_machine_handle_layout = get(R.id.doll_machine_handle_layout);
        // When true, it shows the handle panel, collapses the chat list and input, resets the
        // record button icon to xiaxia and hides the keyboard. When false, it only hides the panel
        // and leaves the chat state as it was.
        if (isShow) {
            doll_machine_handle_layout.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.GONE);
            chatListView.setVisibility(View.GONE);
            btnHideShowComment.setBackgroundResource(R.drawable.xiaxia);
            setShowSoftInput(false);
        } else {
            doll_machine_handle_layout.setVisibility(View.GONE);
        }
    }

    //显示或隐藏聊天输入布局
    public void setBtnHideShowComment() {
        // Opening the input makes the edit text focusable and gives it focus so typing lands
        // there. Closing it does not hide the keyboard.
        if (commentLayout.getVisibility() == View.VISIBLE) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            mEdtComment.setFocusable(true);
            mEdtComment.setFocusableInTouchMode(true);
            mEdtComment.requestFocus();
        }
    }

    //拿到输入框内容
    public String getCommentContent() {
        // Trimmed, so input made only of spaces comes back as an empty string.
        return mEdtComment.getText().toString().trim();
    }

    //清空内容
    public void cleanCommentContent() {
        mEdtComment.setText("");
    }

    //设置聊天记录列表适配器
    public void setChatRecordAdapter(List<ChatBean> mChatRecordList) {
        // A new adapter is built over the given list each time. The post call waits until the list
        // has laid out its new rows before it selects row 0, so the list shows its first entry.
        chatRecordAdapter = new ChatRecordAdapter(getActivity(), mChatRecordList);
        chatListView.setAdapter(chatRecordAdapter);
        chatListView.post(() -> {
            chatListView.setSelection(0);
        });
    }

    //设置聊天记录按钮显示状态
    public void setChatClickButtonBackground(List<ChatBean> chatList) {
        // A null or empty list only shows a toast and leaves the views as they are. Otherwise it
        // toggles the list, with icon shangshang while shown and xiaxia while hidden.
        if (chatList != null && chatList.size() > 0) {
            if (chatListView.getVisibility() == View.VISIBLE) {
                chatListView.setVisibility(View.GONE);
                btnHideShowComment.setBackgroundResource(R.drawable.xiaxia);
            } else {
                chatListView.setVisibility(View.VISIBLE);
                btnHideShowComment.setBackgroundResource(R.drawable.shangshang);
            }
        } else {
            ViewUtil.Toast("暂无内容");
        }
    }

    //设置开始游戏的布局、按钮不走时 按钮置灰
    public void setStartGameView(boolean isWaiting) {
        // The button and the coin row are always made visible first. Waiting disables the button
        // and shows the wait image, while ready restores begin_tuibi and enables it.
        mBtnStartGame.setVisibility(View.VISIBLE);
        mMoneyLinearlayout.setVisibility(View.VISIBLE);
        if (isWaiting) {
            mBtnStartGame.setClickable(false);
            mBtnStartGame.setEnabled(false);
            mBtnStartGame.setBackgroundResource(R.drawable.ic_btn_wait_game);
        } else {
            mBtnStartGame.setBackgroundResource(R.drawable.begin_tuibi);
            mBtnStartGame.setClickable(true);
            mBtnStartGame.setEnabled(true);
        }
    }

    //设置抓起人按钮隐藏显示
    public void setIsMyGame(boolean isMyGame) {
        // This only changes visibility. The clickable and enabled state set by setStartGameView
        // stays as it was.
        if (isMyGame) {
            mBtnStartGame.setVisibility(View.GONE);
            mMoneyLinearlayout.setVisibility(View.GONE);
        } else {
            mBtnStartGame.setVisibility(View.VISIBLE);
            mMoneyLinearlayout.setVisibility(View.VISIBLE);
        }
    }

    //设置机器每局消耗的币数
    public void setMachineConsumption(int consumption) {
        TextView tvMoney = get(R.id.push_coin_machine_need_coin_tv);
        // For example, a consumption of 20 displays "20币".
        tvMoney.setText(consumption + "币");
    }

    public void setUserAccountBalance(int balance) {
        TextView tvMoney = get(R.id.push_coin_machine_balance_coin_tv);
        tvMoney.setText(String.valueOf(balance) + "币");
    }

    //设置输入栏
    public void setShowSoftInput(boolean isShow) {
        if (isShow) {
            // Both branches use the root view, so showing and hiding target this layout's window.
            imm.showSoftInput(getRootView(), InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(getRootView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //游戏下分倒计时
    public void setDownTimer(long time) {
        // The value is shown as given, with no conversion. For example, 5 displays "5". The view
        // is made visible on each call until hideDownTimerView hides it.
        tvCountdown.setVisibility(View.VISIBLE);
        tvCountdown.setText(String.valueOf(time));
    }

    public void hideDownTimerView() {
        tvCountdown.setVisibility(View.GONE);
    }

    @Override
    public int getRootLayoutId() {
        // Every id that initWidget and the setters look up must exist in this layout.
        return R.layout.doll_machine_fragment;
    }
}
