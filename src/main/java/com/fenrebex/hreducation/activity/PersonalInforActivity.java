/*
 * Loads the signed-in user's profile, shows it in editable fields and sends edits back. fetchData
 * reads the stored login through UuidUtil and posts the uuid; the GET_USER_INFO reply is parsed
 * into UserInfo and shown by showInfo, and its name is stored in MyApplication and written to
 * labels in MainFragment and MyFragment. onClick sends the confirm button to changeUserInfo, which
 * checks the fields in a fixed order and posts them. The CONFIRM_CHANGE reply shows the server
 * message, reloads the profile, and closes the screen when status is 1. The avatar is fetched
 * separately with Volley through showPic.
 */
package com.fenrebex.hreducation.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.UserInfo;
import com.fenrebex.hreducation.fragment.MainFragment;
import com.fenrebex.hreducation.fragment.MyFragment;
import com.fenrebex.hreducation.utils.Constants;
import com.fenrebex.hreducation.utils.RegexUtil;
import com.fenrebex.hreducation.utils.UuidUtil;
import com.fenrebex.hreducation.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalInforActivity extends BaseActivity {
    /**
     * Request codes passed to Post and switched on in Getsuccess.
     */
    public static final int GET_USER_INFO = 0;
    public static final int CONFIRM_CHANGE = 1;
    /**
     * Receives one row per entry of the user's "other" field. showInfo clears it before it adds
     * the rows.
     */
    private LinearLayout itemContainer;//个人信息页面展示控件容器



    /**
     * Last profile parsed from the server; set only when a GET_USER_INFO reply carries a non-empty
     * "list".
     */
    private UserInfo user;

    private RoundImageView avatar;
    /**
     * Created lazily by showPic on first use and reused after that.
     */
    private RequestQueue mQueue;
    private EditText info_name;
    private RadioButton male_rb;
    private RadioButton female_rb;
    private EditText info_in_school;
    private EditText info_in_major;
    private TextView info_applied_major;
    private EditText info_email;
    private EditText info_phone;



    private Button info_change_confirm_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_infor);
        setTitleString("个人信息");
        itemContainer = (LinearLayout) findViewById(R.id.item_container);
        initViews();

        // Requested after the views are bound, because the reply fills them.
        fetchData();
    }






    //    初始化控件
    private void initViews() {
        avatar = (RoundImageView) findViewById(R.id.avatar);
        info_name = (EditText) findViewById(R.id.info_name);
        male_rb = (RadioButton) findViewById(R.id.male_rb);
        female_rb = (RadioButton) findViewById(R.id.female_rb);
        info_in_school = (EditText) findViewById(R.id.info_in_school);
        info_in_major = (EditText) findViewById(R.id.info_in_major);
        info_applied_major = (TextView) findViewById(R.id.info_applied_major);
        info_email = (EditText) findViewById(R.id.info_email);
        info_phone = (EditText) findViewById(R.id.info_phone);


        info_change_confirm_button = (Button) findViewById(R.id.info_change_confirm_button);

    }






    private void fetchData() {
        // getLoginInfo(mContext) runs before getUuid, the same order changeUserInfo uses before
        // reading the uuid.
        UuidUtil.getLoginInfo(mContext);
        String uuid = UuidUtil.getUuid();
        // With an empty uuid nothing is posted, so the fields keep their layout defaults.
        if (uuid.equals("")) {
            Log.e("===uuid为空", "uuid为空");
            return;
        }
        RequestParams params = new RequestParams();

        params.put("uuid", uuid);
        Post(Constants.getUserInfor, params, GET_USER_INFO);

    }


    /***
     *添加元素到个人信息
     *
     */
    public void addItemIntoPersonalInfo(String name, String value) {
        // Each call inflates a new row with no parent and appends it to itemContainer, so rows
        // appear in call order.
        View v = View.inflate(this, R.layout.item_for_personal_info, null);
        TextView itemName = (TextView) v.findViewById(R.id.info_item_name);
        TextView itemValue = (TextView) v.findViewById(R.id.info_item_value);

        itemName.setText(name);
        itemValue.setText(value);
        itemContainer.addView(v);

    }


    //    将服务器返回的数据展示到界面
    private void showInfo(UserInfo user) {
        // The header path is appended to Constants.staticUrl to form the avatar URL.
        String path = Constants.staticUrl + user.getHeader();
        showPic(path, avatar);
        info_name.setText(user.getName());
        Log.i("gender", user.getSex());
        // Sex "1" checks the male button and "2" the female one; any other value leaves both
        // buttons as they were.
        if (user.getSex().equals("1")) {
            male_rb.setChecked(true);
        } else if (user.getSex().equals("2")) {
            female_rb.setChecked(true);
        }
        info_in_school.setText(user.getSchool());
        info_in_major.setText(user.getIn_major());
        info_applied_major.setText(user.getApply_major());
        // The qq value fills the email box, and changeUserInfo sends that box back as "qq".
        info_email.setText(user.getQq());
        info_phone.setText(user.getPhone());

        if (!user.getCode().equals("0")) {
        }

        // other 形如 "名称=>值,名称=>值"，逐项添加到界面
        itemContainer.removeAllViews();
        if (!user.getOther().equals("")) {//判断other是否为空
            // For example, "A=>1,B=>2" splits into ["A","1"] and ["B","2"], giving two rows.
            String[] firstround = user.getOther().split(",");
            List<String[]> list = new ArrayList<String[]>();
            for (String string : firstround) {
                list.add(string.split("=>"));
            }

            for (String[] pair : list) {
                // An entry without "=>" splits into one element, so its row shows the whole entry
                // as the name with an empty value.
                addItemIntoPersonalInfo(pair[0], pair.length > 1 ? pair[1] : "");
            }
        }

    }


    public void showPic(String url, final ImageView img) {
        // One request queue serves every call.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mContext);
        }
        // A maximum width and height of 0, 0 make Volley decode the image at full size; RGB_565
        // stores each pixel in 2 bytes.
        ImageRequest imageRequest = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        img.setImageBitmap(response);
                    }
                },
                0, 0,
                Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any load error the avatar shows a fixed placeholder icon.
                        img.setImageResource(R.mipmap.icon12);
                    }
                });
        mQueue.add(imageRequest);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.info_change_confirm_button:
                changeUserInfo();
                break;
        }
    }

    private void changeUserInfo() {
        Log.e("====","changeUserInfo");
        String username = info_name.getText().toString().trim();
        String phone = info_phone.getText().toString().trim();
        String school = info_in_school.getText().toString().trim();
        String in_major = info_in_major.getText().toString().trim();
        String qq = info_email.getText().toString().trim();
        // Stays 0 when neither button is checked, which the checks below reject; 1 and 2 match the
        // sex codes showInfo reads.
        int gender = 0;
        if (male_rb.isChecked()){
            gender =1;
        }else if (female_rb.isChecked()){
            gender =2;
        }

        // Checks run in this order and stop at the first failure, which gets an error mark and
        // focus (a toast for gender); nothing is sent until all of them pass.
        if (phone.isEmpty()) {
            info_phone.setError("请输入手机号码");
            info_phone.requestFocus();
        } else if (!RegexUtil.validateMobileNumber(phone)) {
            info_phone.setError("请输入正确的手机号码");
            info_phone.requestFocus();
        } else if (username.isEmpty()) {
            info_name.setError("请输入姓名");
            info_name.requestFocus();
        } else if(gender == 0){
            ShowToast("请选择性别");
        } else if (school.isEmpty()) {
            info_in_school.setError("请输入学校名称");
            info_in_school.requestFocus();
        } else if (in_major.isEmpty()) {
            info_in_major.setError("请输入现专业");
            info_in_major.requestFocus();
        } else if (qq.isEmpty() || !RegexUtil.validateQQEmail(qq)) {
            info_email.setError("请输入正确的邮箱");
            info_email.requestFocus();
        } else {
            ShowToast("正在提交...");
            RequestParams params = new RequestParams();
            // Login info is reloaded so the uuid sent is the one currently stored.
            UuidUtil.getLoginInfo(mContext);
            params.put("uuid", UuidUtil.getUuid());
            params.put("name", username);
            params.put("sex",gender);
            params.put("school", school);
            params.put("in_major", in_major);
            params.put("phone", phone);
            params.put("qq",qq);
            Log.i("性别", gender+"");
            Post(Constants.editUserInfor, params, CONFIRM_CHANGE);
        }

    }


    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        switch (what) {
            case GET_USER_INFO:
                try {
                    com.alibaba.fastjson.JSONObject userObject = jsonObject.getJSONObject("list");
                    // An absent or empty "list" object leaves the screen unchanged.
                    boolean userEmpty = userObject == null || userObject.toString().equals("");
//                    这个对象不为空的情况下为false
                    if (!userEmpty) {
                        user = JSONObject.parseObject(userObject.toString(), UserInfo.class);
                        showInfo(user);
                        MyApplication.name = user.getName();
                        // Called after MyApplication.name has been set to the fetched name.
                        UuidUtil.saveLoginInfo(mContext);
                        Log.e("username",MyApplication.name);
                        // The static labels in both fragments are set directly so they show the
                        // new name.
                        MainFragment.logAndRegTv.setText(MyApplication.name);
                        MyFragment.username.setText(MyApplication.name);
                    }
                }catch (Exception e){
                    Log.e("Exception",e.toString());
                }

                break;
            case CONFIRM_CHANGE:
                ShowToast(jsonObject.getString("msg"));
                int status = jsonObject.getIntValue("status");
                // The profile is fetched again whatever the status, so the fields reflect what the
                // server now holds; when status is 1 the screen then closes.
                fetchData();
                if (status == 1) {
                    finish();
                }
                break;
            default:
        }
    }

}
