/*
 * Starts ListViewActivity with a title and a data1 list, then feeds the intent a row click starts
 * back into a new screen. A plain section's row leads to a one-item detail. The online section
 * leads on to ExamActivity, where tapping the second choice swaps which image is checked.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The sectioned list screens and the practice exam that the 在线自考 section leads to. */
public class ListViewActivityTest extends AppTestBase {
    /**
     * Returns the started screen's list so a row click's intent can be passed straight into the
     * next call.
     */
    private static ListView open(Intent intent) {
        return (ListView) start(ListViewActivity.class, intent).findViewById(R.id.listview);
    }

    private static Intent section(String title) {
        return new Intent().putExtra("title", title).putExtra("data1", new ArrayList<>(Arrays.asList("第一项", "第二项")));
    }

    @Test
    public void aSectionRowOpensItsDetail() {
        shadowOf(open(section("自考动态"))).performItemClick(1);
        ListView detail = open(nextStarted());
        assertEquals(1, detail.getCount());
        assertEquals("详情1", detail.getAdapter().getItem(0));
    }

    @Test
    public void theOnlineSectionLeadsToAnExamWhoseChoicesShow() {
        shadowOf(open(section("在线自考"))).performItemClick(0);
        shadowOf(open(nextStarted())).performItemClick(0);
        Intent next = nextStarted();
        assertEquals(ExamActivity.class.getName(), next.getComponent().getClassName());
        ExamActivity exam = start(ExamActivity.class, next);
        // showAnswer is static, so its value outlives a single screen; it is set to 0 before any
        // tap.
        ExamActivity.showAnswer = 0;
        ViewPager pager = (ViewPager) exam.findViewById(R.id.mViewPager);
        pager.findViewById(R.id.lin_2).performClick();
        idle();
        View page = pager.getChildAt(0);
        // Each image is identified by the resource its drawable was created from: the tapped
        // second choice is checked and the first is not.
        assertEquals(R.mipmap.test_checked, shadowOf(((ImageView) page.findViewById(R.id.iv_2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.test_unchecked, shadowOf(((ImageView) page.findViewById(R.id.iv_1)).getDrawable()).getCreatedFromResId());
        // Pressing tv_lianxi leaves the pager on its first page.
        exam.findViewById(R.id.tv_lianxi).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
