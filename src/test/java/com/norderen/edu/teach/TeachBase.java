package com.norderen.edu.teach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.common.config.ServerApi;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setup through the backend and the gestures the teaching tests share. */
abstract class TeachBase extends AppTestBase {

    static final String TEACHER = "13900000001";
    static final String STUDENT = "13900000002";
    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** A free course of the signed-in user; returns its id. */
    static int course(String name) {
        return call(ServerApi.releaseClass, map("sysCourseName", name, "imgUrl", "http://img/c.png",
                "courseDetails", "详情", "classId", 101, "price", 0)).getAsJsonObject("data").get("courseId").getAsInt();
    }

    /** Adds a lesson (videType 1 recorded, 2 live) to the course; returns its id. */
    static int lesson(int courseId, String name, int videType) {
        call(ServerApi.releaseContents, map("courseId", courseId, "contents",
                "[{\"courseName\":\"" + name + "\",\"openTime\":1799503200000,\"videType\":" + videType + "}]"));
        JsonArray all = call(ServerApi.IDClassfindDirectory, map("courseId", courseId)).getAsJsonArray("data");
        return all.get(all.size() - 1).getAsJsonObject().get("id").getAsInt();
    }

    static JsonArray data(String url, Object... pairs) {
        return call(url, map(pairs)).getAsJsonArray("data");
    }

    /**
     * Teacher's course "作业课" with lesson "第一节" and n works on it; the student joined and
     * played the lesson, so holds n works to do. Ends signed in as the teacher; returns the course id.
     */
    static int works(int n) {
        signIn(TEACHER);
        int courseId = course("作业课");
        int lessonId = lesson(courseId, "第一节", 2);
        for (int i = 1; i <= n; i++) {
            call(ServerApi.ReleaseWork, map("courseId", courseId, "coursePlayId", lessonId,
                    "workName", "作业" + i, "workContent", "内容" + i, "workImg", "http://img/w.png"));
        }
        signIn(STUDENT);
        call(ServerApi.buyCourse, map("courseId", courseId));
        call(ServerApi.getRecordCourse, map("palyId", lessonId));
        signIn(TEACHER);
        return courseId;
    }

    /** The student's works of the type (1 to do, 2 submitted, 3 reviewed), newest first. */
    static JsonArray received(int courseId, int type) {
        return data(ServerApi.getReceivedWork, "courseId", courseId, "type", type);
    }

    /** Lays the list out tall enough for every row and reads the text of id in each row. */
    static List<String> rows(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; row(rv, i, id) != null; i++) {
            out.add(((TextView) row(rv, i, id)).getText().toString());
        }
        return out;
    }

    static View row(RecyclerView rv, int index, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 30000);
        return index < rv.getChildCount() ? rv.getChildAt(index).findViewById(id) : null;
    }

    /** Pulls the list (at its end) up, as a person does to load more. */
    static void pullUp(ViewGroup refreshLayout) {
        ShadowToast.reset();
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 250},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        settle();
    }

    /** Taps the entry with this text in the sheet or dialog shown last. */
    static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(find(dialog.getWindow().getDecorView(), text));
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tip word of the dialog shown last, or null. */
    static String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    /** Answers the picture picker the activity opened with a small image file. */
    static void pickImage(Activity activity) throws Exception {
        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), PNG);
        Intent asked = nextStarted(activity);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitFor(() -> "上传成功".equals(tip()));
    }

    /** Lets the tip dialogs' delayed steps run. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        settle();
    }

    static JsonObject first(JsonArray a) {
        return a.get(0).getAsJsonObject();
    }
}
