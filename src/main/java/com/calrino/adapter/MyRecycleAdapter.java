/*
 * RecyclerView adapter for recharge options (PayItem rows from additem) showing the price with a
 * "￥" prefix and the game amount. The selection lives in each PayItem's check flag and sets the
 * row background. Tapping a row clears every flag, sets the tapped one, rebinds the whole list and
 * then notifies the listener, so after any tap exactly one item is checked.
 */
package com.calrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bean.PayItem;
import com.calrino.view.adapter.PayListViewAdapter;
import com.calrino.wangshengye.R;

import java.util.List;

public class MyRecycleAdapter extends RecyclerView.Adapter<MyRecycleAdapterHolder> {

    private Context context;
    private List<PayItem> list;
    private View headView;
    private Context mContext;
    private int count;

    /**
     * Replaces the list and rebinds every row; a null list shows no rows.
     */
    public void setList(List<PayItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public MyRecycleAdapter(Context mContext, List<PayItem> list) {
        this.mContext = mContext;
        this.list = list;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(final MyRecycleAdapterHolder holder, final int position) {
        final PayItem info = list.get(position);
        // 设置 item 选中状态的背景
        if(info.isCheck()){
            // Context.getDrawable(int) exists from API level 21.
            holder.itemView.setBackground(mContext.getDrawable(R.drawable.recharge_select_item));
        }else{
            holder.itemView.setBackground(mContext.getDrawable(R.drawable.recharge_unselect_item));
        }
        holder.money.setText("￥"+info.getRecharge_money());
        holder.gameMoney.setText(info.getRecharge_num());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag before setting the tapped one keeps the selection single;
                // the full notifyDataSetChanged then redraws the old row without its highlight.
                for(int i=0;i<list.size();i++){
                    list.get(i).setCheck(false);
                }
                list.get(position).setCheck(true);
                MyRecycleAdapter.this.notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // The listener gets the PayItem, not the position, and is called only after
                    // the selection has been updated.
                    onItemClickListener.itemClick(list.get(position));
                }
            }
        });

    }


    @Override
    public MyRecycleAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyRecycleAdapterHolder(LayoutInflater.from(
                mContext).inflate(R.layout.additem, parent, false), viewType);


    }

    /**
     * Typed as PayListViewAdapter.OnItemClickListener, not the nested interface declared below, so
     * callers must pass that type.
     */
    private PayListViewAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(PayListViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(PayItem payItem);
    }
}
