/*
 * Lists the course types for the "ty_id" given by the launching screen and opens a course's video
 * list when a row is tapped. The list and its click handling are built only once the server reply
 * has been parsed. Rows of type "2" open only for users whose MyApplication.status is "2";
 * everyone else gets a prompt to register or activate.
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

import java.util.List;

public class VideoEducationActivity extends BaseActivity {
    private final static int FETCH_COURSE_TYPE=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_major);
        setTitleString(getIntent().getStringExtra("title"));
        fetchCourseType();
    }

    private void fetchCourseType() {
        String ty_id=getIntent().getStringExtra("ty_id");
        RequestParams params=new RequestParams();
        params.put("ty_id",ty_id);
        Post(Constants.CourseType,params,FETCH_COURSE_TYPE);
    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        switch(what){
            case FETCH_COURSE_TYPE:
                JSONArray list = jsonObject.getJSONArray("list");
                List<CourseType> types = JSONArray.parseArray(list.toString(), CourseType.class);
                handleCourseType(types);
                break;
        }
    }

    private void handleCourseType(final List<CourseType> types) {
        ListView listView= (ListView) findViewById(R.id.listview);
        // The adapter and listener are set only when the reply arrives, so the list is empty until
        // then.
        listView.setAdapter(new CourseTypeAdapter(types,this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only type "2" rows are gated. Both branches start VideoTileListActivity with the
                // row's name as "title" and its "co_id".
                if(types.get(position).getType().equals("2")){
                    if(MyApplication.status.equals("2")){
                        Intent intent=new Intent();
                        intent.putExtra("title",types.get(position).getCo_name());
                        intent.putExtra("co_id",types.get(position).getCo_id());
                        intent.setClass(VideoEducationActivity.this,VideoTileListActivity.class);
                        startActivity(intent);
                    }else{
                        ShowToast("请先注册或激活");
                    }
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("title",types.get(position).getCo_name());
                    intent.putExtra("co_id",types.get(position).getCo_id());
                    intent.setClass(VideoEducationActivity.this,VideoTileListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
