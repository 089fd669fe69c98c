/*
 * Holder for one additem row that looks up its three views once at construction, so binding sets
 * them directly without searching the hierarchy.
 */
package com.calrino.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrino.wangshengye.R;

public class MyRecycleAdapterHolder extends RecyclerView.ViewHolder {
    public MyRecycleAdapterHolder(View view, int viewType) {
        super(view);
        // These fields have no initializers, so the values initView assigns during construction
        // stay in place.
        initView(view, viewType);
    }

    public View item;
    public TextView money;
    public TextView gameMoney;

    private void initView(View view, int viewType) {
        gameMoney = view.findViewById(R.id.game_money);
        money = view.findViewById(R.id.money);
        item = view.findViewById(R.id.add_money_item);

    }
}
