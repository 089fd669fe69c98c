/*
 * Dialog fragment whose image path is set through setMachine_detail_img before it is shown.
 * onCreateView completes the path with ImageUtil and loads it with Universal Image Loader. The
 * close view and the root layout both route clicks to onClick, which dismisses.
 */
package com.calrino.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrino.util.ImageUtil;
import com.calrino.wangshengye.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Machine help: shows the machine's detail picture. The close button and the backdrop dismiss.
 */
public class PushOrDollHelpFragmentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * A plain field, not stored in arguments, so if the system recreates the fragment the picture
     * is loaded from a null path.
     */
    private String machine_detail_img;

    public void setMachine_detail_img(String machine_detail_img) {
        this.machine_detail_img = machine_detail_img;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.dialog_default_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_push_doll_help, container, false);
        ImageView img = inflate.findViewById(R.id.dialog_help_img);
        // A null or empty path passes through setTrueImg unchanged.
        ImageLoader.getInstance().displayImage(ImageUtil.setTrueImg(machine_detail_img), img);
        inflate.findViewById(R.id.dialog_normal_close).setOnClickListener(this);
        inflate.findViewById(R.id.dialog_back_layout).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
