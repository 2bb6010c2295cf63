/*
 * Resets a password by phone number in two server calls: getCode validates the number and posts it
 * with GET_CODE, and Getsuccess stores the returned code and locks the fetch button for 60
 * seconds. forgetPasswordConfirm checks the fields in order and compares the typed code with the
 * stored one before posting the new password with SUBMIT_CONFIRM_PASSWORD_CHANGE. Both replies
 * arrive in Getsuccess, which tells them apart by the what value.
 */
package com.fenrebex.hreducation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.Constants;
import com.fenrebex.hreducation.utils.RegexUtil;

public class ForgetPwActivity extends BaseActivity {
	private EditText forget_phone_et;
	private EditText forget_verification_code_et;
	private EditText forget_new_pw_et;
	private EditText forget_confirm_pw_et;
	private TextView  fetch_verification_tv;

	/**
	 * Tags passed to Post and returned as what in Getsuccess; they must stay distinct.
	 */
	public static final int GET_CODE = 0;
	public static final int SUBMIT_CONFIRM_PASSWORD_CHANGE = 1;
	/**
	 * Set only by a successful code reply; until then it is null, and equals(null) is false, so
	 * confirming gives the wrong-code error.
	 */
	private String realCode;
	private CountDownTimer count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pw);




		setTitleString("忘记密码");
		initViews();
	}

	private void initViews() {
		forget_phone_et = (EditText) findViewById(R.id.forget_phone_et);
		forget_verification_code_et = (EditText) findViewById(R.id.forget_verification_code_et);
		forget_new_pw_et = (EditText) findViewById(R.id.forget_new_pw_et);
		forget_confirm_pw_et = (EditText) findViewById(R.id.forget_confirm_pw_et);
		fetch_verification_tv= (TextView) findViewById(R.id.fetch_verification_tv);
	}

	public void doClick(View view) {
		switch (view.getId()) {
			case R.id.fetch_verification_tv:
				getCode();
				break;
			case R.id.forgetRegiButton:
				forgetPasswordConfirm();
				break;
		}
	}

	private void getCode() {
		String phone = forget_phone_et.getText().toString();
		//判断手机号码是否符合规则
		if(phone.isEmpty()||phone.trim().equals("")){
			forget_phone_et.setError("请输入手机号码");
			forget_phone_et.requestFocus();
		}else if(!RegexUtil.validateMobileNumber(phone)){
			forget_phone_et.setError("请输入正确的手机号码");
			forget_phone_et.requestFocus();
		}else{
			RequestParams params=new RequestParams();
			params.put("username",phone);
			Post(Constants.forget_code,params,GET_CODE);
		}
	}

	private void forgetPasswordConfirm() {
		String phone = forget_phone_et.getText().toString();
		String newPassword = forget_new_pw_et.getText().toString();
		String confirmPassword = forget_confirm_pw_et.getText().toString();
		String code = forget_verification_code_et.getText().toString(); 

		// Checks run top to bottom and stop at the first failure, so one error shows per tap; the
		// code field gets an error but not focus.
		if(phone.isEmpty()){
			forget_phone_et.setError("请输入手机号码");
			forget_phone_et.requestFocus();
		}else if(!RegexUtil.validateMobileNumber(phone)){
			forget_phone_et.setError("请输入正确的手机号码");
			forget_phone_et.requestFocus();
		}else if(newPassword.isEmpty()){
			forget_new_pw_et.setError("请输入密码");
			forget_new_pw_et.requestFocus();
		}else if(confirmPassword.isEmpty()){
			forget_confirm_pw_et.setError("请重复输入密码");
			forget_confirm_pw_et.requestFocus();
		}else if(!newPassword.equals(confirmPassword)){
			forget_confirm_pw_et.setError("两次输入的密码不一致");
			forget_confirm_pw_et.requestFocus();
		}else if(code.isEmpty()){
			forget_verification_code_et.setError("请输入验证码");
		}else if(!code.equals(realCode)){

			forget_verification_code_et.setError("验证码错误");
		}else{
			//验证成功，提交服务器
			ShowToast("正在更改密码...");
			RequestParams params=new RequestParams();
			params.put("username",phone);
			params.put("password",newPassword);
			Post(Constants.forget_change_password, params, SUBMIT_CONFIRM_PASSWORD_CHANGE);
		}
	}

	@Override
	public void Getsuccess(JSONObject jsonObject, int what) {
		switch (what){
			case GET_CODE:
				// fastjson's getIntValue gives 0 for a missing status, so such a reply is treated
				// as failure and only its msg is shown.
				int status=jsonObject.getIntValue("status");
				if(status==1){

					realCode=jsonObject.getString("code");
					ShowToast(jsonObject.getString("msg"));
					//倒计时开始
					count= new CountDownTimer(1000 * 60, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							fetch_verification_tv.setEnabled(false);
							fetch_verification_tv.setBackgroundColor(Color.GRAY);
							fetch_verification_tv.setText(millisUntilFinished / 1000 + "s");
						}

						@Override
						public void onFinish() {
							fetch_verification_tv.setEnabled(true);
							fetch_verification_tv.setBackgroundColor(Color.parseColor("#57C3E9"));
							fetch_verification_tv.setText("获取验证码");
						}
					};
					count.start();
				}else{
					ShowToast(jsonObject.getString("msg"));
				}
				break;
			case SUBMIT_CONFIRM_PASSWORD_CHANGE:
				if(jsonObject.getIntValue("status")==1){
					ShowToast("更改成功");

					// finish runs one second after the success toast, not at once.
					forget_phone_et.postDelayed(new Runnable() {
						@Override
						public void run() {
							  finish();
						}
					},1000);

				}else{
					ShowToast("更改失败");
					Log.e("更改失败,",jsonObject.getString("msg"));
				}
				break;
		}
	}

	// The countdown ends with the screen.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (count != null) {
			count.cancel();
		}
	}
}
