/*
 * Runs the sign-up screen. A valid phone number is sent to the server, which replies with a
 * verification code that is kept locally and starts a 60-second resend countdown. Choosing an
 * applied major fetches a list, opens a picker screen and writes the picked name back when that
 * screen returns. On submit, the form is checked field by field and, if every check passes, posted
 * to the server. The three kinds of reply all arrive in Getsuccess and are told apart by the
 * request code given to Post.
 */
package com.fenrebex.hreducation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.MajorApplied;
import com.fenrebex.hreducation.utils.Constants;
import com.fenrebex.hreducation.utils.RegexUtil;

import java.util.ArrayList;

public class RegisterActivity extends BaseActivity {
    private Button verifybutton;
    private ImageButton submitRegiButton;
    private EditText reg_phone_et, verifyCode, reg_name_et, reg_current_school;
    private EditText registerCurrentMajorEv, registerEmailEv, registerPwEv,
            verifyPwEv;
    private TextView registerAppliedMajorTv;
    private RadioButton rg1, rg2;
    /**
     * Holds the code from the last successful verify reply. It is compared as text with what the
     * user typed, so a stored 4821 matches only "4821".
     */
    private int realCode;
    /**
     * Holds only the newest countdown, so onDestroy can cancel it.
     */
    private CountDownTimer cdt;
    private CheckBox reg_checkbox;
    /**
     * These request codes are passed to Post and switched on in Getsuccess to route each reply, so
     * they must stay distinct.
     */
    private final int getMajor_code=0;
    private final int fetch_verify_code=1;
    private final int info_register=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitleString("注册");
        initViews();
    }

    private void initViews() {
        verifybutton = (Button) findViewById(R.id.Verifybutton);
        submitRegiButton = (ImageButton) findViewById(R.id.submitRegiButton);
        reg_phone_et = (EditText) findViewById(R.id.reg_phone_et);
        verifyCode = (EditText) findViewById(R.id.verifyCode);
        reg_name_et = (EditText) findViewById(R.id.reg_name_et);
        reg_current_school = (EditText) findViewById(R.id.reg_current_school);
        registerCurrentMajorEv = (EditText) findViewById(R.id.registerCurrentMajorEv);
        registerEmailEv = (EditText) findViewById(R.id.registerEmailEv);
        registerPwEv = (EditText) findViewById(R.id.registerPwEv);
        verifyPwEv = (EditText) findViewById(R.id.verifyPwEv);
        registerAppliedMajorTv = (TextView) findViewById(R.id.registerAppliedMajorTv);
        rg1 = (RadioButton) findViewById(R.id.rg1);
        rg2 = (RadioButton) findViewById(R.id.rg2);
        reg_checkbox = (CheckBox) findViewById(R.id.reg_checkbox);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.submitRegiButton:
                register();
                break;
            case R.id.Verifybutton:
                // Trimming turns input made only of spaces into "", so the empty check below
                // catches it.
                String phone = reg_phone_et.getText().toString().trim();
                if (phone == null || phone.trim().equals("")) {
                    ShowToast("请输入手机号");
                    break;
                }
                if (RegexUtil.validateMobileNumber(phone)) {
                    RequestParams params=new RequestParams();
                    params.put("username",phone);
                    // The reply, including the code, comes back through Getsuccess as
                    // fetch_verify_code.
                    Post(Constants.register_code,params,fetch_verify_code);
                } else {
                    ShowToast("请输入正确的手机号");
                }
                break;
            case R.id.registerAppliedMajorTv:
                Post(Constants.getMajor, null, getMajor_code);
                // The field stays disabled until onActivityResult turns it back on, so a second
                // tap cannot start another list request or open a second picker.
                registerAppliedMajorTv.setEnabled(false);
                break;
            case R.id.registerContentTv:
                intent.setClass(this, AgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void register() {
        String phone = reg_phone_et.getText().toString().trim();
        String code = verifyCode.getText().toString().trim();
        String rePw = verifyPwEv.getText().toString().trim();
        String password = registerPwEv.getText().toString().trim();
        String username = reg_name_et.getText().toString().trim();
        String school = reg_current_school.getText().toString().trim();
        String in_major = registerCurrentMajorEv.getText().toString().trim();
        String qq = registerEmailEv.getText().toString().trim();
        String applyMajor = registerAppliedMajorTv.getText().toString().trim();
        // 0 means neither radio button is checked; rg1 gives 1 and rg2 gives 2, and the number is
        // sent as "sex".
        int gender=0;
        if (rg1.isChecked()) {
            gender=1;
        }else if(rg2.isChecked()){
            gender=2;
        }
        // The checks run in the order of the form and stop at the first failure, which alone gets
        // the error and the focus. For example, a valid phone with an empty name shows only the
        // name error and leaves later fields unchecked.
        if (phone.isEmpty()) {
            reg_phone_et.setError("请输入手机号码");
            reg_phone_et.requestFocus();
        } else if (!RegexUtil.validateMobileNumber(phone)) {
            reg_phone_et.setError("请输入正确的手机号码");
            reg_phone_et.requestFocus();
        } else if (username.isEmpty()) {
            reg_name_et.setError("请输入姓名");
            reg_name_et.requestFocus();
        } else if (gender==0){
            ShowToast("请选择性别");
        }else if (school.isEmpty()) {
            reg_current_school.setError("请输入学校名称");
            reg_current_school.requestFocus();
        } else if (in_major.isEmpty()) {
            registerCurrentMajorEv.setError("请输入现专业");
            registerCurrentMajorEv.requestFocus();
        } else if (applyMajor.isEmpty()) {
            registerAppliedMajorTv.setError("请选择报考专业");
            registerAppliedMajorTv.requestFocus();
        } else if (qq.isEmpty()) {
            registerEmailEv.setError("请输入邮箱");
            registerEmailEv.requestFocus();
        } else if(!RegexUtil.validateQQEmail(qq)){
            registerEmailEv.setError("请输入正确的邮箱");
            registerEmailEv.requestFocus();
        }else if (password.isEmpty()) {
            registerPwEv.setError("请输入密码");
            registerPwEv.requestFocus();
        } else if (rePw.isEmpty()) {
            verifyPwEv.setError("请重复输入密码");
            verifyPwEv.requestFocus();
        } else if (!password.equals(rePw)) {
            verifyPwEv.setError("两次输入的密码不一致");
            verifyPwEv.requestFocus();
        }else if(!reg_checkbox.isChecked()){
            ShowToast("请先同意协议");
        }
        else if (code.isEmpty()) {
            verifyCode.setError("请输入验证码");
        } else if (realCode == 0 || !code.equals(String.valueOf(realCode))) {
            // realCode stays 0 until a code has been fetched.
            verifyCode.setError("验证码错误");
        } else {
            // Only the form fields go to the server; the typed code is matched locally and not
            // sent. The reply returns through Getsuccess as info_register.
            ShowToast("正在注册...");
            RequestParams params=new RequestParams();
            params.put("username",phone);
            params.put("password",password);
            params.put("name",username);
            params.put("qq",qq);
            params.put("sex",gender);
            params.put("school",school);
            params.put("in_major",in_major);
            params.put("apply_major",applyMajor);
            Post(Constants.register,params,info_register);
       }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 with data carries the picked major in the "appliedMajor" extra.
        switch (resultCode) {
            case 0:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    String appliedMajor = extras.getString("appliedMajor");
                    registerAppliedMajorTv.setText(appliedMajor);
                }
                break;
        }
        // The field is re-enabled for every result, undoing the disable set in onClick.
        registerAppliedMajorTv.setEnabled(true);
    }

    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        switch (what){
            case getMajor_code:
                // The "list" array is parsed into MajorApplied items and handed to the picker. Its
                // answer comes back in onActivityResult.
                ArrayList<MajorApplied> majors = (ArrayList<MajorApplied>) JSONArray.parseArray(jsonObject.getJSONArray("list").toString(), MajorApplied.class);
                Intent intent=new Intent();
                intent.putExtra("majors",majors);
                intent.setClass(this,AppliedMajorActivity.class);
                startActivityForResult(intent,0);
                break;
            case fetch_verify_code:
                // A status of 1 means a code was issued; any other status shows the server's
                // message and leaves realCode unchanged.
                if(jsonObject.getIntValue("status")==1){
                    realCode=jsonObject.getIntValue("code");
                    Log.d("验证码获取成功,",jsonObject.getString("msg"));
                    ShowToast(jsonObject.getString("msg"));
                    // Counts down 60 seconds and ticks once a second. Integer division shows whole
                    // seconds, so 42700 ms left reads "42s". The button stays disabled and grey
                    // until onFinish restores it.
                    cdt=new CountDownTimer(60000,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            verifybutton.setEnabled(false);
                            verifybutton.setBackgroundColor(Color.GRAY);
                            verifybutton.setText(millisUntilFinished/1000+"s");
                        }

                        @Override
                        public void onFinish() {
                            verifybutton.setEnabled(true);
                            verifybutton.setBackgroundColor(Color.parseColor("#57C3E9"));
                            verifybutton.setText("获取验证码");
                        }
                    };
                    // Each successful fetch makes a new timer, and cdt is pointed at it.
                    cdt.start();
                }else{
                    ShowToast(jsonObject.getString("msg"));
                    Log.e("注册验证码获取失败=",jsonObject.getString("msg"));
                }
                break;
            case info_register:
                if(jsonObject.getIntValue("status")==1){
                    ShowToast("注册成功");
                    // finish() waits 1000 ms so the success toast can be seen. Posting through the
                    // button runs it on the UI thread.
                    submitRegiButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },1000);
                }else{
                    ShowToast("注册失败");
                }
                break;
            default:
                break;
        }
    }

    // The countdown ends with the screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cdt != null) {
            cdt.cancel();
        }
    }
}
