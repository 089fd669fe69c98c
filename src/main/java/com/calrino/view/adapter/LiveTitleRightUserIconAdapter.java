/*
 * Shows up to three room-user avatars in a RecyclerView, one ImageView per RoomDataBean, each
 * loaded through the shared ImageLoader. setRoomUserList swaps in a new list and refreshes every
 * row. getItemCount caps the rows, so only the first three entries of any list are ever bound.
 */
package com.calrino.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.game.bean.GameStartReturn;
import com.calrino.application.BocaiApplication;
import com.calrino.util.ImageUtil;
import com.calrino.wangshengye.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiveTitleRightUserIconAdapter extends RecyclerView.Adapter<LiveTitleRightUserIconAdapter.MyHolder> {
    private List<GameStartReturn.RoomDataBean> list;
    private Context context;

    public LiveTitleRightUserIconAdapter(Context context, List<GameStartReturn.RoomDataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setRoomUserList(List<GameStartReturn.RoomDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_live_title_adapter, null));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        GameStartReturn.RoomDataBean bean = list.get(position);
        // An empty user_img leaves url as the empty string, so displayImage still runs for every
        // row and a recycled holder always gets a new load request. A non-empty one is first
        // passed through ImageUtil.setTrueImg with the context.
        String url = "";
        if (!TextUtils.isEmpty(bean.getUser_img())) {
            url = ImageUtil.setTrueImg(context, bean.getUser_img());
        }
        ImageLoader.getInstance().displayImage(url, holder.img, BocaiApplication.getInstance().getYuanTu());//显示网络图片
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, otherwise the smaller of size and 3. For example, 5 users
        // show 3 avatars and 2 users show 2. Positions handed to onBindViewHolder stay below this
        // count, so list.get never reads past index 2.
        int num;
        if (list == null) {
            num = 0;
        } else {
            if (list.size() > 3) {
                num = 3;
            } else {
                num = list.size();
            }
        }
        return num;
    }

    /**
     * Holds only the avatar ImageView, looked up once per inflated item so binding does not repeat
     * findViewById.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private ImageView img;

        public MyHolder(View view) {
            super(view);

            img = view.findViewById(R.id.item_live_title_img);
        }
    }
}
