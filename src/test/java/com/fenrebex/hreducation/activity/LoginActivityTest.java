/*
 * Logs in through the login form and checks what is saved and shown. The "config" preferences get
 * the uuid, name and header but no password, and MyApplication holds the uuid and status "1". A
 * main screen built earlier shows the name after it is paused and resumed. Empty fields and a
 * wrong password both leave the uuid empty.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.fragment.MainFragment;
import com.fenrebex.hreducation.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LoginActivityTest extends AppTestBase {
    /**
     * Package-private so the reset test can log in with its new password through the same form.
     */
    static LoginActivity loginWith(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.loginNumber, phone);
        type(login, R.id.loginPassword, password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    @Test
    public void aRightPasswordLogsInAndTheNameShows() {
        // The main screen exists before login and is waited on until it has refreshed, so the
        // later pause and resume test whether it picks up the new login.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("已刷新");
        LoginActivity login = loginWith(DEMO_PHONE, DEMO_PASSWORD);
        waitFor(login::isFinishing);
        assertEquals("登录成功,欢迎回来", toast());
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
        assertEquals(MyApplication.uuid, saved.getString("uuid", ""));
        assertFalse(MyApplication.uuid.isEmpty());
        assertEquals("张三", saved.getString("name", ""));
        assertEquals("Uploads/header/demo.png", saved.getString("header", ""));
        // The password typed in is not among the saved settings.
        assertFalse(saved.contains("password"));
        assertEquals("1", MyApplication.status);

        // After a pause and resume the home page's static logAndRegTv shows the user's name.
        main.pause().resume();
        assertEquals("张三", MainFragment.logAndRegTv.getText().toString());
        // Tapping lin3 opens the personal tab, whose static username view also shows the name.
        main.get().findViewById(R.id.lin3).performClick();
        idle();
        assertEquals("张三", MyFragment.username.getText().toString());
    }

    @Test
    public void anEmptyFieldGetsItsErrorAndNothingIsSent() {
        LoginActivity login = loginWith("", "");
        assertEquals("请输入账号", error(login, R.id.loginNumber).toString());
        type(login, R.id.loginNumber, DEMO_PHONE);
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("请输入密码", error(login, R.id.loginPassword).toString());
        // After settle no toast has appeared and the uuid is still empty, so the form sent
        // nothing.
        settle();
        assertNull(toast());
        assertTrue(MyApplication.uuid.isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = loginWith(DEMO_PHONE, "wrong");
        waitForToast("登录失败,用户名或密码错误");
        assertFalse(login.isFinishing());
        assertTrue(MyApplication.uuid.isEmpty());
    }
}
