// Stand-in for the DCloud 5+ runtime: a started web app; its root window's main view is its web view, and it holds its features.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.view.View;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

class WebApp implements IApp, IFrameView, ISysEventListener {
    final Activity activity;
    final HostWebview webview;
    private IAppStatusListener mStatusListener;
    private final Map<String, StandardFeature> mFeatures = new HashMap<>();

    WebApp(Activity activity) {
        this.activity = activity;
        webview = new HostWebview(this);
    }

    @Override
    public IFrameView obtainWebAppRootView() {
        return this;
    }

    @Override
    public View obtainMainView() {
        return webview;
    }

    @Override
    public void setIAppStatusListener(IAppStatusListener listener) {
        mStatusListener = listener;
    }

    @Override
    public boolean onExecute(SysEventType pEventType, Object pArgs) {
        switch (pEventType) {
            case onPause:
                webview.onPause();
                break;
            case onResume:
                webview.onResume();
                break;
            case onStop:
                if (mStatusListener != null) {
                    mStatusListener.onStop();
                }
                webview.destroy();
                break;
            default:
                break;
        }
        return false;
    }

    /** Runs feature.method(webview, args); the feature is made once per app from the registration file. */
    Object callFeature(IWebview caller, String featureName, String methodName, JSONArray args) throws ReflectiveOperationException {
        StandardFeature feature = mFeatures.get(featureName);
        if (feature == null) {
            String className = SDK.featureClass(featureName);
            if (className == null) {
                throw new ClassNotFoundException(featureName + " is not in " + SDK.FEATURES_FILE);
            }
            feature = (StandardFeature) Class.forName(className).getDeclaredConstructor().newInstance();
            feature.onStart(activity, null, new String[]{featureName});
            mFeatures.put(featureName, feature);
        }
        return feature.getClass().getMethod(methodName, IWebview.class, JSONArray.class).invoke(feature, caller, args);
    }
}
