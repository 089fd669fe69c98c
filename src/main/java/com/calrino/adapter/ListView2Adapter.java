/*
 * Adapter for a ranking list of ZhuawawadarenBean rows (item_zhuawawadaren): a 1-based rank,
 * nickname, avatar and a count. It uses the same holder-in-tag recycling and the same avatar cache
 * as ListView1Adapter: the ImageView's tag keeps the last requested URL, and an image load starts
 * only when the item's URL differs from it. Avatars use the display options from the application
 * singleton.
 */
package com.calrino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrino.application.BocaiApplication;
import com.calrino.bean.ZhuawawadarenBean;
import com.calrino.wangshengye.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListView2Adapter extends BaseAdapter {

    private Context context;
    private List<ZhuawawadarenBean> listdata;
    private LayoutInflater inflater;

    public ListView2Adapter(Context context, List<ZhuawawadarenBean> listdata) {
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
            convertView = inflater.inflate(R.layout.item_zhuawawadaren, parent, false);
            holder.index = convertView.findViewById(R.id.index);
            holder.user_nickname = convertView.findViewById(R.id.user_nickname);
            holder.user_img = convertView.findViewById(R.id.user_img);
            holder.num = convertView.findViewById(R.id.num);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The rank comes only from list order: position 0 shows "1", position 9 shows "10".
        // Appending "" turns the int into a String, avoiding the setText(int) overload that treats
        // its argument as a resource id.
        holder.index.setText((position + 1) + "");
        holder.user_nickname.setText(listdata.get(position).getUser_nickname());
        // The load is skipped when the view already requested this URL, which avoids reloading the
        // avatar on every rebind.
        if(holder.user_img.getTag()!=null){
            if(!holder.user_img.getTag().equals(listdata.get(position).getUser_img())){
                ImageLoader.getInstance().displayImage(listdata.get(position).getUser_img(), holder.user_img, BocaiApplication.getInstance().getYuanTu());
                holder.user_img.setTag(listdata.get(position).getUser_img());
            }
        }else{
            ImageLoader.getInstance().displayImage(listdata.get(position).getUser_img(), holder.user_img, BocaiApplication.getInstance().getYuanTu());
            holder.user_img.setTag(listdata.get(position).getUser_img());
        }
        // The count is shown with the 次 suffix, e.g. num 12 shows "12次".
        holder.num.setText(listdata.get(position).getNum()+"次");
        return convertView;
    }


    class ViewHolder {
        TextView index;
        TextView user_nickname;
        ImageView user_img;
        TextView num;
    }
}
