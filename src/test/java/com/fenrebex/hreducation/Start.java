package com.fenrebex.hreducation;

import com.fenrebex.hreducation.activity.MainActivity;
import com.fenrebex.hreducation.activity.StartActivity;

import org.junit.Test;

/**
 * The app's start, not a test (surefire's default patterns leave it out): StartActivity runs in
 * Robolectric against the stand-in server, and what the home screen then shows is printed.
 * mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends AppTestBase {
    @Test
    public void run() {
        start(StartActivity.class);
        MainActivity main = start(MainActivity.class, waitForStarted());
        waitForToast("已刷新");
        System.out.println("==== 首页 ====");
        for (String text : texts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
