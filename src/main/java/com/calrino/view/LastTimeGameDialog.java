/*
 * Countdown dialog that counts time_number down once a second. It shows the seconds left in timess
 * and calls the listener with false when the count reaches zero. onStart starts the count through
 * handler and runnable, and the confirm and cancel buttons stop it and report true or false. The
 * dialog never dismisses itself, so closing it is up to the listener, which must be set before a
 * button is pressed or the count ends. time_number is not reset, so a second onStart continues
 * from the current value.
 */
package com.calrino.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrino.wangshengye.R;

public class LastTimeGameDialog extends DialogFragment {

    /**
     * Start value in seconds; setTime_number before the dialog starts changes it.
     */
    private int time_number = 5;
    private TextView mTxtTime;
    Context context;

    @Override
    public void onStart() {
        super.onStart();
        // 启动倒计时
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
        // Shows the current value at once, before the first tick a second later.
        mTxtTime.setText("离下机还剩" + time_number + "秒");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.last_time_game_dialog, container, false);
        findView(inflate);

        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks once the view is gone, so runnable no longer writes to mTxtTime.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_default_style);

    }

    private void findView(View inflate) {
        inflate.findViewById(R.id.dialog_normal_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before reporting, so the timeout cannot also report false
                // afterwards.
                handler.removeCallbacks(runnable);
                yesOnclickListener.onYesClick(true);
            }
        });
        inflate.findViewById(R.id.dialog_normal_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(runnable);
                yesOnclickListener.onYesClick(false);
            }
        });
        mTxtTime = inflate.findViewById(R.id.timess);
    }


    // 设置Handler
    Handler handler = new Handler();
    // 设置Runnable
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // From 5 the ticks show 4, 3, 2, 1, and the fifth tick reaches 0, reports false and
            // posts no further tick. A start value of 0 or less never equals 0 here, so the count
            // keeps going below zero.
            --time_number;

            if (time_number == 0) {
                handler.removeCallbacks(runnable);
                yesOnclickListener.onYesClick(false);
            } else {
                // 每隔1s循环执行run方法
                handler.postDelayed(this, 1000);
            }
            // Runs on the final tick too, so the text ends at 0.
            mTxtTime.setText("离下机还剩" + time_number + "秒");
        }
    };

    /**
     * Called from both buttons and from the timeout without a null check.
     */
    private onYesOnclickListener yesOnclickListener;

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick(boolean isYes);
    }

    public int getTime_number() {
        return time_number;
    }

    public void setTime_number(int time_number) {
        this.time_number = time_number;
    }
}
