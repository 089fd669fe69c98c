/*
 * Base activity that builds its view layer from the AppDelegate subclass given by
 * getDelegateClass, through that class's no-argument constructor. In onCreate the delegate
 * inflates its layout with no parent, its root becomes the content view, and then initWidget and
 * bindEvenListener run in that order, so listeners bind to widgets that already exist.
 */
package com.base.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.base.view.AppDelegate;

/**
 * Activity 作为 Presenter：onCreate 中由 getDelegateClass() 反射创建视图层并设为内容。
 */
public abstract class ActivityPresenter<T extends AppDelegate> extends FragmentActivity {
    protected T viewDelegate;

    protected abstract Class<T> getDelegateClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            viewDelegate = getDelegateClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible no-argument constructor surfaces here as a crash during
            // onCreate.
            throw new RuntimeException("create IDelegate error", e);
        }
        viewDelegate.create(this, getLayoutInflater(), null);
        setContentView(viewDelegate.getRootView());
        viewDelegate.initWidget();
        bindEvenListener();
    }

    /**
     * 子类在这里绑定事件
     */
    protected void bindEvenListener() {
    }
}
