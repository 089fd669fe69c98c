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

/**
 * Fail screen. It counts down 10 seconds offering another round, then leaves the machine if
 * nothing was tapped.
 */
public class QuaraLiaFailFragment extends Fragment {
    private TextView tvDownTime;
    private static Handler handler = new Handler();
    private int ltime = 10;
    private boolean isClickFinish = false;
    /**
     * Set when the countdown runs out while the screen is stopped, so onResume removes it.
     */
    private boolean isPopPending = false;
    private LastCountDownTimer downTimer;
    private OnDownMachineListener listener;

    /**
     * The listener may be null; every call checks it first.
     */
    public static Fragment newInstance(OnDownMachineListener listener) {
        QuaraLiaFailFragment fail = new QuaraLiaFailFragment();
        fail.listener = listener;
        return fail;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doll_machine_fail_fragment, container, false);
        // A screen the system recreated has no listener of its own; the game that added it is
        // its parent.
        if (listener == null) listener = (OnDownMachineListener) getParentFragment();
        initView(view);
        // 10000 ms in 1000 ms ticks. The seconds are floored, e.g. 9999 ms left shows "再来一局(9)".
        downTimer = new LastCountDownTimer(10 * 1000, 1000, getActivity());
        downTimer.start();
        return view;
    }

    private void initView(View view) {
        tvDownTime = view.findViewById(R.id.dialog_continute_again);
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            // Set before reporting so onFinish does not report a second result after a tap.
            isClickFinish = true;
            if (listener != null) listener.onDownMachine(false);
            getFragmentManager().popBackStack();
        });
        tvDownTime.setOnClickListener(v -> {
            isClickFinish = true;
            // true means play again; cancel and timeout both pass false.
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
        // Cancelling keeps onTick and onFinish from touching the views or the back stack after the
        // fragment is gone.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
    }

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
            // Skips updates once the activity has been collected or is finishing.
            if (weakReference.get() == null || weakReference.get().isFinishing()) return;
            long time = millisUntilFinished / 1000;
            tvDownTime.setText("再来一局(" + time + ")");
        }

        @Override
        public void onFinish() {
            if (weakReference.get() == null || weakReference.get().isFinishing()) return;
            if (!isClickFinish) {
                if (listener != null) listener.onDownMachine(false);
                // Once the state is saved (the app in the background) the back stack cannot
                // change, so the screen is removed on resume.
                if (isStateSaved()) isPopPending = true;
                else getFragmentManager().popBackStack();
            }
        }
    }
}
