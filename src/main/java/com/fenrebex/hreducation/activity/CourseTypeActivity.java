/*
 * Shows the course categories for the ty_id taken from the starting Intent, under the title from
 * its title extra. One request fetches the list; its reply is appended to total, which backs the
 * adapter, and the adapter is then told to redraw. Tapping a row opens CourseListActivity with
 * that row's name and co_id. A row of type "2" instead opens ActivationActivity, unless
 * MyApplication.status is "2".
 */
package com.fenrebex.hreducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.Adapter.CourseTypeAdapter;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.CourseType;
import com.fenrebex.hreducation.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class CourseTypeActivity extends BaseActivity {
    private ListView listView;
    private ArrayList<CourseType> total;
    private CourseTypeAdapter adapter;
    private static final int FETCH_COURSE_TYPE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_major);
        setTitleString(getIntent().getStringExtra("title"));
        // total must exist before initView, because the adapter holds this same list and later
        // additions reach the screen through it.
        total = new ArrayList<>();
        initView();
        initListeners();
        // Runs after initView, so the adapter exists by the time Getsuccess notifies it.
        fetchCourseType();
    }

    private void fetchCourseType() {
        String ty_id = getIntent().getStringExtra("ty_id");
        RequestParams params = new RequestParams();
        params.put("ty_id", ty_id);
        Post(Constants.CourseType, params, FETCH_COURSE_TYPE);
    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        if (what == FETCH_COURSE_TYPE) {
            JSONArray list = jsonObject.getJSONArray("list");
            List<CourseType> types = JSONArray.parseArray(list.toString(), CourseType.class);
            // The adapter was given total itself, so adding the rows here and notifying it is
            // enough to show them.
            total.addAll(types);
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        adapter = new CourseTypeAdapter(total, this);
        listView.setAdapter(adapter);

    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // type "2" requires an activated account (status "2")
                if (total.get(position).getType().equals("2")) {

                    // On the activation path the intent carries no extras; only the course list
                    // needs title and co_id.
                    Intent intent = new Intent();
                    // equals is called on MyApplication.status, so it must be non-null whenever a
                    // type "2" row is tapped.
                    if (MyApplication.status.equals("2")) {
                        intent.putExtra("title", total.get(position).getCo_name());
                        intent.putExtra("co_id", total.get(position).getCo_id());
                        intent.setClass(CourseTypeActivity.this, CourseListActivity.class);
                    } else {
                        intent.setClass(CourseTypeActivity.this, ActivationActivity.class);
                    }
                    startActivity(intent);

                } else {
                    // Rows of any other type open the course list without checking status.
                    Intent intent = new Intent();
                    intent.putExtra("title", total.get(position).getCo_name());
                    intent.putExtra("co_id", total.get(position).getCo_id());
                    intent.setClass(CourseTypeActivity.this, CourseListActivity.class);
                    startActivity(intent);
                }

            }
        });
    }
}
