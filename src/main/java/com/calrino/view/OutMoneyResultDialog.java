package com.calrino.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrino.wangshengye.R;

/**
 * Cash-out result (layout dialog_back): the coins of this cash-out ("text") and the balance
 * ("balance"). OK, the close button and the backdrop dismiss it.
 */
public class OutMoneyResultDialog extends BackTuibiFragmentDialog {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            TextView tv = inflate.findViewById(R.id.tv);
            tv.setText("结算成功，本次退币" + getArguments().getString("text") + "币\n当前余额："
                    + getArguments().getString("balance") + "币");
        }
        return inflate;
    }
}
