/*
 * Shows the avatars of up to three room users from GameStartReturn in a RecyclerView, each loaded
 * by Glide with a circular crop. setRoomUserList swaps the list and refreshes all rows.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.game.bean.GameStartReturn;
import com.calrino.wangshengye.R;

import java.util.List;

public class RoomPeopleAdapter extends RecyclerView.Adapter<RoomPeopleAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then returns 0 and nothing is bound.
     */
    private List<GameStartReturn.RoomDataBean> list;
    private Context context;

    private static final String TAG = "RoomPeopleAdapter";

    public RoomPeopleAdapter(Context context, List<GameStartReturn.RoomDataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setRoomUserList(List<GameStartReturn.RoomDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RoomPeopleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent at inflation means the item root's layout_* attributes are ignored.
        RoomPeopleAdapter.ViewHolder holder = new RoomPeopleAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_live_title_adapter, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(RoomPeopleAdapter.ViewHolder holder, int position) {
        GameStartReturn.RoomDataBean roomData = list.get(position);

        // The image URL goes straight to Glide, and CircleCrop clips the result to a circle before
        // it is shown.
        Glide.with(context).load(roomData.getUser_img()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            // Caps rows at three: 10 users give 3, 2 users give 2, and entries past index 2 are
            // never bound.
            return list.size() > 3 ? 3 : list.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_live_title_img);
        }
    }
}
