/*
 * Turns a drag on the button into direction commands for a listener. On press it records x. Each
 * move that drifts more than 5 px horizontally from that point measures the clockwise angle from
 * the view's centre to the finger and sends one of four GameOrderType moves. Release or cancel
 * sends the stop order. The centre comes from the size taken in the last onMeasure, and every
 * touch event is consumed, even with no listener set.
 */
package com.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.enums.GameOrderType;

public class MoveViewButton extends ImageButton{
	private OnMoveTouchEventListener onMoveTouchEventListener;
	private int width;
	private int height;
	private float downX = 0;
	public MoveViewButton(Context context) {
		super(context);
	}

	public MoveViewButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MoveViewButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(onMoveTouchEventListener == null)return true;
		// Integer division happens before widening to float: a width of 101 gives a cx of 50.
		float cx = width/2;
		float cy = height/2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			// Only horizontal drift from the press point is checked, so a purely vertical drag
			// sends nothing. Once past the threshold, each further move event sends a command
			// again.
			if(Math.abs(event.getX()-downX)>5){
				int angle = getRotationBetweenLines(cx, cy, event.getX(), event.getY());
				// The bands are exclusive. Angles 0 to 52 and the boundary values 52, 155, 205 and
				// 335 fall to the final else and map to top. Example: 45 gives top and 90 gives
				// right.
				if(angle>335&&angle<360){
					onMoveTouchEventListener.onMove(GameOrderType.MJ_MOVE_TOP);
				}else if((angle>52&&angle<155)){
					onMoveTouchEventListener.onMove(GameOrderType.MJ_MOVE_RIGHT);
				}else if((angle>155&&angle<205)){
					onMoveTouchEventListener.onMove(GameOrderType.MJ_MOVE_BOTTOM);
				}else if((angle>205&&angle<335)){
					onMoveTouchEventListener.onMove(GameOrderType.MJ_MOVE_LEFT);
				}else{
					onMoveTouchEventListener.onMove(GameOrderType.MJ_MOVE_TOP);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			onMoveTouchEventListener.onMove(GameOrderType.MJ_STOP_ORDER);
			break;

		default:
			break;
		}
		
		return true;
	}
	/**
	 * Returns the clockwise angle in degrees from straight up, in screen coordinates where y grows
	 * downward. For any non-zero centerX, k1 is 0, so tmpDegree is atan(|k2|), the angle from the
	 * horizontal. Example: centre (50,50) and point (100,0) give k2 -1, tmpDegree 45, the
	 * upper-right branch, and a result of 45. Points level with the centre, and the centre itself,
	 * match no branch and return 0.
	 */
	public static int getRotationBetweenLines(float centerX, float centerY,float xInView, float yInView) {

	    double rotation = 0;

          
	    double k1 = (double) (centerY - centerY) / (2*centerX - centerX);  
	    double k2 = (double) (yInView - centerY) / (xInView - centerX); 
	    double tmpDegree = Math.atan(Math.abs(k1 - k2) / (1 + k1 * k2)) / Math.PI * 180;  
	    
	    
	        if (xInView > centerX && yInView < centerY) {  //第一象限  
	            rotation = 90 - tmpDegree;  
	        } else if (xInView > centerX && yInView > centerY) //第二象限  
	        {  
	            rotation = 90 + tmpDegree;  
	        } else if (xInView < centerX && yInView > centerY) { //第三象限  
	            rotation = 270 - tmpDegree;  
	        } else if (xInView < centerX && yInView < centerY) { //第四象限  
	            rotation = 270 + tmpDegree;  
	        } else if (xInView == centerX && yInView < centerY) {  
	            rotation = 0;  
	        } else if (xInView == centerX && yInView > centerY) {  
	            rotation = 180;  
	        }  
	    
	    
	  return (int) rotation;

	}

	public void setOnMoveTouchEventListener(OnMoveTouchEventListener onMoveTouchEventListener) {
		this.onMoveTouchEventListener = onMoveTouchEventListener;
	}
	public interface OnMoveTouchEventListener{
		void onMove(GameOrderType order);
	}
}
