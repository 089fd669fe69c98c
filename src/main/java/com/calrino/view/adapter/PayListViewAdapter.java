/*
 * Lists recharge options as rows showing an amount in 元, a coin total and a checkbox, and makes
 * the checkboxes behave as a single choice. Tapping any row clears the check flag on every
 * PayItem, sets it on the tapped one, redraws the list and then hands that item to the optional
 * OnItemClickListener. The check state lives in the PayItem objects themselves, so it survives row
 * recycling and is seen by whoever else holds the list.
 */
package com.calrino.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bean.PayItem;
import com.calrino.wangshengye.R;

import java.util.List;

public class PayListViewAdapter extends BaseAdapter {
    private Context context;
    private List<PayItem> list;
    private OnItemClickListener onItemClickListener;//选择项目监听

    public PayListViewAdapter(List<PayItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView call list.get without a null check, so
        // they depend on the ListView never asking for a position while the count is zero.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        final PayItem payItem = list.get(position);

        // A new row is inflated and its three child views are cached in the tag, while a recycled
        // row reuses its cached holder. Every field below must therefore be set on each call to
        // overwrite what the previous position showed.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pay_item, null);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.pay_item_money);
            holder.text = convertView.findViewById(R.id.pay_item_text);
            holder.checkBox = convertView.findViewById(R.id.pay_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(payItem.getRecharge_money() + "元");
        holder.text.setText("共" + payItem.getRecharge_num() + "币");
        holder.checkBox.setChecked(payItem.isCheck());

        // A fresh listener is attached on each bind so it captures the current position; a
        // listener left over from a recycled row would select the wrong item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one keeps at most one PayItem checked.
                // notifyDataSetChanged then rebinds the rows so the checkboxes follow the flags,
                // and the listener gets the item already marked as checked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                list.get(position).setCheck(true);
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(list.get(position));
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView textView;
        public TextView text;
        private CheckBox checkBox;
    }

    /**
     * 设置监听
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 支付列表监听
     */
    public interface OnItemClickListener {
        void itemClick(PayItem payItem);
    }
}
