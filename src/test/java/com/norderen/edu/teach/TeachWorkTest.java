/*
 * Tests the homework flow between a teacher's work-management screen and a student's received-work
 * screen, each built from three tabbed lists. works(n) seeds a course with n works, and
 * submitAndReview has the student submit some of them and the teacher answer one. The teacher's
 * tabs then show all works, the submissions still to review and the reviewed ones. The student's
 * tabs show the works still to do, the submitted ones and the reviewed ones. Helpers tap a tab,
 * page its list, open a row's detail screen in the mode its intent names, and follow the detail's
 * change button to the edit, submit or review screen.
 */
package com.norderen.edu.teach;

import static com.norderen.edu.my.MyListsTest.loading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.my.activity.JoinActivity;
import com.norderen.edu.my.activity.StudentCommitWorkActivity;
import com.norderen.edu.my.activity.explainClass.CheckWorkActivity;
import com.norderen.edu.my.activity.explainClass.MyPublshWorkMannageActivity;
import com.norderen.edu.my.activity.explainClass.PublishWorkActivity;
import com.norderen.edu.my.activity.explainClass.ReceiveWorkActivity;
import com.norderen.edu.my.activity.explainClass.TWorkDetailActivity;

import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class TeachWorkTest extends TeachBase {

    /** The student submits the n newest works to do; the teacher reviews the first. Ends as the teacher. */
    private static void submitAndReview(int courseId, int n) {
        // received(courseId, 1) lists the works still to do. Items 0 to n-1 are submitted with
        // answers 答案0 onward, and only item 0 is replied to. With n = 3, 答案1 and 答案2 wait for
        // review while 答案0 is reviewed.
        signIn(STUDENT);
        JsonArray todo = received(courseId, 1);
        for (int i = 0; i < n; i++) {
            call(ServerApi.commitWork, map("id", todo.get(i).getAsJsonObject().get("id").getAsInt(), "submitWork", "答案" + i));
        }
        signIn(TEACHER);
        call(ServerApi.replyWork, map("id", first(todo).get("id").getAsInt(), "replyWork", "很好"));
    }

    private static MyPublshWorkMannageActivity teacherTabs(int courseId) {
        // No sign-in happens here, so the screen opens as whichever account is signed in. Callers
        // sign in as the teacher first or rely on submitAndReview ending as the teacher.
        return teacherScreen(courseId).get();
    }

    /**
     * The controller is kept by recreate, which needs it to rebuild the activity. teacherTabs only
     * takes the activity out of it.
     */
    private static ActivityController<MyPublshWorkMannageActivity> teacherScreen(int courseId) {
        return controller(MyPublshWorkMannageActivity.class,
                new Intent().putExtra("changeClassInfo", "{\"id\":" + courseId + "}"));
    }

    private static ReceiveWorkActivity studentTabs(int courseId) {
        return studentScreen(courseId).get();
    }

    private static ActivityController<ReceiveWorkActivity> studentScreen(int courseId) {
        // Unlike the teacher's screen, this one switches the signed-in account to the student
        // first.
        signIn(STUDENT);
        return controller(ReceiveWorkActivity.class, new Intent().putExtra("classData", "{\"id\":" + courseId + "}"));
    }

    /** Pulls up the list of each tab, which is empty: each stops loading more. */
    private static void pullUpEmptyTabs(Activity a) throws Exception {
        // Each of the three tabs must be empty. After a pull-up, its refresh parent must no longer
        // be loading, so an empty page does not leave the spinner on.
        for (int i = 0; i < 3; i++) {
            RecyclerView rv = tab(a, i);
            assertEquals(0, rows(rv, R.id.content).size());
            pullUp((ViewGroup) rv.getParent());
            assertFalse(loading((View) rv.getParent()));
        }
    }

    /** Recreates the screen: it keeps its three tabs' fragments, and the first tab shows this work. */
    private static void recreate(ActivityController<? extends FragmentActivity> screen, String content) {
        FragmentActivity a = screen.recreate().get();
        settle();
        // Exactly three fragments means the restored tab fragments are reused, not joined by a
        // second set.
        assertEquals(3, a.getSupportFragmentManager().getFragments().size());
        assertEquals(Arrays.asList(content), rows(tab(a, 0), R.id.content));
    }

    /** Taps tab i and returns its list. */
    private static RecyclerView tab(Activity a, int i) {
        // The tab bar's first child holds one view per tab. Fragment i in the manager's list is
        // taken to be tab i, and isVisible confirms the tap switched to it.
        click(((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab)).getChildAt(0)).getChildAt(i));
        Fragment f = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments().get(i);
        assertTrue(f.isVisible());
        // Both screens' tab fragments keep their list under rv_list_work. The list's parent is the
        // view that pullUp drives.
        return f.getView().findViewById(R.id.rv_list_work);
    }

    /** Pulls the list up and returns the toast it gave. */
    private static String loadMore(RecyclerView rv) {
        pullUp((ViewGroup) rv.getParent());
        // A successful page load leaves no toast, so this returns null. An exhausted list returns
        // 没有更多啦.
        return lastToast();
    }

    /** Taps row i of the list, starts the detail screen it asks for in the mode it names. */
    private static TWorkDetailActivity open(Activity a, RecyclerView rv, int i, TWorkDetailActivity.WorkState mode) {
        click(row(rv, i, R.id.ll_wrok));
        Intent next = nextStarted(a);
        // The detail screen takes its mode as a string extra. This check pins which mode each
        // tab's rows send.
        assertEquals(mode.toString(), next.getStringExtra("mode"));
        return start(TWorkDetailActivity.class, next);
    }

    private static Intent change(TWorkDetailActivity d, String label, Class<?> next) {
        // The change button's label depends on the mode: 修改 for teacherLook, 做作业 for studentLook
        // and 批阅 for teacherCheck.
        assertEquals(label, text(d, R.id.tv_change));
        click(d.findViewById(R.id.tv_change));
        return opened(d, next);
    }

    /** Taps tab i, whose list pages n works newest first ("内容n" to "内容1"), ten at a time; returns the list. */
    private static RecyclerView pagedWorks(Activity a, int i, int n) {
        RecyclerView rv = tab(a, i);
        assertEquals("内容" + n, rows(rv, R.id.content).get(0));
        // The page holds ten rows, so n must be more than 10 for a second page to exist. n must
        // also be at most 20, because the second pull-up must already report 没有更多啦. With n = 14
        // the rows are 内容14 down to 内容1.
        assertEquals(10, rows(rv, R.id.content).size());
        assertEquals(null, loadMore(rv));
        assertEquals("内容1", rows(rv, R.id.content).get(n - 1));
        assertEquals("没有更多啦", loadMore(rv));
        return rv;
    }

    /** Taps tab i, whose list holds just these answers and loads no more; returns the list. */
    private static RecyclerView answers(Activity a, int i, String... answers) {
        RecyclerView rv = tab(a, i);
        assertEquals(Arrays.asList(answers), rows(rv, R.id.content));
        assertEquals("没有更多啦", loadMore(rv));
        // The failed pull-up must not add or repeat any rows.
        assertEquals(answers.length, rows(rv, R.id.content).size());
        return rv;
    }

    @Test
    public void teacherTabsPageTheirOwnListsAndOpenTheDetailModes() {
        // Of the 14 works, 3 are submitted, so the teacher's first tab still lists all 14.
        int c = works(14);
        submitAndReview(c, 3);
        MyPublshWorkMannageActivity a = teacherTabs(c);
        open(a, pagedWorks(a, 0, 14), 0, TWorkDetailActivity.WorkState.teacherLook);

        RecyclerView toReview = answers(a, 1, "答案2", "答案1");
        // Rows of the review tab name the submitting student, 用户0002.
        assertEquals("用户0002", rows(toReview, R.id.name).get(0));
        open(a, toReview, 0, TWorkDetailActivity.WorkState.teacherCheck);

        open(a, answers(a, 2, "答案0"), 0, TWorkDetailActivity.WorkState.studentfilish);
    }

    @Test
    public void studentTabsFromJoinedCoursesPageTheirOwnLists() {
        int c = works(14);
        submitAndReview(c, 3);
        signIn(STUDENT);
        JoinActivity join = start(JoinActivity.class);
        click(row(join.findViewById(R.id.rv_class), 0, R.id.iv_more));
        choose("我收到的作业");
        ReceiveWorkActivity a = start(ReceiveWorkActivity.class, nextStarted(join));

        // The student's first tab lists only the 11 works not yet submitted: 14 minus 3.
        open(a, pagedWorks(a, 0, 11), 0, TWorkDetailActivity.WorkState.studentLook);
        answers(a, 1, "答案2", "答案1");
        open(a, answers(a, 2, "答案0"), 0, TWorkDetailActivity.WorkState.studentfilish);
    }

    @Test
    public void emptyTabsStopLoadingMoreAndTabsSurviveRecreation() throws Exception {
        // works(0) gives a course with no works, so every tab on both screens starts empty.
        int c = works(0);
        pullUpEmptyTabs(teacherTabs(c));
        pullUpEmptyTabs(studentTabs(c));

        c = works(1);
        // One work is enough to tell that the first tab reloads after recreation.
        recreate(teacherScreen(c), "内容1");
        recreate(studentScreen(c), "内容1");
    }

    @Test
    public void teacherEditsAWorkFromItsDetailAndTheDetailShowsIt() {
        int c = works(1);
        MyPublshWorkMannageActivity a = teacherTabs(c);
        TWorkDetailActivity d = open(a, tab(a, 0), 0, TWorkDetailActivity.WorkState.teacherLook);
        // The teacher's own work shows the teacher, 用户0001, in the name row.
        assertEquals("用户0001", text(d, R.id.tv_name));
        assertEquals("作业课", text(d, R.id.tv_class_name));
        assertEquals("作业1", text(d, R.id.tv_work_name));
        assertEquals("内容1", text(d, R.id.tv_content));

        PublishWorkActivity edit = start(PublishWorkActivity.class, change(d, "修改", PublishWorkActivity.class));
        assertEquals("作业1", text(edit, R.id.et_title));
        assertEquals("内容1", text(edit, R.id.et_cotent));
        type(edit, R.id.et_title, "作业一");
        type(edit, R.id.et_cotent, "新内容");
        click(edit.findViewById(R.id.tv_publih));
        assertEquals("发布成功", tip());
        later(1600);
        assertTrue(edit.isFinishing());
        // The detail screen that is still open shows the edit without being reopened.
        assertEquals("作业一", text(d, R.id.tv_work_name));
        assertEquals("新内容", text(d, R.id.tv_content));
        JsonArray held = data(ServerApi.getReleaseWorkByeacher, "courseId", c);
        // The edit replaces the work instead of adding one, and the untouched image keeps the
        // seeded URL.
        assertEquals(1, held.size());
        assertEquals("作业一", first(held).get("workName").getAsString());
        assertEquals("新内容", first(held).get("workContent").getAsString());
        assertEquals(seedImage(), first(held).get("workImg").getAsString());
    }

    @Test
    public void studentDoesAWorkWithTextAndImage() throws Exception {
        int c = works(1);
        ReceiveWorkActivity a = studentTabs(c);
        TWorkDetailActivity d = open(a, tab(a, 0), 0, TWorkDetailActivity.WorkState.studentLook);
        assertEquals("用户0001", text(d, R.id.tv_name));
        assertEquals("作业1", text(d, R.id.tv_work_name));
        assertEquals("内容1", text(d, R.id.tv_content));

        StudentCommitWorkActivity s = start(StudentCommitWorkActivity.class, change(d, "做作业", StudentCommitWorkActivity.class));
        click(s.findViewById(R.id.tv_commit));
        assertEquals("请输入作业内容", lastToast());
        type(s, R.id.et_cotent, "我的答案");
        click(s.findViewById(R.id.iv_img));
        pickImage(s);
        click(s.findViewById(R.id.tv_commit));
        assertEquals("发布成功", tip());
        later(1600);
        assertTrue(s.isFinishing());

        // Once submitted, the work leaves the to-do list, and the type 2 list holds the answer
        // with its uploaded image.
        assertEquals(0, received(c, 1).size());
        JsonObject done = first(received(c, 2));
        assertEquals("我的答案", done.get("submitWork").getAsString());
        byte[] img = new URL(done.get("submitWorkImg").getAsString()).openStream().readAllBytes();
        assertTrue(Arrays.equals(PNG, img));
    }

    @Test
    public void teacherReviewsASubmissionAndTheStudentSeesItUnderReviewed() {
        int c = works(1);
        signIn(STUDENT);
        call(ServerApi.commitWork, map("id", first(received(c, 1)).get("id").getAsInt(), "submitWork", "答案"));
        signIn(TEACHER);
        MyPublshWorkMannageActivity a = teacherTabs(c);
        TWorkDetailActivity d = open(a, tab(a, 1), 0, TWorkDetailActivity.WorkState.teacherCheck);
        assertEquals("用户0002", text(d, R.id.tv_name));
        assertEquals("答案", text(d, R.id.tv_content));

        CheckWorkActivity check = start(CheckWorkActivity.class, change(d, "批阅", CheckWorkActivity.class));
        click(check.findViewById(R.id.tv_check));
        // An empty review only toasts; the server's type 2 list still holds the one submission.
        assertEquals("请输入批阅内容", lastToast());
        assertEquals(1, data(ServerApi.getReleaseWorkeceived, "courseId", c, "type", 2).size());
        type(check, R.id.et_content, "写得很好");
        click(check.findViewById(R.id.tv_check));
        assertTrue(check.isFinishing());

        ReceiveWorkActivity s = studentTabs(c);
        TWorkDetailActivity seen = open(s, tab(s, 2), 0, TWorkDetailActivity.WorkState.studentfilish);
        assertEquals("答案", text(seen, R.id.tv_content));
        assertEquals("写得很好", text(seen, R.id.checked_content));
        // A reviewed work shows the teacher's review block to the student, and its change button
        // is gone, so it cannot be redone.
        assertEquals(View.VISIBLE, seen.findViewById(R.id.ll_teacher_checked).getVisibility());
        assertEquals(View.GONE, seen.findViewById(R.id.tv_change).getVisibility());
    }
}
