/*
 * Runs a paged practice exam: fetchData builds the question list, initView binds it to a ViewPager
 * and to an answer grid inside a right-hand drawer, and onClick drives navigation, submission and
 * answer display. Submit, restart and show-answer change the static submit and showAnswer flags
 * and then call choose(), which rebuilds the pager adapter at the same position. onClick uses the
 * drawer, grid adapter and score text that initView sets up, so initView must run first.
 */
package com.fenrebex.hreducation.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrebex.hreducation.Adapter.QuestionGridAdapter;
import com.fenrebex.hreducation.Adapter.QuestionPagerItemAdapter;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.AnswerRecord;
import com.fenrebex.hreducation.bean.ExamQuestion;
import com.fenrebex.hreducation.bean.QuestionBean;
import com.fenrebex.hreducation.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ExamActivity extends BaseActivityWithIcon {
	ViewPager mViewPager;
	/**
	 * Public and static, so every instance shares one value; 1 after submit, 0 after a restart.
	 */
	public static int submit = 0;
	/**
	 * Flipped between 0 and 1 by the show-answer button, forced to 1 on submit and 0 on restart.
	 */
	public static int showAnswer = 0;
	private ImageView submitText, previousText, nextText,showAns;
	private DrawerLayout drawerLayout;

	private QuestionGridAdapter questionGridAdapter;
	private NoScrollGridView noScrollGridView;
	private List<QuestionBean> questions;
	private Button tryAgain;
	private TextView tv_fen;
	private Toast t;
	List<ExamQuestion>questionList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_text);
		setTitleString("中国近代历史纲要");
		fetchData();
		initView();
	}

	private void fetchData() {
		questions = new ArrayList<QuestionBean>();
		// Nine default QuestionBean objects; this count sets the pager pages, the grid records and
		// the score step in onClick.
		for (int i = 0; i < 9; i++) {
			questions.add(new QuestionBean());
		}
	}

	private void setListeners() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	public void initView() {
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mViewPager.setAdapter(new QuestionPagerItemAdapter(ExamActivity.this, questions));
		submitText = (ImageView) findViewById(R.id.submitText);
		showAns= (ImageView) findViewById(R.id.showAns);
		previousText = (ImageView) findViewById(R.id.previousText);
		nextText = (ImageView) findViewById(R.id.nextText);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		tv_fen = (TextView) findViewById(R.id.tv_fen);
		// setFlags replaces the paint's flags, leaving only underline set.
		tv_fen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tryAgain= (Button)findViewById(R.id.tv_lianxi);
		tryAgain.setOnClickListener(this);
		// One record per question, shown in the drawer's first grid.
		List<AnswerRecord> records = new ArrayList<AnswerRecord>();
		for (int i = 0; i < questions.size(); i++) {
			records.add(new AnswerRecord(i));
		}
		noScrollGridView = (NoScrollGridView) findViewById(R.id.simple_content_list);
		questionGridAdapter = new QuestionGridAdapter(records, mContext, 0, questions.size());
		noScrollGridView.setAdapter(questionGridAdapter);

	}

	public void choose(){
		// The position is saved before the adapter is replaced because a new ViewPager adapter
		// starts from its first page; restoring count keeps the same question on screen.
		int count=mViewPager.getCurrentItem();
		mViewPager.setAdapter(new QuestionPagerItemAdapter(ExamActivity.this, questions));
		mViewPager.setCurrentItem(count);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.previousText:
				// On the first page a toast is shown and the method returns before the drawer is
				// closed or the page changes.
				if (mViewPager.getCurrentItem()==0) {
					Toast.makeText(mContext, "亲，这已经是第一题了", Toast.LENGTH_SHORT).show();
					return;
				}
				drawerLayout.closeDrawer(Gravity.RIGHT);
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
				break;
			case R.id.nextText:
				// Same guard at the last index, size()-1, which is 8 with nine questions.
				if (mViewPager.getCurrentItem()==questions.size()-1) {
					Toast.makeText(mContext, "亲，这已经是最后一题了", Toast.LENGTH_SHORT).show();
					return;
				}
				drawerLayout.closeDrawer(Gravity.RIGHT);
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				break;
			case R.id.tv_lianxi:
				// Both flags go back to 0 before choose() rebuilds the pages, and the submit
				// button is shown again.
				submit=0;
				showAnswer=0;
				choose();
				submitText.setVisibility(View.VISIBLE);
				showAns.setVisibility(View.GONE);
				drawerLayout.closeDrawer(Gravity.RIGHT);
				questionGridAdapter.notifyDataSetChanged();
				break;
			case R.id.submitText:
				showText("交卷");
				// Flags are set before choose(), so the rebuilt pages are created with them at 1;
				// the drawer then opens on the grid and score.
				submit=1;
				showAnswer=1;
				choose();
				submitText.setVisibility(View.GONE);
				showAns.setVisibility(View.GONE);
				showAns.setSelected(false);
				drawerLayout.openDrawer(Gravity.RIGHT);
				questionGridAdapter.notifyDataSetChanged();
				// Integer step: with nine questions 100/9 is 11, so nine right would give 99; the
				// branch below prints 100 for that case.
				int fen=100/questions.size();
				int right=0;
				for(int i=0;i<questions.size();i++){
				}
				if(questions.size()==right){
					tv_fen.setText("100分");
				}else{
					tv_fen.setText(fen*right+"分");
				}
				break;
			case R.id.showAns:
				// Keeps showAnswer and the button's selected state in step, then rebuilds the
				// pages.
				if(showAnswer==0){
					view.setSelected(true);
					showAnswer=1;
				}else{
					view.setSelected(false);
					showAnswer=0;
				}
				choose();
				break;
		}
	}

	private void showText(String text) {
		// Cancelling the previous toast makes each call replace the message instead of queuing
		// behind it.
		if (t != null) {
			t.cancel();
			t = null;
		}
		t = new Toast(this);
		TextView tv = new TextView(this);
		tv.setPadding(40, 7, 40, 7);
		tv.setBackgroundColor(getResources().getColor(R.color.black));
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		t.setView(tv);
		t.setDuration(Toast.LENGTH_SHORT);
		t.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1, 100, "目录").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = true;
		// Home finishes and returns true without calling super; other items, including the drawer
		// toggle with id 1, return super's result.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			if (item.getItemId() == 1) {
				if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					drawerLayout.closeDrawer(Gravity.RIGHT);
				} else {
					drawerLayout.openDrawer(Gravity.RIGHT);
				}
			}
			returnVal = super.onOptionsItemSelected(item);
		}
		return returnVal;
	}
}
