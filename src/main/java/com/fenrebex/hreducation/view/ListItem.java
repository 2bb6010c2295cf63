/*
 * A list row that inflates a fixed layout at full width and 48dp high. When built from XML, it
 * shows the title read from the first ListItem styleable attribute.
 */
package com.fenrebex.hreducation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrebex.hreducation.R;

public class ListItem extends LinearLayout{
    String title;
    TextView textView;
    private View view;
	public ListItem(Context context) {
		super(context);
        // When built from code, title stays null and the text is left as the layout defines it.
        view=inflate(context,R.layout.item_layout_of_center_list,null);
        textView=(TextView)view.findViewById(R.id.textview);
        addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Dp2Px(48,context)));
	}
	
	public ListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = inflate(context, R.layout.item_layout_of_center_list, null);
        textView=(TextView)view.findViewById(R.id.textview);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItem);
        // Index 0 is the first attribute of the ListItem styleable. It gives null when the
        // attribute is not set in XML.
        title=typedArray.getString(0);
        textView.setText(title);
        addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Dp2Px(48,context)));
        // The TypedArray is recycled only after the title has been read from it.
        typedArray.recycle();
	}
	
	   public int Dp2Px(float dpValue, Context c){

	        float scale = c.getResources().getDisplayMetrics().density;
	        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 48dp at
	        // density 1.5 gives 72.5, which becomes 72, and at density 2.0 gives 96.5, which
	        // becomes 96.
	        return (int)(dpValue * scale + 0.5f);
	    }

    public String getTitle(){
        return title;
    }

}
