// Stand-in for the DCloud 5+ runtime: the native view that holds a list ad on a web page.
package io.dcloud.feature.ad;

import android.content.Context;

import io.dcloud.feature.nativeObj.NativeView;

public class AdFlowView extends NativeView {
    private IADFlowView mChildView;

    public AdFlowView(Context context) {
        super(context);
    }

    public void setChildView(IADFlowView childView) {
        mChildView = childView;
    }

    public IADFlowView getChildView() {
        return mChildView;
    }
}
