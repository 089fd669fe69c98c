/*
 * Confirmation dialog that shows the "text" argument and reports a confirm to its listener. The ok
 * button runs the listener and then closes the dialog. The close button and the back layout only
 * close it. The listener is optional: without one, ok just closes the dialog.
 */
package com.calrino.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrino.wangshengye.R;

public class BackTuibiFragmentDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_back, container, false);
        initView(inflate);

        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_default_style);

    }

    private void initView(View inflate) {
        // Without arguments tv keeps the layout's text; a missing "text" key gives null.
        if (getArguments() != null) {
            String text = getArguments().getString("text");
            TextView tv = inflate.findViewById(R.id.tv);
            tv.setText(text);
        }

        inflate.findViewById(R.id.dialog_normal_ok).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_normal_close).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_back_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so the dialog is still attached while it handles the
        // confirm.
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
    int changeTextMark = 0;

    public void setOnClearingClickListener(OnClearingClickListener onClearingClickListener) {
        this.onClearingClickListener = onClearingClickListener;
    }

    public void setMark() {
        changeTextMark = 1;
    }

    public interface OnClearingClickListener {
        void click();
    }
}
