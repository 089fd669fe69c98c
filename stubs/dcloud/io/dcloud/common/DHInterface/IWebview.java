// Stand-in for the DCloud 5+ runtime: a web app's web view, as features see it.
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IWebview {
    Activity getActivity();

    IApp obtainApp();

    void loadUrl(String url);
}
