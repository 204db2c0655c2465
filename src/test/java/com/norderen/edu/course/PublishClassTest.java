/*
 * Drives the course publishing form, its details editor, its cover viewer and the lesson directory
 * screen under Robolectric, then checks what the server stored through the same API the app uses.
 * Every test signs in first, so mine() and lessons() read the signed-in user's own data. The form
 * tests end by checking that the directory screen is opened for the saved course id. pickCover and
 * details click the form's views and feed replies back through its shadow, so they need the form
 * activity to still be alive.
 */
package com.norderen.edu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norderen.edu.App;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.course.activity.AddClassDetails;
import com.norderen.edu.course.activity.AddClassDirectoryActivity;
import com.norderen.edu.course.activity.BigImageActivity;
import com.norderen.edu.course.activity.PublishClassMainActivity;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.my.activity.explainClass.MyExplainClassActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class PublishClassTest extends AppTestBase {

    /** The caller's own newest course as the server holds it. */
    private static JsonObject mine() {
        // Element 0 of the returned data array is read. An empty array makes get(0) throw, so call
        // this only after a course has been published.
        return call(ServerApi.getReleaseCourse, map()).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static JsonArray lessons(int courseId) {
        // The course id goes into the query string, not the parameter map. The directory tests
        // read the returned array in the server's order as lesson order.
        return call(ServerApi.IDClassfindDirectory + "?courseId=" + courseId, map()).getAsJsonArray("data");
    }

    /** Picks a small image file in the picture stand-in and lets it upload. */
    private static void pickCover(PublishClassMainActivity a) throws Exception {
        // The add tile is clicked first so that the form starts its picture request. answerPicker
        // then answers that request with the file.
        click(a.findViewById(R.id.iv_add));
        // An 8x8 ARGB bitmap compressed to PNG at quality 100 gives a tiny but real image file.
        // The same cache file is overwritten on every pick.
        File f = new File(App.getApp().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The form's picker request must be a GET_CONTENT intent. settle runs only after the
        // answer, so the upload it starts can finish before the caller checks the form.
        assertEquals(Intent.ACTION_GET_CONTENT, answerPicker(a, f).getAction());
        settle();
    }

    /** Opens AddClassDetails from the form, checks what it shows, saves new text and hands the result back. */
    private static void details(PublishClassMainActivity a, String shown, String text) {
        click(a.findViewById(R.id.add_class_details));
        // The details screen is started for a result. The recorded request keeps its intent so the
        // reply can be routed back to that same request.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        AddClassDetails d = start(AddClassDetails.class, req.intent);
        // The editor must open with the text the form handed over: empty for a new course, the
        // stored HTML when editing.
        assertEquals(shown, text(d, R.id.et_content));
        type(d, R.id.et_content, text);
        click(d.findViewById(R.id.tv_save));
        // Saving sets result code 33. receiveResult passes that code and the result intent to the
        // form, and callers then expect the details field to show its added label.
        assertEquals(33, shadowOf(d).getResultCode());
        shadowOf(a).receiveResult(req.intent, 33, shadowOf(d).getResultIntent());
    }

    private static void opensDirectoryFor(PublishClassMainActivity a, int courseId) {
        // The directory screen is looked for only after later(2100). Its ClassId extra holds the
        // course id as a string, so the int is compared through String.valueOf.
        later(2100);
        assertEquals(String.valueOf(courseId), opened(a, AddClassDirectoryActivity.class).getStringExtra("ClassId"));
    }

    @Test
    public void createCourseUploadsCoverAndOpensItsDirectory() throws Exception {
        // The user id is kept to check that the uploaded cover's file name contains it.
        int uid = signIn("13900000011").getId();
        ActivityController<PublishClassMainActivity> screen = controller(PublishClassMainActivity.class, new Intent());
        PublishClassMainActivity a = screen.get();
        type(a, R.id.et_title, "吉他弹唱");
        click(a.findViewById(R.id.p_mode));
        choose("收费");
        type(a, R.id.et_price, "19.9");
        // Stopping the form before the picker is answered and restarting it afterwards acts like
        // leaving the app to pick an image. The price field must still be visible afterwards, so
        // the paid mode chosen earlier survives the round trip.
        screen.pause().stop();
        pickCover(a);
        screen.restart().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_price).getVisibility());
        details(a, "", "从和弦开始");
        assertEquals("已添加", content(a, R.id.add_class_details));
        click(a.findViewById(R.id.one_select));
        choose("兴趣爱好");
        click(a.findViewById(R.id.two_select));
        choose("音乐");
        assertEquals("音乐", content(a, R.id.two_select));
        type(a, R.id.et_url, "http://pan.example/s/g");
        type(a, R.id.et_pwd, "abcd");
        // Every required field is filled by now, so Next saves the course instead of showing a
        // toast.
        click(a.findViewById(R.id.tv_next));

        JsonObject c = mine();
        opensDirectoryFor(a, c.get("id").getAsInt());
        assertEquals("吉他弹唱", c.get("sysCourseName").getAsString());
        assertEquals("从和弦开始", c.get("courseDetails").getAsString());
        // 301 is the category id the server is expected to store for the chosen first- and
        // second-level column pair.
        assertEquals(301, c.get("classId").getAsInt());
        assertEquals(19.9, c.get("price").getAsDouble(), 0.001);
        // The stored cover URL must contain the uploader's id, and fetching that URL must return
        // HTTP 200, which proves the file really reached the file host.
        assertTrue(c.get("imgUrl").getAsString().contains("/qiniu/files/course_" + uid + "_"));
        try (okhttp3.Response img = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(c.get("imgUrl").getAsString()).build()).execute()) {
            assertEquals(200, img.code());
        }
        // Link and password are saved together as one JSON string in courseData, so both key-value
        // pairs are matched as text.
        String data = call(ServerApi.GetCourseData + "?courseId=" + c.get("id").getAsInt(), map())
                .getAsJsonObject("data").get("courseData").getAsString();
        assertTrue(data.contains("\"link\":\"http://pan.example/s/g\"") && data.contains("\"password\":\"abcd\""));
    }

    /**
     * Each press of Next is refused with a toast naming the first missing field, in this order:
     * title, cover, details, column, paid mode.
     */
    @Test
    public void publishRefusesEachMissingField() throws Exception {
        signIn("13900000012");
        PublishClassMainActivity a = start(PublishClassMainActivity.class);
        click(a.findViewById(R.id.tv_next));
        assertEquals("请输入课程标题", lastToast());
        type(a, R.id.et_title, "吉他弹唱");
        click(a.findViewById(R.id.tv_next));
        assertEquals("请上传封面", lastToast());
        pickCover(a);
        click(a.findViewById(R.id.tv_next));
        assertEquals("请填写课程详情", lastToast());

        details(a, "", "从和弦开始");
        click(a.findViewById(R.id.tv_next));
        assertEquals("请选择栏目", lastToast());
        // The second-level column cannot be opened before a first-level one is chosen; that
        // attempt gets its own toast.
        click(a.findViewById(R.id.two_select));
        assertEquals("请先选中一级栏目", lastToast());
        click(a.findViewById(R.id.one_select));
        choose("兴趣爱好");
        click(a.findViewById(R.id.tv_next));
        assertEquals("请选择付费模式", lastToast());
        click(a.findViewById(R.id.p_mode));
        // Cancelling the paid-mode chooser leaves the mode unset, so Next is still refused.
        choose("取消");
        click(a.findViewById(R.id.tv_next));
        assertEquals("请选择付费模式", lastToast());
        // None of the refused attempts may have created a course on the server.
        assertEquals(0, call(ServerApi.getReleaseCourse, map()).getAsJsonArray("data").size());
    }

    @Test
    public void bigImageShowsCoverAndRemoveClearsIt() throws Exception {
        signIn("13900000013");
        PublishClassMainActivity a = start(PublishClassMainActivity.class);
        type(a, R.id.et_title, "吉他弹唱");
        pickCover(a);
        // Once the cover is uploaded the add hint is hidden. Tapping the image then starts the
        // big-image viewer with request code 22 and the cover URL.
        assertEquals(View.GONE, a.findViewById(R.id.tv_textadd).getVisibility());
        click(a.findViewById(R.id.iv_img));
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(22, req.requestCode);
        assertTrue(req.intent.getStringExtra("url").contains("/qiniu/files/course_"));
        BigImageActivity big = start(BigImageActivity.class, req.intent);
        ImageView ph = big.findViewById(R.id.phView);
        // The test waits until the ImageView holds a drawable before pressing remove.
        waitFor(() -> ph.getDrawable() != null);
        click(big.findViewById(R.id.tv_remove));
        // Remove answers with result code 22 and finishes the viewer. Passing that reply back
        // makes the form drop the cover, show the add tile and hint again, and refuse Next for a
        // missing cover.
        assertEquals(22, shadowOf(big).getResultCode());
        assertTrue(big.isFinishing());
        shadowOf(a).receiveResult(req.intent, 22, shadowOf(big).getResultIntent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_textadd).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_add).getVisibility());
        click(a.findViewById(R.id.tv_next));
        assertEquals("请上传封面", lastToast());
        click(a.findViewById(R.id.iv_img));
        // With no cover set, tapping the image starts nothing.
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void failedCoverUploadLetsTheCoverBePickedAgain() throws Exception {
        signIn("13900000013");
        PublishClassMainActivity a = start(PublishClassMainActivity.class);
        // The upload address is read from a system property. Pointing it at a path that does not
        // exist makes the upload fail. The finally block restores the property even if pickCover
        // throws, so later uploads go to the right host.
        String host = System.getProperty("qiniu.upload.url");
        System.setProperty("qiniu.upload.url", host + "/gone");
        try {
            pickCover(a);
        } finally {
            System.setProperty("qiniu.upload.url", host);
        }
        // The failure tip must appear and both add views must stay visible, which lets the same
        // picker flow run again and succeed.
        waitFor(() -> "图片上传失败".equals(tip()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_add).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_textadd).getVisibility());
        pickCover(a);
        waitFor(() -> "上传成功".equals(tip()));
    }

    @Test
    public void editFromMyCoursesSheetFillsFormAndSavesChanges() {
        signIn("13900000014");
        // The course is published straight through the API as free (price 0), with HTML details
        // and link data. It is then opened from the my-courses list, where the row's menu button
        // and its modify entry start the form with the course in the intent.
        int id = publishCourse("摄影入门", 302, 0, map("courseDetails", "<p>光圈</p>",
                "courseData", "{\"link\":\"http://pan.example/s/p\",\"password\":\"q1\"}"));
        MyExplainClassActivity m = start(MyExplainClassActivity.class);
        RecyclerView rv = m.findViewById(R.id.rv_my_class);
        // The list needs a sized layout pass before its first row exists as a child view.
        layout(rv, 1080, 2000);
        click(rv.getChildAt(0).findViewById(R.id.iv_show));
        choose("修改信息");
        PublishClassMainActivity a = start(PublishClassMainActivity.class, nextStarted(m));
        assertEquals("摄影入门", text(a, R.id.et_title));
        assertEquals("兴趣爱好", content(a, R.id.one_select));
        assertEquals("摄影", content(a, R.id.two_select));
        // A stored price of 0 shows as the free mode. The link and password are read back out of
        // the courseData JSON into their own fields.
        assertEquals("免费", content(a, R.id.p_mode));
        assertEquals("已添加", content(a, R.id.add_class_details));
        assertEquals("http://pan.example/s/p", text(a, R.id.et_url));
        assertEquals("q1", text(a, R.id.et_pwd));

        type(a, R.id.et_title, "摄影进阶");
        details(a, "<p>光圈</p>", "<p>快门</p>");
        click(a.findViewById(R.id.p_mode));
        choose("收费");
        type(a, R.id.et_price, "29");
        click(a.findViewById(R.id.tv_next));
        // Saving an edit keeps the course id, and the same id is sent to the directory screen.
        opensDirectoryFor(a, id);
        JsonObject c = mine();
        assertEquals(id, c.get("id").getAsInt());
        assertEquals("摄影进阶", c.get("sysCourseName").getAsString());
        assertEquals("<p>快门</p>", c.get("courseDetails").getAsString());
        assertEquals(29, c.get("price").getAsDouble(), 0.001);
        assertEquals(302, c.get("classId").getAsInt());
        // The cover was not touched, so the stored image URL must still be the seeded one.
        assertEquals(seedImage(), c.get("imgUrl").getAsString());
    }

    private static RecyclerView lessonList(AddClassDirectoryActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_directorys);
        // The list is laid out 3000 pixels tall so that the few rows used here all exist as
        // children and can be reached by index.
        layout(rv, 1080, 3000);
        return rv;
    }

    private static View row(AddClassDirectoryActivity a, int index, int viewId) {
        return lessonList(a).getChildAt(index).findViewById(viewId);
    }

    /**
     * Signs in and publishes a course in category 101. Each lesson is then added by its own
     * releaseContents call, whose contents is a one-element JSON array: lesson i is named with i,
     * opens at a fixed instant plus i milliseconds, and has type 2. The directory screen is
     * started with the course id as a string extra.
     */
    private static AddClassDirectoryActivity directoryOf(int lessonCount) {
        signIn("13900000015");
        int id = publishCourse("编程", 101, 0, map("courseDetails", "讲义"));
        for (int i = 1; i <= lessonCount; i++) {
            call(ServerApi.releaseContents, map("courseId", id, "contents",
                    "[{\"courseName\":\"第" + i + "节\",\"openTime\":" + (1800000000000L + i) + ",\"type\":2}]"));
        }
        return start(AddClassDirectoryActivity.class, new Intent().putExtra("ClassId", String.valueOf(id)));
    }

    @Test
    public void directoryAddsEditsRemovesAndSavesLessons() {
        AddClassDirectoryActivity a = directoryOf(2);
        int id = mine().get("id").getAsInt();
        assertEquals("第1节", ((TextView) row(a, 0, R.id.et_title)).getText().toString());
        // Both stored lessons are shown. The first row's title is then edited in place before
        // anything is saved.
        assertEquals(2, lessonList(a).getAdapter().getItemCount());
        ((TextView) row(a, 0, R.id.et_title)).setText("第1节（改）");
        // Removing a stored row takes effect on the server at once: only one lesson remains after
        // settling, before Save is pressed.
        click(row(a, 1, R.id.tv_remove));
        settle();
        assertEquals(1, lessons(id).size());
        click(a.findViewById(R.id.bt_add));
        // A newly added row shows the time placeholder until a time is picked.
        assertEquals("添加讲课时间", ((TextView) row(a, 1, R.id.tv_time)).getText().toString());
        ((TextView) row(a, 1, R.id.et_title)).setText("第3节");
        click(row(a, 1, R.id.tv_time));
        // After picking, the row's time text changes from the placeholder to the picked date and
        // time, shown to the minute.
        chooseDateTime();
        assertEquals("2030-01-15 09:30", ((TextView) row(a, 1, R.id.tv_time)).getText().toString());
        // Ticking the free box on the new row is saved as type 1, while the untouched stored row
        // keeps type 2.
        row(a, 1, R.id.cb_is_free).performClick();
        click(a.findViewById(R.id.tv_save));
        // The check that the main screen was opened runs only after later(1600).
        later(1600);
        opened(a, MainAct.class);

        JsonArray saved = lessons(id);
        assertEquals(2, saved.size());
        JsonObject first = saved.get(0).getAsJsonObject();
        JsonObject added = saved.get(1).getAsJsonObject();
        assertEquals("第1节（改）", first.get("courseName").getAsString());
        assertEquals(2, first.get("type").getAsInt());
        assertEquals("第3节", added.get("courseName").getAsString());
        assertEquals(1, added.get("type").getAsInt());
        // openTime is stored as epoch milliseconds. Calendar.getInstance reads it back in the
        // default time zone before year, hour and minute are compared.
        java.util.Calendar when = java.util.Calendar.getInstance();
        when.setTimeInMillis(added.get("openTime").getAsLong());
        assertEquals(2030, when.get(java.util.Calendar.YEAR));
        assertEquals(9, when.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, when.get(java.util.Calendar.MINUTE));
    }

    /**
     * Row 0, the stored lesson, is ticked and then removed. The added row slides into index 0 and
     * must not inherit the tick, so it is saved with type 0 rather than 1.
     */
    @Test
    public void removingATickedLessonLeavesTheNextRowUnticked() {
        AddClassDirectoryActivity a = directoryOf(1);
        click(a.findViewById(R.id.bt_add));
        row(a, 0, R.id.cb_is_free).performClick();
        click(row(a, 0, R.id.tv_remove));
        ((TextView) row(a, 0, R.id.et_title)).setText("第2节");
        click(row(a, 0, R.id.tv_time));
        chooseDateTime();
        click(a.findViewById(R.id.tv_save));
        assertEquals(0, lessons(mine().get("id").getAsInt()).get(0).getAsJsonObject().get("type").getAsInt());
    }

    /**
     * Save checks first that there is at least one row, then each row's title, then its time, with
     * one toast for each missing part. Nothing is saved while anything is missing.
     */
    @Test
    public void directoryRefusesLessonWithoutNameOrTime() {
        AddClassDirectoryActivity a = directoryOf(0);
        click(a.findViewById(R.id.tv_save));
        assertEquals("请添加课程", lastToast());
        click(a.findViewById(R.id.bt_add));
        click(a.findViewById(R.id.tv_save));
        assertEquals("请完善单个课程标题", lastToast());
        ((TextView) row(a, 0, R.id.et_title)).setText("第1节");
        click(a.findViewById(R.id.tv_save));
        assertEquals("请完善单个课程时间", lastToast());
        assertEquals(0, lessons(mine().get("id").getAsInt()).size());
    }
}
