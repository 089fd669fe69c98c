package com.calrino.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrino.wangshengye.R;

/**
 * Cash-out failed notice (layout dialog_back). The game cannot go on, so OK (which calls the
 * listener and dismisses) is the only way out: no close button, the backdrop and back key do nothing.
 */
public class OutMoneyFailFragmentDialog extends BackTuibiFragmentDialog {

    public OutMoneyFailFragmentDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("text", "结算失败，确定后下机");
        setArguments(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        inflate.findViewById(R.id.dialog_normal_close).setVisibility(View.GONE);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_normal_ok) {
            super.onClick(v);
        }
    }
}
