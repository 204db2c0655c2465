/*
 * Tests for publishing an activity through AddActionActivity. pickPoster, pickTime and publish are
 * shared steps: the poster comes from a GET_CONTENT pick, the time from the date and time pickers,
 * and publish waits before the caller reads the tip. The first test fills every field, with the
 * SMS code read from the backend. It then finds the new activity in the tab and in the user's own
 * list. The second test walks the form's validation order by pressing publish with one field
 * missing at a time.
 */
package com.norderen.edu.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.BackendServer;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.AddActionActivity;
import com.norderen.edu.course.activity.BigImageActivity;
import com.norderen.edu.my.activity.ReleaseActionActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;

public class AddActionTest extends AppTestBase {

    /** Taps the image, answers the gallery with a small file and waits for the upload. */
    static void pickPoster(AddActionActivity a) throws Exception {
        click(a.findViewById(R.id.iv_img));
        assertEquals(Intent.ACTION_GET_CONTENT, pickImage(a).getAction());
    }

    static void pickTime(AddActionActivity a) {
        click(a.findViewById(R.id.select_time));
        chooseDateTime();
    }

    static void publish(AddActionActivity a) {
        click(a.findViewById(R.id.tv_publih));
        // Callers read tip() and isFinishing only after this wait.
        later(1600);
    }

    @Test
    public void publishedActivityShowsInTheTabAndInMyActivities() throws Exception {
        signIn("13900000031");
        AddActionActivity a = start(AddActionActivity.class);
        pickPoster(a);
        // Once a poster is set, tapping it opens a viewer. The url it gets serves exactly the PNG
        // bytes that were picked.
        click(a.findViewById(R.id.iv_img));
        String url = nextStarted(a).getStringExtra("url");
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(Arrays.equals(PNG, in.readAllBytes()));
        }
        type(a, R.id.et_title, "摄影外拍");
        type(a, R.id.et_cotent, "带上相机去公园");
        type(a, R.id.et_address, "人民公园东门");
        type(a, R.id.et_psenNum, "20");
        type(a, R.id.et_cost, "12.5");
        type(a, R.id.et_phone, "13900000031");
        click(a.findViewById(R.id.bt_sendPhone));
        assertEquals("验证码获取成功", lastToast());
        // After a successful code request the button is disabled.
        assertFalse(a.findViewById(R.id.bt_sendPhone).isEnabled());
        // The code is read from the backend, so the publish below passes the server's check.
        type(a, R.id.et_code, BackendServer.lastCode("13900000031"));
        pickTime(a);
        // The picked time shows here and, in the same format, on the list row.
        assertEquals("2030-01-15 09:30", text(a, R.id.tv_time));
        publish(a);
        assertEquals("发布成功", tip());
        assertTrue(a.isFinishing());

        RecyclerView rv = ActionTabTest.openTab().findViewById(R.id.rv_action);
        // Child 1 is the first row, because the list has one item before the rows. The newest
        // activity comes first.
        View row = rv.getChildAt(1);
        assertEquals("摄影外拍", text(row, R.id.tv_title));
        assertEquals("¥ 12.5", text(row, R.id.tv_price));
        assertEquals("2030-01-15 09:30", text(row, R.id.tv_time));
        assertEquals("地点:人民公园东门", text(row, R.id.tv_address));

        ReleaseActionActivity mine = start(ReleaseActionActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_my_action);
        // The user's own list holds only the activity just published.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("摄影外拍", text(list.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void eachMissingOrBadFieldIsRefused() throws Exception {
        signIn("13900000032");
        AddActionActivity a = start(AddActionActivity.class);
        click(a.findViewById(R.id.bt_sendPhone));
        assertEquals("请输入手机号码", lastToast());
        type(a, R.id.et_phone, "1390000");
        click(a.findViewById(R.id.bt_sendPhone));
        assertEquals("请输入完整的手机号码", lastToast());
        // The phone is cleared so that it counts as missing when the table below reaches it.
        type(a, R.id.et_phone, "");

        // Each row holds the expected toast and what to fill next. A positive view id means type
        // the text, 0 means pick the poster and -1 means pick the time. The row order states the
        // order in which the form checks its fields.
        Object[][] steps = {
                {"请输入活动主题", R.id.et_title, "读书会"},
                {"请输入活动详情内容", R.id.et_cotent, "读一本书"},
                {"请输入活动地址", R.id.et_address, "图书馆"},
                {"请选择活动图片", 0, null},
                {"请输入人数", R.id.et_psenNum, "10"},
                {"请输入手机号码验证", R.id.et_phone, "13900000032"},
                {"请输入活动费用", R.id.et_cost, "0"},
                {"请选择活动开始时间", -1, null},
        };
        for (Object[] step : steps) {
            click(a.findViewById(R.id.tv_publih));
            assertEquals(step[0], lastToast());
            if ((int) step[1] > 0) type(a, (int) step[1], (String) step[2]);
            else if ((int) step[1] == 0) pickPoster(a);
            else pickTime(a);
        }
        click(a.findViewById(R.id.iv_img));
        Intent big = opened(a, BigImageActivity.class);
        // Result code 22 with "remove" set takes the poster away, so publish asks for an image
        // again.
        shadowOf(a).receiveResult(big, 22, new Intent().putExtra("remove", true));
        click(a.findViewById(R.id.tv_publih));
        assertEquals("请选择活动图片", lastToast());
        pickPoster(a);

        // Every local check passes, so the server refuses the wrong code. The screen stays open
        // and the tab still shows only the seeded activity first.
        type(a, R.id.et_code, "000000");
        publish(a);
        assertEquals("验证码错误", tip());
        assertFalse(a.isFinishing());
        RecyclerView rv = ActionTabTest.openTab().findViewById(R.id.rv_action);
        assertEquals("周末读书会", shown(rv, R.id.tv_title).get(0));
    }
}
