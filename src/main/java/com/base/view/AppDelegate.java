/*
 * View layer used by the presenters: create inflates the layout, getRootView hands the root to the
 * host, and get finds widgets under that root. create must run before get or getRootView, since
 * both read rootView.
 */
package com.base.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图层：持有布局 getRootLayoutId() 的根 View，get(id) 查找的 View 按 id 缓存。
 */
public abstract class AppDelegate {
    private final SparseArray<View> views = new SparseArray<>();
    private View rootView;
    private Activity activity;

    public abstract int getRootLayoutId();

    /**
     * 由 ActivityPresenter / FragmentPresenter 调用，填充布局
     */
    public void create(Activity activity, LayoutInflater inflater, ViewGroup container) {
        this.activity = activity;
        // attachToRoot is false, so the host decides where the root is placed.
        rootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    /**
     * 子类在这里取得控件
     */
    public void initWidget() {
    }

    public View getRootView() {
        return rootView;
    }

    public Activity getActivity() {
        return activity;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = views.get(id);
        if (view == null) {
            // A missing id also caches null, and since SparseArray.get returns null either way,
            // such an id is searched again on every call.
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: a wrong type argument fails with ClassCastException at the caller, not
        // here.
        return (T) view;
    }
}
