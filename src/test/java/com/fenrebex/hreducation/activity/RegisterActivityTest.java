/*
 * Exercises registration through the shared test base. fill() types every ordinary field,
 * fetchCode() asks the server for a code and reads back the one the activity holds in realCode,
 * and submitFilled() adds the code and the agreement tick before pressing submit. The main test
 * follows a new user from the login screen through the agreement page, the code countdown, the
 * major picker, and a wrong then a right code. It then shows a second registration of the same
 * phone is refused. The other tests cover the phone check behind the code button and the order of
 * every field check on submit.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.Constants;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class RegisterActivityTest extends AppTestBase {
    private static void submit(RegisterActivity register) {
        register.findViewById(R.id.submitRegiButton).performClick();
    }

    /** Fills every field but the phone, the code and the agreement. */
    private static void fill(RegisterActivity register) {
        // Both password fields get the same value so the match check passes, and the applied major
        // is typed in directly instead of being picked.
        type(register, R.id.reg_name_et, "李四");
        ((RadioButton) register.findViewById(R.id.rg2)).setChecked(true);
        type(register, R.id.reg_current_school, "南京大学");
        type(register, R.id.registerCurrentMajorEv, "会计");
        type(register, R.id.registerAppliedMajorTv, "会计");
        type(register, R.id.registerEmailEv, "lisi@example.com");
        type(register, R.id.registerPwEv, "abc123");
        type(register, R.id.verifyPwEv, "abc123");
    }

    /** Fetches a code for the phone and returns the one the server sent. */
    private static String fetchCode(RegisterActivity register, String phone) {
        type(register, R.id.reg_phone_et, phone);
        register.findViewById(R.id.Verifybutton).performClick();
        waitForToast("验证码已发送");
        // Waiting for the sent toast first means the reply has arrived; the boxed Integer read by
        // reflection is turned into the digit string a user would type.
        return String.valueOf((int) ReflectionHelpers.getField(register, "realCode"));
    }

    /** Fills every field but the phone, types the code, agrees and submits. */
    private static void submitFilled(RegisterActivity register, String code) {
        fill(register);
        type(register, R.id.verifyCode, code);
        ((CheckBox) register.findViewById(R.id.reg_checkbox)).setChecked(true);
        submit(register);
    }

    @Test
    public void aNewUserRegistersWithACodeAPickedMajorAndTheAgreement() {
        start(LoginActivity.class).findViewById(R.id.registerButton).performClick();
        // Starting the register screen from the intent the login button launched keeps the test on
        // the real navigation path.
        Intent next = nextStarted();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = start(RegisterActivity.class, next);

        register.findViewById(R.id.registerContentTv).performClick();
        AgreementActivity agreement = start(AgreementActivity.class, nextStarted());
        // The second text in the agreement window must begin with the agreement heading.
        assertTrue(texts(agreement.getWindow().getDecorView()).get(1).startsWith("注册协议"));

        String phone = "13712345678";
        String sent = fetchCode(register, phone);
        Button code = (Button) register.findViewById(R.id.Verifybutton);
        // During the countdown the button shows digits followed by s, such as 59s, and stays
        // disabled.
        waitFor(() -> code.getText().toString().matches("\\d+s"));
        assertFalse(code.isEnabled());

        TextView major = (TextView) register.findViewById(R.id.registerAppliedMajorTv);
        major.performClick();
        // The picker's launch is awaited rather than read at once.
        Intent pick = waitForStarted();
        assertEquals(AppliedMajorActivity.class.getName(), pick.getComponent().getClassName());
        AppliedMajorActivity majors = start(AppliedMajorActivity.class, pick);
        ListView list = (ListView) majors.findViewById(R.id.listview);
        // Clicking the second row picks a major; the picker finishes with result code 0.
        shadowOf(list).performItemClick(1);
        assertTrue(majors.isFinishing());
        assertEquals(0, shadowOf(majors).getResultCode());
        // The picker's result is handed back to the register screen by hand, which is how it
        // receives the chosen major.
        shadowOf(register).receiveResult(pick, 0, shadowOf(majors).getResultIntent());
        assertEquals("会计", major.getText().toString());
        assertTrue(major.isEnabled());

        // Any code other than the sent one: 222222 if the server sent 111111, otherwise 111111, so
        // this first submit is always wrong.
        submitFilled(register, sent.equals("111111") ? "222222" : "111111");
        assertEquals("验证码错误", error(register, R.id.verifyCode).toString());
        submitFilled(register, sent);
        waitForToast("注册成功");
        waitFor(register::isFinishing);
        // A login status of 1 shows the account now exists with the password typed in fill().
        assertEquals(1, post(Constants.login, "username", phone, "password", "abc123").getIntValue("status"));

        RegisterActivity again = start(RegisterActivity.class);
        // A fresh code for the same phone is accepted, but the server refuses a second account, so
        // the screen stays open with a failure toast.
        submitFilled(again, fetchCode(again, phone));
        waitForToast("注册失败");
        assertFalse(again.isFinishing());
    }

    @Test
    public void theCodeButtonNeedsAMobileNumber() {
        RegisterActivity register = start(RegisterActivity.class);
        register.findViewById(R.id.Verifybutton).performClick();
        // With no phone typed, the button only shows a toast.
        assertEquals("请输入手机号", toast());
        type(register, R.id.reg_phone_et, "12345678901");
        register.findViewById(R.id.Verifybutton).performClick();
        // A number starting with 12 fails the mobile-number format check.
        assertEquals("请输入正确的手机号", toast());
        settle();
        // After settling, the format message is still the last toast, and the button stays enabled
        // because no countdown began.
        assertEquals("请输入正确的手机号", toast());
        assertTrue(register.findViewById(R.id.Verifybutton).isEnabled());
    }

    @Test
    public void eachFieldIsCheckedInItsOrder() {
        RegisterActivity register = start(RegisterActivity.class);
        submit(register);
        assertEquals("请输入手机号码", error(register, R.id.reg_phone_et).toString());
        type(register, R.id.reg_phone_et, "1381234567");
        submit(register);
        assertEquals("请输入正确的手机号码", error(register, R.id.reg_phone_et).toString());
        type(register, R.id.reg_phone_et, "13812345679");
        submit(register);
        assertEquals("请输入姓名", error(register, R.id.reg_name_et).toString());
        type(register, R.id.reg_name_et, "李四");
        submit(register);
        // Gender has no text field, so its failure is a toast rather than a field error.
        assertEquals("请选择性别", toast());
        ((RadioButton) register.findViewById(R.id.rg1)).setChecked(true);
        submit(register);
        assertEquals("请输入学校名称", error(register, R.id.reg_current_school).toString());
        type(register, R.id.reg_current_school, "南京大学");
        submit(register);
        assertEquals("请输入现专业", error(register, R.id.registerCurrentMajorEv).toString());
        type(register, R.id.registerCurrentMajorEv, "会计");
        submit(register);
        assertEquals("请选择报考专业", error(register, R.id.registerAppliedMajorTv).toString());
        // Typing into the applied-major view satisfies its check without using the picker.
        type(register, R.id.registerAppliedMajorTv, "会计");
        submit(register);
        assertEquals("请输入邮箱", error(register, R.id.registerEmailEv).toString());
        type(register, R.id.registerEmailEv, "lisi@example");
        submit(register);
        assertEquals("请输入正确的邮箱", error(register, R.id.registerEmailEv).toString());
        type(register, R.id.registerEmailEv, "lisi@example.com");
        submit(register);
        assertEquals("请输入密码", error(register, R.id.registerPwEv).toString());
        type(register, R.id.registerPwEv, "abc123");
        submit(register);
        assertEquals("请重复输入密码", error(register, R.id.verifyPwEv).toString());
        type(register, R.id.verifyPwEv, "abc124");
        submit(register);
        assertEquals("两次输入的密码不一致", error(register, R.id.verifyPwEv).toString());
        type(register, R.id.verifyPwEv, "abc123");
        submit(register);
        // The agreement is checked before the code, so the missing code is the last error
        // reported.
        assertEquals("请先同意协议", toast());
        ((CheckBox) register.findViewById(R.id.reg_checkbox)).setChecked(true);
        submit(register);
        assertEquals("请输入验证码", error(register, R.id.verifyCode).toString());
        settle();
        // Every submit stopped at a client-side check, so the server returns no code for this
        // phone.
        assertNull(post(Constants.forget_code, "username", "13812345679").getString("code"));
    }
}
