/*
 * Adapter for a list of ZuijinBean rows (item_zuijin) showing nickname, the gxsj text and an
 * avatar loaded through Universal Image Loader with display options from the application
 * singleton. Row views are recycled with a holder kept in the view's tag. The avatar ImageView's
 * own tag remembers the URL last requested for it, so a rebind starts a new image load only when
 * the URL changes.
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
import com.calrino.bean.ZuijinBean;
import com.calrino.wangshengye.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListView1Adapter extends BaseAdapter {

    private Context context;
    private List<ZuijinBean> listdata;
    private LayoutInflater inflater;

    public ListView1Adapter(Context context, List<ZuijinBean> listdata) {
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
        // Returns the position, not the bean; getItemId returns the same value.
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
            convertView = inflater.inflate(R.layout.item_zuijin, parent, false);
            holder.user_nickname = convertView.findViewById(R.id.user_nickname);
            holder.gxsj = convertView.findViewById(R.id.gxsj);
            holder.user_img = convertView.findViewById(R.id.user_img);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text fields are set on every bind so recycled rows never keep the previous entry's
        // values.
        holder.user_nickname.setText(listdata.get(position).getUser_nickname());
        holder.gxsj.setText(listdata.get(position).getGxsj());
        // The image tag holds the URL last requested for this view. Example: a row built for
        // position 0 with URL A is reused for position 5 with URL B; A differs from B, so B loads
        // and the tag becomes B. Binding position 5 again finds tag B and skips the load.
        if(holder.user_img.getTag()!=null){
            if(!holder.user_img.getTag().equals(listdata.get(position).getUser_img())){
                ImageLoader.getInstance().displayImage(listdata.get(position).getUser_img(), holder.user_img, BocaiApplication.getInstance().getYuanTu());
                holder.user_img.setTag(listdata.get(position).getUser_img());
            }
        }else{
            ImageLoader.getInstance().displayImage(listdata.get(position).getUser_img(), holder.user_img, BocaiApplication.getInstance().getYuanTu());
            holder.user_img.setTag(listdata.get(position).getUser_img());
        }
        return convertView;
    }


    class ViewHolder {
        TextView user_nickname;
        TextView gxsj;
        ImageView user_img;
    }
}
