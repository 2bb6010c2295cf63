/*
 * Tests the "my page" fragment inside MainActivity by driving it the way a user would. Each test
 * logs in, builds a fresh MainActivity, switches to the page's tab and taps its views. It then
 * checks the started intents, the dialogs, the stored login and the avatar pixels. The controller
 * and main fields are set by myPage() and reused later, so a test can pause and resume that same
 * activity. The avatar test also talks to the server through post() and fetches the uploaded file
 * from Constants.staticUrl.
 */
package com.fenrebex.hreducation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.activity.ActivationActivity;
import com.fenrebex.hreducation.activity.ChangePwActivity;
import com.fenrebex.hreducation.activity.CourseTypeActivity;
import com.fenrebex.hreducation.activity.DownloadManagerListActivity;
import com.fenrebex.hreducation.activity.MainActivity;
import com.fenrebex.hreducation.activity.OnlineTestCourseTypeActivity;
import com.fenrebex.hreducation.activity.PersonalInforActivity;
import com.fenrebex.hreducation.activity.VideoEducationActivity;
import com.fenrebex.hreducation.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

public class MyFragmentTest extends AppTestBase {
    /**
     * Reassigned by every myPage() call, so after a second call it refers to the newest activity,
     * not the one the test started with.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Logs in before the activity is built, so the page opens as that user; the no-argument
     * overload keeps whatever login is current.
     */
    private MyFragment myPage(String phone, String password) {
        login(phone, password);
        return myPage();
    }

