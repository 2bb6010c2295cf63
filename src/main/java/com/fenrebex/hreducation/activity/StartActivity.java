/*
 * Shows a splash screen and, at the same time, asks the server two things: whether the app may run
 * and which splash image to show and for how long. A status of 0 on the first request closes the
 * process. The second request loads the image with Volley and schedules the move to MainActivity
 * after the given number of seconds. If the splash request fails, the screen goes to MainActivity
 * at once. Both requests go through Post, which parses each reply and passes it to Getsuccess with
 * its request code.
 */
package com.fenrebex.hreducation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.Constants;

import org.apache.http.Header;

public class StartActivity extends Activity {
    private AsyncHttpClient asyncHttpClient;
    private ImageView img;
    /**
     * Kept so the anonymous callbacks can reach the activity, since inside them `this` is the
     * callback.
     */
    private Context mContext = this;
    private final static int PIC = 0;
    private final static int CHECK_TURN_ON = 1;
    private String st_img;
    private String st_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        asyncHttpClient = new AsyncHttpClient();
        // Both requests are sent without waiting for each other, so their replies can arrive in
        // either order. The switch check may therefore close the app after the splash image has
        // started loading.
        Post(Constants.turnOn, null, CHECK_TURN_ON);
        img = (ImageView) findViewById(R.id.img);
        Post(Constants.Start, null, PIC);
    }

    public void Getsuccess(JSONObject jsonObject, int what) {
        switch (what) {
            case PIC:
                 JSONObject list = jsonObject.getJSONObject("list");
                st_img = list.getString("st_img");
                st_time = list.getString("st_time");
                update(st_img, st_time);
                break;
            case CHECK_TURN_ON:
                int status = jsonObject.getIntValue("status");
                Log.e("===开关", status + "");
                // a status of 0 from the server switch shuts the app down
                if (status == 0) {
                    System.exit(0);
                }
                break;
        }

    }

    private void update(String stImg, String st_time) {
        String url = Constants.staticUrl + stImg;
        // A new Volley queue is created on each call.
        RequestQueue mQueue = Volley.newRequestQueue(mContext);
        // A max width and height of 0 decode the image without scaling it down, and RGB_565 uses
        // two bytes per pixel. If loading fails, a bundled icon is shown instead.
        ImageRequest imageRequest = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        img.setImageBitmap(response);
                    }
                }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        img.setImageResource(R.mipmap.icon12);
                    }
                });
        mQueue.add(imageRequest);
        // st_time is in seconds, so "3" becomes 3000 ms. A value that is not a number throws
        // NumberFormatException.
        int time = Integer.parseInt(st_time) * 1000;
        // posted on the shown splash view: a view that is never attached never runs what it posts
        img.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(mContext, MainActivity.class));
                StartActivity.this.finish();
            }
        }, time);
    }

    /**
     * Sends the request with loopj. On success the body is parsed as a JSON object and passed on
     * with the same `what`.
     */
    public void Post(String url, RequestParams params, final int what) {
        asyncHttpClient.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only a failed splash request skips ahead to MainActivity. A failed switch check
                // is ignored and the splash goes on.
                if (what == PIC) {
                    startActivity(new Intent(mContext, MainActivity.class));
                    StartActivity.this.finish();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("====请求数据", responseString);
                JSONObject jsonObject = JSON.parseObject(responseString);
                Getsuccess(jsonObject, what);
            }
        });
    }
}
