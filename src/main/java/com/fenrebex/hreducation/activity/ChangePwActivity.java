/*
 * Lets the user change the password. The three entries are checked in order, and the first one
 * that fails gets an error and the focus. Only when all checks pass is a request sent with the
 * account's uuid and the old and new passwords. The reply is handled in Getsuccess under the
 * CHANGE_PASSWORD code: it shows the server's msg and closes the screen when status is 1.
 */
package com.fenrebex.hreducation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.Constants;
import com.fenrebex.hreducation.utils.UuidUtil;

public class ChangePwActivity extends BaseActivity {
    public static final int CHANGE_PASSWORD = 0;
    private EditText oldPw;
    private EditText newPw;
    private EditText confirmPw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pw);
        setTitleString("修改密码");
        initViews();
    }

    private void initViews() {
        oldPw = (EditText) findViewById(R.id.oldPw);
        newPw = (EditText) findViewById(R.id.newPw);
        confirmPw = (EditText) findViewById(R.id.confirmPw);

    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.pwConfirmButton:
                changePassword();
                break;
            default:
                break;
        }
    }

    private void changePassword() {
        // Values are trimmed, so input made only of spaces counts as empty and surrounding spaces
        // never reach the server.
        String oldPassword = oldPw.getText().toString().trim();
        String newPassword = newPw.getText().toString().trim();
        String confirmPassword = confirmPw.getText().toString().trim();

        if (oldPassword.isEmpty()) {
            oldPw.setError("请输入原始密码");
            oldPw.requestFocus();
        } else if (newPassword.isEmpty()) {
            newPw.setError("请输入新密码");
            newPw.requestFocus();

        } else if (confirmPassword.isEmpty()) {
            confirmPw.setError("确认新密码");
            confirmPw.requestFocus();

        } else if (!newPassword.equals(confirmPassword)) {
            confirmPw.setError("两次输入的密码不一致");
            confirmPw.requestFocus();

        } else {
            ShowToast("正在提交...");
            RequestParams params = new RequestParams();
            UuidUtil.getLoginInfo(mContext);
            params.put("uuid", UuidUtil.getUuid());
            params.put("oldpwd", oldPassword);
            params.put("newpwd", newPassword);
            // CHANGE_PASSWORD is the code that Getsuccess checks to recognise this reply.
            Post(Constants.editPwd, params, CHANGE_PASSWORD);
        }

    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        if (what == CHANGE_PASSWORD) {
            ShowToast(jsonObject.getString("msg"));
            // Any other status leaves the screen open with the server's message shown, so the user
            // can try again.
            if (jsonObject.getIntValue("status")==1)//修改成功
            {
                finish();
            }

        }

    }
}
