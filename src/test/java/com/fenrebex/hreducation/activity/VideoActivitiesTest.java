/*
 * Covers the video screens. PlayAcy plays a path relative to Constants.staticUrl with a media
 * controller. The education flow goes from a list of video types to a paged course list, then a
 * paged video grid that leads to playing or downloading. List checks reuse helpers from
 * CourseActivitiesTest, and scrollToEnd makes each paged list load its next page, growing it from
 * five rows to six.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.VideoView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class VideoActivitiesTest extends AppTestBase {
    @Test
    public void aVideoPlaysFromTheServerWithItsController() {
        PlayAcy play = start(PlayAcy.class, new Intent().putExtra("url", "Uploads/video/demo.mp4"));
        VideoView video = (VideoView) play.findViewById(R.id.videoView);
        // The url extra is relative; the player prefixes Constants.staticUrl before handing it to
        // the VideoView.
        assertEquals(Constants.staticUrl + "Uploads/video/demo.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The private mediaController field, read by reflection, must be set once playback starts.
        assertNotNull(ReflectionHelpers.getField(play, "mediaController"));
    }

    @Test
    public void videoEducationLeadsThroughPagedCoursesToPagedVideos() {
        VideoEducationActivity education = start(VideoEducationActivity.class, new Intent().putExtra("ty_id", "7"));
        ListView types = CourseActivitiesTest.listOf(education, R.id.listview, 2);
        assertEquals(Arrays.asList("公共课视频", "VIP专业课视频"), CourseActivitiesTest.rows(types));
        shadowOf(types).performItemClick(1);
        // The VIP row, for a user not logged in, shows a refusal toast and launches nothing.
        assertEquals("请先注册或激活", toast());
        assertEquals(null, nextStarted());
        shadowOf(types).performItemClick(0);
        Intent next = nextStarted();
        assertEquals("71", next.getStringExtra("co_id"));

        VideoTileListActivity tiles = start(VideoTileListActivity.class, next);
        assertEquals("公共课视频", tiles.getSupportActionBar().getTitle());
        ListView courses = CourseActivitiesTest.listOf(tiles, R.id.listview, 5);
        // The first page holds five rows; scrolling to the end loads one more, for six in all.
        scrollToEnd(courses);
        waitFor(() -> courses.getCount() == 6);
        assertEquals("计算机基础视频", CourseActivitiesTest.rows(courses).get(5));
        shadowOf(courses).performItemClick(0);
        next = nextStarted();
        assertEquals(GridVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7101", next.getStringExtra("cou_id"));

        GridVideoActivity grid = start(GridVideoActivity.class, next);
        ListView videos = CourseActivitiesTest.listOf(grid, R.id.gridView, 5);
        scrollToEnd(videos);
        waitFor(() -> videos.getCount() == 6);
        assertEquals("大学语文第6讲", CourseActivitiesTest.rows(videos).get(5));
        // choose taps a child view inside a row and returns the intent it launched: the preview
        // button on the fifth row plays that video, the download button on the sixth passes its
        // title as filename and type 1.
        Intent play = CourseActivitiesTest.choose(videos, 4, R.id.preview);
        assertEquals(PlayAcy.class.getName(), play.getComponent().getClassName());
        assertEquals("Uploads/video/demo.mp4", play.getStringExtra("url"));
        Intent download = CourseActivitiesTest.choose(videos, 5, R.id.download);
        assertEquals("大学语文第6讲", download.getStringExtra("filename"));
        assertEquals(1, download.getIntExtra("type", -1));
    }
}
