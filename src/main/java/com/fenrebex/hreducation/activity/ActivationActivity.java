/*
 * Shows a boxed activation form where the user enters an activation code and its password. On
 * confirm, the two fields and a device uuid from UuidUtil are posted to the activation endpoint.
 * The JSON reply is routed through Getsuccess by a request code. A status of 1 records activation
 * in MyApplication.status and closes the form.
 */
package com.fenrebex.hreducation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.Constants;
import com.fenrebex.hreducation.utils.UuidUtil;

import org.apache.http.Header;

public class ActivationActivity extends Activity {
    private EditText numberET;
    private EditText passwordET;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window takes half the display height and 70% of its width, e.g. 756 wide by 960 high
        // on a 1080 by 1920 display.
        p.height = (int) (d.getHeight() * 0.5);
        p.width = (int) (d.getWidth() * 0.7);
        getWindow().setAttributes(p);

        numberET=(EditText)findViewById(R.id.numberET);
        passwordET=(EditText)findViewById(R.id.passwordET);
    }

    /**
     * Cancel closes the form and confirm validates and submits; any other view id does nothing.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.actCancelButton:
                finish();
                break;
            case R.id.actConfirmButton:
                submitActivation();
                break;
        }
    }
    private static final int SUBMIT_ACTIVATION=0;
    private void submitActivation(){
        String number=numberET.getText().toString();
        String password=passwordET.getText().toString();
        // Only empty text is rejected: the error is shown on the field and nothing is sent.
        if (number.equals("")) {
            numberET.setError("激活码不能为空");
        } else if (password.equals("")) {
            passwordET.setError("激活密码不能为空");
        }
        else {
            RequestParams parmas = new RequestParams();
            parmas.put("uuid", UuidUtil.getUuid());
            parmas.put("number", number);
            parmas.put("password", password);
            Post(Constants.Activate, parmas, SUBMIT_ACTIVATION);
        }
    }

    /**
     * Builds a new client per call; the reply is parsed as JSON before being handed on with the
     * request code.
     */
    public void Post(String url, RequestParams params, final int what) {
        AsyncHttpClient asyncHttpClient;
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post(url,params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Any failed request shows the same network-error toast and never reaches
                // Getsuccess.
                Toast.makeText(ActivationActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("====请求数据",responseString);
                JSONObject jsonObject = JSON.parseObject(responseString);
                Getsuccess(jsonObject, what);
            }
        });
    }

    public void Getsuccess(JSONObject jsonObject, int what) {
        if (what==SUBMIT_ACTIVATION) {
            Log.i("===jsonObject", jsonObject.toString());
            String msg=jsonObject.getString("msg");
            // fastjson's getIntValue yields 0 when status is absent, so such replies fall to the
            // error branch and show msg.
            if (jsonObject.getIntValue("status")== 1) {
                Toast.makeText(this,"激活成功",Toast.LENGTH_SHORT).show();
                Log.e("msg",msg);
                // Records activation in the shared MyApplication.status before the form closes.
                MyApplication.status="2";
                Log.e("===激活状态",MyApplication.status);
                finish();
            }
            else{
                Log.e("msg",msg);
                Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            }

        }
    }

}
