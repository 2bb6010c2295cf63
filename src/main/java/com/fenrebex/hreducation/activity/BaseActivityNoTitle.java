/*
 * Base activity for screens without the toolbar wrapping, with the same registration, networking,
 * toast and dialog helpers as BaseActivity. Each instance registers with ActivityUtil's manager in
 * onCreate and is removed from it in onDestroy. Post sends through the activity's AsyncHttpClient
 * and hands parsed JSON replies to Getsuccess, which subclasses override per request code.
 */
package com.fenrebex.hreducation.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.ActivityUtil;

import org.apache.http.Header;

public class BaseActivityNoTitle extends AppCompatActivity implements View.OnClickListener{
    Activity mContext;
    public AlertDialog dialog;
    private Toast t;
    /**
     * Built in the constructor; Post and Get tag requests with mContext, so cancelRequests reaches
     * only this activity's calls.
     */
    AsyncHttpClient asyncHttpClient;

    public BaseActivityNoTitle() {
        asyncHttpClient= new AsyncHttpClient();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityUtil.getAppManager().addActivity(this);
        // The ProgressDialog used by ShowDialong exists only from here on.
        dialog = new ProgressDialog(mContext);
    }

    @Override
    public void setContentView(int layoutResID) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 自定义toolbar
     *
     * @param toolbar
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        // Sets the start and end content insets of the given toolbar to zero.
        toolbar.setContentInsetsRelative(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtil.getAppManager().finishActivity(this);
    }


    public void setTitleString(String title) {
        // setContentView(int) builds no toolbar here, so the title goes to the window.
        setTitle(title);
    }



    /**
     * Failures show a toast and never reach Getsuccess; successful replies are parsed with
     * fastjson before Getsuccess sees them, so they must be JSON text.
     */
    public void Post(String url, RequestParams params, final int what) {
        asyncHttpClient.post(mContext, url,params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ShowToast("网络错误");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("====请求数据",responseString);
                JSONObject jsonObject = JSON.parseObject(responseString);
                Getsuccess(jsonObject, what);
            }
        });
    }


    public void Get(String url,RequestParams params,TextHttpResponseHandler httpResponseHandler) {
        asyncHttpClient.get(mContext, url, params, httpResponseHandler);
    }

    /**
     * 取消请求
     */
    public void cancelRequests(boolean mayInterruptIfRunning) {
        asyncHttpClient.cancelRequests(mContext, mayInterruptIfRunning);
    }

    /**
     * 取消所有请求
     */
    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        asyncHttpClient.cancelAllRequests(mayInterruptIfRunning);
    }

    /**
     * Empty by default; subclasses override it and switch on what.
     */
    public void Getsuccess(JSONObject jsonObject, int what) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home, the action bar's up button, closes the screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Cancelling the old toast first keeps messages from queueing; each one uses a black-backed
     * TextView.
     */
    public void ShowToast(String text){
        if (t != null) {
            t.cancel();
            t = null;
        }
        t=new Toast(this);
        TextView tv=new TextView(this);
        tv.setPadding(40, 7, 40, 7);
        tv.setBackgroundColor(this.getResources().getColor(R.color.black));
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        t.setView(tv);
        t.setDuration(Toast.LENGTH_SHORT);
        t.show();
    }

    public void showMiddleToast(String text){
        if (t != null) {
            t.cancel();
            t = null;
        }
        t=new Toast(this);
        TextView tv=new TextView(this);
        tv.setPadding(40, 7, 40, 7);
        tv.setTextSize(30.0f);
        tv.setBackgroundColor(this.getResources().getColor(R.color.black));
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        t.setView(tv);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.setDuration(Toast.LENGTH_LONG);
        // LENGTH_SHORT, set last, is the duration used.
        t.setDuration(Toast.LENGTH_SHORT);
        t.show();
    }




    /**
     * Hides the current toast if there is one; t keeps its reference.
     */
    public void cancelToast(){
        if(t != null){
            t.cancel();
        }
    }

    public void ShowDialong(String text) {
        dialog.setTitle("提示");
        dialog.setMessage(text);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Checks isShowing first, so this can be called when the dialog is already closed.
     */
    public void DismissDialong() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
