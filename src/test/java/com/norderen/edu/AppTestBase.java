package com.norderen.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.login.bean.LoginRsp;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric against the backend stand-in: the server starts once, and each test
 * begins logged out on the server's seed state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** A small file that starts like a PNG; an upload hands back the same bytes. */
    protected static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};

    static {
        BackendServer.start();
    }

    @Before
    public void resetState() {
        BackendServer.reset();
        App.getApp().setUserInfo(null);
        HttpHeaders headers = new HttpHeaders();
        headers.put("accesstoken", "");
        OkGo.getInstance().addCommonHeaders(headers);
    }

    /** The Qiniu stand-in's own client, which carries the image uploads. */
    private static final OkHttpClient UPLOADS = (OkHttpClient) ReflectionHelpers.getStaticField(UploadManager.class, "CLIENT");

    /** Idles the main looper until every request and image upload has been answered and its callback has run. */
    protected static void settle() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        long end = System.nanoTime() + 10_000_000_000L;
        int quiet = 0;
        while (quiet < 3 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = client.dispatcher().runningCallsCount() > 0 || client.dispatcher().queuedCallsCount() > 0
                    || UPLOADS.dispatcher().runningCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most ten seconds). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Lets the delayed steps of the next millis run, then settles. */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return controller(cls, intent).get();
    }

    /** Starts the activity as start does; its controller takes it through onPause and onResume. */
    protected static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        intent.setClass(App.getApp(), cls);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return controller;
    }

    /** The activity that the given one started last, or null. */
    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** What the given activity started last, which must be an activity of this class. */
    protected static Intent opened(Activity from, Class<?> cls) {
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void click(View view) {
        assertTrue("not clickable: " + view, view.performClick());
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of tv_content in the form row with this id. */
    protected static String content(Activity activity, int rowId) {
        return text(activity.findViewById(rowId), R.id.tv_content);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The tip word of the dialog shown last, or null. */
    protected static String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    /** The first view under root of the class with the text (any text for null); date and time pickers are not searched. */
    protected static <T extends View> T find(View root, Class<T> cls, String text) {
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

    /** Taps the entry with this text in the sheet or dialog shown last. */
    protected static void choose(String text) {
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, text));
    }

    /** Sets the date and time dialog shown last to 2030-01-15 09:30 and confirms it. */
    protected static void chooseDateTime() {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(picker, DatePicker.class, null).updateDate(2030, 0, 15);
        TimePicker time = find(picker, TimePicker.class, null);
        time.setHour(9);
        time.setMinute(30);
        click(find(picker, Button.class, "确定"));
    }

    /** Answers the picture picker the activity has just opened with the file; returns the picker's intent. */
    protected static Intent answerPicker(Activity activity, File picture) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return asked.intent;
    }

    /** Answers the picture picker the activity has just opened with a PNG file and waits for the upload. */
    protected static Intent pickImage(Activity activity) throws Exception {
        File file = File.createTempFile("pick", ".png");
        Files.write(file.toPath(), PNG);
        Intent asked = answerPicker(activity, file);
        waitFor(() -> "上传成功".equals(tip()));
        return asked;
    }

    protected static void layout(View view, int height) {
        layout(view, 480, height);
    }

    protected static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Lays the list out tall enough for every row and reads the text of the view with this id in each row. */
    protected static List<String> rows(RecyclerView rv, int textViewId) {
        layout(rv, 20000);
        return shown(rv, textViewId);
    }

    /** The text of the view with this id in each row the list has laid out now. */
    protected static List<String> shown(RecyclerView rv, int textViewId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textViewId);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** Lays the list out 800 tall and scrolls it to the top and to its end, twice, letting each load finish. */
    protected static void scrollToEndTwice(RecyclerView rv) {
        for (int round = 0; round < 2; round++) {
            layout(rv, 800);
            rv.scrollBy(0, -100000);
            rv.scrollBy(0, 100000);
            settle();
        }
    }

    /** Calls the backend directly (test setup only) and returns its JSON answer. */
    protected static JsonObject call(String url, Map<String, Object> json) {
        try {
            Request.Builder request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(json)));
            LoginRsp.DataEntity user = App.getApp().getUserInfo();
            if (user != null) request.header("accesstoken", user.getToken());
            try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
                return new Gson().fromJson(response.body().string(), JsonObject.class);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A request body of the given keys and values (key, value, key, value...). */
    protected static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** An image that the backend stand-in serves: the seed activity's. */
    protected static String seedImage() {
        return call(ServerApi.getActivityInfo + "?id=1", map()).getAsJsonObject("data").get("activityImg").getAsString();
    }

    /** Publishes a course of the signed-in user on the backend; returns its id. */
    protected static int publishCourse(String name, int classId, double price) {
        return publishCourse(name, classId, price, map());
    }

    /** The same with more fields (or other imgUrl, courseDetails). */
    protected static int publishCourse(String name, int classId, double price, Map<String, Object> more) {
        Map<String, Object> course = map("sysCourseName", name, "imgUrl", seedImage(),
                "courseDetails", "<p>详情</p>", "classId", classId, "price", price);
        course.putAll(more);
        JsonObject answer = call(ServerApi.releaseClass, course);
        assertEquals(1, answer.get("status").getAsInt());
        return answer.getAsJsonObject("data").get("courseId").getAsInt();
    }

    /** Publishes an activity of the signed-in user (whose phone this is) on the backend; returns its id. */
    protected static int publishActivity(String phone, String title, double money) {
        call(ServerApi.VerificationCode, map("phone", phone));
        return call(ServerApi.makeActivity, map("phone", phone, "code", BackendServer.lastCode(phone),
                "activityTitle", title, "activityBody", "<p>" + title + "内容</p>", "activityAddress", "地址" + title,
                "activityImg", seedImage(), "activityNum", 5, "activityMoney", money,
                "startTime", 1800000000000L)).getAsJsonObject("data").get("activityId").getAsInt();
    }

    /** Registers a user on the backend and logs the app in as that user, as LoginAct would. */
    protected static LoginRsp.DataEntity signIn(String phone) {
        call(ServerApi.VerificationCode + "?phone=" + phone, map("phone", phone));
        call(ServerApi.Register, map("phone", phone, "code", BackendServer.lastCode(phone),
                "pwd1", EncryptUtils.encryptMD5ToString("123456")));
        LoginRsp rsp = new Gson().fromJson(call(ServerApi.Login, map("username", phone,
                "password", EncryptUtils.encryptMD5ToString("123456"), "category", "1")), LoginRsp.class);
        App.getApp().setUserInfo(rsp.getData());
        HttpHeaders headers = new HttpHeaders();
        headers.put("accesstoken", rsp.getData().getToken());
        OkGo.getInstance().addCommonHeaders(headers);
        return rsp.getData();
    }
}
