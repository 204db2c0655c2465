package com.norderen.edu.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import backend.BackendServer;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.AddActionActivity;
import com.norderen.edu.course.activity.BigImageActivity;
import com.norderen.edu.my.activity.ReleaseActionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AddActionTest extends AppTestBase {

    static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};

    static String tip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the image, answers the gallery with a small file and waits for the upload. */
    static void pickImage(AddActionActivity a) throws Exception {
        click(a.findViewById(R.id.iv_img));
        Intent gallery = nextStarted(a);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(IMAGE);
        }
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> "上传成功".equals(tip()));
    }

    static <T extends View> T find(View root, Class<T> cls, String text) {
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup && !(root instanceof DatePicker) && !(root instanceof TimePicker)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void pickTime(AddActionActivity a) {
        click(a.findViewById(R.id.select_time));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(picker, DatePicker.class, null).updateDate(2030, 0, 15);
        TimePicker time = find(picker, TimePicker.class, null);
        time.setHour(9);
        time.setMinute(30);
        click(find(picker, Button.class, "确定"));
    }

    static void publish(AddActionActivity a) {
        click(a.findViewById(R.id.tv_publih));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    @Test
    public void publishedActivityShowsInTheTabAndInMyActivities() throws Exception {
        signIn("13900000031");
        AddActionActivity a = start(AddActionActivity.class);
        pickImage(a);
        click(a.findViewById(R.id.iv_img));
        String url = nextStarted(a).getStringExtra("url");
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(Arrays.equals(IMAGE, in.readAllBytes()));
        }
        type(a, R.id.et_title, "摄影外拍");
        type(a, R.id.et_cotent, "带上相机去公园");
        type(a, R.id.et_address, "人民公园东门");
        type(a, R.id.et_psenNum, "20");
        type(a, R.id.et_cost, "12.5");
        type(a, R.id.et_phone, "13900000031");
        click(a.findViewById(R.id.bt_sendPhone));
        assertEquals("验证码获取成功", lastToast());
        assertFalse(a.findViewById(R.id.bt_sendPhone).isEnabled());
        type(a, R.id.et_code, BackendServer.lastCode("13900000031"));
        pickTime(a);
        assertEquals("2030-01-15 09:30", text(a, R.id.tv_time));
        publish(a);
        assertEquals("发布成功", tip());
        assertTrue(a.isFinishing());

        RecyclerView rv = ActionTabTest.openTab().findViewById(R.id.rv_action);
        View row = rv.getChildAt(1);
        assertEquals("摄影外拍", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("¥ 12.5", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("2030-01-15 09:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("地点:人民公园东门", ((TextView) row.findViewById(R.id.tv_address)).getText().toString());

        ReleaseActionActivity mine = start(ReleaseActionActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_my_action);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("摄影外拍", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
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
        type(a, R.id.et_phone, "");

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
            else if ((int) step[1] == 0) pickImage(a);
            else pickTime(a);
        }
        click(a.findViewById(R.id.iv_img));
        Intent big = nextStarted(a);
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        shadowOf(a).receiveResult(big, 22, new Intent().putExtra("remove", true));
        click(a.findViewById(R.id.tv_publih));
        assertEquals("请选择活动图片", lastToast());
        pickImage(a);

        type(a, R.id.et_code, "000000");
        publish(a);
        assertEquals("验证码错误", tip());
        assertFalse(a.isFinishing());
        RecyclerView rv = ActionTabTest.openTab().findViewById(R.id.rv_action);
        assertEquals("周末读书会", ActionTabTest.titles(rv).get(0));
    }
}
