/*
 * Feeds a RecyclerView with position entries from GameStartReturn, showing the user's avatar and
 * the machine number for at most the first eight entries. Avatars with a usable URL go through
 * ImageUtil.setTrueImg and Universal Image Loader, and the rest get a default drawable via Glide.
 * Tapping a row reports its machine number, id and alias to the listener registered through
 * setOnPostionClickListener.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.bean.GameStartReturn;
import com.calrino.application.BocaiApplication;
import com.calrino.util.ImageUtil;
import com.calrino.wangshengye.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PositionAdapter extends RecyclerView.Adapter<PositionAdapter.MyHolder> {

    /**
     * May be null; getItemCount then reports no rows, so nothing is bound.
     */
    private List<GameStartReturn.PositionDataBean> list;
    private Context context;
    /**
     * Optional; taps are ignored until one is registered.
     */
    private PositionAdapter.OnPositionClickListener onPositionClickListener;

    public PositionAdapter(Context context, List<GameStartReturn.PositionDataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the reference and redraws every row, with no per-item diffing.
     */
    public void setPositionList(List<GameStartReturn.PositionDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public PositionAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_* attributes on the item's root element.
        PositionAdapter.MyHolder holder = new PositionAdapter.MyHolder(LayoutInflater.from(context).inflate(R.layout.position_adapter, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(PositionAdapter.MyHolder holder, int position) {

        // Final so the click listener below can capture this row's bean.
        final GameStartReturn.PositionDataBean positionDataBean = list.get(position);

        // An avatar counts as missing when it is null, empty or the literal text "null"; in that
        // case the default image is shown instead.
        if(positionDataBean.getUser_img() !=null && !positionDataBean.getUser_img().isEmpty() && !positionDataBean.getUser_img().equals("null")){
            String imgUrl = ImageUtil.setTrueImg(context, positionDataBean.getUser_img());
            ImageLoader.getInstance().displayImage(imgUrl,holder.titleImg, BocaiApplication.getInstance().getYuanTu());

        }else{
            Glide.with(context).load(R.drawable.ic_position_default).into(holder.titleImg);
        }
        holder.tvGamePosition.setText(positionDataBean.getMachine_number());

        // Set anew on each bind, so a recycled holder reports its current row rather than an
        // earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPositionClickListener != null) {
                    onPositionClickListener.click(positionDataBean.getMachine_number(), positionDataBean.getMachine_id(), positionDataBean.getMachine_alias());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else {
            // Caps the rows at eight: 12 entries give 8, 5 give 5, and entries past index 7 are
            // never bound.
            return list.size() > 8 ? 8 : list.size();
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView titleImg;
        private TextView tvGamePosition;

        public MyHolder(View itemView) {
            super(itemView);
            titleImg = itemView.findViewById(R.id.item_live_title_img);
            tvGamePosition = itemView.findViewById(R.id.tv_position);
        }
    }

    public void setOnPostionClickListener(OnPositionClickListener click) {
        this.onPositionClickListener = click;
    }

    public interface OnPositionClickListener{
        void click(String machineNumber, String machineId, String machineAlias);
    }
}
