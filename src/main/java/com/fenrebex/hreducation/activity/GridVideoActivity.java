/*
 * Lists one course's documents from a paged server list and lets the user preview or download
 * each. onCreate posts the course id from the intent; the first reply sets maxPage, fills docs and
 * binds the list, and a scroll listener then asks for later pages, whose replies are appended to
 * docs. Tapping a row opens a dialog: preview starts PlayAcy for video files or sends other files
 * to DownloadService, and download always uses the service.
 */
package com.fenrebex.hreducation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.Adapter.TopicListAdapter;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.Service.DownloadService;
import com.fenrebex.hreducation.bean.DocFile;
import com.fenrebex.hreducation.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class GridVideoActivity extends BaseActivity {

	private ListView gridView;
	private List<DocFile> docs;
	private static final int FETCH_TOPIC_LIST = 0;
	private static final int FETCH_WITH_PAGE = 1;
	private TopicListAdapter adapter;
	/**
	 * Last page requested, counting from 1; the first reply is page 1 and later pages are sent as
	 * p.
	 */
	private int thisPage = 1;
	/**
	 * Page count from the first reply, the upper bound for thisPage.
	 */
	private int maxPage;
	/**
	 * True from a page request until its reply, so scrolling asks for one page at a time and the
	 * pages are added in order.
	 */
	private boolean loading;
	private ArrayList<DocFile> total = new ArrayList<DocFile>();
	private TextView preview,download,cancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_video);
		setTitleString(getIntent().getStringExtra("title"));
		fetchCourseType();
	}

	private void fetchCourseType() {
		String cou_id = getIntent().getStringExtra("cou_id");
		Log.e("cou_id inTopiclist", cou_id);
		RequestParams params = new RequestParams();
		params.put("cou_id", cou_id);
		Post(Constants.TopicList, params, FETCH_TOPIC_LIST);
	}

	@Override
	public void Getsuccess(JSONObject jsonObject, int what) {
		// FETCH_TOPIC_LIST replaces docs; FETCH_WITH_PAGE below appends to it.
		if (what == FETCH_TOPIC_LIST) {
			maxPage = jsonObject.getIntValue("page");
			JSONArray array = jsonObject.getJSONArray("list");
			docs = JSONArray.parseArray(array.toString(), DocFile.class);
			handleCourseType(docs);
		}
		if (what == FETCH_WITH_PAGE) {
			loading = false;
			Toast.makeText(this, "上啦加载值返回", Toast.LENGTH_SHORT).show();
			JSONArray array = jsonObject.getJSONArray("list");
			List<DocFile> courseList1 = JSONArray.parseArray(array.toString(), DocFile.class);
			// docs is the list handed to the adapter in handleCourseType, so new rows appear below
			// the old ones after the notify.
			docs.addAll(courseList1);
			adapter.notifyDataSetChanged();
		}
	}

	private void handleCourseType(List<DocFile> docs) {


		// The list and its listeners are set up only here, after the first reply has arrived.
		gridView = (ListView) findViewById(R.id.gridView);
		adapter = new TopicListAdapter(docs, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				createDialog(position);
			}

		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load the next page once the last item is visible
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (thisPage < maxPage && !loading) {
						loading = true;
						thisPage++;
						Toast.makeText(GridVideoActivity.this, "上啦加载更多", Toast.LENGTH_SHORT).show();
						String cou_id = getIntent().getStringExtra("cou_id");
						Log.e("cou_id inTopiclist", cou_id);
						RequestParams params = new RequestParams();
						params.put("cou_id", cou_id);
						params.put("p", thisPage);
						Post(Constants.TopicList, params, FETCH_WITH_PAGE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});



	}
	private void createDialog(final int position){
			//构建对话框
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			dialog=builder.create();
			dialog.show();
			Window window=dialog.getWindow();
			View v=View.inflate(this, R.layout.dialog_download,null);
			preview=(TextView)v.findViewById(R.id.preview);
			download=(TextView)v.findViewById(R.id.download);
			cancel=(TextView)v.findViewById(R.id.cancel);
			dialog.setCanceledOnTouchOutside(true);
			WindowManager m=getWindowManager();
			Display d=m.getDefaultDisplay();
			WindowManager.LayoutParams lParams=window.getAttributes();
			// Sized after show(): 20% of screen height and 65% of width, e.g. 1920 x 1080 gives
			// 384 x 702.
			lParams.height=(int) (d.getHeight()*0.2);
			lParams.width=(int) (d.getWidth()*0.65);
			window.setAttributes(lParams);
			window.setContentView(v);
			preview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GridVideoActivity.this, DownloadService.class);
					intent.putExtra("filename",docs.get(position).getTo_title());
					// 0 marks preview here; the download handler sends 1.
					intent.putExtra("type", 0);
					final String path=docs.get(position).getTo_file();
					intent.putExtra("path", path);
					// Text after the last dot: "x/a.MP4" gives "MP4"; with no dot lastIndexOf is
					// -1, so the whole path is used.
					String prefix=path.substring(path.lastIndexOf(".")+1,path.length());
					Log.e("prefix",prefix);
					Log.e("===",prefix.trim().equals("mp4")+"");
					// Video files are played directly, everything else goes to the download service
					if (prefix.trim().equals("mp4")|prefix.trim().equals("MP4")|prefix.trim().equals("flv")
							|prefix.trim().equals("FLV")|prefix.trim().equals("f4v")|prefix.trim().equals("F4V")) {
						Intent intent1=new Intent(GridVideoActivity.this,PlayAcy.class);
						intent1.putExtra("url",path);
						startActivity(intent1);
						dialog.cancel();
					}else{
						startService(intent);
						dialog.cancel();
					}
				}
			});
			download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					ShowToast("开始下载");
					Intent intent = new Intent(GridVideoActivity.this, DownloadService.class);
					intent.putExtra("filename",docs.get(position).getTo_title());
					intent.putExtra("type", 1);
					intent.putExtra("path",docs.get(position).getTo_file());
					startService(intent);
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
}
