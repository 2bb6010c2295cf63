/*
 * Gives its subclass activities a shared base: on creation each instance registers itself with
 * ActivityUtil and builds a progress dialog, and on destruction it is handed to
 * ActivityUtil.finishActivity. Every layout set by resource id, except for MainActivity, is
 * wrapped by ToolBarHelper with a toolbar that becomes the support action bar, and its back arrow
 * finishes the activity. Network calls go through one AsyncHttpClient per instance. Post parses
 * each successful reply as a JSON object and passes it to the overridable Getsuccess with the
 * caller's what code, so subclasses tell their requests apart by that code. One reused Toast and
 * the progress dialog show messages to the user.
 */
package com.fenrebex.hreducation.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.ActivityUtil;
import com.fenrebex.hreducation.utils.ToolBarHelper;

import org.apache.http.Header;

public class BaseActivityWithIcon extends AppCompatActivity implements View.OnClickListener {
    Activity mContext;
    /**
     * 异步请求网络
     */
    AsyncHttpClient asyncHttpClient;
    /**
     * 标题栏
     */
    public Toolbar toolbar;
    private ToolBarHelper mToolBarHelper;


    private ImageView iv;
    private Toast mToast = null;
    public ProgressDialog dialog;

    public BaseActivityWithIcon() {
        super();
        // Created per instance, so Post, Get and both cancel methods below all work on this one
        // client.
        asyncHttpClient = new AsyncHttpClient();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the context and cancel tag for every request and the owner of the toast and
        // dialog, so it must be set before any of those are used.
        mContext = this;
        ActivityUtil.getAppManager();
        ActivityUtil.addActivity(this);
        dialog = new ProgressDialog(mContext);
    }

    @Override
    public void setContentView(int layoutResID) {
        // MainActivity keeps its plain layout with no toolbar; it is matched by its name relative
        // to the package, so moving or renaming that class changes which branch runs.
        if (this.getLocalClassName().equals("activity.MainActivity")) {
            super.setContentView(layoutResID);
        } else {
            mToolBarHelper = new ToolBarHelper(this, layoutResID);
             toolbar = mToolBarHelper.getToolBar();

            toolbar.setBackgroundColor(Color.parseColor("#58C3E5"));
            toolbar.setTitle("");
            if (this.getLocalClassName().equals("activity.MainActivity")) {
                toolbar.setNavigationIcon(null);
            } else {
                toolbar.setNavigationIcon(R.mipmap.left_arrow);
            }
            // The argument is a View, so this resolves to the inherited View overload rather than
            // calling back into this method.
            setContentView(mToolBarHelper.getContentView());/*把 toolbar 设置到Activity 中*/

            /*自定义的一些操作*/
            setSupportActionBar(toolbar);
            // Runs after setSupportActionBar, so a subclass that overrides it adjusts the toolbar
            // that is already installed.
            onCreateCustomToolBar(toolbar);
        }

    }

    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);/*去除Toolbar的空隙*/
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtil.getAppManager();
        ActivityUtil.finishActivity(this);
    }

    /**
     * mToolBarHelper is only created by the toolbar branch of setContentView(int), so this must be
     * called after that and never from MainActivity.
     */
    public void setTitleString(String title) {
        mToolBarHelper.setTitle(title);
    }

    /**
     * 发送POST请求
     *
     * @param url
     * @param params
     * @param what
     */
    public void Post(String url, RequestParams params, final int what) {
        asyncHttpClient.post(mContext, url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ShowToast("网络错误");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("====请求数据", responseString);
                // The whole body is parsed as one JSON object and passed on with the caller's what
                // code, so one overridden Getsuccess can handle several kinds of request.
                JSONObject jsonObject = JSON.parseObject(responseString);
                Getsuccess(jsonObject, what);
            }
        });
    }

    /**
     * 发送GET请求
     *
     * @param url
     * @param params
     * @param responseHandler
     */
    public void Get(String url, RequestParams params, TextHttpResponseHandler responseHandler) {
        asyncHttpClient.get(mContext, url, params, responseHandler);
    }

    /**
     * 取消请求
     *
     * @param mayInterruptIfRunning
     */
    public void cancelRequests(boolean mayInterruptIfRunning) {
        // Requests are tagged with mContext when they start, so this cancels the ones this
        // activity started.
        asyncHttpClient.cancelRequests(mContext, mayInterruptIfRunning);
    }

    /**
     * 取消所有请求
     *
     * @param mayInterruptIfRunning
     */
    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        asyncHttpClient.cancelAllRequests(mayInterruptIfRunning);
    }

    /**
     * Does nothing here; subclasses override it and branch on what.
     */
    public void Getsuccess(JSONObject jsonObject, int what) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = true;
        switch (item.getItemId()) {

            // Once the toolbar is the support action bar, a tap on its navigation arrow arrives as
            // this id, so the arrow closes the activity.
            case android.R.id.home:
                finish();
                break;
            default:
                consume = super.onOptionsItemSelected(item);
        }

        return consume;
    }

    public void ShowToast(String text) {
        // One Toast is reused: the current one is cancelled, then the same object gets the new
        // text, so quick calls replace the message instead of queueing more.
        cancelToast();
        if (mToast == null) {
            mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public void ShowDialong(String text) {
        dialog.setTitle("提示");
        dialog.setMessage(text);
        // Touching outside does not close it, so the caller has to call DismissDialong when the
        // work ends.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void DismissDialong() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
