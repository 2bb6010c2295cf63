/*
 * Drives the activation screen in two ways. A logged-in user sends a filled form that the server
 * refuses, and the status and the open screen must stay as they were. An empty form is caught
 * field by field, and no toast follows.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;

import org.junit.Test;

public class ActivationActivityTest extends AppTestBase {
    /**
     * Presses confirm through the activity's own doClick handler rather than performClick on the
     * button.
     */
    private static void confirm(ActivationActivity activation) {
        activation.doClick(activation.findViewById(R.id.actConfirmButton));
    }

    @Test
    public void aFilledFormIsRefusedAndTheStatusStays() {
        login(DEMO_PHONE, DEMO_PASSWORD);
        ActivationActivity activation = start(ActivationActivity.class);
        type(activation, R.id.numberET, "VIP2027");
        type(activation, R.id.passwordET, "888888");
        confirm(activation);
        waitForToast("激活码或激活密码错误");
        // The refused code leaves the status at the "1" that the demo login gave it.
        assertEquals("1", MyApplication.status);
        assertFalse(activation.isFinishing());
        activation.doClick(activation.findViewById(R.id.actCancelButton));
        assertTrue(activation.isFinishing());
    }

    @Test
    public void anEmptyFieldGetsItsErrorAndNothingIsSent() {
        ActivationActivity activation = start(ActivationActivity.class);
        confirm(activation);
        assertEquals("激活码不能为空", error(activation, R.id.numberET).toString());
        type(activation, R.id.numberET, "VIP2027");
        confirm(activation);
        assertEquals("激活密码不能为空", error(activation, R.id.passwordET).toString());
        // Settling first lets any reply that was going to arrive do so, so a null toast shows that
        // the empty form sent no request.
        settle();
        assertNull(toast());
    }
}
