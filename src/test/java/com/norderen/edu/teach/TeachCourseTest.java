/*
 * Drives the teacher's course screens through their views and checks them against what the server
 * holds. Each test signs in, creates its data with base-class helpers or direct server calls,
 * starts an activity and taps rows, sheets and buttons. It then checks the rows shown, the last
 * toast, the intent each tap starts and, where it matters, the server's own lists. myCourses seeds
 * and opens the course list, and sheet reaches every per-course action from that list's first row.
 */
package com.norderen.edu.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.course.activity.PublishClassMainActivity;
import com.norderen.edu.my.activity.explainClass.ClassDirectoryActivity;
import com.norderen.edu.my.activity.explainClass.ClassRegistrationsActivity;
import com.norderen.edu.my.activity.explainClass.MyExplainClassActivity;
import com.norderen.edu.my.activity.explainClass.MyPublshWorkMannageActivity;
import com.norderen.edu.my.activity.explainClass.PublishWorkActivity;
import com.norderen.edu.qiniupaly.activity.AVStreamingActivity;
import com.norderen.edu.qiniupaly.en.CameraConfig;
import com.norderen.edu.qiniupaly.en.EncodingConfig;
import com.qiniu.pili.droid.streaming.AVCodecType;

import java.net.URL;
import java.util.Arrays;

import org.junit.Test;

public class TeachCourseTest extends TeachBase {

    /**
     * Courses are created in the order 课程1 to 课程n. The list shows them newest first, ten per page,
     * so with n = 11 the first row is 课程11 and 课程1 arrives only after one pull-up.
     */
    private MyExplainClassActivity myCourses(int n) {
        signIn(TEACHER);
        for (int i = 1; i <= n; i++) {
            course("课程" + i);
        }
        return start(MyExplainClassActivity.class);
    }

    /** Opens the sheet of the first row and taps the entry; returns the screen it opened. */
    private Intent sheet(MyExplainClassActivity a, String entry) {
        // Row 0 is the newest course, so every sheet action here works on the last course
        // myCourses created.
        click(row(a.findViewById(R.id.rv_my_class), 0, R.id.iv_show));
        choose(entry);
        return nextStarted(a);
    }

    @Test
    public void myCoursesPageAndTheSheetOpensEachScreen() {
        // Eleven courses are one more than a page of ten. The first pull-up adds exactly one row,
        // and the second finds nothing and only toasts.
        MyExplainClassActivity a = myCourses(11);
        RecyclerView rv = a.findViewById(R.id.rv_my_class);
        assertEquals(10, rows(rv, R.id.tv_title).size());
        assertEquals("课程11", rows(rv, R.id.tv_title).get(0));
        pullUp(a.findViewById(R.id.refreshLayout));
        assertEquals("课程1", rows(rv, R.id.tv_title).get(10));
        pullUp(a.findViewById(R.id.refreshLayout));
        assertEquals("没有更多啦", lastToast());
        assertEquals(11, rows(rv, R.id.tv_title).size());

        // 上课管理 carries the course only as the int extra "id". The loop below checks that the JSON
        // every other entry sends carries that same id.
        Intent lessons = sheet(a, "上课管理");
        assertEquals(ClassDirectoryActivity.class.getName(), lessons.getComponent().getClassName());
        int id = lessons.getIntExtra("id", 0);
        assertTrue(id > 0);
        // Each row holds the sheet entry, the activity it must start and the extra key holding the
        // course as JSON. Only 报名记录 uses "ClassInfo"; the other entries use "changeClassInfo".
        String[][] json = {{"发布作业", PublishWorkActivity.class.getName(), "changeClassInfo"},
                {"修改信息", PublishClassMainActivity.class.getName(), "changeClassInfo"},
                {"作业管理", MyPublshWorkMannageActivity.class.getName(), "changeClassInfo"},
                {"报名记录", ClassRegistrationsActivity.class.getName(), "ClassInfo"}};
        for (String[] e : json) {
            Intent next = sheet(a, e[0]);
            assertEquals(e[1], next.getComponent().getClassName());
            JsonObject item = new Gson().fromJson(next.getStringExtra(e[2]), JsonObject.class);
            // The entry label is the failure message, so a mismatch names the sheet entry that
            // sent the wrong course.
            assertEquals(e[0], id, item.get("id").getAsInt());
            assertEquals("课程11", item.get("sysCourseName").getAsString());
        }
        // This shows the edit screen reads the JSON it receives: started with 修改信息's intent, it
        // fills its title field with the course name.
        assertEquals("课程11", text(start(PublishClassMainActivity.class, sheet(a, "修改信息")), R.id.et_title));
    }

    @Test
    public void deletingACourseDropsItsRowAndTheServerCourse() {
        MyExplainClassActivity a = myCourses(2);
        // Deleting works on row 0, 课程2, so 课程1 is left both in the list and in the server's
        // getReleaseCourse data.
        sheet(a, "删除课程");
        assertEquals("删除成功", lastToast());
        assertEquals(Arrays.asList("课程1"), rows(a.findViewById(R.id.rv_my_class), R.id.tv_title));
        assertEquals(1, data(ServerApi.getReleaseCourse).size());
        // 取消 starts nothing and removes no row.
        assertNull(sheet(a, "取消"));
        assertEquals(1, rows(a.findViewById(R.id.rv_my_class), R.id.tv_title).size());
    }

