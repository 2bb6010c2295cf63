package com.fenrebex.hreducation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The banner pagers take a move over only once it goes sideways from where the finger came down. */
@RunWith(RobolectricTestRunner.class)
public class PagersTest {
    private static boolean intercepts(ViewPager pager, float downX, float moveX) {
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(pager);
        pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, 100, 0));
        return pager.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, moveX, 100, 0));
    }

    @Test
    public void aSmallMoveStaysWithTheChildAndASidewaysOneGoesToThePager() {
        assertFalse(intercepts(new AdsViewPager(RuntimeEnvironment.getApplication()), 200, 202));
        BoxViewPager box = new BoxViewPager(RuntimeEnvironment.getApplication());
        assertFalse(intercepts(box, 200, 202));
        // The base pager saw the finger come down, so a drag starts from there.
        assertEquals(200f, (float) ReflectionHelpers.getField(box, "mInitialMotionX"), 0);
        assertTrue(intercepts(new AdsViewPager(RuntimeEnvironment.getApplication()), 200, 260));
    }
}
