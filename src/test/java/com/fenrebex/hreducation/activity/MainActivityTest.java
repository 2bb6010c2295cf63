/*
 * Checks the main screen's tabs. A recreated screen still holds one fragment. The personal tab and
 * the home page's login link start LoginActivity until a login exists, and after that they switch
 * to MyFragment. The contact tab opens a dialog with the two numbers fetched at start and dials
 * the first. A logged-in start asks for the activation status again.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.fragment.MainFragment;
import com.fenrebex.hreducation.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTestBase {
    /**
     * Returns the first fragment that is not hidden, or null when every fragment is hidden.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void aRecreatedMainScreenHoldsOneHomePage() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.recreate();
        // Exactly one fragment after recreate means the restored home page was not added a second
        // time.
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void thePersonalTabNeedsALogin() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.lin3).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Tapping the personal tab while logged out starts login and keeps the home tab selected.
        assertTrue(main.findViewById(R.id.lin1).isSelected());
        MainFragment.logAndRegTv.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login(DEMO_PHONE, DEMO_PASSWORD);
        main.findViewById(R.id.lin3).performClick();
        idle();
        assertTrue(shown(main) instanceof MyFragment);
        assertTrue(main.findViewById(R.id.lin3).isSelected());
        assertFalse(main.findViewById(R.id.lin1).isSelected());

        main.findViewById(R.id.lin1).performClick();
        idle();
        assertTrue(shown(main) instanceof MainFragment);
        // Once logged in, the home page's link switches to MyFragment instead of starting login.
        MainFragment.logAndRegTv.performClick();
        idle();
        assertTrue(shown(main) instanceof MyFragment);
    }

    @Test
    public void theContactDialogShowsTheNumbersAndDialsTheMobile() {
        MainActivity main = start(MainActivity.class);
        // The contact tab is tapped only once mobileNumber has been fetched, so the dialog's
        // numbers are filled.
        waitFor(() -> ReflectionHelpers.getField(main, "mobileNumber"));
        main.findViewById(R.id.lin2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800138000", ((TextView) dialog.findViewById(R.id.teleNumber1)).getText().toString());
        assertEquals("800012345", ((TextView) dialog.findViewById(R.id.teleNumber2)).getText().toString());
        assertTrue(main.findViewById(R.id.lin2).isSelected());
        // contactor1 starts ACTION_DIAL with a tel: URI of the first number.
        dialog.findViewById(R.id.contactor1).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());
    }

    @Test
    public void theActivationStateIsAskedAtStartWhenLoggedIn() {
        login(DEMO_PHONE, DEMO_PASSWORD);
        // Setting the status to "2" before start means that reading "1" again shows the screen
        // fetched it on start.
        MyApplication.status = "2";
        start(MainActivity.class);
        waitFor(() -> "1".equals(MyApplication.status));
    }
}
