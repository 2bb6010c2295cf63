package com.fenrebex.hreducation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.Adapter.CourseListAdapter;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.CourseList;
import com.fenrebex.hreducation.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends BaseActivity {
    private ListView listView;
    private List<CourseList> total;
    private CourseListAdapter adapter;
    /**
     * Page numbers start at 1, as the server counts them, and are sent as p without change.
     */
    private int thisPage = 1;
    private String co_id;
    /**
     * Stays 0 until the first response, so scrolling cannot request a next page before then.
     */
    private int maxPage;
    /**
     * True from a page request until its reply, so scrolling asks for one page at a time and the
     * pages are added in order.
     */
    private boolean loading;
    private static final int FETCH_COURSE_LIST = 0;
    private AlertDialog dialog;

    private TextView preview, download, cancel;
    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_major);
        setTitleString(getIntent().getStringExtra("title"));
        total = new ArrayList<>();
        initView();
        // The listener holds the same list the adapter displays, so positions match rows.
        initListeners(total);
        // Must be set before fetchCourseList, which sends it.
        co_id = getIntent().getStringExtra("co_id");
        fetchCourseList();

    }

    private void initView() {

        listView = (ListView) findViewById(R.id.listview);
        adapter = new CourseListAdapter(total, this);
        listView.setAdapter(adapter);

    }

    private void initListeners(final List<CourseList> total) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("title", total.get(position).getCou_name());
                intent.putExtra("cou_id", total.get(position).getCou_id());
                intent.setClass(CourseListActivity.this, TopicListActivity.class);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on every scroll-state change while the last row is visible. For example,
                // with maxPage 3 and thisPage 1, page 2 is requested, and page 3 on a trigger
                // after page 2 has arrived.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (thisPage < maxPage && !loading) {
                        // Incremented before the request, so the next trigger asks for the
                        // following page, not the same one again.
                        loading = true;
                        thisPage++;
                        Toast.makeText(CourseListActivity.this, "上啦加载更多", Toast.LENGTH_SHORT).show();
                        fetchCourseList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void fetchCourseList() {
        RequestParams params = new RequestParams();
        params.put("co_id", co_id);
        params.put("p", thisPage);
        params.put("uuid", MyApplication.uuid);

        Post(Constants.CourseList, params, FETCH_COURSE_LIST);
    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        if (what == FETCH_COURSE_LIST) {
            // Each response resets the page limit that thisPage is compared against.
            loading = false;
            maxPage = jsonObject.getIntValue("page");
            JSONArray list = jsonObject.getJSONArray("list");
            List<CourseList> courseList = JSONArray.parseArray(list.toString(), CourseList.class);
            // Pages are appended and never cleared, one reply at a time, so rows grow in page
            // order.
            total.addAll(courseList);

            adapter.notifyDataSetChanged();
        }
    }


}
