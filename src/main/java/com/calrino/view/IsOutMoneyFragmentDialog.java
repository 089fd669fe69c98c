/*
 * Confirmation dialog with no arguments that reports a confirm to its listener. The ok button
 * calls the listener, if one is set, and then closes the dialog. The close button and the back
 * layout only close it. Button handling matches BackTuibiFragmentDialog, without the text
 * argument.
 */
package com.calrino.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrino.wangshengye.R;

public class IsOutMoneyFragmentDialog extends DialogFragment implements View.OnClickListener {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_is_out_money, container, false);
        initView(inflate);

        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_default_style);

    }

    private void initView(View inflate) {
        inflate.findViewById(R.id.dialog_normal_ok).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_normal_close).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_back_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss; with no listener set, ok only closes the dialog.
        if (v.getId() == R.id.dialog_normal_ok) {
            if (onClearingClickListener != null) {
                onClearingClickListener.click();
            }
            dismiss();
        } else if (v.getId() == R.id.dialog_normal_close) {
            dismiss();
        } else {
            dismiss();
        }
    }


    private OnClearingClickListener onClearingClickListener;

    public void setOnClearingClickListener(OnClearingClickListener onClearingClickListener) {
        this.onClearingClickListener = onClearingClickListener;
    }

    /**
     * click is called once for each press of the ok button.
     */
    public interface OnClearingClickListener {
        void click();
    }
}
