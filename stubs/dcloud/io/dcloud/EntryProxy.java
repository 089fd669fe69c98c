// Stand-in for the DCloud 5+ runtime: the entry an activity hosts; it is the core and hands the activity's events to the started apps.
package io.dcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy implements ICore {
    private final Activity mActivity;
    private final ICore.ICoreStatusListener mListener;
    private final List<ISysEventListener> mSysEventListeners = new ArrayList<>();

    private EntryProxy(Activity activity, ICore.ICoreStatusListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        RInformation.DRAWABLE_SPLASH = activity.getResources().getIdentifier("splash", "drawable", activity.getPackageName());
        return new EntryProxy(activity, listener);
    }

    /** Starts the core: it reports ready, then init end (where the host starts its web app). */
    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, IOnCreateSplashView splashView) {
        mListener.onCoreReady(this);
        mListener.onCoreInitEnd(this);
    }

    /** Hands an activity event to the apps; false when none took it, so the activity does its default. */
    public boolean onActivityExecute(Activity activity, SysEventType type, Object args) {
        boolean handled = false;
        for (ISysEventListener listener : new ArrayList<>(mSysEventListeners)) {
            handled |= listener.onExecute(type, args);
        }
        return handled;
    }

    public void onPause(Activity activity) {
        onActivityExecute(activity, SysEventType.onPause, null);
    }

    public void onResume(Activity activity) {
        onActivityExecute(activity, SysEventType.onResume, null);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        onActivityExecute(activity, SysEventType.onNewIntent, intent);
    }

    public void onConfigurationChanged(Activity activity, int orientation) {
        onActivityExecute(activity, SysEventType.onConfigurationChanged, orientation);
    }

    /** The hosting activity is gone: the apps stop, then the core. */
    public void onStop(Activity activity) {
        onActivityExecute(activity, SysEventType.onStop, null);
        mListener.onCoreStop();
    }

    @Override
    public Context obtainContext() {
        return mActivity;
    }

    @Override
    public void registerSysEventListener(ISysEventListener listener) {
        mSysEventListeners.add(listener);
    }
}