    /**
     * setup() takes the new activity through create, start and resume. The tab is tapped only
     * after the "已刷新" toast has appeared. The cast assumes the second fragment in the manager's
     * list is MyFragment, and fails with ClassCastException otherwise.
     */
    private MyFragment myPage() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitForToast("已刷新");
        main.findViewById(R.id.lin3).performClick();
        idle();
        return (MyFragment) main.getSupportFragmentManager().getFragments().get(1);
    }

    /**
     * Calls idle() after the click, so work the click posts can run before the caller asserts on
     * it.
     */
    private void tap(MyFragment page, int id) {
        page.getView().findViewById(id).performClick();
        idle();
    }

    /**
     * Looked up afresh on each call, so after a new tap it returns the dialog that tap opened, not
     * an earlier one.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The device's media scanner, which the camera intent's file:// output goes through. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every other provider operation stores nothing: queries, types and inserts give null, and
         * deletes and updates report 0 rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCroppedAvatarIsShownUploadedAndServed() throws Exception {
        // Registered before the page is built, so any call the fragment makes to
        // MediaStore.AUTHORITY reaches MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        MyFragment page = myPage(registerUser("pw1234"), "pw1234");
        tap(page, R.id.headImage);
        dialog().findViewById(R.id.take_picture).performClick();
        // getNextStartedActivity() removes the intent it returns, so each assertion sees only the
        // intent from the latest dialog button.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(dialog().isShowing());
        tap(page, R.id.headImage);
        dialog().findViewById(R.id.upload_from_local).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());
        tap(page, R.id.headImage);
        dialog().findViewById(R.id.pic_cancel).performClick();
        assertFalse(dialog().isShowing());

        // Every pixel is 0xFF3366CC, so checking pixel (0, 0) stands for the whole image.
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        // The test writes the cropper's output itself, to the file in the external cache that the
        // fragment is expected to read after request code 1 returns.
        File cropped = new File(main.getApplicationContext().getExternalCacheDir(), "headimage1.png");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // back from the cropper as Android returns: the result first, then onResume
        controller.pause();
        // The intent data is null, so the page has to take the picture from the file rather than
        // from the result intent.
        page.onActivityResult(1, Activity.RESULT_OK, null);
        controller.resume();
        ImageView head = (ImageView) page.getView().findViewById(R.id.headImage);
        // Polls the user-info call until "header" is non-empty; mapping an empty path to null
        // keeps the polling going. The path is relative to Constants.staticUrl.
        String header = waitFor(() -> {
            String path = post(Constants.getUserInfor, "uuid", MyApplication.uuid).getJSONObject("list").getString("header");
            return path.isEmpty() ? null : path;
        });
        settle();
        // The freshly cropped image must show on the page with its exact ARGB colour.
        assertEquals(0xFF3366CC, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(0, 0));
        byte[] served = new URL(Constants.staticUrl + header).openStream().readAllBytes();
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the server holds a JPEG even though the
        // cropped file was a PNG.
        assertEquals((byte) 0xFF, served[0]);
        assertEquals((byte) 0xD8, served[1]);
        // a new start shows the uploaded avatar, also once the loads have settled
        BitmapFactory.Options rgb565 = new BitmapFactory.Options();
        rgb565.inPreferredConfig = Bitmap.Config.RGB_565;
        int uploaded = BitmapFactory.decodeByteArray(served, 0, served.length, rgb565).getPixel(0, 0);
        // Builds a second MainActivity under the current login and replaces controller and main
        // with the new ones.
        ImageView again = (ImageView) myPage().getView().findViewById(R.id.headImage);
        waitFor(() -> ((BitmapDrawable) again.getDrawable()).getBitmap().getPixel(0, 0) == uploaded);
        settle();
        assertEquals(uploaded, ((BitmapDrawable) again.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToHome() {
        // Cancelling the confirm dialog must leave the login alone; confirming clears
        // MyApplication.uuid and the "uuid" entry in the "config" preferences. It also resets
        // MainFragment's static logAndRegTv text, selects the lin1 tab, hides this page and shows
        // fragment 0.
        MyFragment page = myPage(DEMO_PHONE, DEMO_PASSWORD);
        tap(page, R.id.logoutButton);
        dialog().findViewById(R.id.dialog_cancel_button).performClick();
        assertFalse(MyApplication.uuid.isEmpty());
        tap(page, R.id.logoutButton);
        dialog().findViewById(R.id.dialog_confirm_button).performClick();
        idle();
        assertEquals("", MyApplication.uuid);
        assertEquals("", main.getSharedPreferences("config", Context.MODE_PRIVATE).getString("uuid", ""));
        assertEquals("登录/注册", MainFragment.logAndRegTv.getText().toString());
        assertTrue(main.findViewById(R.id.lin1).isSelected());
        assertTrue(page.isHidden());
        assertFalse(main.getSupportFragmentManager().getFragments().get(0).isHidden());
        // back from logging in again, my page loads the avatar in place of the placeholder
        ImageView head = (ImageView) page.getView().findViewById(R.id.headImage);
        // The drawable is kept by reference; the wait compares identity, so any newly set drawable
        // passes, not one particular image.
        Drawable placeholder = head.getDrawable();
        login(DEMO_PHONE, DEMO_PASSWORD);
        // Pausing and resuming the same activity brings the hidden page back to the foreground
        // after the new login.
        controller.pause().resume();
        waitFor(() -> head.getDrawable() != placeholder);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MyFragment page = myPage(DEMO_PHONE, DEMO_PASSWORD);
        // Each row holds a view id, the expected activity, then the "title" and "ty_id" extras. A
        // null means the extra must be absent, since getStringExtra gives null for a missing key.
        Object[][] entries = {
                {R.id.pastExamsLayout, CourseTypeActivity.class, "历年真题", "1"},
                {R.id.practiceLayout, OnlineTestCourseTypeActivity.class, "在线测试", "2"},
                {R.id.annotationLayout, CourseTypeActivity.class, "复习笔记", "3"},
                {R.id.videosLayout, VideoEducationActivity.class, "视频教学", "7"},
                {R.id.downloadLayout, DownloadManagerListActivity.class, null, null},
                {R.id.changePwLayout, ChangePwActivity.class, null, null},
                {R.id.personalInfoLayout, PersonalInforActivity.class, null, null},
                {R.id.activationLayout, ActivationActivity.class, null, null}};
        for (Object[] entry : entries) {
            // Reading the started intent right after each tap also removes it, so one row never
            // sees another row's intent.
            tap(page, (Integer) entry[0]);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            assertEquals(entry[2], started.getStringExtra("title"));
            assertEquals(entry[3], started.getStringExtra("ty_id"));
        }
        // With status "2" the activation entry only shows the "已激活" toast and starts no activity,
        // unlike the earlier run through the loop.
        MyApplication.status = "2";
        tap(page, R.id.activationLayout);
        assertEquals("已激活", toast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
