/*
 * Hosts an embedded io.dcloud web app inside a plain Activity. onCreate builds a FrameLayout root,
 * hands it to MyWebappModeListener through EntryProxy.init, starts the runtime in WEBAPP mode and
 * then asks for storage and camera permissions. After that the activity mostly relays lifecycle,
 * menu, key, new-intent, configuration and activity-result events to the shared mEntryProxy. For
 * key events, the Activity's own handling runs only when the proxy returns false. The screen is
 * kept on while the activity is in the foreground, and the other callbacks assume onCreate has
 * already set mEntryProxy.
 */
package com.QuareTo.integrate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.permission.MPermission;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.feature.internal.sdk.SDK;

public class MyWebView extends Activity {
	boolean doHardAcc = true;
	/**
	 * Single runtime entry point for this activity; created in onCreate and used by all later
	 * callbacks.
	 */
	EntryProxy mEntryProxy = null;

	/**
	 * 运行时动态申请的权限
	 */
	private static final int BASIC_PERMISSION_REQUEST_CODE = 100;
	/**
	 * The log call and the request both use this same array, so a permission added here is covered
	 * by both.
	 */
	private final String[] BASIC_PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉顶部导航栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The field starts null on each new instance, so the first onCreate builds the runtime.
		// The same rootView goes to the listener and to setContentView, so views the listener adds
		// appear on screen.
		if (mEntryProxy == null) {
			ViewGroup rootView = new FrameLayout(this);
			// 运行时启动webapp
			mEntryProxy = EntryProxy.init(this, new MyWebappModeListener(this, rootView));
			mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBAPP, null);
			setContentView(rootView);
		}
		// Runs outside the guard, on each onCreate.
		requestBasicPermission();
	}

	/**
	 * 申请存储和相机权限
	 */
	private void requestBasicPermission() {
		MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
		MPermission.with(this)
				.setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
				.permissions(BASIC_PERMISSIONS)
				.request();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu creation is left to the runtime; on Android, returning true shows the menu and
		// false suppresses it.
		return mEntryProxy.onActivityExecute(this, SysEventType.onCreateOptionMenu, menu);
	}

	//离开前台时取消屏幕常亮
	@Override
	public void onPause(){
		super.onPause();
		//        去除保持屏幕常亮的flag
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mEntryProxy.onPause(this);
	}

	//回到前台时保持屏幕常亮
	@Override
	public void onResume(){
		super.onResume();
		//设置保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mEntryProxy.onResume(this);
	}

	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Forwards the intent unless its flags equal exactly NEW_TASK | RESET_TASK_IF_NEEDED |
		// BROUGHT_TO_FRONT. The test is equality, so an intent carrying those three plus any other
		// flag, say CLEAR_TOP, is still forwarded.
		if(intent.getFlags() != (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)){
			mEntryProxy.onNewIntent(this, intent);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// The proxy's onStop is called from onDestroy, so the activity merely moving to the
		// background does not reach it.
		mEntryProxy.onStop(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The runtime sees the key first, and the default Activity handling runs only if it
		// returns false. onKeyUp and onKeyLongPress below follow the same pattern.
		boolean ret = mEntryProxy
				.onActivityExecute(this, SysEventType.onKeyDown,
						new Object[]{keyCode, event});

		if (!ret) {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean ret = mEntryProxy.onActivityExecute(this, SysEventType.onKeyUp, new Object[]{keyCode, event});

		if (!ret) {
			ret = super.onKeyUp(keyCode, event);
		}

		return ret;
	}
	
	public boolean onKeyLongPress(int keyCode, KeyEvent event){
		boolean ret = mEntryProxy.onActivityExecute(this, SysEventType.onKeyLongPress, new Object[]{keyCode, event});

		if (!ret) {
			ret = super.onKeyLongPress(keyCode, event);
		}

		return ret;
	}

	/**
	 * 屏幕旋转时被调用
	 * 
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		try {
			
			// Only the orientation int is passed on, read from the activity's current resources
			// rather than from newConfig.
			int currentOrientation = getResources().getConfiguration().orientation;
			if(mEntryProxy != null){
				mEntryProxy.onConfigurationChanged(this, currentOrientation);
			}
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data) {

		// Results go only to the runtime; super is not called and the proxy's boolean is ignored.
		mEntryProxy.onActivityExecute(this, SysEventType.onActivityResult, new Object[] { requestCode, resultCode, data });

	}
}
