/*
 * Shows one player's avatar, level icon and nickname from an inflated layout, loading both images
 * by URL through ImageLoader. The last avatar URL drawn is kept as the tag of the level image.
 * setCurrentUser compares against it to skip redraws, and removeTag clears it so the next call
 * redraws.
 */
package com.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrino.application.BocaiApplication;
import com.calrino.util.ImageUtil;
import com.calrino.wangshengye.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MojieGameUserView extends RelativeLayout{

	private ImageView ivLevel,ivImg;
	private TextView tvName;
	private LinearLayout layout;
	public MojieGameUserView(Context context) {
		this(context, null);
	}
	public MojieGameUserView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MojieGameUserView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Inflating with this as the root attaches the layout's children here, so initView can
		// find them through the returned view.
		View view = View.inflate(context, R.layout.mojie_game_user_layout, this);
		initView(view);
	}
	private void initView(View view) {
		ivLevel = view.findViewById(R.id.view_game_user_layout_iv_level);
		ivImg = view.findViewById(R.id.view_game_user_layout_iv_img);
		tvName = view.findViewById(R.id.view_game_user_layout_tv_name);
		layout = view.findViewById(R.id.layout_user);
	}
	
	/**
	 * ivLevel's tag holds the last avatar URL shown. Views are redrawn only when there is no tag,
	 * or when the tag is non-empty and differs from imgUrl. An unchanged avatar skips the update,
	 * nickname included. An empty tag blocks every update until removeTag is called.
	 */
	public void setCurrentUser(String imgUrl,String gradeUrl,String nickname){
		String tagUrl = (String) ivLevel.getTag();
		// An empty or null imgUrl is stored as "", so a first call without an avatar leaves an
		// empty tag that blocks later updates. Example: tag "a.png" with imgUrl "b.png" redraws
		// and sets the tag to "b.png"; passing "a.png" again then does nothing.
		if(TextUtils.isEmpty(imgUrl))imgUrl ="";
		if(TextUtils.isEmpty(gradeUrl))gradeUrl = "";
		if(tagUrl == null||(!(TextUtils.isEmpty(tagUrl) || TextUtils.equals(tagUrl, imgUrl)))){
			display(imgUrl,ivImg);
			display(gradeUrl,ivLevel);
			tvName.setText(nickname);
			ivLevel.setTag(imgUrl);
		}
	}
	
	/**
	 * Same tag rule as the three-argument form, but only the avatar and nickname are drawn; the
	 * level image keeps whatever it last showed.
	 */
	public void setCurrentUser(String imgUrl,String gradeUrl,String nickname,boolean showLevel){
		String tagUrl = (String) ivLevel.getTag();
		if(TextUtils.isEmpty(imgUrl))imgUrl ="";
		if(TextUtils.isEmpty(gradeUrl))gradeUrl = "";
		if(tagUrl == null||(!(TextUtils.isEmpty(tagUrl) || TextUtils.equals(tagUrl, imgUrl)))){
			display(imgUrl,ivImg);
			tvName.setText(nickname);
			ivLevel.setTag(imgUrl);
		}
	}
	
	/**
	 * With the tag null, the next setCurrentUser redraws whatever URL it gets.
	 */
	public void removeTag(){
		if(ivLevel.getTag()!=null)
			ivLevel.setTag(null);
	}
	
	/**
	 * The URL is first rewritten by ImageUtil.setTrueImg, then loaded with the application's
	 * shared display options.
	 */
	public  void display(String url,ImageView img){
		url = ImageUtil.setTrueImg(url);
		ImageLoader.getInstance().displayImage(url, img, BocaiApplication.getInstance().getYuanTu());
	}
	
	/**
	 * Changes the inner LinearLayout's orientation, not this RelativeLayout's.
	 */
	public void setOrientation(int orientation){
		layout.setOrientation(orientation);
	}
	
}
