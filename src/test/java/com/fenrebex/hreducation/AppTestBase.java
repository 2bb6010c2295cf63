package com.fenrebex.hreducation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrebex.hreducation.utils.Constants;
import com.fenrebex.hreducation.utils.UuidUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stub.StubServer;

/**
 * Runs the app against the stand-in server of stubs/, started once per sandbox on a free port of
 * 127.0.0.1 before any class reads Constants.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEMO_PHONE = "13800000000";
    protected static final String DEMO_PASSWORD = "123456";
    private static int phones;

    static {
        try {
            StubServer.startForApp();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetSession() {
        // MyApplication keeps its session in static fields, which outlive one test's Application
        MyApplication.status = "1";
        MyApplication.categories = null;
        MyApplication.videoType = null;
    }

    /** Lets the main looper and the clock run until the value is there (at most about 10 s). */
    protected static <T> T waitFor(Supplier<T> value) {
        for (int i = 0; i < 400; i++) {
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            step();
        }
        throw new AssertionError("timed out");
    }

    /** Lets requests that would answer come in (about half a second), for a check that none did. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static Intent waitForStarted() {
        return waitFor(AppTestBase::nextStarted);
    }

    /** The text of the newest toast: the app shows both plain toasts and ones with their own TextView. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    protected static String waitForToast(String text) {
        return waitFor(() -> text.equals(toast()) ? text : null);
    }

    /** Shows a list's last row and tells its scroll listener that scrolling stopped there. */
    protected static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    /** Texts of the shown TextViews under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** A form POST straight to the stand-in, for a test's own setup. */
    protected static JSONObject post(String url, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a new user with its own phone number and returns the phone. */
    protected static String registerUser(String password) {
        String phone = "139" + String.format("%08d", ++phones);
        post(Constants.register, "username", phone, "password", password, "name", "新用户", "sex", "2",
                "school", "复旦大学", "in_major", "会计", "apply_major", "会计", "qq", "new@example.com");
        return phone;
    }

    /** Logs in at the stand-in and stores the session as LoginActivity does. */
    protected static void login(String phone, String password) {
        JSONObject answer = post(Constants.login, "username", phone, "password", password);
        MyApplication.uuid = answer.getString("uuid");
        JSONObject user = post(Constants.getUserInfor, "uuid", MyApplication.uuid).getJSONObject("list");
        MyApplication.phone = phone;
        MyApplication.password = password;
        MyApplication.name = user.getString("name");
        MyApplication.header = user.getString("header");
        UuidUtil.saveLoginInfo(RuntimeEnvironment.getApplication());
    }
}
