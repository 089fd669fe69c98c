// Stand-in for the DCloud 5+ runtime: starts web apps on the core; nothing is fetched, the start is reported to the host.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebviewStateListener;

public class SDK {
    /** The plug-in registration file in the app's assets. */
    static final String FEATURES_FILE = "data/dcloud_properties.xml";

    public enum IntegratedMode {WEBAPP}

    private static ICore sCore;
    /** Feature name -> class name, from the registration file. */
    private static final Map<String, String> sFeatures = new HashMap<>();

    public static void initSDK(ICore core) {
        sCore = core;
    }

    /** Makes every feature the app registers available to its web apps. */
    public static void requestAllFeature() {
        sFeatures.clear();
        try (InputStream in = sCore.obtainContext().getAssets().open(FEATURES_FILE)) {
            NodeList features = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("feature");
            for (int i = 0; i < features.getLength(); i++) {
                Element feature = (Element) features.item(i);
                sFeatures.put(feature.getAttribute("name"), feature.getAttribute("value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String featureClass(String featureName) {
        return sFeatures.get(featureName);
    }

    /**
     * Shows the host's splash, builds the app and its web view, then reports on the main thread:
     * -1 (web view ready), 0 (loading), 3 (progress), 1 (loaded), and closes the splash.
     */
    public static IApp startWebApp(Activity activity, String appPath, String args,
                                   final IWebviewStateListener stateListener, final IOnCreateSplashView splashListener) {
        splashListener.onCreateSplash(activity);
        final WebApp app = new WebApp(activity);
        sCore.registerSysEventListener(app);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> stateListener.onCallBack(-1, app.webview));
        handler.post(() -> stateListener.onCallBack(0, app.webview));
        for (int progress = 25; progress <= 100; progress += 25) {
            final int p = progress;
            handler.post(() -> stateListener.onCallBack(3, p));
        }
        handler.post(() -> stateListener.onCallBack(1, app.webview));
        handler.post(splashListener::onCloseSplash);
        return app;
    }
}
