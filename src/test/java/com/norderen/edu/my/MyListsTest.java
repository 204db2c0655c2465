package com.norderen.edu.my;

import static com.norderen.edu.my.MyFragmentTest.TEACHER;
import static com.norderen.edu.my.MyFragmentTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.my.activity.CollectActivity;
import com.norderen.edu.my.activity.JoinActivity;
import com.norderen.edu.my.activity.ReleaseActionActivity;
import com.norderen.edu.my.activity.explainClass.ActionRegistrationsActivity;
import com.norderen.edu.my.activity.explainClass.ReceiveWorkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyListsTest extends AppTestBase {

    static final String STUDENT = "13900000031";

    /** The teacher publishes n courses and n activities ("课程i", "活动i"); returns their ids. */
    static int[][] publish(int n) {
        signIn(TEACHER);
        int[][] ids = new int[2][n];
        for (int i = 0; i < n; i++) {
            ids[0][i] = call(ServerApi.releaseClass, map("sysCourseName", "课程" + (i + 1), "imgUrl", "x",
                    "courseDetails", "d", "classId", 101, "price", 0)).getAsJsonObject("data").get("courseId").getAsInt();
            call(ServerApi.VerificationCode + "?phone=" + TEACHER, map("phone", TEACHER));
            ids[1][i] = call(ServerApi.makeActivity, map("activityTitle", "活动" + (i + 1), "activityBody", "b",
                    "activityAddress", "市图书馆", "activityImg", "x", "activityNum", 30, "phone", TEACHER,
                    "activityMoney", 0, "startTime", 1800091800000L, "code", BackendServer.lastCode(TEACHER)))
                    .getAsJsonObject("data").get("activityId").getAsInt();
        }
        return ids;
    }

    static String rowText(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Scrolls to the end again (loading the next, empty page) and reads the last row. */
    static String lastRowText(RecyclerView rv, int id) {
        scrollToEnd(rv);
        return rowText(rv, rv.getChildCount() - 1, id);
    }

    /** Scrolls the list to its end, as a finger would; the refresh layout around it loads more. */
    static void scrollToEnd(RecyclerView rv) {
        rv.scrollBy(0, 100000);
        settle();
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the item with this text in the dialog or sheet shown last. */
    static void choose(String text) {
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    static String firstTitle(String url) {
        JsonArray list = call(url, map()).getAsJsonArray("data");
        return list.size() == 0 ? null : list.get(0).getAsJsonObject().get("activityTitle").getAsString();
    }

    @Test
    public void favouritesShowCoursesAndActivitiesInTwoTabsAndRemoveOne() {
        int[][] ids = publish(11);
        signIn(STUDENT);
        for (int i = 0; i < 11; i++) {
            call(ServerApi.setCollection, map("courseId", ids[0][i], "isCollection", 1));
            call(ServerApi.makeActivityCollection, map("activityId", ids[1][i]));
        }
        CollectActivity collect = start(CollectActivity.class);
        RecyclerView courses = collect.findViewById(R.id.rv_class);
        RecyclerView actions = collect.findViewById(R.id.rv_action);
        assertEquals(10, rows(courses));
        assertEquals("课程11", rowText(courses, 0, R.id.tv_class_name));
        scrollToEnd(courses);
        assertEquals(11, rows(courses));
        assertEquals("课程1", lastRowText(courses, R.id.tv_class_name));
        assertEquals("没有更多啦", lastToast());
        assertEquals(11, rows(courses));

        ((TabLayout) collect.findViewById(R.id.tab)).getTabAt(1).select();
        settle();
        assertEquals(View.GONE, collect.findViewById(R.id.t_refresh_class).getVisibility());
        assertEquals(View.VISIBLE, collect.findViewById(R.id.t_refresh_class_aciton).getVisibility());
        assertEquals(10, rows(actions));
        click(actions.getChildAt(0).findViewById(R.id.iv_close));
        choose("删除");
        assertEquals("取消成功", lastToast());
        assertEquals(9, rows(actions));
        assertEquals("活动10", firstTitle(ServerApi.activityCollectionList));
        scrollToEnd(actions);
        assertEquals(10, rows(actions));
        assertEquals("活动1", lastRowText(actions, R.id.tv_title));
    }

    @Test
    public void joinedCoursesAndActivitiesLoadMoreQuitAndOpenReceivedWork() {
        int[][] ids = publish(11);
        signIn(STUDENT);
        for (int i = 0; i < 11; i++) {
            call(ServerApi.buyCourse, map("courseId", ids[0][i]));
            call(ServerApi.bindActivity, map("activityId", ids[1][i], "phone", STUDENT));
        }
        JoinActivity join = start(JoinActivity.class);
        RecyclerView courses = join.findViewById(R.id.rv_class);
        RecyclerView actions = join.findViewById(R.id.rv_action);
        assertEquals(10, rows(courses));
        assertEquals("课程11", rowText(courses, 0, R.id.tv_title));
        assertEquals("讲师:示例讲师", rowText(courses, 0, R.id.tv_name));
        click(courses.getChildAt(0).findViewById(R.id.iv_more));
        choose("我收到的作业");
        Intent work = nextStarted(join);
        assertEquals(ReceiveWorkActivity.class.getName(), work.getComponent().getClassName());
        assertTrue(work.getStringExtra("classData").contains("\"id\":" + ids[0][10] + ","));
        assertEquals(3, ((TabLayout) start(ReceiveWorkActivity.class, work).findViewById(R.id.tab)).getTabCount());
        scrollToEnd(courses);
        assertEquals(11, rows(courses));
        assertEquals("课程1", lastRowText(courses, R.id.tv_title));

        ((TabLayout) join.findViewById(R.id.tab)).getTabAt(1).select();
        settle();
        assertEquals(10, rows(actions));
        click(actions.getChildAt(0).findViewById(R.id.iv_close));
        choose("确定");
        assertEquals("取消活动成功", lastToast());
        assertEquals(9, rows(actions));
        assertEquals("活动10", firstTitle(ServerApi.activityBindList));
        scrollToEnd(actions);
        assertEquals(10, rows(actions));
    }

    @Test
    public void releasedActivitiesLoadMoreShowSignUpsAndDeleteOne() {
        int[][] ids = publish(10);
        signIn(STUDENT);
        call(ServerApi.bindActivity, map("activityId", ids[1][9], "phone", STUDENT));
        signIn(TEACHER);
        ReleaseActionActivity mine = start(ReleaseActionActivity.class);
        RecyclerView rv = mine.findViewById(R.id.rv_my_action);
        assertEquals(10, rows(rv));
        assertEquals("活动10", rowText(rv, 0, R.id.tv_title));
        assertEquals("人数:1", rowText(rv, 0, R.id.tv_p_num));
        click(rv.getChildAt(0).findViewById(R.id.iv_close));
        choose("报名记录");
        Intent signUps = nextStarted(mine);
        assertEquals(ids[1][9], signUps.getIntExtra("activityId", -1));
        Activity list = start(ActionRegistrationsActivity.class, signUps);
        RecyclerView people = list.findViewById(R.id.rv);
        assertEquals(1, rows(people));
        assertEquals("用户0031", rowText(people, 0, R.id.tv_name));
        assertEquals("联系方式:" + STUDENT, rowText(people, 0, R.id.tv_phone));

        click(rv.getChildAt(0).findViewById(R.id.iv_close));
        choose("删除活动");
        assertEquals("删除成功", lastToast());
        assertEquals(9, rows(rv));
        assertEquals("活动9", rowText(rv, 0, R.id.tv_title));
        assertEquals("活动9", firstTitle(ServerApi.myActivityList));
        scrollToEnd(rv);
        assertEquals(10, rows(rv));
        assertEquals("周末读书会", lastRowText(rv, R.id.tv_title));
        assertEquals("没有更多啦", lastToast());
    }
}
