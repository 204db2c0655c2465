/*
 * Creates two push messages for the demo teacher through the server API, one for handed-in
 * homework and one for an activity sign-up. It then checks how the notification list shows them
 * and which screen each row opens. The test switches between teacher and student by signing in
 * again, so each call runs as whoever signed in last.
 */
package com.norderen.edu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.ActionDetailActivity;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.home.activity.NotificationActivity;

import org.junit.Test;

public class NotificationTest extends AppTestBase {

    @Test
    public void pushMessagesListAndTapOpensCourseOrActivity() {
        // The demo teacher gives homework for lesson 1 of the demo course; a student signs up to
        // the teacher's activity and hands the homework in: the teacher gets two push messages.
        signIn("13800000000");
        call(ServerApi.ReleaseWork, map("courseId", 1, "coursePlayId", 1, "workName", "第一课作业", "workContent", "写程序"));
        signIn("13900000001");
        call(ServerApi.bindActivity, map("activityId", 1, "phone", "13900000001"));
        call(ServerApi.getRecordCourse, map("palyId", 1));
        // The student's received homework is looked up by course 1 and type 1, and the id of the
        // first item is the one handed in. The test expects status 1 back from the hand-in.
        int work = call(ServerApi.getReceivedWork, map("courseId", 1, "type", 1))
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        assertEquals(1, call(ServerApi.commitWork, map("id", work, "submitWork", "完成了")).get("status").getAsInt());
        signIn("13800000000");

        NotificationActivity screen = start(NotificationActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv_no);
        // The homework row comes first and the sign-up row second. Each is titled by its kind, and
        // its hint names the homework or activity in title marks.
        assertEquals(2, rv.getChildCount());
        View homework = rv.getChildAt(0);
        View signUp = rv.getChildAt(1);
        assertEquals("收到新的作业", text(homework, R.id.tv_title));
        assertTrue(text(homework, R.id.tv_hint).contains("《第一课作业》"));
        assertEquals("新的活动报名", text(signUp, R.id.tv_title));
        assertTrue(text(signUp, R.id.tv_hint).contains("《周末读书会》"));

        // Tapping the homework row opens the course, and tapping the sign-up row opens the
        // activity detail with its data as a string extra.
        click(homework);
        Intent course = opened(screen, CourseActivity.class);
        assertTrue(course.getStringExtra("classDetail").contains("零基础学编程"));
        click(signUp);
        Intent action = opened(screen, ActionDetailActivity.class);
        assertTrue(action.getStringExtra("actionData").contains("周末读书会"));
    }
}
