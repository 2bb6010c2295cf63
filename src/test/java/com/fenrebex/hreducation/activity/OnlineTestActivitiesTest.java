/*
 * Covers the online test screens. A category sends one type to activation and the other to a paged
 * course list whose rows open a paper. The paper screen puts 9 questions in a ViewPager, grouped
 * by kind in a fixed order, and the tests answer them, submit, score, jump through the drawer,
 * toggle answer display and run the countdown. openPaper sets the shared paper and pager fields.
 * page and option need both, while status, text, gridMark, drawer and tap read only paper, which
 * one test sets on its own. Answers are read back from the activity's private records list.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.Adapter.QuestionNumAdapter;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.bean.AnswerRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class OnlineTestActivitiesTest extends AppTestBase {
    /**
     * Set by openPaper, or directly by the test that builds its own controller; every helper below
     * reads it.
     */
    private OnlineTestAnswerActivity paper;
    private ViewPager pager;

    /**
     * Opens paper 2101 and waits until the pager has an adapter, which appears once the questions
     * have loaded.
     */
    private void openPaper() {
        paper = start(OnlineTestAnswerActivity.class, new Intent().putExtra("cou_id", "2101").putExtra("title", "第一章 物质世界"));
        pager = (ViewPager) paper.findViewById(R.id.mViewPager);
        waitFor(() -> pager.getAdapter() != null);
    }

    /**
     * Moves to position and then finds that page by the position stored in its layout params. A
     * ViewPager also keeps neighbouring pages as children, so child order cannot be used.
     */
    private View page(int position) {
        pager.setCurrentItem(position);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager.LayoutParams.position is not public, hence the reflection.
            if ((int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == position) {
                return child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Returns the index-th button inside the page's R.id.group, so index 0 is the first option.
     */
    private CompoundButton option(int position, int index) {
        return (CompoundButton) ((ViewGroup) page(position).findViewById(R.id.group)).getChildAt(index);
    }

    /**
     * Reads the status stored for a question. Traced from the answers test: an untouched question
     * is 0, choosing B on question 0 (its right answer) gives 1, and choosing A on question 1
     * gives 2.
     */
    private int status(int position) {
        List<AnswerRecord> records = ReflectionHelpers.getField(paper, "records");
        return records.get(position).getDoStatus();
    }

    private String text(int id) {
        return ((TextView) paper.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh cell from the grid's adapter for item and returns the resource its background
     * was created from, so marks can be read without laying the grid out.
     */
    private int gridMark(int grid, int item) {
        GridView view = (GridView) paper.findViewById(grid);
        View cell = view.getAdapter().getView(item, null, view).findViewById(R.id.gridTv);
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    /** Runs the drawer's slide to its end: nothing draws here, so nothing else would. */
    private DrawerLayout drawer() {
        DrawerLayout drawer = (DrawerLayout) paper.findViewById(R.id.drawerLayout);
        // 40 steps of 16 ms, 640 ms in all, each followed by computeScroll so the drawer moves one
        // frame per step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        return drawer;
    }

    /**
     * Idles after the click so work the click posted has run before the test reads the screen.
     */
    private void tap(int id) {
        paper.findViewById(id).performClick();
        idle();
    }

    @Test
    public void aPlainCategoryLeadsThroughPagedCoursesToAPaper() {
        OnlineTestCourseTypeActivity types = start(OnlineTestCourseTypeActivity.class, new Intent().putExtra("ty_id", "2"));
        ListView list = CourseActivitiesTest.listOf(types, R.id.listview, 2);
        // Type 2 lists two rows: row 1 needs activation, and row 0 opens the course list.
        shadowOf(list).performItemClick(1);
        assertEquals(ActivationActivity.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(list).performItemClick(0);
        OnlineTestCourseListActivity courses = start(OnlineTestCourseListActivity.class, nextStarted());
        ListView rows = CourseActivitiesTest.listOf(courses, R.id.listview, 5);
        // Pages come as 5 then 10, and the extra idle event during loading must not add a third
        // page yet.
        CourseActivitiesTest.scrollToEndTwice(rows);
        waitFor(() -> rows.getCount() == 10);
        settle();
        assertEquals(10, rows.getCount());
        // A later scroll to the end brings the eleventh row, so paging continues after the guarded
        // request.
        scrollToEnd(rows);
        waitFor(() -> rows.getCount() == 11);
        assertEquals("第六章 社会主义", CourseActivitiesTest.rows(rows).get(5));
        shadowOf(rows).performItemClick(0);
        Intent next = nextStarted();
        assertEquals(OnlineTestAnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2101", next.getStringExtra("cou_id"));
    }

    @Test
    public void answersAreRecordedAndTheSubmittedPaperIsScored() {
        openPaper();
        // Question 0 gets its right choice and question 1 a wrong one, while question 2 stays
        // untouched: 1, 2 and 0.
        option(0, 1).performClick();
        option(1, 0).performClick();
        assertEquals(Arrays.asList(1, 2, 0), Arrays.asList(status(0), status(1), status(2)));
        // Choosing all three options of multiple-choice question 3 scores wrong (2). Dropping
        // option 1 scores right (1), so options 0 and 2 are its right set.
        option(3, 0).performClick();
        option(3, 1).performClick();
        option(3, 2).performClick();
        assertEquals(2, status(3));
        option(3, 1).performClick();
        assertEquals(1, status(3));
        // Tapping the same option twice unselects it and returns the status to 0.
        option(4, 0).performClick();
        option(4, 0).performClick();
        assertEquals(0, status(4));
        // On true/false question 5, "right" then "false" scores 2 and "right" again scores 1,
        // while "right" on question 6 scores 2.
        page(5).findViewById(R.id.rightRb).performClick();
        page(5).findViewById(R.id.falseRb).performClick();
        assertEquals(2, status(5));
        page(5).findViewById(R.id.rightRb).performClick();
        page(6).findViewById(R.id.rightRb).performClick();
        assertEquals(Arrays.asList(1, 2), Arrays.asList(status(5), status(6)));

        // Submitting shows the score, reveals the ll_beijing layer and hides the submit button.
        tap(R.id.submitLayout);
        assertEquals("10分", text(R.id.tv_fen));
        assertEquals(View.VISIBLE, paper.findViewById(R.id.ll_beijing).getVisibility());
        assertEquals(View.GONE, paper.findViewById(R.id.submitLayout).getVisibility());
        // After submitting, the answer drawer slides open from the end side.
        assertTrue(drawer().isDrawerOpen(GravityCompat.END));
        // Each grid counts from its own kind's first question. Simple items 0, 1 and 2 are
        // questions 0, 1 and 2 (right, wrong and untouched), multiple item 0 is question 3, and
        // true/false item 1 is question 6.
        assertEquals(R.mipmap.right_answer_squre_background, gridMark(R.id.simple_content_list, 0));
        assertEquals(R.mipmap.wrong_answer_squre_background, gridMark(R.id.simple_content_list, 1));
        assertEquals(R.drawable.grid_border_normal, gridMark(R.id.simple_content_list, 2));
        assertEquals(R.mipmap.right_answer_squre_background, gridMark(R.id.multiple_content_list, 0));
        assertEquals(R.mipmap.wrong_answer_squre_background, gridMark(R.id.truefalse_content_list, 1));
        // After submission the options are disabled.
        assertFalse(option(0, 0).isEnabled());

        // tv_lianxi starts over: the ll_beijing layer hides, statuses return to 0, submit shows
        // again and the options are enabled.
        tap(R.id.tv_lianxi);
        waitFor(() -> paper.findViewById(R.id.ll_beijing).getVisibility() == View.GONE);
        assertEquals(0, status(0));
        assertEquals(View.VISIBLE, paper.findViewById(R.id.submitLayout).getVisibility());
        assertTrue(option(0, 0).isEnabled());
    }

    @Test
    public void thePagesFollowTheKindsAndTheDrawerJumpsToThem() {
        openPaper();
        // The order of kinds is three single-choice, two multiple-choice, two true/false, then one
        // each of the last two kinds.
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals("单选题", text(R.id.question_kind));
        // Previous on the first question only shows a toast.
        tap(R.id.previousText);
        assertEquals("亲，这已经是第一题了", toast());
        String[] kinds = {"单选题", "单选题", "单选题", "多选题", "多选题", "判断题", "判断题", "名词解释", "简答题"};
        for (int i = 1; i < 9; i++) {
            tap(R.id.nextText);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(kinds[i], text(R.id.question_kind));
        }
        // Next on the last question shows a toast and stays on page 8.
        tap(R.id.nextText);
        assertEquals("亲，这已经是最后一题了", toast());
        assertEquals(8, pager.getCurrentItem());

        // The Menu.FIRST item opens the drawer.
        shadowOf(paper).clickMenuItem(Menu.FIRST);
        assertTrue(drawer().isDrawerOpen(GravityCompat.END));
        // Each entry is a grid, an item and the expected page. Multiple-choice item 1 goes to page
        // 4 because that kind starts at page 3, and true/false item 0 goes to page 5.
        int[][] jumps = {{R.id.simple_content_list, 1, 1}, {R.id.multiple_content_list, 1, 4}, {R.id.truefalse_content_list, 0, 5}};
        for (int[] jump : jumps) {
            shadowOf((GridView) paper.findViewById(jump[0])).performItemClick(jump[1]);
            idle();
            assertEquals(jump[2], pager.getCurrentItem());
        }
        // After the jumps the drawer is no longer visible, so a jump closes it.
        assertFalse(drawer().isDrawerVisible(GravityCompat.END));
    }

    @Test
    public void showAnswersMarksTheRightOptionsUntilPressedAgain() {
        openPaper();
        // Answer display is a selected state on answerLayout. It disables the options, tints the
        // right one, and fills each answerTv or shows imageResult.
        tap(R.id.answerLayout);
        assertTrue(paper.findViewById(R.id.answerLayout).isSelected());
        assertFalse(option(0, 1).isEnabled());
        assertEquals(R.drawable.shallow_blue_background_cornnered, shadowOf(option(0, 1).getBackground()).getCreatedFromResId());
        assertEquals("正确答案:B", ((TextView) page(0).findViewById(R.id.answerTv)).getText().toString());
        assertEquals("对", ((TextView) page(5).findViewById(R.id.answerTv)).getText().toString());
        assertEquals(View.VISIBLE, page(7).findViewById(R.id.imageResult).getVisibility());
        // A second press clears all of that and re-enables the options.
        tap(R.id.answerLayout);
        assertTrue(option(0, 1).isEnabled());
        assertEquals("", ((TextView) page(0).findViewById(R.id.answerTv)).getText().toString());
        assertEquals(View.GONE, page(7).findViewById(R.id.imageResult).getVisibility());
    }

    @Test
    public void theDrawerOpensBeforeTheQuestionsAndTheCountdownEndsWithTheScreen() {
        // The controller is only created, so the drawer item can be chosen before start and before
        // the questions load.
        ActivityController<OnlineTestAnswerActivity> controller = Robolectric.buildActivity(OnlineTestAnswerActivity.class,
                new Intent().putExtra("cou_id", "2101").putExtra("title", "第一章 物质世界")).create();
        paper = controller.get();
        // Choosing the drawer item this early must not break the rest of the start-up.
        paper.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
        controller.start().postCreate(null).resume().visible();
        waitFor(() -> ((ViewPager) paper.findViewById(R.id.mViewPager)).getAdapter() != null);
        controller.pause().stop().destroy();
        // 9,000,000 ms is 150 minutes, the full countdown. The text still starts with the
        // countdown prefix because the timer stopped when the screen was destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000000));
        assertTrue(text(R.id.time_left).startsWith("倒计时"));
    }

    @Test
    public void theNumberGridCountsFromItsStart() {
        // Built with start 1 and count 2, the adapter's position 0 maps to records[1], and
        // position 1's item id is 1 + 1 = 2.
        List<AnswerRecord> records = Arrays.asList(new AnswerRecord(0), new AnswerRecord(1), new AnswerRecord(2));
        QuestionNumAdapter numbers = new QuestionNumAdapter(records, RuntimeEnvironment.getApplication(), 1, 2);
        assertEquals(records.get(1), numbers.getItem(0));
        assertEquals(2, numbers.getItemId(1));
    }

    @Test
    public void theCountdownSubmitsAtZero() {
        openPaper();
        // One second in, the countdown reads 2 hours 29 minutes, from a start of 2.5 hours.
        option(0, 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(R.id.time_left).startsWith("倒计时2时29分"));
        // After the rest of the 150 minutes the countdown shows its end text and submits by
        // itself. Only question 0 was answered right, and the score is 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000000));
        assertEquals("时间到", text(R.id.time_left));
        assertEquals("2分", text(R.id.tv_fen));
        assertEquals(View.VISIBLE, paper.findViewById(R.id.ll_beijing).getVisibility());
    }
}
