/*
 * Builds on the name-row adapter so each chat row also shows the message text of its ChatBean.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrino.adapter.FindBuGridViewAdapter;
import com.calrino.bean.ChatBean;
import com.calrino.wangshengye.R;

import java.util.List;

/**
 * Chat history rows: the name row of FindBuGridViewAdapter (item_chat) plus the message text.
 */
public class ChatRecordAdapter extends FindBuGridViewAdapter {

    /**
     * The same list instance given to the parent, so positions here match the parent's items.
     */
    private List<ChatBean> chatList;

    public ChatRecordAdapter(Context context, List<ChatBean> chatList) {
        super(context, chatList);
        this.chatList = chatList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates or reuses the row and fills its name; the returned view must contain
        // item_chat_talk, or the lookup below yields null and the next call fails.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(R.id.item_chat_talk)).setText(chatList.get(position).getTalk());
        return view;
    }
}
