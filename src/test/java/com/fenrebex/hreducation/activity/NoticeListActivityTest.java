package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.R;

import org.junit.Test;

public class NoticeListActivityTest extends AppTestBase {
    @Test
    public void aTypesNoticesLoadPageByPageAndOpenTheirDetail() {
        NoticeListActivity notices = start(NoticeListActivity.class,
                new Intent().putExtra("nt_id", "1").putExtra("title", "考试公告"));
        assertEquals("考试公告", notices.getSupportActionBar().getTitle());
        ListView list = (ListView) notices.findViewById(R.id.noticeListView);
        waitFor(() -> list.getCount() == 5);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 6);
        scrollToEnd(list);
        // settle gives any further page time to arrive, so the count must still be six afterwards.
        settle();
        assertEquals(6, list.getCount());

        shadowOf(list).performItemClick(5);
        Intent next = nextStarted();
        assertEquals("6", next.getStringExtra("no_id"));
        NoticeDetailActivity detail = start(NoticeDetailActivity.class, next);
        TextView content = (TextView) detail.findViewById(R.id.textView);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("2027年10月自考考前提醒：请考生按时关注，具体安排以省教育考试院公布为准。", content.getText().toString());
        assertEquals("2027年10月自考考前提醒", detail.getSupportActionBar().getTitle());
    }
}
