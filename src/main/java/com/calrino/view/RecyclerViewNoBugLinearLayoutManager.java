package com.calrino.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Grid layout manager that survives the RecyclerView "Inconsistency detected" crash: an
 * IndexOutOfBoundsException while laying out (data changed under it) is logged, not thrown.
 */
public class RecyclerViewNoBugLinearLayoutManager extends GridLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
