/*
 * Runs the password reset. A registered phone reaches the reset screen from login and asks for a
 * code, and the fetch button then shows a seconds countdown and is disabled. A wrong code is
 * refused, while the right one resets the password and lets the new one log in. The second test
 * walks each field check in its order, shows that an unregistered phone gets no code, and confirms
 * that the demo password survives the failed attempts.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.Constants;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ForgetPwActivityTest extends AppTestBase {
    private static void confirm(ForgetPwActivity forget) {
        forget.doClick(forget.findViewById(R.id.forgetRegiButton));
    }

    @Test
    public void theServersCodeResetsThePasswordAndTheNewOneLogsIn() {
        String phone = registerUser("old111");
        // The reset screen is reached through the login screen's link, and the intent it started
        // is the one used to start the reset screen.
        start(LoginActivity.class).findViewById(R.id.forgetPw).performClick();
        Intent next = nextStarted();
        assertEquals(ForgetPwActivity.class.getName(), next.getComponent().getClassName());
        ForgetPwActivity forget = start(ForgetPwActivity.class, next);
        type(forget, R.id.forget_phone_et, phone);
        forget.findViewById(R.id.fetch_verification_tv).performClick();
        waitForToast("验证码已发送");
        TextView fetch = (TextView) forget.findViewById(R.id.fetch_verification_tv);
        // While disabled, the fetch button's text is digits followed by "s".
        waitFor(() -> fetch.getText().toString().matches("\\d+s"));
        assertFalse(fetch.isEnabled());
        // The code is read from the activity's realCode field, since the test has no other way to
        // see it.
        String code = ReflectionHelpers.getField(forget, "realCode");

        type(forget, R.id.forget_new_pw_et, "new222");
        type(forget, R.id.forget_confirm_pw_et, "new222");
        // Chooses a wrong code that is sure to differ from the real one: "222222" when the real
        // code is "111111", otherwise "111111".
        type(forget, R.id.forget_verification_code_et, code.equals("111111") ? "222222" : "111111");
        confirm(forget);
        // The error is read straight after the click, with no wait, so this code check happens on
        // the screen itself.
        assertEquals("验证码错误", error(forget, R.id.forget_verification_code_et).toString());
        type(forget, R.id.forget_verification_code_et, code);
        confirm(forget);
        waitForToast("更改成功");
        waitFor(forget::isFinishing);

        // Logging in with the new password finishes the login screen and leaves a non-empty uuid.
        LoginActivity login = LoginActivityTest.loginWith(phone, "new222");
        waitFor(login::isFinishing);
        assertFalse(MyApplication.uuid.isEmpty());
    }

    @Test
    public void anUnregisteredPhoneGetsNoCodeAndTheFieldsAreChecked() {
        ForgetPwActivity forget = start(ForgetPwActivity.class);
        forget.findViewById(R.id.fetch_verification_tv).performClick();
        assertEquals("请输入手机号码", error(forget, R.id.forget_phone_et).toString());
        // "23800000000" has eleven digits yet fails the format check. The next number passes it,
        // reaches the server and is refused there as unregistered.
        type(forget, R.id.forget_phone_et, "23800000000");
        forget.findViewById(R.id.fetch_verification_tv).performClick();
        assertEquals("请输入正确的手机号码", error(forget, R.id.forget_phone_et).toString());
        type(forget, R.id.forget_phone_et, "13911112222");
        forget.findViewById(R.id.fetch_verification_tv).performClick();
        waitForToast("该手机号未注册");
        // After that refusal the fetch button stays enabled, so another phone can be tried.
        assertTrue(forget.findViewById(R.id.fetch_verification_tv).isEnabled());

        type(forget, R.id.forget_phone_et, "");
        confirm(forget);
        assertEquals("请输入手机号码", error(forget, R.id.forget_phone_et).toString());
        // Ten digits fail the format check on confirm as well.
        type(forget, R.id.forget_phone_et, "1391111222");
        confirm(forget);
        assertEquals("请输入正确的手机号码", error(forget, R.id.forget_phone_et).toString());
        // The demo phone passes, so the checks move on in order: new password, confirmation, then
        // verification code.
        type(forget, R.id.forget_phone_et, DEMO_PHONE);
        confirm(forget);
        assertEquals("请输入密码", error(forget, R.id.forget_new_pw_et).toString());
        type(forget, R.id.forget_new_pw_et, "new222");
        confirm(forget);
        assertEquals("请重复输入密码", error(forget, R.id.forget_confirm_pw_et).toString());
        type(forget, R.id.forget_confirm_pw_et, "new223");
        confirm(forget);
        assertEquals("两次输入的密码不一致", error(forget, R.id.forget_confirm_pw_et).toString());
        type(forget, R.id.forget_confirm_pw_et, "new222");
        confirm(forget);
        assertEquals("请输入验证码", error(forget, R.id.forget_verification_code_et).toString());
        type(forget, R.id.forget_verification_code_et, "123456");
        confirm(forget);
        assertEquals("验证码错误", error(forget, R.id.forget_verification_code_et).toString());
        // After settle the screen is still open and the demo password still logs in, so none of
        // the refused attempts reset anything.
        settle();
        assertFalse(forget.isFinishing());
        assertEquals(1, post(Constants.login, "username", DEMO_PHONE, "password", DEMO_PASSWORD).getIntValue("status"));
    }
}
