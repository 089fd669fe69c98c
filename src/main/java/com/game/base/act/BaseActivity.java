/*
 * Base for the app's fragment activities. onCreate caches the fragment manager and this activity
 * as context, then calls the subclass hooks findView and setView in that order, so a subclass must
 * set its layout before calling super.onCreate. Between onStart and onStop the activity is
 * registered as a NotificationCenter observer. It also offers helpers for adding, showing and
 * hiding fragments, reading trimmed EditText text, formatting strings, logging and toasts.
 */
package com.game.base.act;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.landezo.baselibrary.utils.LogCat;
import com.landezo.baselibrary.utils.ToastUtils;
import com.game.base.frt.BaseFragment;
import com.talrodor.notificationframe.NotificationCenter;

public abstract class BaseActivity extends FragmentActivity {

    public FragmentManager fragmentManager;
    public Context mContext;
    public Activity activity;
    private BaseFragment curFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These three fields are set before findView runs, so subclass hooks can already use them.
        fragmentManager = getSupportFragmentManager();
        activity = this;
        mContext = this;
        findView();
        setView();
    }

    protected void closeInputMethod(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public void addFragment(BaseFragment fragment, int id) {
        // Each helper begins and commits its own transaction; id matters only on the first add,
        // because a fragment that is already added is shown in place.
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {    // 先判断是否被add过
            ft.add(id, fragment).commit();
        } else {
            ft.show(fragment).commit(); // 已添加过则直接显示
        }
    }

    //隐藏指定Fragment
    public void hideFragment(BaseFragment fragment) {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // A null or already hidden fragment leaves the begun transaction uncommitted, so nothing
        // changes.
        if (fragment != null && fragment.isVisible()) {
            ft.hide(fragment).commit();
        }
    }

    //显示指定Fragment
    public void showFragment(BaseFragment fragment) {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // A null or already visible fragment leaves the transaction uncommitted.
        if (fragment != null && !fragment.isVisible()) {
            ft.show(fragment).commit();
        }
    }

    public String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Whitespace-only input counts as empty because getText trims first, e.g. "   " gives true.
     */
    public boolean isEmpty(EditText editText) {
        if (TextUtils.isEmpty(getText(editText))) {
            return true;
        }
        return false;
    }

    public boolean isEmpty(String mString) {
        if (TextUtils.isEmpty(mString)) {
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer is registered only while the activity is started; onStop removes it again.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    public abstract void setView();

    public abstract void findView();

    /**
     * resInt must name a format string with one string placeholder, e.g. "Score: %s" with "10"
     * gives "Score: 10".
     */
    public String fromString(int resInt, String str) {
        return String.format(getString(resInt), str);
    }

    public void logCat(String TAG, String msg) {
        LogCat.log(TAG, msg);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWindow() {
        // Both flags are added only on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
