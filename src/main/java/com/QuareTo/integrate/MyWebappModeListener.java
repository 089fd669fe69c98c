/*
 * Drives the embedded web app's startup and teardown for MyWebView, placing its views in the
 * rootView it was given. When the core is ready it initializes the SDK, its features and the image
 * loader. When core init ends it starts the app at a fixed path and follows the webview's state
 * codes: the ready code attaches the main view hidden, start opens a progress dialog, progress
 * updates its text, and finish closes the dialog and reveals the view. A splash image fills the
 * root until two seconds after the runtime asks to close it, and when the app stops its view is
 * removed and the process is killed.
 */
package com.QuareTo.integrate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IOnCreateSplashView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.util.ImageLoaderUtil;
import io.dcloud.feature.internal.sdk.SDK;

class MyWebappModeListener implements ICore.ICoreStatusListener, IOnCreateSplashView {
	ViewGroup rootView;
	ImageView splashView = null;
	IApp app = null;
	/**
	 * Progress dialog, non-null only between the start and finish cases; the progress case checks
	 * it, so an update arriving outside that window is ignored.
	 */
	ProgressDialog pd = null;
	Activity activity = null;
	public MyWebappModeListener(Activity a,	ViewGroup root) {
		activity = a;
		this.rootView = root;
	}

	@Override
	public void onCoreInitEnd(ICore coreHandler) {
		// 核心初始化后启动webapp
		app = SDK.startWebApp(activity, "/apps/H59BC5B9A", "{url:'http://www.baidu.com'}",
				new IWebviewStateListener() {

					@Override
					public Object onCallBack(int pType, Object pArgs) {
						switch (pType) {
							// webview就绪
							case -1:
								IWebview pWebview = (IWebview) pArgs;
								// These locals shadow the app and rootView fields, which is why
								// the fields are reached through MyWebappModeListener.this below.
								IApp app = pWebview.obtainApp();
								IFrameView rootView = app.obtainWebAppRootView();
								View mainView = rootView.obtainMainView();
								// 加载时，默认隐藏webview
								mainView.setVisibility(View.INVISIBLE);
								// An Android View may have only one parent and addView throws if
								// it already has one, so it is detached first.
								if (mainView.getParent() != null) {
									((ViewGroup) mainView.getParent()).removeView(mainView);
								}
								// Index 0 places the webview beneath views already in the root,
								// such as the splash image.
								MyWebappModeListener.this.rootView.addView(mainView, 0);
								break;
							// 加载进度变化
							case 3:
								if (pd != null) {
									// For example, a pArgs of 45 shows "45/100".
									pd.setMessage(pArgs + "/100");
								}
								break;
							// 开始加载
							case 0:
								pd = ProgressDialog.show(activity, "加载中",
										"0/100");
								break;
							// 加载完成
							case 1:
								if (pd != null) {
									pd.dismiss();
									pd = null;
								}
								// rootView and mainView here are the locals declared under the
								// ready case. A switch block shares one scope, but their
								// initializers run only in that case, so they are assigned again
								// here. The app used is the field returned by startWebApp.
								rootView = MyWebappModeListener.this.app.obtainWebAppRootView();
								mainView = rootView.obtainMainView();
								mainView.setVisibility(View.VISIBLE);
								break;
							default:
								break;
						}
						return null;
					}
				}, this);
		// 监听app状态

		app.setIAppStatusListener(new IApp.IAppStatusListener() {

			@Override
			public void onStart() {

			}

			@Override
			public boolean onStop() {
				MyWebappModeListener.this.rootView.removeView(app.obtainWebAppRootView().obtainMainView());
				// Removing the view is followed by ending the whole process, so stopping the web
				// app closes the application.
				android.os.Process.killProcess(android.os.Process.myPid());
				return false;
			}

			@Override
			public void onPause(IApp pApp, IApp pReceiver) {

			}

			@Override
			public String onStoped(boolean pIsFullStard, String pArguments) {
				return null;
			}
		});
	}

	@Override
	public void onCoreReady(ICore coreHandler) {
		SDK.initSDK(coreHandler);
		SDK.requestAllFeature();
		ImageLoaderUtil.initImageLoaderL(activity);
	}

	@Override
	public boolean onCoreStop() {
		return false;
	}

	@Override
	public Object onCreateSplash(Context context) {
		// The splash covers the whole root, center-cropped, and is added on top of whatever is
		// already there.
		splashView = new ImageView(activity);
		splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		splashView.setLayoutParams(lp);
		splashView.setImageResource(RInformation.DRAWABLE_SPLASH);
		rootView.addView(splashView);
		// Returns null because the splash is added to rootView directly.
		return null;
	}

	@Override
	public void onCloseSplash() {
		// 延时移除启动图
		(new Handler()).postDelayed(new Runnable() {
			public void run() {
				rootView.removeView(splashView);
			}
		}, 2000);
	}

}
