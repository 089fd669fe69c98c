package com.quaraLia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.interfaces.OnDownMachineListener;
import com.calrino.wangshengye.R;

import java.lang.ref.WeakReference;

public class QuaraLiaSuccessFragment extends Fragment {
    private static Handler handler = new Handler();
    private int ltime = 10;
    /**
     * Set before popping the fragment so the timer's onFinish does not call the listener a second
     * time.
     */
    private boolean isClickFinish = false;//是否点击停止
    /**
     * Set when the countdown runs out while the screen is stopped, so onResume removes it.
     */
    private boolean isPopPending = false;
    private OnDownMachineListener listener;
    private LastCountDownTimer downTimer;
    private TextView tvDownTime;

    public static Fragment newInstance(OnDownMachineListener listener) {
        QuaraLiaSuccessFragment successFragment = new QuaraLiaSuccessFragment();
        successFragment.listener = listener;
        return successFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.doll_machine_success_fragment,container, false);
        // A screen the system recreated has no listener of its own; the game that added it is
        // its parent.
        if (listener == null) listener = (OnDownMachineListener) getParentFragment();
        initView(root);
        // Ten seconds to choose, counting down once a second on the play-again button.
        downTimer = new LastCountDownTimer(10 * 1000, 1000, getActivity());
        downTimer.start();

        return root;
    }

    private void initView(View root) {
        tvDownTime = root.findViewById(R.id.dialog_continute_again);
        root.findViewById(R.id.cancel).setOnClickListener(v -> {
            isClickFinish = true;
            // Cancel leaves the game through onDownMachine(false).
            if (listener != null) listener.onDownMachine(false);
            getFragmentManager().popBackStack();
        });

        // The countdown label is itself the play-again button, which sends onDownMachine(true).
        tvDownTime.setOnClickListener(v -> {
            isClickFinish = true;
            if (listener != null) listener.onDownMachine(true);
            getFragmentManager().popBackStack();
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPopPending) getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled so onFinish cannot pop the back stack after the fragment is gone.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }


    //下机倒计时
    public class LastCountDownTimer extends CountDownTimer {
        private WeakReference<Activity> weakReference;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public LastCountDownTimer(long millisInFuture, long countDownInterval, Activity activity) {
            super(millisInFuture, countDownInterval);
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (weakReference.get() != null && !weakReference.get().isFinishing()) {
                // Whole seconds, rounded down: 9,990 ms left shows 9.
                millisUntilFinished = millisUntilFinished / 1000;
                tvDownTime.setText("再来一局(" + millisUntilFinished + ")");
            }
        }

        @Override
        public void onFinish() {
            // When the countdown runs out with no click, it acts like cancel: it leaves the game
            // and removes this screen.
            if (weakReference.get() == null || weakReference.get().isFinishing() || isClickFinish)
                return;
            if (listener != null) {
                listener.onDownMachine(false);
            }
            // Once the state is saved (the app in the background) the back stack cannot change,
            // so the screen is removed on resume.
            if (isStateSaved()) isPopPending = true;
            else getFragmentManager().popBackStack();
        }
    }

}
