/*
 * Builds and shows a dialog in builder style: each setter returns this so calls can be chained.
 * show() then assembles the inflated layout in a fixed order: title and message, an optional item
 * list, an optional extra view, and last a row of one or two buttons. Button labels and their
 * listeners are stored apart and are joined again by slot index when the buttons are clicked.
 */
package com.fenrebex.hreducation.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrebex.hreducation.R;

import java.util.ArrayList;
import java.util.List;

public class MessageBox {
	private Dialog messageBox;
	private Context mContext;
	LinearLayout mainView;
	TextView dialogTitle;
	ScrollView dialogTextP;
	TextView dialogText;
	Button dialogBtn;
	Button dialogLeftBtn,dialogRightBtn;
	LinearLayout singleBtn;
	LinearLayout doubleBtn;
	List<String> btnNames;
	/**
	 * Slot 0 serves the single button or the left one, and slot 1 the right one.
	 */
	onClickListener[] listeners;
	onItemClick itemClick=null;
	ListView item=null;
	View addView=null;
	public MessageBox(Context context) {
		mContext=context;
		mainView=(LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.message_box_layout, null);
		dialogTitle=(TextView) mainView.findViewById(R.id.dialogTitle);
		dialogTextP=(ScrollView) mainView.findViewById(R.id.dialogTextP);
		dialogText=(TextView) mainView.findViewById(R.id.dialogText);
		// The message area stays hidden unless setMessage is called.
		dialogTextP.setVisibility(View.GONE);
		btnNames=new ArrayList<String>();
		listeners=new onClickListener[2];
		// The Dialog is created here, not in show(), so setCancelable can act on it earlier.
		messageBox=new Dialog(mContext, R.style.messagebox_style);
	}
	
	public MessageBox setTitle(String title){
		dialogTitle.setVisibility(View.VISIBLE);
		dialogTitle.setText(title);
		return this;
	}
	
	public MessageBox setMessage(String text){
		dialogTextP.setVisibility(View.VISIBLE);
		dialogText.setText(text);
		return this;
	}
	
	public MessageBox setCancelable(boolean f){
		messageBox.setCancelable(f);
		return this;
	}
	
	/**
	 * The label is appended in call order while the listener always goes to slot 0. Calling
	 * setButton1 before setButton2 keeps each label with its own listener.
	 */
	public MessageBox setButton1(String name,onClickListener listener){
		btnNames.add(name);
		listeners[0]=listener;
		return this;
	}
	
	public MessageBox setButton1(String name){
		return setButton1(name, null);
	}
	
	public MessageBox setButton2(String name,onClickListener listener){
		btnNames.add(name);
		listeners[1]=listener;
		return this;
	}
	
	public MessageBox setButton2(String name){
		return setButton2(name, null);
	}
	
	public MessageBox setItems(CharSequence[] items,onItemClick itemClick){
		this.itemClick=itemClick;
		item=new ListView(mContext);
		// A zero cache colour hint stops the list from painting an opaque background while it
		// scrolls.
		item.setCacheColorHint(0);
		item.setAdapter(new ArrayAdapter<CharSequence>(mContext, R.layout.textview_item, items));
		item.setOnItemClickListener(new ItemClickListener());
		return this;
	}
	
	public MessageBox setView(View v){
		addView=v;
		return this;
	}
	
	public void show(){
		if(item!=null){
			// Height 0 with weight 1 lets the list fill the space left between the message and the
			// buttons.
			mainView.addView(item,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,1f));
		}
		if(addView!=null){
			mainView.addView(addView);
		}
		// The button row is added last so it sits below all content. With zero names, or more than
		// two, no button row is shown.
		if(btnNames.size()==1){
			singleBtn=(LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.message_box_single_btn, null);
			Button dialogBtn=(Button) singleBtn.findViewById(R.id.dialogBtn);
			dialogBtn.setText(btnNames.get(0));
			dialogBtn.setOnClickListener(new ClickListener(0));
			mainView.addView(singleBtn);
		}
		else if(btnNames.size()==2){
			doubleBtn=(LinearLayout) LinearLayout.inflate(mContext, R.layout.message_box_double_btn, null);
			Button dialogLeftBtn=(Button) doubleBtn.findViewById(R.id.dialogLeftBtn);
			Button dialogRightBtn=(Button) doubleBtn.findViewById(R.id.dialogRightBtn);
			dialogLeftBtn.setText(btnNames.get(0));
			dialogLeftBtn.setOnClickListener(new ClickListener(0));
			dialogRightBtn.setText(btnNames.get(1));
			dialogRightBtn.setOnClickListener(new ClickListener(1));
			mainView.addView(doubleBtn);
		}
		// Each call adds the list, the extra view and the buttons to mainView again, so show
		// should be called only once per instance.
		messageBox.setContentView(mainView);
		messageBox.show();
	}
	
	public void dismiss(){
		messageBox.dismiss();
	}
	
	public interface onClickListener{
		public void onClick(MessageBox messageBox);
	}
	
	public interface onItemClick{
		public void onItemClick(MessageBox messageBox,int index);
	}
	
	class ClickListener implements View.OnClickListener{
		int index=0;
		public ClickListener(int dex){
			index=dex;
		}
		@Override
		public void onClick(View v) {
			// A button without a listener just closes the dialog. With a listener the dialog stays
			// open unless the listener dismisses it.
			if(listeners[index]==null){
				MessageBox.this.dismiss();
			}
			else{
				listeners[index].onClick(MessageBox.this);
			}
		}
		
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Picking an item does not close the dialog; the callback has to do that.
			if(itemClick!=null){
				itemClick.onItemClick(MessageBox.this, position);
			}
		}
		
	}
}
