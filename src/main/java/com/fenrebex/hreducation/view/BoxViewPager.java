/*
 * A ViewPager that claims horizontal drags from its parents just as AdsViewPager does. The
 * difference is that, apart from a down event, it never lets the pager's own intercept logic run.
 * It also forwards single touches to an optional listener.
 */
package com.fenrebex.hreducation.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BoxViewPager extends ViewPager {
	PointF downPoint=new PointF();
	OnSingleTouchListener onSingleTouchListener;
	public BoxViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BoxViewPager(Context context){
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		PointF curP=new PointF();
		
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			downPoint.x=ev.getX();
			downPoint.y=ev.getY();
			return super.onInterceptTouchEvent(ev);
		case MotionEvent.ACTION_MOVE:
			// Each move stops ancestors from intercepting, even before the 3-pixel threshold is
			// passed.
			getParent().requestDisallowInterceptTouchEvent(true);
			curP.x=ev.getX();
			curP.y=ev.getY();
			if(Math.abs(curP.x-downPoint.x)>3){
				return true;
			}else{
				break;
			}
		default: break;
		}
		// Small moves and all other actions return false here, so only a down event or a drag
		// wider than 3 pixels reaches the default ViewPager interception.
		return false;
	}
	
	public interface OnSingleTouchListener{
		public void onSingleTouch(View v);
	}
	
	public void onSingleTouch(View v){
		if(onSingleTouchListener!=null){
			onSingleTouchListener.onSingleTouch(v);
		}
	}
	
	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener){
		this.onSingleTouchListener=onSingleTouchListener;
	}

}
