package com.fenrebex.hreducation.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AdsViewPager extends ViewPager {
	PointF downPoint=new PointF();
	OnSingleTouchListener onSingleTouchListener;
	public AdsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AdsViewPager(Context context){
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		PointF downP=downPoint;
		PointF curP=new PointF();
		
		special: switch(arg0.getAction()){
		case MotionEvent.ACTION_DOWN:
			downP.x=arg0.getX();
			downP.y=arg0.getY();
			return super.onInterceptTouchEvent(arg0);
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(true);
			curP.x=arg0.getX();
			curP.y=arg0.getY();
			if(Math.abs(curP.x-downP.x)>3){
				return true;
			}else{
				break;
			}
		default: break special;
		}
		return super.onInterceptTouchEvent(arg0);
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
