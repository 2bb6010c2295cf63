/*
 * Tests the home fragment inside MainActivity. home() starts the activity and waits for the
 * refresh toast, so reads see a filled page; tap() clicks a view and returns the intent it
 * launched. The tests cover the category tiles, notices, video tiles, exam countdown and the ad
 * pager with its dots. They also check that auto-sliding does not restart once the activity is
 * destroyed, that category tiles send a logged-out user to login, and that each entry passes its
 * id or url and title in the intent.
 */
package com.fenrebex.hreducation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.activity.CourseTypeActivity;
import com.fenrebex.hreducation.activity.LoginActivity;
import com.fenrebex.hreducation.activity.MainActivity;
import com.fenrebex.hreducation.activity.NoticeDetailActivity;
import com.fenrebex.hreducation.activity.NoticeListActivity;
import com.fenrebex.hreducation.activity.OnlineTestCourseTypeActivity;
import com.fenrebex.hreducation.activity.PlayAcy;
import com.fenrebex.hreducation.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

public class MainFragmentTest extends AppTestBase {
    private MainActivity home() {
        MainActivity main = start(MainActivity.class);
        waitForToast("已刷新");
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void everyPartOfTheIndexIsShownAndPullingRefreshesIt() {
        MainActivity main = home();
        View root = main.findViewById(R.id.swipe);
        String[] classes = {"历年真题", "在线测试", "复习笔记", "学分查询", "成绩查询", "考场座位"};
        int[] classIds = {R.id.class1, R.id.class2, R.id.class3, R.id.class4, R.id.class5, R.id.class6};
        int[] iconIds = {R.id.categIv1, R.id.categIv2, R.id.categIv3, R.id.categIv4, R.id.categIv5, R.id.categIv6};
        int[] videoIds = {R.id.selfVideoImg1, R.id.selfVideoImg2, R.id.selfVideoImg3, R.id.selfVideoImg4, R.id.selfVideoImg5, R.id.selfVideoImg6};
        for (int i = 0; i < 6; i++) {
            assertEquals(classes[i], text(root, classIds[i]));
            ImageView icon = (ImageView) root.findViewById(iconIds[i]);
            ImageView video = (ImageView) root.findViewById(videoIds[i]);
            // Icons and video thumbnails load asynchronously, so each pair is awaited until both
            // hold bitmaps.
            waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && video.getDrawable() instanceof BitmapDrawable);
        }
        assertEquals("2027年10月自考考前提醒", text(root, R.id.upperAnnounce1));
        assertEquals("2027年4月自考成绩查询通知", text(root, R.id.upperAnnounce3));
        assertEquals("考试公告", text(root, R.id.lowerAnnounce1));
        assertEquals("备考经验", text(root, R.id.lowerAnnounce4));
        assertEquals("大学语文精讲", text(root, R.id.selfVideoTitle1));
        assertEquals("毛泽东思想概论", text(root, R.id.selfVideoTitle6));
        assertEquals("自考专题", text(root, R.id.selflearningTitile));
        // The expected count is whole days from now to the fixed exam time, clamped at zero so it
        // never goes negative once that time has passed.
        long days = Math.max(0, ChronoUnit.DAYS.between(LocalDateTime.now(), LocalDateTime.of(2027, 10, 23, 8, 30)));
        assertEquals("距离2027年10月自考还有" + days + "天", text(root, R.id.timeTv));

        ViewPager pager = (ViewPager) root.findViewById(R.id.adsViewpager);
        ViewGroup dots = (ViewGroup) root.findViewById(R.id.indicator);
        // Three ads give three dots, and only the current page's dot is enabled.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
        // After 4000 ms of looper time the pager has moved to page 1, and the enabled dot follows
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        waitFor(() -> pager.getCurrentItem() == 1);
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());

        // Clearing toasts makes the wait below match the refresh's toast, not the one shown at
        // start.
        ShadowToast.reset();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) root;
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitForToast("已刷新");
        assertFalse(swipe.isRefreshing());
        // pagerLayout still holds one child after the refresh, so refreshing replaces the ad view
        // instead of adding another.
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.pagerLayout)).getChildCount());
    }

    @Test
    public void noAutoSlideStartsOnceTheHomeScreenIsGone() {
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("已刷新");
        Object home = main.get().getSupportFragmentManager().getFragments().get(0);
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // After destroy and another 4000 ms, pagerThread is still null, so no slide thread was
        // started.
        assertNull(ReflectionHelpers.getField(home, "pagerThread"));
    }

    @Test
    public void theCategoryTilesNeedALogin() {
        MainActivity main = home();
        // This test never logs in, so each tile must redirect to LoginActivity.
        for (int id : new int[]{R.id.latest_exam, R.id.online_text, R.id.notes, R.id.video_teaching}) {
            assertEquals(LoginActivity.class.getName(), tap(main, id).getComponent().getClassName());
        }
    }

    @Test
    public void eachEntryOpensItsScreenWithItsData() {
        login(DEMO_PHONE, DEMO_PASSWORD);
        MainActivity main = home();
        // Each row holds the view id, the expected activity, the extra key, its value and the
        // expected title; the title is null for the video tile.
        Object[][] entries = {
                {R.id.latest_exam, CourseTypeActivity.class, "ty_id", "1", "历年真题"},
                {R.id.online_text, OnlineTestCourseTypeActivity.class, "ty_id", "2", "在线测试"},
                {R.id.notes, CourseTypeActivity.class, "ty_id", "3", "复习笔记"},
                {R.id.video_teaching, CourseTypeActivity.class, "ty_id", "7", "视频教学"},
                {R.id.moreTv, CourseTypeActivity.class, "ty_id", "8", "自考专题"},
                {R.id.selfVideoImg1, PlayAcy.class, "url", "Uploads/video/demo.mp4", null},
                {R.id.upperLayout1, NoticeDetailActivity.class, "no_id", "6", "2027年10月自考考前提醒"},
                {R.id.upperLayout3, NoticeDetailActivity.class, "no_id", "4", "2027年4月自考成绩查询通知"},
                {R.id.lowerAnnounce1, NoticeListActivity.class, "nt_id", "1", "考试公告"},
                {R.id.lowerAnnounce4, NoticeListActivity.class, "nt_id", "4", "备考经验"},
                {R.id.score_query, WebviewActivity.class, "website", "https://www.example.com/credit", "学分查询"},
                {R.id.grade_query, WebviewActivity.class, "website", "https://www.example.com/score", "成绩查询"},
                {R.id.seat_query, WebviewActivity.class, "website", "https://www.example.com/seat", "考场座位查询"}};
        for (Object[] entry : entries) {
            Intent intent = tap(main, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[3], intent.getStringExtra((String) entry[2]));
            // getStringExtra returns null when the extra is absent, which matches the null title
            // expected for the video tile.
            assertEquals(entry[4], intent.getStringExtra("title"));
        }
    }
}
