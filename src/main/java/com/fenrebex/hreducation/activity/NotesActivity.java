/*
 * Shows the course types of one category. The ty_id extra is posted to the CourseType endpoint,
 * and the reply's list is bound to CourseTypeAdapter. Tapping a row opens CourseListActivity for
 * that type, passing its name as the title along with its co_id.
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
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.CourseType;
import com.fenrebex.hreducation.utils.Constants;

import java.util.List;

public class NotesActivity extends BaseActivity{
    private static final int FETCH_COURSE_TYPE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the applied-major layout, which must contain the R.id.listview ListView looked up
        // in handleCourseType.
        setContentView(R.layout.activity_applied_major);
        String title = getIntent().getStringExtra("title");
        setTitleString(title);
        fetchCourseType();
    }

    private void fetchCourseType() {
        String ty_id = getIntent().getStringExtra("ty_id");
        RequestParams params = new RequestParams();
        params.put("ty_id",ty_id);
        Post(Constants.CourseType,params,FETCH_COURSE_TYPE);
    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        switch (what){
            case FETCH_COURSE_TYPE:
                JSONArray list = jsonObject.getJSONArray("list");
                // fastjson maps each element of list to a CourseType bean. The same list feeds
                // both the adapter and the click handler.
                final List<CourseType> types = JSONArray.parseArray(list.toString(), CourseType.class);
                handleCourseType(types);
                break;
        }
    }

    private void handleCourseType(final List<CourseType> types) {
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new CourseTypeAdapter(types,this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("title", types.get(position).getCo_name());
                intent.putExtra("co_id", types.get(position).getCo_id());
                intent.setClass(NotesActivity.this, CourseListActivity.class);
                startActivity(intent);
            }
        });
    }
}
