/*
 * Walks the course screens. A category lists its types and sends its VIP type to activation, while
 * a plain type opens a course list with that type's co_id. A course list adds pages as it is
 * scrolled to the end and must not fetch the same page twice. A topic row opens a dialog whose
 * choice starts a player, starts a download service or, on cancel, starts nothing. The helpers
 * listOf, rows, scrollToEndTwice and choose are package-private so other tests here can reuse
 * them.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.Service.DownloadService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** Course categories, course lists and topics, each list in the screen that shows it. */
public class CourseActivitiesTest extends AppTestBase {
    /**
     * Returns only once the adapter holds exactly rows entries, so a list that is still loading or
     * has too many rows keeps the wait going.
     */
    static ListView listOf(android.app.Activity activity, int id, int rows) {
        ListView list = (ListView) activity.findViewById(id);
        waitFor(() -> list.getCount() == rows);
        return list;
    }

    /**
     * Idles the main looper first so pending adapter changes reach the views before their texts
     * are read.
     */
    static List<String> rows(ListView list) {
        idle();
        return texts(list);
    }

    @Test
    public void aCategoryListsItsTypesAndAVipTypeNeedsActivation() {
        CourseTypeActivity types = start(CourseTypeActivity.class, new Intent().putExtra("ty_id", "1").putExtra("title", "历年真题"));
        assertEquals("历年真题", types.getSupportActionBar().getTitle());
        // Type 1 yields three rows, and the third is the VIP type.
        ListView list = listOf(types, R.id.listview, 3);
        assertEquals(Arrays.asList("公共课", "专业课", "VIP押题卷"), rows(list));
        shadowOf(list).performItemClick(0);
        // Row 0 starts CourseListActivity with co_id "11" and its title, the same co_id the next
        // test opens directly.
        Intent plain = nextStarted();
        assertEquals(CourseListActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("11", plain.getStringExtra("co_id"));
        assertEquals("公共课", plain.getStringExtra("title"));
        // Row 2, the VIP type, leads to activation instead of a course list.
        shadowOf(list).performItemClick(2);
        assertEquals(ActivationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCourseListLoadsEachPageOnceAndOpensTheTopics() {
        CourseListActivity courses = start(CourseListActivity.class, new Intent().putExtra("co_id", "11").putExtra("title", "公共课"));
        // The first page holds 5 rows, and scrolling to the end brings a second page of one,
        // making 6. The second scroll finds nothing more, and settle plus the exact six titles
        // show that no row was added twice.
        ListView list = listOf(courses, R.id.listview, 5);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 6);
        scrollToEnd(list);
        // Waiting alone would pass at the first matching count, so settle runs before the contents
        // are compared.
        settle();
        assertEquals(Arrays.asList("大学语文", "英语（二）", "高等数学（一）", "中国近现代史纲要", "思想道德修养与法律基础", "计算机应用基础"), rows(list));
        shadowOf(list).performItemClick(5);
        Intent topics = nextStarted();
        assertEquals(TopicListActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals("1106", topics.getStringExtra("cou_id"));
        assertEquals("计算机应用基础", topics.getStringExtra("title"));
    }

    /** Scrolls to the end and tells the listener of a second state change before the page arrives. */
    static void scrollToEndTwice(ListView list) {
        scrollToEnd(list);
        // This idle event arrives while the first page request is still out, so it tests that a
        // scroll during loading sends no second request.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aCourseListAsksForOnePageAtATime() {
        CourseListActivity courses = start(CourseListActivity.class, new Intent().putExtra("co_id", "21").putExtra("title", "马克思主义基本原理"));
        ListView list = listOf(courses, R.id.listview, 5);
        scrollToEndTwice(list);
        waitFor(() -> list.getCount() == 10);
        // The count is checked again after settle because waitFor would already pass at 10 even if
        // a duplicate page came later.
        settle();
        assertEquals(10, list.getCount());
    }

    @Test
    public void aNotesTypeOpensItsCourses() {
        NotesActivity notes = start(NotesActivity.class, new Intent().putExtra("ty_id", "3").putExtra("title", "复习笔记"));
        shadowOf(listOf(notes, R.id.listview, 1)).performItemClick(0);
        Intent next = nextStarted();
        assertEquals(CourseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("co_id"));
    }

    @Test
    public void aVipTypesCoursesShowBehindActivation() {
        // Course list 13 belongs to the VIP type and, opened directly, shows its single course.
        CourseListActivity courses = start(CourseListActivity.class, new Intent().putExtra("co_id", "13").putExtra("title", "VIP押题卷"));
        assertEquals(Arrays.asList("2027押题卷"), rows(listOf(courses, R.id.listview, 1)));
    }

    /** Taps row position and then the dialog's option, returning what that started. */
    static Intent choose(ListView list, int position, int option) {
        shadowOf(list).performItemClick(position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(option).performClick();
        assertFalse(dialog.isShowing());
        // Only a preview of an even row starts an activity, a player in this data. Every other
        // choice is read back as a started service. Traced for the test below: position 0 with
        // preview gives nextStarted, position 1 with preview gives the service, and position 2
        // with download gives the service.
        return option == R.id.preview && position % 2 == 0 ? nextStarted()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void aTopicPreviewsPlaysOrDownloads() {
        TopicListActivity topics = start(TopicListActivity.class, new Intent().putExtra("cou_id", "1101").putExtra("title", "大学语文"));
        ListView list = listOf(topics, R.id.listview, 5);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 6);
        // The sixth row comes from the second page, reached by scrolling to the end.
        assertEquals("第三讲 讲义", rows(list).get(5));

        Intent video = choose(list, 0, R.id.preview);
        assertEquals(PlayAcy.class.getName(), video.getComponent().getClassName());
        assertEquals("Uploads/video/demo.mp4", video.getStringExtra("url"));

        Intent preview = choose(list, 1, R.id.preview);
        assertEquals(DownloadService.class.getName(), preview.getComponent().getClassName());
        // The service gets type 0 for a preview and, as the download choice below shows, type 1
        // for a download, plus the file's path and the row title as filename.
        assertEquals(0, preview.getIntExtra("type", -1));
        assertEquals("Uploads/doc/demo.pdf", preview.getStringExtra("path"));
        assertEquals("第一讲 讲义", preview.getStringExtra("filename"));

        Intent download = choose(list, 2, R.id.download);
        assertEquals(1, download.getIntExtra("type", -1));
        assertEquals("Uploads/video/demo.mp4", download.getStringExtra("path"));
        // The download choice also shows a toast at once, with no wait needed.
        assertEquals("开始下载", toast());

        // Cancel on row 3 closes the dialog and starts neither an activity nor a service.
        shadowOf(list).performItemClick(3);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(null, nextStarted());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
