/*
 * Checks the splash screen. One test sees it load its image, wait out its delay, then open the
 * home page and finish. The other points both the switch URL and the start URL at a closed local
 * port and expects the home page to open directly. That test swaps the static URLs in Constants
 * and restores them in finally, so later tests see the originals.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.fragment.MainFragment;
import com.fenrebex.hreducation.utils.Constants;

import org.junit.Test;

import java.net.ServerSocket;
import java.time.Duration;

public class StartActivityTest extends AppTestBase {
    @Test
    public void theSplashShowsForStTimeSecondsThenTheHomePageOpens() {
        StartActivity splash = start(StartActivity.class);
        ImageView img = (ImageView) splash.findViewById(R.id.img);
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
        // The decoded splash bitmap must be 360 pixels wide.
        assertEquals(360, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        // Looper time is advanced by hand: nothing starts after 1500 ms, but MainActivity opens by
        // 2100 ms, so the delay falls in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreachableSwitchAndServerGoStraightToTheHomePage() throws Exception {
        String turnOn = Constants.turnOn;
        String startUrl = Constants.Start;
        // Binding port 0 takes a free port; the socket closes when this block ends, leaving
        // nothing listening there, so requests to the URL are refused. The chained assignment
        // gives both constants that same URL.
        try (ServerSocket socket = new ServerSocket(0)) {
            Constants.turnOn = Constants.Start = "http://127.0.0.1:" + socket.getLocalPort() + "/closed";
        }
        try {
            StartActivity splash = start(StartActivity.class);
            Intent next = waitForStarted();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            // After settling, no second start appears, so the failure path opens the home page
            // only once.
            settle();
            assertNull(nextStarted());
            MainActivity main = start(MainActivity.class, next);
            // The home page built from that intent shows MainFragment in its container.
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MainFragment);
        } finally {
            Constants.turnOn = turnOn;
            Constants.Start = startUrl;
        }
    }
}
