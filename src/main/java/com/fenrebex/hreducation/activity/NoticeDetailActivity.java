/*
 * Shows one notice: the no_id extra is posted to the NoticeDetail endpoint with request code 0,
 * and the reply's no_title becomes the screen title while no_content fills the text view.
 */
package com.fenrebex.hreducation.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.Constants;

public class NoticeDetailActivity extends BaseActivity {
    private String no_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        no_id = getIntent().getStringExtra("no_id");
        RequestParams params = new RequestParams();
        params.put("no_id",no_id);
        Post(Constants.NoticeDetail,params,0);

    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        switch (what){
            case 0:
                JSONObject list = jsonObject.getJSONObject("list");
                String title = list.getString("no_title");
                // The screen has no title until this reply arrives, because setTitleString is
                // called only here.
                setTitleString(title);
                String content = list.getString("no_content");
                Log.e("title",title);
                TextView textView = (TextView) findViewById(R.id.textView);
                textView.setText(content);
                break;
        }
    }
}
