/*
 * Shows a paged course list for the co_id passed in the starting Intent and opens
 * GridVideoActivity for a tapped course. onCreate posts the first request, and its reply records
 * the page count and builds the ListView once over total. When scrolling stops on the last row and
 * pages remain, the next page is posted. Its reply appends to total and refreshes the adapter. The
 * two request codes tell the replies apart in Getsuccess.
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
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.Adapter.CourseListAdapter;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.CourseList;
import com.fenrebex.hreducation.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class VideoTileListActivity extends BaseActivity {

    private AlertDialog dialog;
    private TextView preview, download, cancel;
    private static final int FETCH_COURSE_LIST = 0;
    private int thisPage = 1;
    /**
     * Page count from the first reply's "page" key. The first request sends no "p" and counts as
     * thisPage 1, so with 3 pages the scroll sends p=2, then p=3, then stops.
     */
    private int maxPage;
    /**
     * True from a page request until its reply, so scrolling asks for one page at a time and the
     * pages are added in order.
     */
    private boolean loading;
    private static final int FETCH_WITH_PAGE = 1;

    private CourseListAdapter adapter;

    /**
     * Courses received so far, in page order. The adapter and the click listener hold this same
     * list, so appending to it is enough for new rows to show and be tappable.
     */
    private List<CourseList> total = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_major);

        setTitleString(getIntent().getStringExtra("title"));

        fetchCourseList();
    }

    private void fetchCourseList() {


        String co_id = getIntent().getStringExtra("co_id");

        RequestParams params = new RequestParams();
        params.put("co_id", co_id);
        params.put("uuid", MyApplication.uuid);

        Post(Constants.CourseList, params, FETCH_COURSE_LIST);
    }

    /**
     * For both request codes, the reply's "list" array is parsed into CourseList beans and
     * appended to total.
     */
    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {

        if (what == FETCH_COURSE_LIST) {

            maxPage = jsonObject.getIntValue("page");

            JSONArray list = jsonObject.getJSONArray("list");
            final List<CourseList> courseList = JSONArray.parseArray(list.toString(), CourseList.class);

            total.addAll(courseList);

            handleCourseList(total);
        }

        if (what == FETCH_WITH_PAGE) {
            // Cleared on reply so that a later scroll to the end may request another page.
            loading = false;

            Toast.makeText(this, "加载成功", Toast.LENGTH_SHORT).show();

            JSONArray list = jsonObject.getJSONArray("list");
            final List<CourseList> courseList = JSONArray.parseArray(list.toString(), CourseList.class);

            total.addAll(courseList);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called for each first-page reply. courseList is total here, so a tapped position indexes the
     * rows the adapter shows, appended pages included.
     */
    private void handleCourseList(final List<CourseList> courseList) {

        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new CourseListAdapter(courseList, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("title", courseList.get(position).getCou_name());
                intent.putExtra("cou_id", courseList.get(position).getCou_id());
                intent.setClass(VideoTileListActivity.this, GridVideoActivity.class);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                /**
                 * 判断是否滚到最后一行
                 */
                if (view.getLastVisiblePosition() == view.getCount() - 1 && thisPage < maxPage && !loading) {
                    // Set, and thisPage advanced, before posting, so further scroll stops at the
                    // end are ignored until the reply clears loading.
                    loading = true;
                    thisPage++;
                    Toast.makeText(VideoTileListActivity.this, "上啦加载更多", Toast.LENGTH_SHORT).show();


                    String co_id = getIntent().getStringExtra("co_id");

                    RequestParams params = new RequestParams();
                    params.put("p", thisPage);

                    params.put("co_id", co_id);
                    params.put("uuid", MyApplication.uuid);

                    Post(Constants.CourseList, params, FETCH_WITH_PAGE);

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
}
