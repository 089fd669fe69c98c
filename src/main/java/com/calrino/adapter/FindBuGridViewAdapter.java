/*
 * Adapter that shows a list of ChatBean entries, one item_chat row each, displaying only the
 * entry's name. Rows are recycled: a ViewHolder is created on first inflation and kept in the
 * row's tag, so later binds skip the view lookup.
 */
package com.calrino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrino.bean.ChatBean;
import com.calrino.wangshengye.R;

import java.util.List;

public class FindBuGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<ChatBean> listdata;
    private LayoutInflater inflater;

    public FindBuGridViewAdapter(Context context, List<ChatBean> listdata) {
        this.context = context;
        this.listdata = listdata;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ChatBean, so callers must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but not attaching lets the row's layout params apply
            // without adding it twice.
            convertView = inflater.inflate(R.layout.item_chat, parent, false);
            holder.mName = convertView.findViewById(R.id.item_chat_name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every bind because a recycled row still shows the previous entry's
        // text.
        holder.mName.setText(listdata.get(position).getName());

        return convertView;
    }


    class ViewHolder {
        TextView mName;
        TextView mTalk;
    }
}
