/*
 * A CheckBox that handles small taps itself and passes larger movements and other events to the
 * standard handling.
 */
package com.fenrebex.hreducation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

public class MyCheckBox extends CheckBox {
	float downX;
	float downY;

	public MyCheckBox(Context context) {
		super(context);
	}
	
	public MyCheckBox(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			downX=event.getRawX();
			// Down falls into the up code with identical points, so both offsets are 0 and the
			// event is consumed without calling super.
			downY=event.getRawY();
			// falls through to the up handling
		case MotionEvent.ACTION_UP:
			float upX=event.getRawX();
			float upY=event.getRawY();
			// On both down and up, ancestors are told not to intercept the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			float xOffset=Math.abs(upX-downX);
			float yOffset=Math.abs(upY-downY);
			// An up event within 3 pixels horizontally and 5 vertically of the down point is
			// consumed here. Larger offsets and move events go to super.
			if(xOffset<3&&yOffset<5){
				break;
			}
		default: return super.onTouchEvent(event);
		}
		return true;
	}

}
