/*
 * Shows a paged list of notices for one notice type, whose id and title come from the launching
 * Intent. onCreate builds the ListView and its adapter over the shared total list, then requests
 * page 1. Each reply appends its items to total and refreshes the adapter. Scrolling to the last
 * row asks for the next page until maxPage is reached. Tapping a row opens NoticeDetailActivity
 * with that notice's no_id.
 */
package com.fenrebex.hreducation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.Bulletin;
import com.fenrebex.hreducation.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class NoticeListActivity extends BaseActivity {
	private ListView listView;
	private NoticeListAdapter adapter;
	/**
	 * Backing list shared by reference with the adapter, so appending here and calling
	 * notifyDataSetChanged is all it takes to update the rows; nothing is ever removed from it.
	 */
	private List<Bulletin> total;
	private static final int FETCH_DATA = 100;
	//thisPage为listview需要加载的页数，目前为第一页
	private int thisPage = 1;
	//maxPage为listview能加载的最大页数
	private int maxPage;
	/**
	 * True from a page request until its reply, so scrolling asks for one page at a time and the
	 * pages are added in order.
	 */
	private boolean loading;
	private String nt_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_list);
		total = new ArrayList<>();
		// initView runs before initData because the listeners attach to the ListView it finds, and
		// both run before fetchData so the adapter exists when the reply comes in.
		initView();
		initData();
		Intent intent=getIntent();
		setTitleString(intent.getStringExtra("title"));
		nt_id=intent.getStringExtra("nt_id");
		fetchData(nt_id);
	}
	private void initView() {
		listView= (ListView) findViewById(R.id.noticeListView);
		adapter=new NoticeListAdapter(mContext,total);
		listView.setAdapter(adapter);
	}
	private void initData() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			//公告列表子项的点击事件
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//将被点击子项公告的公告ID,通过Intent传到NoticeDetailActivity中去获取公告详情
				Intent intent=new Intent(NoticeListActivity.this,NoticeDetailActivity.class);
				// position indexes total directly because the adapter shows that same list in the
				// same order, with no header rows.
				intent.putExtra("no_id",total.get(position).getNo_id());
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			//滑到底部时加载更多
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The check runs only when the scroll state changes, not on every scroll frame;
				// with 20 rows loaded it passes once row 19 is visible.
				if (view.getLastVisiblePosition()==view.getCount()-1){
					if (thisPage<maxPage && !loading){
						loading = true;
						// The page number advances before the request because fetchData sends the
						// current thisPage as p; with thisPage 1 and maxPage 3, this asks for page
						// 2.
						thisPage++;
						Toast.makeText(NoticeListActivity.this,"上啦加载更多",Toast.LENGTH_SHORT).show();
						fetchData(nt_id);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	//请求网络数据（更多公告列表）
	private void fetchData(String nt_id) {
		RequestParams params=new RequestParams();
		params.put("nt_id",nt_id);
		// onCreate sends 1 here, and later scroll loads send the value already incremented by the
		// scroll listener.
		params.put("p",thisPage);
		Post(Constants.NoticeList,params,FETCH_DATA);
	}

	@Override
	public void Getsuccess(JSONObject jsonObject, int what) {
		// maxPage is taken again from every response. Results are appended one reply at a time,
		// so with page 3 of 3 loaded the list holds pages 1, 2 and 3.
		loading = false;
		maxPage=jsonObject.getIntValue("page");
		JSONArray jsonArray=jsonObject.getJSONArray("list");
		// The list array is serialised again and parsed into Bulletin objects by fastjson before
		// being appended.
		List<Bulletin> adapters=JSONArray.parseArray(jsonArray.toString(), Bulletin.class);
		total.addAll(adapters);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Adapter over the list it is given; getItemId returns the position, so item ids are only row
	 * positions.
	 */
	class NoticeListAdapter extends BaseAdapter {
		private Context context;
		private List<Bulletin> list;

		public NoticeListAdapter(Context context, List<Bulletin> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A recycled row keeps its ViewHolder as its tag, so the two TextViews are looked up
			// only when a row is first inflated; every call then rebinds the title and add time
			// from list.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.listview_item2, null);
				viewHolder.textView1 = (TextView) convertView.findViewById(R.id.lisTextView1);
				viewHolder.textView2 = (TextView) convertView.findViewById(R.id.lisTextView2);
				convertView.setTag(viewHolder);
			}
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.textView1.setText(list.get(position).getNo_title());
			viewHolder.textView2.setText(list.get(position).getNo_add_time());

			return convertView;
		}

		class ViewHolder {
			TextView textView1, textView2;
		}
	}


}
