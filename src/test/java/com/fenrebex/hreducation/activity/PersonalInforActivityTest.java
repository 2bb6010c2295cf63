/*
 * Drives the personal-information form through the shared test base. open() starts the activity
 * and waits until the name field is filled; each test then reads, edits and submits the form
 * through the confirm button. One test checks the stored profile, and that a refused save reloads
 * the form without duplicating its extra rows. One checks that a successful edit reaches the
 * server and the static name views of the home and "my" fragments. One walks the client-side
 * checks in the order the form applies them, each fix exposing the next error.
 */
package com.fenrebex.hreducation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrebex.hreducation.AppTestBase;
import com.fenrebex.hreducation.MyApplication;
import com.fenrebex.hreducation.R;
import com.fenrebex.hreducation.fragment.MainFragment;
import com.fenrebex.hreducation.fragment.MyFragment;
import com.fenrebex.hreducation.utils.Constants;

import org.junit.Test;

import java.util.Arrays;

public class PersonalInforActivityTest extends AppTestBase {
    /**
     * Returns the current text of a TextView found by resource id, so assertions compare plain
     * strings.
     */
    private static String text(PersonalInforActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /** The form, once GetUserInfo has filled it. */
    private static PersonalInforActivity open() {
        PersonalInforActivity info = start(PersonalInforActivity.class);
        // The lambda yields null while the name is still empty, so waiting continues until the
        // user data has filled the form; reading fields earlier would see blanks.
        waitFor(() -> text(info, R.id.info_name).isEmpty() ? null : true);
        return info;
    }

    private static void confirm(PersonalInforActivity info) {
        info.findViewById(R.id.info_change_confirm_button).performClick();
    }

    @Test
    public void theFormShowsTheUser() {
        login(DEMO_PHONE, DEMO_PASSWORD);
        PersonalInforActivity info = open();
        assertEquals("张三", text(info, R.id.info_name));
        assertTrue(((RadioButton) info.findViewById(R.id.male_rb)).isChecked());
        assertFalse(((RadioButton) info.findViewById(R.id.female_rb)).isChecked());
        assertEquals("北京大学", text(info, R.id.info_in_school));
        assertEquals("会计", text(info, R.id.info_in_major));
        assertEquals("人力资源管理", text(info, R.id.info_applied_major));
        assertEquals("zhangsan@example.com", text(info, R.id.info_email));
        assertEquals(DEMO_PHONE, text(info, R.id.info_phone));
        LinearLayout rows = (LinearLayout) info.findViewById(R.id.item_container);
        assertEquals(Arrays.asList("准考证号", "010120270001", "考试地区", "北京市海淀区"), texts(rows));
        // a refused save reloads the form, which shows each row once
        type(info, R.id.info_phone, registerUser("pw1234"));
        confirm(info);
        waitForToast("该手机号已被使用");
        // The phone field going back to the stored number shows the form was reloaded rather than
        // left holding the typed value.
        waitFor(() -> DEMO_PHONE.equals(text(info, R.id.info_phone)));
        // Same four texts as before the save: the reload must replace the extra rows, not append a
        // second copy of them.
        assertEquals(Arrays.asList("准考证号", "010120270001", "考试地区", "北京市海淀区"), texts(rows));
        ImageView avatar = (ImageView) info.findViewById(R.id.avatar);
        // The avatar counts as loaded once its drawable has become a BitmapDrawable.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anEditIsSentAndTheNewNameShowsOnHomeAndMyPage() {
        login(registerUser("pw1234"), "pw1234");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.lin3).performClick();
        idle();
        PersonalInforActivity info = open();
        // The account made by registerUser reads back with the female button checked, unlike the
        // demo user.
        assertTrue(((RadioButton) info.findViewById(R.id.female_rb)).isChecked());
        type(info, R.id.info_name, "王五");
        confirm(info);
        waitForToast("修改成功");
        // A successful save finishes the activity; passing isFinishing as a method reference lets
        // waitFor poll it.
        waitFor(info::isFinishing);
        // MyFragment.username and MainFragment.logAndRegTv are static, so they can be read without
        // holding the fragments; the later server query shows the name was stored, not only
        // displayed.
        waitFor(() -> "王五".equals(MyFragment.username.getText().toString()));
        assertEquals("王五", MainFragment.logAndRegTv.getText().toString());
        assertEquals("王五", post(Constants.getUserInfor, "uuid", MyApplication.uuid)
                .getJSONObject("list").getString("name"));
    }

    @Test
    public void editsAreCheckedInOrder() {
        login(registerUser("pw1234"), "pw1234");
        PersonalInforActivity info = open();
        // Checks run top-down: empty phone, phone format (the ten-digit number below fails), name,
        // gender, school, major, email; fixing one field moves the first failure down one step.
        type(info, R.id.info_phone, "");
        confirm(info);
        assertEquals("请输入手机号码", error(info, R.id.info_phone).toString());
        type(info, R.id.info_phone, "1390000000");
        confirm(info);
        assertEquals("请输入正确的手机号码", error(info, R.id.info_phone).toString());
        type(info, R.id.info_phone, "13900009999");
        type(info, R.id.info_name, "");
        confirm(info);
        assertEquals("请输入姓名", error(info, R.id.info_name).toString());
        type(info, R.id.info_name, "王五");
        ((RadioGroup) info.findViewById(R.id.male_rb).getParent()).clearCheck();
        confirm(info);
        assertEquals("请选择性别", toast());
        ((RadioButton) info.findViewById(R.id.male_rb)).setChecked(true);
        type(info, R.id.info_in_school, "");
        confirm(info);
        assertEquals("请输入学校名称", error(info, R.id.info_in_school).toString());
        type(info, R.id.info_in_school, "南京大学");
        type(info, R.id.info_in_major, "");
        confirm(info);
        assertEquals("请输入现专业", error(info, R.id.info_in_major).toString());
        type(info, R.id.info_in_major, "会计");
        type(info, R.id.info_email, "wangwu.example.com");
        confirm(info);
        assertEquals("请输入正确的邮箱", error(info, R.id.info_email).toString());
        // After the last failed check, pending work is let run; the form must still be open
        // because nothing was sent.
        settle();
        assertFalse(info.isFinishing());
    }
}