    @Test
    public void lessonsRefuseARecordedLessonAndStartALiveOne() {
        signIn(TEACHER);
        int courseId = course("直播课");
        // The lesson created with 1 is the one refused below as not live. The one created with 2
        // is offered the 直播 choice.
        lesson(courseId, "录播一节", 1);
        int live = lesson(courseId, "直播一节", 2);
        ClassDirectoryActivity a = start(ClassDirectoryActivity.class, new Intent().putExtra("id", courseId));
        RecyclerView rv = a.findViewById(R.id.rv_my_class_directory);
        assertEquals(Arrays.asList("录播一节", "直播一节"), rows(rv, R.id.tv_class_title));

        // A refused lesson only toasts; no screen is started.
        click(row(rv, 0, R.id.ll_parent));
        assertEquals("该课程不是直播课程,可以在web上修改类型.", lastToast());
        assertNull(nextStarted(a));

        click(row(rv, 1, R.id.ll_parent));
        choose("直播");
        Intent push = nextStarted(a);
        assertEquals(AVStreamingActivity.class.getName(), push.getComponent().getClassName());
        String url = push.getStringExtra("INPUT_TEXT");
        // The host is the loopback address and the port may be anything, but the path must end
        // with the live lesson's own id. The URL is the assertion message so a failure shows it.
        assertTrue(url, url.startsWith("rtmp://127.0.0.1:") && url.endsWith("/live/lesson_" + live));
        // The encoder and camera settings travel as Serializable extras next to the URL.
        EncodingConfig enc = (EncodingConfig) push.getSerializableExtra("EncodingConfig");
        assertEquals(AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC, enc.mCodecType);
        assertEquals(1200, enc.mAdaptiveBitrateMax);
        assertEquals("continuous-picture", ((CameraConfig) push.getSerializableExtra("CameraConfig")).mFocusMode);
        AVStreamingActivity streaming = start(AVStreamingActivity.class, push);
        assertEquals("已就绪", text(streaming, R.id.tv_state));
    }

    @Test
    public void registrationsPageTheStudents() {
        signIn(TEACHER);
        int courseId = course("报名课");
        // Eleven students, whose numbers end in 10 to 20, each buy the course once. That is again
        // one row more than a page.
        for (int i = 10; i <= 20; i++) {
            signIn("139000000" + i);
            call(ServerApi.buyCourse, map("courseId", courseId));
        }
        signIn(TEACHER);
        // The registrations screen needs only the id from the ClassInfo JSON.
        ClassRegistrationsActivity a = start(ClassRegistrationsActivity.class,
                new Intent().putExtra("ClassInfo", "{\"id\":" + courseId + "}"));
        RecyclerView rv = a.findViewById(R.id.rv);
        assertEquals(10, rows(rv, R.id.tv_name).size());
        // The last student to buy, 用户0020, comes first. 用户0010 is the eleventh row, reached after
        // one pull-up.
        assertEquals("用户0020", rows(rv, R.id.tv_name).get(0));
        pullUp(a.findViewById(R.id.refresh));
        assertEquals("用户0010", rows(rv, R.id.tv_name).get(10));
        pullUp(a.findViewById(R.id.refresh));
        assertEquals("没有更多啦", lastToast());
        assertEquals(11, rows(rv, R.id.tv_name).size());
    }

    @Test
    public void publishWorkForAPickedLessonWithAnImage() throws Exception {
        signIn(TEACHER);
        int courseId = course("作业课");
        lesson(courseId, "第一节", 2);
        int lessonId = lesson(courseId, "第二节", 2);
        PublishWorkActivity a = start(PublishWorkActivity.class,
                new Intent().putExtra("changeClassInfo", "{\"id\":" + courseId + "}"));
        // Validation runs in the order name, content, lesson. Each tap with a field missing toasts
        // its own message.
        click(a.findViewById(R.id.tv_publih));
        assertEquals("请输入作业名称", lastToast());
        type(a, R.id.et_title, "读后感");
        click(a.findViewById(R.id.tv_publih));
        assertEquals("请输入作业内容", lastToast());
        type(a, R.id.et_cotent, "写三百字");
        click(a.findViewById(R.id.add_class_title));
        // Cancelling the lesson chooser leaves no lesson picked, so the third check fails.
        choose("取消");
        click(a.findViewById(R.id.tv_publih));
        assertEquals("请课程名称", lastToast());
        // None of the failed taps reached the server.
        assertEquals(0, data(ServerApi.getReleaseWorkByeacher, "courseId", courseId).size());

        click(a.findViewById(R.id.add_class_title));
        // The picked lesson's title shows in tv_content, and its id is stored as the work's
        // coursePlayId.
        choose("第二节");
        assertEquals("第二节", text(a, R.id.tv_content));
        click(a.findViewById(R.id.iv_img));
        pickImage(a);
        click(a.findViewById(R.id.tv_publih));
        assertEquals("发布成功", tip());
        // The screen does not finish when it shows the tip. It is finishing only after 1600 ms of
        // run time have passed.
        later(1600);
        assertTrue(a.isFinishing());

        JsonObject work = first(data(ServerApi.getReleaseWorkByeacher, "courseId", courseId));
        assertEquals("读后感", work.get("workName").getAsString());
        assertEquals("写三百字", work.get("workContent").getAsString());
        assertEquals(lessonId, work.get("coursePlayId").getAsInt());
        // The image is read back from the URL the server stored and must equal PNG byte for byte.
        byte[] img = new URL(work.get("workImg").getAsString()).openStream().readAllBytes();
        assertTrue(Arrays.equals(PNG, img));
    }
}
