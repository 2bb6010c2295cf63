/*
 * Shows a paged list of the courses for the category whose id arrives as "co_id" in the starting
 * intent, and opens the answer screen for a tapped course. onCreate builds the adapter over the
 * shared total list, wires the listeners and requests page 1. Each reply from Post comes back
 * through Getsuccess, which records the page count, appends that page's courses to total and
 * refreshes the adapter. When a scroll leaves the last row visible, the next page is requested
 * while thisPage is below maxPage and no request is pending.
 */
package com.fenrebex.hreducation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.Adapter.CourseListAdapter;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.CourseList;
import com.fenrebex.hreducation.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/***
 * 课程列表activity
 *
 */

public class OnlineTestCourseListActivity extends BaseActivity {
    /**
     * Request code passed to Post and matched in Getsuccess to route the reply.
     */
    private static final int FETCH_COURSE_LIST=0;

    private TextView cancel;
    private TextView download;
    private TextView preview;
    private ListView listView;
    private AlertDialog dialog;
    /**
     * Backing list shared with the adapter; it only grows by appending each fetched page, so a
     * ListView position indexes it directly.
     */
    private List<CourseList> total;
    private CourseListAdapter adapter;

    private int thisPage=1;//当前页码
    /**
     * Starts at 0, so no scroll-triggered request can be sent before the first reply sets it.
     */
    private int maxPage;//最大页码
    /**
     * True from a page request until its reply, so scrolling asks for one page at a time and the
     * pages are added in order.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_major);
        setTitleString(getIntent().getStringExtra("title"));
        total=new ArrayList<>();
        initView();
        initiListeners();
        fetchCourseList();
    }



    private void initiListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=new Intent();
                // The clicked position indexes total directly, which works because the adapter was
                // built over this same list.
                intent.putExtra("title",total.get(position).getCou_name());
                intent.putExtra("cou_id",total.get(position).getCou_id());
                intent.setClass(OnlineTestCourseListActivity.this,OnlineTestAnswerActivity.class);
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Checked only when the scroll state changes, such as when a fling settles, not on
                // every onScroll callback; getCount()-1 is the index of the last row.
                if (absListView.getLastVisiblePosition()==absListView.getCount()-1){//到最后一行加载更多

                    if(thisPage<maxPage && !loading){
                        loading = true;
                        // Advanced before fetching because fetchCourseList reads thisPage for the
                        // "p" parameter; after page 1 with maxPage 3, this sends p=2.
                        thisPage++;
                        Toast.makeText(OnlineTestCourseListActivity.this, "上啦加载更多", Toast.LENGTH_SHORT).show();
                        fetchCourseList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initView() {
        listView= (ListView) findViewById(R.id.listview);
        adapter=new CourseListAdapter(total,this);
        listView.setAdapter(adapter);
    }



    /**
     * Builds the request from the intent's co_id, the app-wide uuid and the current thisPage; the
     * reply returns through Getsuccess with FETCH_COURSE_LIST.
     */
    private void fetchCourseList() {

        String co_id = getIntent().getStringExtra("co_id");
        RequestParams params = new RequestParams();
        params.put("co_id", co_id);
        params.put("uuid", MyApplication.uuid);//token
        params.put("p", thisPage);
        Post(Constants.CourseList, params, FETCH_COURSE_LIST);
    }

    @Override
    public void Getsuccess(com.alibaba.fastjson.JSONObject jsonObject, int what) {
        switch (what) {
            case FETCH_COURSE_LIST:
                // Cleared first so the next scroll to the bottom may request another page.
                loading = false;
                // "page" is taken as the last page number and refreshed on every reply;
                // getIntValue yields 0 when the key is absent, which stops further paging.
                maxPage=jsonObject.getIntValue("page");
                com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("list");
                List<CourseList> list = JSONArray.parseArray(array.toString(), CourseList.class);
                // Appended rather than replaced, so earlier pages stay above the new one.
                total.addAll(list);
                adapter.notifyDataSetChanged();
                break;

        }
    }



}
