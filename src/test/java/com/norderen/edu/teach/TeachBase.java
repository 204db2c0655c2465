package com.norderen.edu.teach;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.common.config.ServerApi;

import org.robolectric.shadows.ShadowToast;

/** Setup through the backend and the gestures the teaching tests share. */
abstract class TeachBase extends AppTestBase {

    static final String TEACHER = "13900000001";
    static final String STUDENT = "13900000002";

    /** A free course of the signed-in user; returns its id. */
    static int course(String name) {
        return publishCourse(name, 101, 0);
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
                    "workName", "作业" + i, "workContent", "内容" + i, "workImg", seedImage()));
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

    /** Lays the list out tall and returns the view with id in row index (null past the last row). */
    static View row(RecyclerView rv, int index, int id) {
        layout(rv, 20000);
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

    static JsonObject first(JsonArray a) {
        return a.get(0).getAsJsonObject();
    }
}
