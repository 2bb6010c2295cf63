package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.fragment.MainFragment;
import com.fenrebex.hreducation.fragment.MyFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void thePersonalTabNeedsALogin() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.lin3).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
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
        MainFragment.logAndRegTv.performClick();
        idle();
        assertTrue(shown(main) instanceof MyFragment);
    }
}
