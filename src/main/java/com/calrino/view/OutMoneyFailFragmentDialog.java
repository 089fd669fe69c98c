package com.calrino.view;

import android.os.Bundle;

/**
 * Cash-out failed notice (layout dialog_back): OK calls the listener and dismisses.
 */
public class OutMoneyFailFragmentDialog extends BackTuibiFragmentDialog {

    public OutMoneyFailFragmentDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("text", "结算失败，确定后下机");
        setArguments(bundle);
    }
}
