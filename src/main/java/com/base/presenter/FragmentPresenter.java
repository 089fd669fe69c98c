/*
 * Base fragment that builds its view layer from the AppDelegate subclass given by
 * getDelegateClass, through its no-argument constructor. onCreateView creates the delegate and
 * returns its root, inflated against the container without being attached. onViewCreated then runs
 * initWidget and bindEvenListener, so both see a delegate whose views exist.
 */
package com.base.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.view.AppDelegate;

/**
 * Fragment 作为 Presenter：onCreateView 中由 getDelegateClass() 反射创建视图层。
 */
public abstract class FragmentPresenter<T extends AppDelegate> extends Fragment {
    protected T viewDelegate;

    protected abstract Class<T> getDelegateClass();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            viewDelegate = getDelegateClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
        // The host activity is handed to the delegate, which stores it for getActivity().
        viewDelegate.create(getActivity(), inflater, container);
        return viewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on onCreateView having set viewDelegate for this view; each new view gets a new
        // delegate with its own view cache.
        viewDelegate.initWidget();
        bindEvenListener();
    }

    /**
     * 子类在这里绑定事件
     */
    protected void bindEvenListener() {
    }
}
