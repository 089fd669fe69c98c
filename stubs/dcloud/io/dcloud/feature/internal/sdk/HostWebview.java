// Stand-in for the DCloud 5+ runtime: a web app's web view, with the bridge its scripts call features through.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONArray;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebview;

public class HostWebview extends WebView implements IWebview {
    private final WebApp mApp;

    HostWebview(WebApp app) {
        super(app.activity);
        mApp = app;
    }

    @Override
    public Activity getActivity() {
        return mApp.activity;
    }

    @Override
    public IApp obtainApp() {
        return mApp;
    }

    /** The web app's bridge call: runs featureName.methodName(this web view, args) and returns its result. */
    public Object execFeature(String featureName, String methodName, JSONArray args) throws ReflectiveOperationException {
        return mApp.callFeature(this, featureName, methodName, args);
    }
}
