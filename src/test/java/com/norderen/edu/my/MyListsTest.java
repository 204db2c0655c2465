/*
 * Checks the list screens of the personal area: favourites, joined courses and activities, the
 * teacher's released activities and an activity's sign-up list. Each test first sets up data
 * through backend calls, switching users with signIn, and only then starts a screen. The static
 * helpers publish numbered courses and activities, read the text of attached rows, scroll a list
 * to its end so the refresh layout around it loads the next page, and read the server's own list
 * for comparison. Most tests check the same paging pattern: ten rows at first, the eleventh after
 * loading more, and the "没有更多啦" toast once a page comes back empty. They then remove an item
 * through a row's sheet and check both the adapter count and the server's first entry.
 */
package com.norderen.edu.my;

import static com.norderen.edu.my.MyFragmentTest.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.my.activity.CollectActivity;
import com.norderen.edu.my.activity.JoinActivity;
import com.norderen.edu.my.activity.ReleaseActionActivity;
import com.norderen.edu.my.activity.explainClass.ActionRegistrationsActivity;
import com.norderen.edu.my.activity.explainClass.ReceiveWorkActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyListsTest extends AppTestBase {

    /**
     * The student account that favourites and joins items; it is also sent as the phone when
     * binding an activity, and the sign-up list shows it in its contact row.
     */
    static final String STUDENT = "13900000031";

    /** The teacher publishes n courses and n activities ("课程i", "活动i"); returns their ids. */
    static int[][] publish(int n) {
        signIn(TEACHER);
        // Row 0 holds course ids and row 1 activity ids, both indexed by publishing order, so
        // ids[0][10] is "课程11". The lists show the newest entry first, so the highest number comes
        // first on screen.
        int[][] ids = new int[2][n];
        for (int i = 0; i < n; i++) {
            // The third argument is the price, so these courses are free and the student can buy
            // them without a balance.
            ids[0][i] = publishCourse("课程" + (i + 1), 101, 0);
            ids[1][i] = publishActivity(TEACHER, "活动" + (i + 1), 0);
        }
        return ids;
    }

    static String rowText(RecyclerView rv, int row, int id) {
        // getChildAt counts attached child views, not adapter positions, so the row index only
        // matches the adapter position while the list sits at its top or is laid out in full.
        return text(rv.getChildAt(row), id);
    }

    /** Scrolls to the end again (loading the next, empty page) and reads the last row. */
    static String lastRowText(RecyclerView rv, int id) {
        scrollToEnd(rv);
        // After scrolling to the end, the last attached child is the list's last row.
        return rowText(rv, rv.getChildCount() - 1, id);
    }

    /** Scrolls the list to its end, as a finger would; the refresh layout around it loads more. */
    static void scrollToEnd(RecyclerView rv) {
        // A scroll of 100000 pixels goes past any list height used here, so the list reaches its
        // end. settle then lets the load-more request and the adapter update run before the caller
        // asserts.
        rv.scrollBy(0, 100000);
        settle();
    }

    /** Whether the refresh layout still shows its load-more spinner. */
    public static boolean loading(View refresh) throws ReflectiveOperationException {
        // The spinner state is only held in the private field loadingMore, so it is read by
        // reflection. If that field is renamed, getDeclaredField throws NoSuchFieldException.
        Field f = TwinklingRefreshLayout.class.getDeclaredField("loadingMore");
        f.setAccessible(true);
        return f.getBoolean(refresh);
    }

    static int itemCount(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    static String firstTitle(String url) {
        JsonArray list = call(url, map()).getAsJsonArray("data");
        // Returns null when the server's data array is empty; otherwise returns the activityTitle
        // of the first entry.
        return list.size() == 0 ? null : list.get(0).getAsJsonObject().get("activityTitle").getAsString();
    }

    /**
     * Of the ten activities shown, drops the first through the entry of its sheet: nine stay, the
     * server's list (at listUrl) starts with 活动10, and loading more shows ten again.
     */
    static void dropFirstActivity(RecyclerView actions, String entry, String toast, String listUrl) {
        assertEquals(10, itemCount(actions));
        // Each activity row opens its sheet from the iv_close icon; the entry label that is then
        // chosen decides the action.
        click(actions.getChildAt(0).findViewById(R.id.iv_close));
        choose(entry);
        assertEquals(toast, lastToast());
        assertEquals(9, itemCount(actions));
        // Eleven activities were published, so removing the newest one, "活动11", leaves "活动10" at
        // the head of the server's list.
        assertEquals("活动10", firstTitle(listUrl));
        scrollToEnd(actions);
        // Loading more fills the list back to ten rows, so the entry that shifted onto the first
        // page is fetched rather than lost.
        assertEquals(10, itemCount(actions));
    }

    @Test
    public void favouritesShowCoursesAndActivitiesInTwoTabsAndRemoveOne() {
        // Eleven items make one page of ten plus a second page of one.
        int[][] ids = publish(11);
        signIn(STUDENT);
        for (int i = 0; i < 11; i++) {
            call(ServerApi.setCollection, map("courseId", ids[0][i], "isCollection", 1));
            call(ServerApi.makeActivityCollection, map("activityId", ids[1][i]));
        }
        CollectActivity collect = start(CollectActivity.class);
        RecyclerView courses = collect.findViewById(R.id.rv_class);
        RecyclerView actions = collect.findViewById(R.id.rv_action);
        assertEquals(10, itemCount(courses));
        assertEquals("课程11", rowText(courses, 0, R.id.tv_class_name));
        // The first load-more brings in the eleventh course. The next call scrolls again, gets an
        // empty page, shows the toast and leaves the count at 11.
        scrollToEnd(courses);
        assertEquals(11, itemCount(courses));
        assertEquals("课程1", lastRowText(courses, R.id.tv_class_name));
        assertEquals("没有更多啦", lastToast());
        assertEquals(11, itemCount(courses));

        ((TabLayout) collect.findViewById(R.id.tab)).getTabAt(1).select();
        settle();
        assertEquals(View.GONE, collect.findViewById(R.id.t_refresh_class).getVisibility());
        assertEquals(View.VISIBLE, collect.findViewById(R.id.t_refresh_class_aciton).getVisibility());
        dropFirstActivity(actions, "删除", "取消成功", ServerApi.activityCollectionList);
        // After the refill, the oldest activity, "活动1", is the last row.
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
        assertEquals(10, itemCount(courses));
        assertEquals("课程11", rowText(courses, 0, R.id.tv_title));
        assertEquals("讲师:示例讲师", rowText(courses, 0, R.id.tv_name));
        // The course row's iv_more sheet offers "我收到的作业". That entry starts ReceiveWorkActivity
        // with the row's course as JSON in "classData". The id check with its trailing comma
        // matches course 11 exactly, and the started screen must show three tabs.
        click(courses.getChildAt(0).findViewById(R.id.iv_more));
        choose("我收到的作业");
        Intent work = opened(join, ReceiveWorkActivity.class);
        assertTrue(work.getStringExtra("classData").contains("\"id\":" + ids[0][10] + ","));
        assertEquals(3, ((TabLayout) start(ReceiveWorkActivity.class, work).findViewById(R.id.tab)).getTabCount());
        scrollToEnd(courses);
        assertEquals(11, itemCount(courses));
        assertEquals("课程1", lastRowText(courses, R.id.tv_title));

        ((TabLayout) join.findViewById(R.id.tab)).getTabAt(1).select();
        settle();
        // The joined-activity sheet confirms with "确定", and success shows "取消活动成功".
        dropFirstActivity(actions, "确定", "取消活动成功", ServerApi.activityBindList);

        // cancelled elsewhere meanwhile: the server refuses, so the row stays and no success shows
        call(ServerApi.deleteActivityBind, map("activityId", ids[1][9]));
        // Clears earlier toasts so that the null check at the end only sees what this refused
        // cancel shows.
        ShadowToast.reset();
        // A tall layout makes sure child 0 is attached before its icon is clicked.
        layout(actions, 20000);
        click(actions.getChildAt(0).findViewById(R.id.iv_close));
        choose("确定");
        assertEquals(10, itemCount(actions));
        assertEquals("活动10", rowText(actions, 0, R.id.tv_title));
        assertEquals(null, lastToast());
    }

    @Test
    public void releasedActivitiesLoadMoreShowSignUpsAndDeleteOne() {
        int[][] ids = publish(10);
        signIn(STUDENT);
        // One sign-up for "活动10" makes its row show "人数:1" and its sign-up list hold one person.
        call(ServerApi.bindActivity, map("activityId", ids[1][9], "phone", STUDENT));
        signIn(TEACHER);
        ReleaseActionActivity mine = start(ReleaseActionActivity.class);
        RecyclerView rv = mine.findViewById(R.id.rv_my_action);
        assertEquals(10, itemCount(rv));
        assertEquals("活动10", rowText(rv, 0, R.id.tv_title));
        assertEquals("人数:1", rowText(rv, 0, R.id.tv_p_num));
        click(rv.getChildAt(0).findViewById(R.id.iv_close));
        choose("报名记录");
        // The sign-up list is started from the intent the sheet produced, so the "activityId"
        // extra it carries is what is tested.
        Intent signUps = nextStarted(mine);
        assertEquals(ids[1][9], signUps.getIntExtra("activityId", -1));
        Activity list = start(ActionRegistrationsActivity.class, signUps);
        RecyclerView people = list.findViewById(R.id.rv);
        assertEquals(1, itemCount(people));
        assertEquals("用户0031", rowText(people, 0, R.id.tv_name));
        assertEquals("联系方式:" + STUDENT, rowText(people, 0, R.id.tv_phone));

        // The same first row's sheet is reopened, this time to delete the activity.
        click(rv.getChildAt(0).findViewById(R.id.iv_close));
        choose("删除活动");
        assertEquals("删除成功", lastToast());
        assertEquals(9, itemCount(rv));
        assertEquals("活动9", rowText(rv, 0, R.id.tv_title));
        // The deletion reached the server: "活动9" now heads the teacher's list there too.
        assertEquals("活动9", firstTitle(ServerApi.myActivityList));
        scrollToEnd(rv);
        assertEquals(10, itemCount(rv));
        // After the refill the tenth row is "周末读书会", a teacher activity this test did not publish.
        // That means the teacher's list held eleven entries before the deletion.
        assertEquals("周末读书会", lastRowText(rv, R.id.tv_title));
        assertEquals("没有更多啦", lastToast());
    }

    @Test
    public void pullingUpAnEmptySignUpListStopsLoading() throws Exception {
        signIn(TEACHER);
        int id = publishActivity(TEACHER, "无人报名", 0);
        Activity list = start(ActionRegistrationsActivity.class, new Intent().putExtra("activityId", id));
        TwinklingRefreshLayout refresh = list.findViewById(R.id.refresh);
        // startLoadMore is called directly, with no gesture. On an activity with no sign-ups the
        // empty answer must still turn the spinner off.
        refresh.startLoadMore();
        settle();
        assertFalse(loading(refresh));
    }
}
