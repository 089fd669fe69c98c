package com.calrino.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrino.view.BackTuibiFragmentDialog;
import com.calrino.wangshengye.R;

/**
 * Last seconds warning of the coin pusher (layout dialog_back). OK calls the listener and dismisses,
 * the close button and the backdrop only dismiss. The seconds may be set before the view exists.
 */
public class CountdownDialog extends BackTuibiFragmentDialog {

    private long countdownTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        showCountdownText(inflate);
        return inflate;
    }

    public void setOnPositiveClickListener(OnPositiveClickListener onPositiveClickListener) {
        setOnClearingClickListener(onPositiveClickListener);
    }

    public void setCountdownText(long countdownTime) {
        this.countdownTime = countdownTime;
        if (getView() != null) {
            showCountdownText(getView());
        }
    }

    private void showCountdownText(View view) {
        TextView tv = view.findViewById(R.id.tv);
        tv.setText("还剩" + countdownTime + "秒自动下机，确定继续投币？");
    }

    public interface OnPositiveClickListener extends OnClearingClickListener {
    }
}
