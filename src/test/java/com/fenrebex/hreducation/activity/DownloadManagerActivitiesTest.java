/*
 * Puts one empty mp4 in external storage's VideoDownload folder and walks the download manager.
 * Its first screen lists two kinds, and the video kind opens an item screen that lists the file.
 * The dialog's preview option opens the file with a view intent typed video/mp4, and its download
 * option deletes the file from disk and from the list.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

public class DownloadManagerActivitiesTest extends AppTestBase {
    @Test
    public void downloadedFilesAreListedOpenedAndDeleted() throws Exception {
        // The file is created before any screen starts so the item screen's listing already holds
        // it.
        File videos = new File(Environment.getExternalStorageDirectory(), "VideoDownload");
        videos.mkdirs();
        File first = new File(videos, "大学语文第1讲.mp4");
        first.createNewFile();

        DownloadManagerListActivity managers = start(DownloadManagerListActivity.class);
        ListView kinds = (ListView) managers.findViewById(R.id.listview);
        assertEquals(Arrays.asList("视频管理", "文档管理"), CourseActivitiesTest.rows(kinds));
        // Row 1 starts the document kind. Row 0's intent, for videos, is reused to start the item
        // screen below.
        shadowOf(kinds).performItemClick(1);
        assertEquals("文档管理", nextStarted().getStringExtra("title"));
        shadowOf(kinds).performItemClick(0);
        Intent next = nextStarted();
        assertEquals(DownloadManagerItemActivity.class.getName(), next.getComponent().getClassName());

        DownloadManagerItemActivity items = start(DownloadManagerItemActivity.class, next);
        ListView files = (ListView) items.findViewById(R.id.listview);
        assertEquals(Arrays.asList("大学语文第1讲.mp4"), CourseActivitiesTest.rows(files));
        shadowOf(files).performItemClick(0);
        // In this dialog the preview option opens the file with ACTION_VIEW, its file URI and a
        // video MIME type.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.preview).performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(first), open.getData());
        assertEquals("video/mp4", open.getType());

        shadowOf(files).performItemClick(0);
        // Here the download option deletes: the file is gone from disk and the list is empty
        // afterwards.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.download).performClick();
        assertFalse(first.exists());
        assertEquals(0, CourseActivitiesTest.rows(files).size());
    }
}
