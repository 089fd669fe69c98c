/*
 * Base class for game screen fragments: it inflates the layout a subclass names, then hands the
 * root to initView, setView and initData in that order. Each instance registers with
 * NotificationCenter in onStart and is removed in onDestroy. Visibility hints become
 * onFragmentEnter and onFragmentExit calls. Helpers manage child fragments and show a custom
 * toast, and they open dialogs whose button clicks reach hooks that subclasses override, all empty
 * by default.
 */
package com.game.base.frt;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.game.base.act.BaseGameActivity;
import com.calrino.view.BackTuibiFragmentDialog;
import com.calrino.view.OutMoneyFailFragmentDialog;
import com.calrino.view.OutMoneyResultDialog;
import com.calrino.wangshengye.R;
import com.talrodor.notificationframe.NotificationCenter;

public abstract class BaseFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; it stays null until then.
     */
    protected View view;
    protected BaseGameActivity gameActivity;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity is not a BaseGameActivity.
        gameActivity = (BaseGameActivity) getActivity();
        // Passing false for attachToRoot is needed because the framework attaches the returned
        // view itself.
        view = inflater.inflate(getMyLayout(), container, false);
        // initView must run first so the views it finds exist before setView and initData use
        // them.
        initView(view);
        setView();
        initData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
    }


    protected abstract int getMyLayout();

    protected abstract void setView();

    protected abstract void initView(View v);

    protected void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both hooks fire only while the fragment is resumed, so a hint that arrives before
        // onResume calls neither hook.
        if (isVisibleToUser) {
            if (isResumed()) {
                onFragmentEnter();
            }
        } else {
            if (isResumed()) {
                onFragmentExit();
            }
        }
    }

    /**
     * * 当Fragment对用户可见时就会被调用 子类覆盖该函数来实现数据加载等功能
     */
    public void onFragmentEnter() {

    }

    /**
     * * 当Fragment对用户不可见时就会被调用
     */
    public void onFragmentExit() {

    }


    /**
     * UNSPECIFIED in both directions lets the view take its natural size; the 0 size is ignored in
     * that mode, so the result is the content height whatever the parent is.
     */
    public int getMeasureHeight(View v){
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w,h);
        int height = v.getMeasuredHeight();
        return height;
    }

    public void addFragment(Fragment fragmentBase, int id) {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        // A fragment that is already added is only shown, because adding it a second time would
        // throw IllegalStateException.
        if (!fragmentBase.isAdded()) {
            beginTransaction.add(id, fragmentBase).commit();
        } else {
            beginTransaction.show(fragmentBase).commit();
        }

    }


    public void hideFragment(Fragment fragmentBase) {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        // A null or already hidden fragment leaves the transaction uncommitted, so nothing
        // changes.
        if (fragmentBase != null && fragmentBase.isVisible()) {
            beginTransaction.hide(fragmentBase).commit();
        }
    }

    /**
     * The resource string must hold a format specifier; for example, a string "Level %s" with text
     * "3" gives "Level 3".
     */
    public String fromString(int id, String text) {
        return String.format(getString(id), text);
    }


    public void Toast(String mess) {
        // A null or empty message shows no toast.
        if (TextUtils.isEmpty(mess)) {
            return;
        }
        Toast toast = new Toast(getActivity());
        // Inflated with a null root because the toast, not a parent view, hosts this layout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.toast_normal, null);
        ((TextView) view.findViewById(R.id.toast_normal_text)).setText(mess);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示反水弹框
     */
    public void showMojieBackDialog() {
        BackTuibiFragmentDialog clearingFragmentDialog = new BackTuibiFragmentDialog();
        clearingFragmentDialog.setOnClearingClickListener(new BackTuibiFragmentDialog.OnClearingClickListener() {
            @Override
            public void click() {
                onBackClickListener();
            }
        });
        // The dialog's toString() serves as a tag that differs for each instance.
        clearingFragmentDialog.show(getChildFragmentManager(), clearingFragmentDialog.toString());
    }

    protected void onBackClickListener() {
    }


    public void showOutMoneyFailFragmentDialog(){
        OutMoneyFailFragmentDialog outMoneyFailFragmentDialog=new OutMoneyFailFragmentDialog();
        outMoneyFailFragmentDialog.setOnClearingClickListener(new OutMoneyFailFragmentDialog.OnClearingClickListener() {
            @Override
            public void click() {
                onOutMoneyFailClickListener();
            }
        });
        outMoneyFailFragmentDialog.show(getChildFragmentManager(),outMoneyFailFragmentDialog.toString());
    }


    public void showOutMoneyResultDialog(String result,String balance){
        OutMoneyResultDialog outMoneyResultDialog=new OutMoneyResultDialog();
        Bundle bundle=new Bundle();
        // The result text and the balance go to the dialog under the keys "text" and "balance".
        bundle.putString("text",result);
        bundle.putString("balance",balance);
        outMoneyResultDialog.setArguments(bundle);
        outMoneyResultDialog.show(getChildFragmentManager(),outMoneyResultDialog.toString());
    }

    protected void onOutMoneyFailClickListener(){}

    public void showOutMoneyConfirmDialog(){
        // This uses the same dialog class as showMojieBackDialog, but it sets a fixed prompt and
        // sends the click to onOutMoneyConfirmClickListener instead.
        BackTuibiFragmentDialog clearingFragmentDialog = new BackTuibiFragmentDialog();
        clearingFragmentDialog.setOnClearingClickListener(new BackTuibiFragmentDialog.OnClearingClickListener() {
            @Override
            public void click() {
                onOutMoneyConfirmClickListener();
            }
        });
        Bundle bundle=new Bundle();
        bundle.putString("text","结算成功将立马下机？");
        clearingFragmentDialog.setArguments(bundle);
        clearingFragmentDialog.show(getChildFragmentManager(), clearingFragmentDialog.toString());
    }

    protected  void  onOutMoneyConfirmClickListener(){}


}
