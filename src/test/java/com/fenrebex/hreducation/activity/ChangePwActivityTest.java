/*
 * Covers the change-password screen. A freshly registered user changes the password, and the
 * server then accepts the new one. A wrong old password keeps the screen open with the server's
 * message. Empty or mismatched fields are caught one at a time, in field order.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.Constants;

import org.junit.Test;

public class ChangePwActivityTest extends AppTestBase {
    /**
     * Starts a new screen on each call, fills all three fields and confirms, so each step of the
     * ordering test begins from fresh state.
     */
    private static ChangePwActivity changeTo(String oldPassword, String newPassword, String confirm) {
        ChangePwActivity change = start(ChangePwActivity.class);
        type(change, R.id.oldPw, oldPassword);
        type(change, R.id.newPw, newPassword);
        type(change, R.id.confirmPw, confirm);
        change.doClick(change.findViewById(R.id.pwConfirmButton));
        return change;
    }

    @Test
    public void theRightOldPasswordChangesItAndCloses() {
        String phone = registerUser("old111");
        login(phone, "old111");
        ChangePwActivity change = changeTo("old111", "new222", "new222");
        waitForToast("修改成功");
        // Finishing follows the server's reply, so it is waited for rather than asserted at once.
        waitFor(change::isFinishing);
        // Posts straight to the login endpoint, so status 1 confirms that the server stored the
        // new password whatever the screen did.
        assertEquals(1, post(Constants.login, "username", phone, "password", "new222").getIntValue("status"));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() {
        String phone = registerUser("old111");
        login(phone, "old111");
        ChangePwActivity change = changeTo("old000", "new222", "new222");
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
    }

    @Test
    public void theFieldsAreCheckedInOrder() {
        ChangePwActivity change = changeTo("", "", "");
        assertEquals("请输入原始密码", error(change, R.id.oldPw).toString());
        change = changeTo("old111", "", "");
        assertEquals("请输入新密码", error(change, R.id.newPw).toString());
        // The confirm field has two checks: empty is reported first, then a mismatch such as
        // "new222" against "new223".
        change = changeTo("old111", "new222", "");
        assertEquals("确认新密码", error(change, R.id.confirmPw).toString());
        change = changeTo("old111", "new222", "new223");
        assertEquals("两次输入的密码不一致", error(change, R.id.confirmPw).toString());
    }
}
