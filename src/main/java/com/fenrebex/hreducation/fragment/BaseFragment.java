/*
 * Sends form POSTs through one AsyncHttpClient per fragment, parses each successful body with
 * fastjson and hands the object to Getsuccess together with the caller's request code. Subclasses
 * override Getsuccess to use the data, since the base version does nothing. A failed request shows
 * only a network-error toast and never reaches Getsuccess.
 */
package com.fenrebex.hreducation.fragment;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Fragment with the same Post/Getsuccess pair as BaseActivity.
 */
public class BaseFragment extends Fragment {
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    public void Post(String url, RequestParams params, final int what) {
        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("====请求数据", responseString);
                JSONObject jsonObject = JSON.parseObject(responseString);
                // The what value lets one override tell apart several requests that all end in
                // this single callback.
                Getsuccess(jsonObject, what);
            }
        });
    }

    public void Getsuccess(JSONObject jsonObject, int what) {

    }
}
