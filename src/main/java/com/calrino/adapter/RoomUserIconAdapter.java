/*
 * RecyclerView adapter that shows avatars of room users, at most three. Each URL goes through
 * ImageUtil.setTrueImg and is then loaded by Universal Image Loader with the application
 * singleton's display options. setRoomUserList swaps the list and rebinds everything.
 */
package com.calrino.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bean.RoomUser;
import com.calrino.application.BocaiApplication;
import com.calrino.util.ImageUtil;
import com.calrino.wangshengye.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RoomUserIconAdapter extends RecyclerView.Adapter<RoomUserIconAdapter.MyHolder> {
    private List<RoomUser.AboutListBean> list;
    private Context context;

    public RoomUserIconAdapter(Context context, List<RoomUser.AboutListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The list is replaced, not copied, and a null list shows nothing.
     */
    public void setRoomUserList(List<RoomUser.AboutListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root drops the layout params of the item layout's root, so
        // RecyclerView supplies default ones.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_live_title_adapter, null));
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        /**
         * 设置用户头像
         */
        RoomUser.AboutListBean bean = list.get(i);
        String url = ImageUtil.setTrueImg(context, bean.getUser_img());

        ImageLoader.getInstance().displayImage(url, myHolder.img, BocaiApplication.getInstance()
                .getYuanTu());
    }

    @Override
    public int getItemCount() {
        // 最多显示 3 个头像
        return list == null ? 0 : list.size() > 3 ? 3 : list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img;

        public MyHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_live_title_img);
        }
    }
}
