/*
 * Runs a timed online exam for the course whose cou_id comes from the Intent. onCreate starts a
 * 9,000,000 ms countdown and requests the questions. The reply is split into five typed lists and
 * flattened into tests in the order single, multiple, true/false, term and short answer; each
 * entry is matched by index with an AnswerRecord. A ViewPager shows tests through ExamAdapter, and
 * a right-hand drawer holds three grids whose positions are offsets into that same order.
 * Submitting, by button or when the timer ends, scores the records, rebuilds the pager with
 * answers shown and opens the drawer; that state is held in the static showAnswer and submit
 * flags.
 */
package com.fenrebex.hreducation.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.Adapter.ExamAdapter;
import com.fenrebex.hreducation.Adapter.QuestionGridAdapter;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.AllTest;
import com.fenrebex.hreducation.bean.AnswerRecord;
import com.fenrebex.hreducation.bean.ChoiceBean;
import com.fenrebex.hreducation.bean.OtherQuestion;
import com.fenrebex.hreducation.bean.TrueOrFalse;
import com.fenrebex.hreducation.utils.Constants;
import com.fenrebex.hreducation.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class OnlineTestAnswerActivity extends BaseActivity {
	private List<ChoiceBean> simpleChoices;
	/**
	 * These counts are used as offsets into tests: multiple-choice items start at simpleSize, and
	 * true/false items start at simpleSize + multipleSize.
	 */
	private int simpleSize;
	private List<ChoiceBean> multipleChoices;
	private int multipleSize;
	private List<TrueOrFalse> trueOrFalses;
	private int trueFalseSize;
	/**
	 * Index i here matches records index i and pager page i.
	 */
	private ArrayList<AllTest> tests;//存储所有题目的集合
	private ImageView nextText, previousText;
	private LinearLayout submitText;//提交
	private LinearLayout showAns;//查看答案的按钮（底部按钮）
	private DrawerLayout rightDrawer;//侧拉栏
	private NoScrollGridView noScrollGridView;//显示单选题序号
	private ViewPager mViewPager;
	private ExamAdapter examAdapter;//viewpager的adapter
	private QuestionGridAdapter questionGridAdapter;//侧拉栏单选题序号的适配器
	private NoScrollGridView noScrollGridView1;//侧栏显示多选题序号
	private QuestionGridAdapter questionGridAdapter1;//侧栏多选题序号的adapter
	private NoScrollGridView noScrollGridView2;//侧栏显示判断题序号
	private QuestionGridAdapter questionGridAdapter2;//侧栏判断题序号的adapter
	private Toast t;
	private TextView question_kind;
	private TextView simpleTv, multiTv, jugeTv, noumTv, shortTv;
	public static boolean showAnswer;//是否显示答案
	public static boolean submit;//是否已提交
	/**
	 * One AnswerRecord per entry of tests, at the same index; showScore counts an item only when
	 * its getDoStatus() is 1.
	 */
	private List<AnswerRecord> records;
	private static final int FETCH_TOPIC_LIST = 5;
	private TextView tv_fen;//考试分数
	private Button tryAgain;//重新答题按钮
	private CountDownTimer timer;//倒计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_text);
		String title = getIntent().getStringExtra("title");
		setTitleString(title);
		// Set here, so the 目录 item can open the drawer before the questions arrive.
		rightDrawer = (DrawerLayout) findViewById(R.id.drawerLayout);
		startTexting();
		question_kind = (TextView) findViewById(R.id.question_kind);
		simpleTv = (TextView) findViewById(R.id.simpleTv);
		multiTv = (TextView) findViewById(R.id.multiTv);
		jugeTv = (TextView) findViewById(R.id.jugeTv);
		shortTv = (TextView) findViewById(R.id.shortTv);
		noumTv = (TextView) findViewById(R.id.noumTv);
	}


    /*初始化调用的方法*/
	private void startTexting() {
		startCountDown();
		fetchCourseType();
		// Both flags are reset, so a retake starts with answers hidden and the exam not submitted;
		// the question request is sent again, and its reply rebuilds tests, records and the pager.
		showAnswer = false;
		submit = false;
	}


    /*  开始倒计时；已有计时器时则取消它  */
	private void startCountDown() {
		// A timer is created only when none exists; an existing one is cancelled and cleared
		// instead. submit sets timer to null, so the retake path reaches the else branch.
		if (timer != null) {
			timer.cancel();
			timer = null;
		} else {
			// 9,000,000 ms is two and a half hours, ticking every second, so formatTime shows the
			// start as 2时30分0秒.
			timer = new CountDownTimer(9000000L, 1000L) {
				@Override
				public void onTick(long millisUntilFinished) {
					String time = formatTime(millisUntilFinished);
					((TextView) findViewById(R.id.time_left)).setText("倒计时" + time);
					((TextView) findViewById(R.id.time_left)).setTextColor(Color.RED);
				}

				@Override
				public void onFinish() {
					((TextView) findViewById(R.id.time_left)).setText("时间到");
					// When time runs out, the exam is submitted the same way as with the submit
					// button.
					submit();
				}

			}.start();
		}
	}

	/*    格式化剩余时间    */
	private String formatTime(long mss) {
		// Computes hours within a day, then minutes within an hour, then seconds within a minute;
		// for example, 5,025,000 ms gives 1时23分45秒.
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		return hours + "时" + minutes + "分" + seconds + "秒";
	}

	/*请求初始化网络数据（答题需要的数据）*/
	private void fetchCourseType() {
		// cou_id is read from the launching Intent on every call, so a retake asks for the same
		// course.
		String cou_id = getIntent().getStringExtra("cou_id");
		//打印答题id
		Log.e("cou_id AnswerActivity", cou_id);
		RequestParams params = new RequestParams();
		params.put("cou_id", cou_id);
		Post(Constants.Answer, params, FETCH_TOPIC_LIST);
	}


	/*  ------------------------------数据加载成功之后的调用的方法----------------------------------------    */
	@Override
	public void Getsuccess(JSONObject jsonObject, int what) {
		if (what == FETCH_TOPIC_LIST) {
			//数据加载成功调用
			handleData(jsonObject);
		}
		//初始化控件
		initView();
		// initView runs on every reply whatever the value of what, replacing the pager adapter and
		// the drawer grids. Hiding the score panel and showing the submit and answer buttons
		// undoes what submit changed, so a retake starts from a clean screen.
		findViewById(R.id.ll_beijing).setVisibility(View.GONE);
		submitText.setVisibility(View.VISIBLE);
		showAns.setVisibility(View.VISIBLE);
		//关闭侧拉栏
		rightDrawer.closeDrawer(Gravity.RIGHT);
		//viewpage置于第一页
		mViewPager.setCurrentItem(0);
		//更新侧拉栏目录
		updateDrawerGrids();
	}


	/*  传递参数到 cou_id的地址获取数据请求成功后 handle数据
	*/
	private void handleData(JSONObject jsonObject) {

		//获取单选题
		simpleChoices = JSONObject.parseArray(jsonObject.getJSONArray("list").toString(), ChoiceBean.class);
		Log.e("===单选", simpleChoices.toString());
		// Each drawer section label is hidden when its list is empty; the same check repeats for
		// the other four lists.
		if (simpleChoices.size() == 0) {
			simpleTv.setVisibility(View.GONE);
		} else {
			simpleTv.setVisibility(View.VISIBLE);
		}
		//获取多选题
		multipleChoices = JSONObject.parseArray(jsonObject.getJSONArray("list1").toString(), ChoiceBean.class);
		Log.e("===多选", multipleChoices.toString());
		if (multipleChoices.size() == 0) {
			multiTv.setVisibility(View.GONE);
		} else {
			multiTv.setVisibility(View.VISIBLE);
		}
		//获取判断题
		trueOrFalses = JSONObject.parseArray(jsonObject.getJSONArray("list2").toString(), TrueOrFalse.class);
		Log.e("===判断", trueOrFalses.toString());
		if (trueOrFalses.size() == 0) {
			jugeTv.setVisibility(View.GONE);
		} else {
			jugeTv.setVisibility(View.VISIBLE);
		}
		//获取名词解释
		List<OtherQuestion> noum = JSONObject.parseArray(jsonObject.getJSONArray("list3").toString(), OtherQuestion.class);
		if (noum.size() == 0) {
			noumTv.setVisibility(View.GONE);
		} else {
			noumTv.setVisibility(View.VISIBLE);
		}

		Log.e("===名词解释", noum.toString());

		//获取简答题
		List<OtherQuestion> shortT = JSONObject.parseArray(jsonObject.getJSONArray("list4").toString(), OtherQuestion.class);
		if (shortT.size() == 0) {
			shortTv.setVisibility(View.GONE);
		} else {
			shortTv.setVisibility(View.VISIBLE);
		}
		Log.e("===简答", shortT.toString());

		//设置questionKind
		setNameOfType(noum, shortT);
		// Items are appended in a fixed order with type codes 0 to 4. The drawer offsets and the
		// showScore ranges depend on single, multiple and true/false items coming first, in that
		// order.
		tests = new ArrayList<>();

		//             根据 AllTest 能容纳各种类型的数据 分别加测试数据到 tests
		//             类型：0单选 1多选 2判断 3名词解释 4简答
		if (simpleChoices != null) {
			for (int i = 0; i < simpleChoices.size(); i++) {
				tests.add(new AllTest(0, simpleChoices.get(i)));
			}
		} else {
			simpleTv.setVisibility(View.GONE);
		}
		if (multipleChoices != null) {
			for (int i = 0; i < multipleChoices.size(); i++) {
				tests.add(new AllTest(1, multipleChoices.get(i)));
			}
		} else {
			multiTv.setVisibility(View.GONE);
		}
		if (trueOrFalses != null) {
			for (int i = 0; i < trueOrFalses.size(); i++) {
				tests.add(new AllTest(2, trueOrFalses.get(i)));
			}
		} else {
			jugeTv.setVisibility(View.GONE);
		}
		if (noum != null) {
			for (int i = 0; i < noum.size(); i++) {
				tests.add(new AllTest(3, noum.get(i)));
			}
		} else {
			noumTv.setVisibility(View.GONE);
		}
		if (shortT != null) {
			for (int i = 0; i < shortT.size(); i++) {
				tests.add(new AllTest(4, shortT.get(i)));
			}
		} else {
			shortTv.setVisibility(View.GONE);
		}
		//显示根据各种题型添加到的数据长度
		Log.e("tests", "" + tests.size());
		// records is rebuilt after tests so the two have the same count; for example, 3 singles
		// and 2 multiples give records 0 to 4.
		initRecords();
	}


	//设置题头“题型”
	private void setNameOfType(List<OtherQuestion> noum, List<OtherQuestion> shortT) {

		// Later checks overwrite earlier ones, so the label ends up as the first non-empty type in
		// test order. With no single or multiple choice items but some true/false items, it reads
		// 判断题.
		if (shortT.size() != 0) {
			question_kind.setText("简答题");
		}
		if (noum.size() != 0) {
			question_kind.setText("名词解释");
		}
		if (trueOrFalses.size() != 0) {
			question_kind.setText("判断题");
		}
		if (multipleChoices.size() != 0) {
			question_kind.setText("多选题");
		}
		if (simpleChoices.size() != 0) {
			question_kind.setText("单选题");
		}
	}

	//初始化  AnswerRecord 类 每题的信息
	private void initRecords() {
		records = null;
		records = new ArrayList<>();
		for (int i = 0; i < tests.size(); i++) {
			records.add(new AnswerRecord(i));
		}
	}

	//初始化界面
	public void initView() {
		//得到控件
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		//给ViewPager添加适配器
		examAdapter = new ExamAdapter(tests, OnlineTestAnswerActivity.this, showAnswer, records);
		mViewPager.setAdapter(examAdapter);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The page position is the index into tests, so the header follows the type code
				// stored there.
				switch (tests.get(position).getType()) {
					case 0:
						question_kind.setText("单选题");
						break;
					case 1:
						question_kind.setText("多选题");
						break;
					case 2:
						question_kind.setText("判断题");
						break;
					case 3:
						question_kind.setText("名词解释");
						break;
					case 4:
						question_kind.setText("简答题");
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		submitText = (LinearLayout) findViewById(R.id.submitLayout);
		showAns = (LinearLayout) findViewById(R.id.answerLayout);
		previousText = (ImageView) findViewById(R.id.previousText);
		nextText = (ImageView) findViewById(R.id.nextText);
		tv_fen = (TextView) findViewById(R.id.tv_fen);
		tv_fen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线

		tryAgain = (Button) findViewById(R.id.tv_lianxi);
		tryAgain.setOnClickListener(this);
		// Each size falls back to 0 for a null list, so the offsets below stay valid.
		simpleSize = 0;
		if (simpleChoices == null) {
			simpleSize = 0;
		} else {
			simpleSize = simpleChoices.size();
		}
		multipleSize = 0;
		if (multipleChoices == null) {
			multipleSize = 0;
		} else {
			multipleSize = multipleChoices.size();
		}
		trueFalseSize = 0;
		if (trueOrFalses == null) {
			trueFalseSize = 0;
		} else {
			trueFalseSize = trueOrFalses.size();
		}
		if (simpleChoices != null) {
			(((LinearLayout) findViewById(R.id.simpleLayout))).setVisibility(View.VISIBLE);
			noScrollGridView = (NoScrollGridView) findViewById(R.id.simple_content_list);
			// Each grid gets the shared records with a start offset and a count that match its
			// slice of tests.
			questionGridAdapter = new QuestionGridAdapter(records, mContext, 0, simpleSize);
			noScrollGridView.setAdapter(questionGridAdapter);
			noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					rightDrawer.closeDrawer(Gravity.RIGHT);
					mViewPager.setCurrentItem(position);
				}
			});
		} else {
			(((LinearLayout) findViewById(R.id.simpleLayout))).setVisibility(View.GONE);
		}
		if (multipleChoices != null) {
			(((LinearLayout) findViewById(R.id.multipleLayout))).setVisibility(View.VISIBLE);
			noScrollGridView1 = (NoScrollGridView) findViewById(R.id.multiple_content_list);
			questionGridAdapter1 = new QuestionGridAdapter(records, mContext, simpleSize, multipleSize);
			noScrollGridView1.setAdapter(questionGridAdapter1);
			noScrollGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					rightDrawer.closeDrawer(Gravity.RIGHT);
					// Grid positions count from the start of their own section, so the section's
					// offset is added; with 3 singles, multiple-choice cell 1 opens page 4.
					mViewPager.setCurrentItem(simpleSize + position);
				}
			});
		} else {
			(((LinearLayout) findViewById(R.id.multipleLayout))).setVisibility(View.GONE);
		}
		//侧拉栏判断题目录
		if (trueOrFalses != null) {
			(((LinearLayout) findViewById(R.id.truefalseLayout))).setVisibility(View.VISIBLE);
			noScrollGridView2 = (NoScrollGridView) findViewById(R.id.truefalse_content_list);
			questionGridAdapter2 = new QuestionGridAdapter(records, mContext, simpleSize + multipleSize, trueFalseSize);
			noScrollGridView2.setAdapter(questionGridAdapter2);
			noScrollGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					rightDrawer.closeDrawer(Gravity.RIGHT);
					// True/false cells come after both choice sections; with 3 singles and 2
					// multiples, cell 0 opens page 5.
					mViewPager.setCurrentItem(simpleSize + position + multipleSize);
				}
			});
		} else {
			(((LinearLayout) findViewById(R.id.truefalseLayout))).setVisibility(View.GONE);
		}
	}

	//设置新的适配器
	//重新设置适配器以刷新答案的显示，并停留在当前页
	public void choose() {
		// A fresh ExamAdapter is built because showAnswer is passed in when it is constructed; the
		// current page is saved first and restored after setAdapter.
		int count = mViewPager.getCurrentItem();
		mViewPager.setAdapter(new ExamAdapter(tests, OnlineTestAnswerActivity.this, showAnswer, records));
		mViewPager.setCurrentItem(count);
		Log.e("... when set new adapter", records.toString());
	}

	//    点击底部状态栏的时候所触发的点击事件
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// 前一题
			case R.id.previousText:
				//如果是第一道，没有前一道
				if (mViewPager.getCurrentItem() == 0) {
					Toast.makeText(mContext, "亲，这已经是第一题了", Toast.LENGTH_SHORT).show();
				} else {
					//关闭侧拉栏
					rightDrawer.closeDrawer(Gravity.RIGHT);
					//设置当前页为前一页
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
				}

				break;
			//提交试卷
			case R.id.submitLayout:
				showText("交卷");
				//交卷
				submit();
				break;
			//查看答案
			case R.id.answerLayout:
				// Toggles whether answers are shown along with the button's selected state, then
				// rebuilds the pager so the pages reflect the new flag.
				if (showAnswer == false) {
					showAnswer = true;
					//设置按钮为选中状态
					v.setSelected(true);
				} else {
					showAnswer = false;
					//取消按钮的选中状态
					v.setSelected(false);
				}
				Log.e("showAnser=", showAnswer + "");
				choose();
				break;
			//下一题
			case R.id.nextText:
				//如果是最后一道。没有下一道了
				if (mViewPager.getCurrentItem() == tests.size() - 1) {
					Toast.makeText(mContext, "亲，这已经是最后一题了", Toast.LENGTH_SHORT).show();
				} else {
					rightDrawer.closeDrawer(Gravity.RIGHT);
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				}
				break;
			//考试布局的重新答题按钮
			case R.id.tv_lianxi:
				// A retake restarts the countdown, clears the flags and requests the questions
				// again; Getsuccess then rebuilds everything from the reply.
				startTexting();
				break;
		}
	}


	//交卷
	private void submit() {
		if (timer != null) {
			timer.cancel();
		}
		// timer is cleared even when it was already null, so startCountDown creates a new one on a
		// retake.
		timer = null;
		//是否显示答案
		showAnswer = true;
		//已经交卷
		submit = true;
		//显示考试成绩
		showScore();
		//更新侧栏目录
		updateDrawerGrids();
		//刷新题目页以显示答案
		choose();
		// The submit and answer buttons are hidden and the score panel is shown; Getsuccess
		// reverses this on the next load.
		submitText.setVisibility(View.GONE);
		showAns.setVisibility(View.GONE);
		findViewById(R.id.ll_beijing).setVisibility(View.VISIBLE);
		showAns.setSelected(false);
		rightDrawer.openDrawer(Gravity.RIGHT);
	}

	//刷新侧拉栏的控件
	private void updateDrawerGrids() {

		/*---------刷新侧拉栏-----------*/
		if (simpleChoices != null) {
			// A grid adapter exists only when initView found its list non-null, so the same null
			// checks guard each refresh.
			questionGridAdapter.notifyDataSetChanged();
		}
		if (multipleChoices != null) {
			questionGridAdapter1.notifyDataSetChanged();
		}
		if (trueOrFalses != null) {
			questionGridAdapter2.notifyDataSetChanged();
		}
	}

	//显示自定义样式的toast信息
	private void showText(String str) {
		// Any earlier custom toast is cancelled, so repeated taps do not queue up toasts.
		if (t != null) {
			t.cancel();
			t = null;
		}
		t = new Toast(OnlineTestAnswerActivity.this);
		TextView tv = new TextView(OnlineTestAnswerActivity.this);
		tv.setPadding(40, 7, 40, 7);
		tv.setBackgroundColor(getResources().getColor(R.color.black));
		tv.setText(str);
		tv.setTextColor(Color.WHITE);
		t.setView(tv);
		t.setDuration(Toast.LENGTH_SHORT);
		t.show();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Menu.FIRST is the id that onOptionsItemSelected matches to toggle the drawer.
		menu.add(Menu.NONE, Menu.FIRST, 100, "目录").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


		return super.onCreateOptionsMenu(menu);
	}

	/*应该退出或者开目录 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			if (item.getItemId() == Menu.FIRST) {
				// The grids are refreshed on both open and close, so their cells reflect the
				// latest records.
				if (rightDrawer.isDrawerOpen(Gravity.RIGHT)) {
					rightDrawer.closeDrawer(Gravity.RIGHT);
					updateDrawerGrids();
				} else {
					rightDrawer.openDrawer(Gravity.RIGHT);
					updateDrawerGrids();
				}
			}
		}


		return super.onOptionsItemSelected(item);
	}

	//计算并显示考试成绩：单选2分，多选和判断各4分
	private void showScore() {
		// Scores by index range in records: singles in [0, simpleSize) add 2 each, multiples up to
		// simpleSize + multipleSize add 4, and true/false items up to the next offset add 4. Term
		// and short-answer items add nothing. For example, 2 singles and 1 true/false item with
		// status 1 give 8分.
		if (showAnswer | submit) {
			int score = 0;
			if (simpleChoices != null) {
				for (int o = 0; o < simpleSize; o++) {
					if (records.get(o).getDoStatus() == 1) {
						score = score + 2;
					}
				}
			}
			if (multipleChoices != null) {
				for (int o = simpleSize; o < simpleSize + multipleSize; o++) {
					if (records.get(o).getDoStatus() == 1) {
						score = score + 4;
					}
				}
			}
			if (trueOrFalses != null) {
				for (int o = simpleSize + multipleSize; o < simpleSize + multipleSize + trueFalseSize; o++) {
					if (records.get(o).getDoStatus() == 1) {
						score = score + 4;
					}
				}
			}
			findViewById(R.id.ll_beijing).setVisibility(View.VISIBLE);
			tv_fen.setText(score + "分");
		}
	}

	// The countdown ends with the screen, so it cannot submit on a closed one.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
}
