/*
 * Lists the course categories for the type id received as "ty_id" and routes a tap either to the
 * course list or to the activation screen. onCreate sets up the adapter over total, attaches the
 * click listener and posts one request. Getsuccess appends the entries of the reply's "list" to
 * total and refreshes the view. A tapped entry of type "2" opens the course list only when
 * MyApplication.status is "2" and otherwise opens ActivationActivity, while every other type opens
 * the course list directly.
 */
package com.fenrebex.hreducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.Adapter.CourseTypeAdapter;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.CourseType;
import com.fenrebex.hreducation.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/***
 * 课程分类页面（选择科目）
 */
public class OnlineTestCourseTypeActivity extends BaseActivity{
    /**
     * Request code passed to Post and matched in Getsuccess.
     */
    private static final int FETCH_COURSE_TYPE=0;

    private ListView listView;
    /**
     * Shared with the adapter, so a position in the ListView indexes this list.
     */
    private List<CourseType> total;
    private CourseTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_major);
        setTitleString(getIntent().getStringExtra("title"));
        total=new ArrayList<>();
        initView();
        intiListeners();
        fetchCourseType();
    }



    private void intiListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Both values are compared as strings, so only the exact text "2" selects the VIP
                // branch.
                if(total.get(position).getType().equals("2")){//type=2 vip课程

                    if(MyApplication.status.equals("2")){//status==2 已开通vip

                        Intent intent=new Intent();
                        intent.putExtra("title",total.get(position).getCo_name());
                        // OnlineTestCourseListActivity reads "title" for its heading and "co_id"
                        // as the id it sends when fetching courses.
                        intent.putExtra("co_id",total.get(position).getCo_id());
                        intent.setClass(OnlineTestCourseTypeActivity.this,OnlineTestCourseListActivity.class);
                        startActivity(intent);
                    }else{
                        //跳转到会员激活界面
                        Intent intent=new Intent();
                        // The activation screen is started with no extras, so it gets no
                        // information about the tapped course.
                        intent.setClass(OnlineTestCourseTypeActivity.this,ActivationActivity.class);
                        startActivity(intent);
                    }


                }else{//非vip课程

                    Intent intent=new Intent();
                    intent.putExtra("title",total.get(position).getCo_name());
                    intent.putExtra("co_id",total.get(position).getCo_id());
                    // The same extras as the VIP branch, so both routes open the course list in
                    // the same way.
                    intent.setClass(OnlineTestCourseTypeActivity.this,OnlineTestCourseListActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    private void initView() {
        listView= (ListView) findViewById(R.id.listview);
        adapter=new CourseTypeAdapter(total,this);
        listView.setAdapter(adapter);
    }


    //网络请求
    private void fetchCourseType() {

        String ty_id = getIntent().getStringExtra("ty_id");
        RequestParams params = new RequestParams();
        params.put("ty_id", ty_id);
        // A single request with no page parameter; the whole category list arrives in one reply.
        Post(Constants.CourseType, params, FETCH_COURSE_TYPE);
    }

    @Override
    public void Getsuccess(com.alibaba.fastjson.JSONObject jsonObject, int what) {
        switch (what) {
            case FETCH_COURSE_TYPE:
                JSONArray array = jsonObject.getJSONArray("list");
                List<CourseType> list = JSONArray.parseArray(array.toString(), CourseType.class);
                // Appended to total; onCreate makes only one request, so the list holds that one
                // reply.
                total.addAll(list);
                adapter.notifyDataSetChanged();
                break;

        }
    }
}
