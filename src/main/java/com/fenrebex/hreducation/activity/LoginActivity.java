/*
 * Takes a phone number and password, posts them to the login endpoint and, on success, fetches the
 * user's profile before closing the screen. login checks the input and sends the LOGIN request.
 * Getsuccess handles both replies by switching on the request code passed to Post, so
 * GET_USER_INFO is sent only after a LOGIN reply with status 1. Results go into static fields on
 * MyApplication and are then saved through UuidUtil.saveLoginInfo. The register and
 * forgotten-password links open their own screens.
 */
package com.fenrebex.hreducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.UserInfo;
import com.fenrebex.hreducation.utils.Constants;
import com.fenrebex.hreducation.utils.UuidUtil;

public class LoginActivity extends BaseActivity {

    private TextView forgetPw;
    private ImageButton registerButton;
    /**
     * Request codes given to Post and matched in Getsuccess; they must stay distinct.
     */
    public static final int LOGIN = 0;
    public static final int GET_USER_INFO = 1;
    private EditText loginNumber, loginPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleString("登录");
        initViews();
        setListeners();
    }

    private void initViews() {
        forgetPw = (TextView) findViewById(R.id.forgetPw);
        registerButton = (ImageButton) findViewById(R.id.registerButton);
        loginNumber = (EditText) findViewById(R.id.loginNumber);
        loginPassword = (EditText) findViewById(R.id.loginPassword);
    }

    private void setListeners() {
        forgetPw.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginButton:
                login();
                break;
            case R.id.registerButton:
                Intent regesterPwIntent = new Intent(LoginActivity.this,
                        RegisterActivity.class);
                startActivity(regesterPwIntent);
                break;
            case R.id.forgetPw:
                Intent forgetPwIntent = new Intent(LoginActivity.this,
                        ForgetPwActivity.class);
                startActivity(forgetPwIntent);
                break;
        }
    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        switch (what) {
            case LOGIN:
                int status = jsonObject.getIntValue("status");
                if (status == 1) {
                    // is_jh goes into MyApplication.status, the same field that MainActivity
                    // refreshes from its activation check.
                    String is_jh = jsonObject.getString("is_jh");
                    MyApplication.status = is_jh;
                    Log.e("===登录后 激活状态", is_jh);
                    ShowToast("登录成功," + jsonObject.getString("msg"));
                    // The uuid returned here keys the follow-up profile request and stays on
                    // MyApplication for later calls.
                    MyApplication.uuid = jsonObject.getString("uuid");
                    RequestParams params = new RequestParams();
                    params.put("uuid", MyApplication.uuid);
                    Post(Constants.getUserInfor, params, GET_USER_INFO);
                } else {
                    ShowToast("登录失败," + jsonObject.getString("msg"));
                }
                break;
            case GET_USER_INFO:
                // The list object is turned back into text and bound to UserInfo by fastjson,
                // which maps its keys onto the bean's properties.
                JSONObject list = jsonObject.getJSONObject("list");
                UserInfo user = JSONObject.parseObject(list.toString(),
                        UserInfo.class);
                MyApplication.name = user.getName();
                MyApplication.header = user.getHeader();
                // Called only after the uuid, name and header fields have been filled in from both
                // replies.
                UuidUtil.saveLoginInfo(mContext);
                // finish() runs one second later on the UI thread, queued through registerButton's
                // handler.
                registerButton.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                break;
        }
    }

    private void login() {
        // The inputs are written to MyApplication before they are checked, so even a rejected
        // attempt replaces the stored phone and password.
        MyApplication.phone = loginNumber.getText().toString();
        MyApplication.password = loginPassword.getText().toString();
        // Trimming makes whitespace-only input count as blank, so "  " is rejected. The phone is
        // checked first, so each tap flags at most one field.
        if (MyApplication.phone.isEmpty() | MyApplication.phone.trim().equals("")) {
            loginNumber.setError("请输入账号");
            loginNumber.requestFocus();

        } else if (MyApplication.password.isEmpty() | MyApplication.password.trim().equals("")) {
            loginPassword.setError("请输入密码");
            loginPassword.requestFocus();

        } else {
            RequestParams params = new RequestParams();
            params.put("username", MyApplication.phone);
            params.put("password", MyApplication.password);
            Post(Constants.login, params, LOGIN);
        }
    }
}
