/*
 * Hosts the app's home screen, with a three-item bottom bar built from LinearLayouts whose
 * selected state marks the active tab. The first item shows MainFragment. The second opens a
 * dialog with the contact phone number and QQ fetched at startup. The third shows MyFragment when
 * UuidUtil reports a login and otherwise starts LoginActivity. Both fragments are kept in
 * fragMentArray and switched with hide and show inside one container, and a CHANGE_TO_HOME_PAGE
 * broadcast, registered in onCreate and unregistered in onDestroy, switches back to the home tab.
 */
package com.fenrebex.hreducation.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.fragment.MainFragment;
import com.fenrebex.hreducation.fragment.MyFragment;
import com.fenrebex.hreducation.utils.Constants;
import com.fenrebex.hreducation.utils.UuidUtil;

public class MainActivity extends BaseActivity {

    private RadioGroup buttonRadioGroup;
    /**
     * Static, so it can be reached without an instance; initViews reassigns it each time the
     * activity is created.
     */
    public static LinearLayout mainPageRg;
    private LinearLayout consultRg, myRg;
    private RelativeLayout container;
    private TextView teleNumber1, teleNumber2;
    /**
     * Index 0 holds MainFragment, created in loadFirstFragment. Index 1 holds MyFragment, created
     * the first time the personal tab opens.
     */
    private Fragment[] fragMentArray;
    /**
     * Tab switches begin a fresh transaction from fManager, then hide, show and commit it.
     */
    private FragmentTransaction transaction;
    private FragmentManager fManager;
    private ControllerUpdateUIReceiver receiver;
    /**
     * Filled from the information reply. They stay null until it arrives and become empty strings
     * if the reply has no list.
     */
    private String qqNumber, mobileNumber;
    private static final int CHECK_TURN_ON = 1;
    /**
     * Request codes for Post that Getsuccess switches on; CHECK_ACTIVATION and GET_INFORMATION
     * must stay distinct.
     */
    private static final int CHECK_ACTIVATION = 100;
    private static final int GET_INFORMATION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: loadFirstFragment adds the home page again, and the
        // tabs show and hide only the fragments that this activity itself created.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        fetchData();
        getReceiver();
        initViews();
        setListeners();
        // Must follow initViews, because it marks mainPageRg as selected.
        loadFirstFragment();
        checkActivation();

    }

    private void checkActivation() {
        // Only a logged-in user gets the activation request, and its reply refreshes
        // MyApplication.status.
        if (UuidUtil.checkLoginState()) {
            String uuid = UuidUtil.getUuid();
            RequestParams params = new RequestParams();
            params.put("uuid", uuid);
            Post(Constants.isActivated, params, CHECK_ACTIVATION);
        }
    }

    private void fetchData() {
        // No parameters are sent. Until the reply arrives, the consult dialog shows the layout's
        // own text.
        Post(Constants.information, null, GET_INFORMATION);
    }

    // 获取咨询电话和qq
    @Override
    public void Getsuccess(JSONObject jsonObject, int what) {
        // A null reply is ignored for both request codes.
        if (jsonObject == null) return;
        switch (what) {
            case GET_INFORMATION:
                try {
                    Log.i("consult=", jsonObject.toString());
                    JSONObject list = jsonObject.getJSONObject("list");
                    if (list != null) {
                        mobileNumber = list.getString("mobile");
                        qqNumber = list.getString("qq");

                    } else {
                        mobileNumber = "";
                        qqNumber = "";
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("获取电话和qq失败", "");
                }
                break;
            case CHECK_ACTIVATION:
                // Overwrites the activation flag that LoginActivity also sets from its login
                // reply.
                MyApplication.status = jsonObject.getString("is_jh");
                break;
        }
    }

    private void loadFirstFragment() {
        fragMentArray = new Fragment[2];
        fragMentArray[0] = new MainFragment();
        // 初始化fragmentManager
        if (fManager == null)
            fManager = getSupportFragmentManager();
        transaction = fManager.beginTransaction();
        transaction.add(R.id.fragmentContainer, fragMentArray[0]).commit();
        mainPageRg.setSelected(true);
    }

    private void initViews() {
        container = (RelativeLayout) findViewById(R.id.fragmentContainer);
        mainPageRg = (LinearLayout) findViewById(R.id.lin1);
        consultRg = (LinearLayout) findViewById(R.id.lin2);
        myRg = (LinearLayout) findViewById(R.id.lin3);

    }

    private void setListeners() {
        myRg.setOnClickListener(this);
        mainPageRg.setOnClickListener(this);
        consultRg.setOnClickListener(this);
    }

    /**
     * 拨打电话的弹窗
     */
    private void createDialog() {
        View v = View.inflate(this, R.layout.dialog_dial, null);
        LinearLayout contactor1 = (LinearLayout) v.findViewById(R.id.contactor1);
        // Taps on the first contact row go to this activity's onClick, case contactor1.
        contactor1.setOnClickListener(this);

        teleNumber1 = (TextView) v.findViewById(R.id.teleNumber1);
        // Only a non-empty fetched value replaces the layout's default text, and the text shown
        // here is what contactor1 dials.
        if (mobileNumber != null && !mobileNumber.equals(""))
            teleNumber1.setText(mobileNumber);

        teleNumber2 = (TextView) v.findViewById(R.id.teleNumber2);
        if (qqNumber != null && !qqNumber.equals(""))
            teleNumber2.setText(qqNumber);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setContentView(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.contactor1:
                String number1 = teleNumber1.getText().toString();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call; shown text 123 becomes tel:123.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + number1));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.lin1:
                changeToHomepage();
                consultRg.setSelected(false);
                myRg.setSelected(false);
                mainPageRg.setSelected(true);
                break;
            case R.id.lin2:
                try {
                    // Only the highlight changes; the fragment on screen stays as it was while the
                    // dialog is open.
                    consultRg.setSelected(true);
                    myRg.setSelected(false);
                    mainPageRg.setSelected(false);
                    // Inside the try, so an exception while building the dialog is printed instead
                    // of ending the click handling.
                    createDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.lin3:
                Log.e("===main bt3=", "" + (MyApplication.uuid != null));
                Log.e("===main bt3=", "" + UuidUtil.checkLoginState());
                // Same flow as changeToPersonInfoPage. Without a login, the highlight falls back
                // to the home item and LoginActivity starts, with the current fragment left in
                // place.
                if (UuidUtil.checkLoginState()) {
                    consultRg.setSelected(false);
                    myRg.setSelected(true);
                    mainPageRg.setSelected(false);
                    transaction = fManager.beginTransaction();
                    // MyFragment is added once and afterwards only shown, so its state survives
                    // tab switches.
                    if (fragMentArray[1] == null) {
                        fragMentArray[1] = new MyFragment();
                        transaction.add(R.id.fragmentContainer, fragMentArray[1]);
                    }
                    if (fragMentArray[0] != null) {
                        transaction.hide(fragMentArray[0]);
                    }
                    transaction.show(fragMentArray[1]).commit();
                } else {
                    mainPageRg.setSelected(true);
                    myRg.setSelected(false);
                    consultRg.setSelected(false);
                    Intent intent1 = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent1);

                }
                break;

        }

    }

    /**
     * Public, and called by the broadcast receiver. It hides MyFragment when it exists and shows
     * MainFragment.
     */
    public void changeToHomepage() {
        mainPageRg.setSelected(true);
        consultRg.setSelected(false);
        myRg.setSelected(false);
        if (fragMentArray[0] == null) {
            fragMentArray[0] = new MainFragment();
            transaction.add(R.id.fragmentContainer, fragMentArray[0]);
        }
        transaction = fManager.beginTransaction();
        if (fragMentArray[1] != null) {
            transaction.hide(fragMentArray[1]);
        }
        transaction.show(fragMentArray[0]).commit();
    }

    /**
     * Public counterpart of the lin3 click, with the same login check and fragment switch.
     */
    public void changeToPersonInfoPage() {
        Log.e("===main bt3=", "" + (MyApplication.uuid != null));
        Log.e("===main bt3=", "" + UuidUtil.checkLoginState());
        if (UuidUtil.checkLoginState()) {
            myRg.setSelected(true);
            mainPageRg.setSelected(false);
            consultRg.setSelected(false);
            transaction = fManager.beginTransaction();
            if (fragMentArray[1] == null) {
                fragMentArray[1] = new MyFragment();
                transaction.add(R.id.fragmentContainer, fragMentArray[1]);
            }
            if (fragMentArray[0] != null) {
                transaction.hide(fragMentArray[0]);
            }
            transaction.show(fragMentArray[1]).commit();
        } else {
            mainPageRg.setSelected(true);
            consultRg.setSelected(false);
            myRg.setSelected(false);
            Intent intent1 = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent1);

        }
    }

    /**
     * An inner class, so onReceive can call changeToHomepage on this activity instance.
     */
    class ControllerUpdateUIReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, so the check matches every intent delivered
            // through this registration.
            if (intent.getAction().equals("CHANGE_TO_HOME_PAGE")) {
                changeToHomepage();
            }
        }
    }

    private void getReceiver() {
        receiver = new ControllerUpdateUIReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHANGE_TO_HOME_PAGE");
        // Registered in code, so it receives broadcasts only between this registration in onCreate
        // and the unregister in onDestroy.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in getReceiver; without it the registration would keep a
        // reference to the destroyed activity.
        unregisterReceiver(receiver);
    }
}
