/*
 * Drives DownloadService's work method directly with type, path and filename extras against the
 * local stub server started by AppTestBase, then checks files on external storage and the intents
 * and notifications that follow. In these tests type 0 is a document and type 1 a video: a
 * document ends by starting a viewer activity, a video by a finished notification that opens it,
 * and a path the server lacks by a failure notification.
 */
package com.fenrebex.hreducation.Service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

public class DownloadServiceTest extends AppTestBase {
    /**
     * Calls onHandleIntent on the test thread, so the assertions right after see its result.
     */
    private static DownloadService download(int type, String path, String title) {
        DownloadService service = Robolectric.setupService(DownloadService.class);
        service.onHandleIntent(new Intent().putExtra("type", type).putExtra("path", path).putExtra("filename", title));
        return service;
    }

    @Test
    public void aPreviewedDocumentIsDownloadedAndOpened() throws Exception {
        // An old three-byte file sits at the target path, so the check below shows the download
        // replaces an existing file; the saved name is the title plus the server path's extension,
        // under DocDownload.
        File file = new File(Environment.getExternalStorageDirectory(), "DocDownload/第一讲 讲义.pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        download(0, "Uploads/doc/demo.pdf", "第一讲 讲义");
        // The expected bytes are fetched from the same static URL the service uses, so the test
        // does not depend on the file's contents.
        assertArrayEquals(new URL(Constants.staticUrl + "Uploads/doc/demo.pdf").openStream().readAllBytes(), Files.readAllBytes(file.toPath()));
        // A document is opened at once, with the pdf MIME type and the new-task flag needed to
        // start an activity from a service.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file), open.getData());
        assertEquals("application/pdf", open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aDownloadedVideoEndsOnANotificationThatOpensIt() throws Exception {
        DownloadService service = download(1, "Uploads/video/demo.mp4", "大学语文第1讲");
        File file = new File(Environment.getExternalStorageDirectory(), "VideoDownload/大学语文第1讲.mp4");
        // The exact length shows the whole body was written to VideoDownload under the title plus
        // .mp4.
        assertEquals(1680, file.length());
        Thread.sleep(1100);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The final notification is looked up under MyApplication.downloadId, the id the service
        // posts under.
        Notification done = shadowOf(manager).getNotification(MyApplication.downloadId);
        assertEquals("下载完成", done.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(100, done.extras.getInt(Notification.EXTRA_PROGRESS));
        // A finished notification must be clearable by the user.
        assertFalse((done.flags & Notification.FLAG_NO_CLEAR) != 0);
        // The video opens from the notification's PendingIntent rather than by starting an
        // activity, which the null check below confirms.
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Uri.fromFile(file), open.getData());
        assertEquals("video/mp4", open.getType());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadEndsOnANotificationThatSaysSo() throws Exception {
        // The server has no file at this path, so the download fails.
        DownloadService service = download(1, "Uploads/video/missing.mp4", "缺失的视频");
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification failed = shadowOf(manager).getNotification(MyApplication.downloadId);
        assertEquals("下载失败", failed.extras.getString(Notification.EXTRA_TEXT));
        assertFalse((failed.flags & Notification.FLAG_NO_CLEAR) != 0);
        // The service's private isPublishing flag, read by reflection, must be false again after a
        // failure.
        assertFalse(ReflectionHelpers.getField(service, "isPublishing"));
    }
}
