/*
 * Robolectric tests for the course screen, which takes its course as the "classDetail" JSON extra.
 * listed builds that extra from the first entry of the newest-course list, so after teacherCourse
 * it is the course just published. teacherCourse sets up a teacher's course through the API: it
 * publishes the course, adds one lesson, starts it live and assigns homework. laidOut gives a
 * RecyclerView real size so its children exist, and scrollToEnd shrinks it so a scroll can reach
 * the end and ask for more. The tests cover the header, detail and materials with the clipboard,
 * refilling after recreate, comment paging and replies, favourites, sign-up and playback, the
 * share payload and the logged-out login gates.
 */
package com.norderen.edu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.login.activity.LoginAct;
import com.norderen.edu.my.activity.PayActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class CourseActivityTest extends AppTestBase {

    /** The course JSON as a list hands it on under "classDetail" (newest first). */
    private static String listed() {
        return call(ServerApi.NewestCourse, map()).getAsJsonArray("data").get(0).toString();
    }

    private static CourseActivity open() {
        return start(CourseActivity.class, new Intent().putExtra("classDetail", listed()));
    }

    /** A teacher's course with one started live lesson that has homework. */
    private static int teacherCourse(double price) {
        signIn("13900000009");
        int id = publishCourse("摄影入门", 302, price, map("courseDetails", "<p><b>光圈</b>与快门</p>"));
        call(ServerApi.releaseContents, map("courseId", id,
                "contents", "[{\"courseName\":\"第一节\",\"openTime\":1800000000000,\"type\":2}]"));
        // The lesson id is read back from the directory because starting the live session and
        // assigning homework both need it.
        int lesson = call(ServerApi.IDClassfindDirectory + "?courseId=" + id, map())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        call(ServerApi.beginlive, map("playId", lesson));
        call(ServerApi.ReleaseWork, map("courseId", id, "coursePlayId", lesson, "workName", "作业一",
                "workContent", "拍三张照片"));
        return id;
    }

    private static RecyclerView laidOut(CourseActivity a, int rvId) {
        // A 3000-high window lays out many rows, so rowText can reach rows far down, such as index
        // 10 after paging.
        return laidOut(a, rvId, 3000);
    }

    private static RecyclerView laidOut(CourseActivity a, int rvId, int height) {
        RecyclerView rv = a.findViewById(rvId);
        layout(rv, 1080, height);
        return rv;
    }

    /** Scrolls a short list window to its end, as a thumb would. */
    private static void scrollToEnd(CourseActivity a, int rvId) {
        // At 300 high the list is longer than its window, so a big scroll reaches the last row and
        // triggers load-more.
        laidOut(a, rvId, 300).scrollBy(0, 100000);
        settle();
    }

    private static String rowText(CourseActivity a, int rvId, int index, int viewId) {
        return text(laidOut(a, rvId).getChildAt(index), viewId);
    }

    private static void tab(CourseActivity a, int index) {
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(index).select();
        // Selecting a tab can load its page, so settle lets that finish before the caller reads
        // it.
        settle();
    }

    @Test
    public void courseShowsHeaderDetailLessonsAndMaterials() {
        signIn("13900000001");
        CourseActivity a = open();
        assertEquals("零基础学编程", text(a, R.id.tv_class_title));
        assertEquals("¥ 0.0", text(a, R.id.tv_price));
        assertEquals("讲师:示例讲师", text(a, R.id.tv_lecturer));
        assertEquals("学员:0", text(a, R.id.rv_num2tudents));
        assertEquals("收藏人数:0", text(a, R.id.rv_num2collection));
        WebView web = a.findViewById(R.id.tv_detail);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("从变量"));
        // The lesson list fills for a signed-in user. loggedOutSeesNoLessonsAndIsSentToLogin shows
        // it empty when no one is signed in.
        assertEquals("第一课：认识编程", rowText(a, R.id.rv_directory, 0, R.id.tv_class_title));

        tab(a, 3);
        assertEquals("链接:http://pan.example/s/demo", text(a, R.id.tv_course_url));
        assertEquals("密码:8d3k", text(a, R.id.tv_pwd));
        click(a.findViewById(R.id.bt_copy));
        assertEquals("复制成功", lastToast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text joins the link, two spaces and "密码:" plus the password.
        assertEquals("http://pan.example/s/demo  密码:8d3k", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void recreatedScreenFillsItsRestoredTabs() {
        signIn("13900000001");
        ActivityController<CourseActivity> c = controller(CourseActivity.class, new Intent().putExtra("classDetail", listed()));
        tab(c.get(), 3);
        // Recreating with tab 3 selected must refill both the restored directory and the materials
        // tab.
        CourseActivity a = c.recreate().get();
        settle();
        assertEquals("第一课：认识编程", rowText(a, R.id.rv_directory, 0, R.id.tv_class_title));
        assertEquals("链接:http://pan.example/s/demo", text(a, R.id.tv_course_url));
    }

    @Test
    public void practiceTabLoadsMoreSendsAndReplies() {
        signIn("13900000002");
        // Eleven comments on course 1 give a full first page of ten and one more on page two,
        // newest first.
        for (int i = 1; i <= 11; i++) call(ServerApi.SendComments, map("courseId", 1, "comments", "评论" + i));
        CourseActivity a = open();
        // The pager goes to the first page, so the practice page is made again on the way back.
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(0, false);
        settle();
        tab(a, 2);
        RecyclerView rv = laidOut(a, R.id.rv_comment);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("评论11", rowText(a, R.id.rv_comment, 0, R.id.tv_body));
        scrollToEnd(a, R.id.rv_comment);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("评论1", rowText(a, R.id.rv_comment, 10, R.id.tv_body));
        scrollToEnd(a, R.id.rv_comment);
        assertEquals("没有更多啦", lastToast());
        // A pull to refresh, and the list scrolls before the reload answers.
        ((TwinklingRefreshLayout) a.findViewById(R.id.t_refresh)).startRefresh();
        rv.scrollBy(0, -100000);
        settle();
        // The refresh reloads page one, so the list is back to ten items even though it scrolled
        // first.
        assertEquals(10, rv.getAdapter().getItemCount());

        click(a.findViewById(R.id.ll_comment));
        View popup = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.bt_send));
        assertEquals("请输入内容", lastToast());
        ((TextView) popup.findViewById(R.id.ed_content)).setText("讲得好");
        click(popup.findViewById(R.id.bt_send));
        assertEquals("发送成功", lastToast());
        // A send reloads page one: ten items, with the new comment and its sender's name on top.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("讲得好", rowText(a, R.id.rv_comment, 0, R.id.tv_body));
        assertEquals("用户0002", rowText(a, R.id.rv_comment, 0, R.id.tv_name));

        // Tapping a commenter's name opens a reply popup with "@name:" already typed.
        click(laidOut(a, R.id.rv_comment).getChildAt(0).findViewById(R.id.tv_name));
        PopupWindow reply = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertEquals("@用户0002:", text(reply.getContentView(), R.id.ed_content));
    }

    @Test
    public void favouriteShowsAgainOnReopening() {
        signIn("13900000003");
        CourseActivity a = open();
        // A fresh screen shows 点击收藏, while cancelling on an open screen shows 收藏. Both mean not
        // favourited, and the count follows the server.
        assertEquals("点击收藏", text(a, R.id.tv_collect));
        click(a.findViewById(R.id.ll_collection));
        assertEquals("收藏成功", lastToast());
        a = open();
        assertEquals("已收藏", text(a, R.id.tv_collect));
        assertEquals("收藏人数:1", text(a, R.id.rv_num2collection));
        click(a.findViewById(R.id.ll_collection));
        assertEquals("已取消收藏", lastToast());
        assertEquals("收藏", text(a, R.id.tv_collect));
        a = open();
        assertEquals("点击收藏", text(a, R.id.tv_collect));
        assertEquals("收藏人数:0", text(a, R.id.rv_num2collection));
    }

    @Test
    public void freeSignUpOpensLessonsThatPlayAndReportHomework() {
        // The free course has one live lesson that stays locked until the user signs up.
        teacherCourse(0);
        signIn("13900000004");
        CourseActivity a = open();
        View lesson = laidOut(a, R.id.rv_directory).getChildAt(0).findViewById(R.id.ll_parent);
        click(lesson);
        assertEquals("报名后才能观看学习视频", lastToast());

        click(a.findViewById(R.id.tv_sign_up));
        assertEquals("报名成功", lastToast());
        assertEquals("已购买", text(a, R.id.tv_sign_up));
        // After signing up the buy bar is hidden and the lesson plays its live stream. The
        // homework toast shows it was noticed.
        assertEquals(View.GONE, a.findViewById(R.id.ll_buy).getVisibility());
        click(lesson);
        StandardGSYVideoPlayer player = a.findViewById(R.id.video_player);
        assertTrue(player.getUrl().contains("/live/lesson_"));
        assertTrue(player.isInPlayingState());
        assertEquals("第一节", player.getTitle());
        assertEquals("您收到了新的作业请查看", lastToast());

        // Reopening shows the purchase and one student, so both are kept by the server.
        a = open();
        assertEquals("已购买", text(a, R.id.tv_sign_up));
        assertEquals("学员:1", text(a, R.id.rv_num2tudents));
    }

    @Test
    public void shareSendsLinkTitlePlainTextAndCover() {
        int id = teacherCourse(0);
        // signIn returns the user, whose id becomes the fid in the share link.
        int uid = signIn("13900000006").getId();
        click(open().findViewById(R.id.iv_share));
        UMWeb web = ShareAction.lastShared;
        assertEquals("http://share.example/phone/#/shareLesson?level=0&fid=" + uid + "&id=" + id, web.toUrl());
        assertEquals("摄影入门", web.getTitle());
        // The description is the course detail HTML with its tags removed: "<p><b>光圈</b>与快门</p>"
        // becomes "光圈与快门".
        assertEquals("光圈与快门", web.getDescription());
        assertEquals(seedImage(), web.getThumbImage().toUrl());
    }

    @Test
    public void loggedOutSeesNoLessonsAndIsSentToLogin() {
        ActivityController<CourseActivity> c = controller(CourseActivity.class, new Intent().putExtra("classDetail", listed()));
        CourseActivity a = c.get();
        // With no one signed in the lesson list stays empty.
        assertEquals(0, laidOut(a, R.id.rv_directory).getAdapter().getItemCount());
        click(a.findViewById(R.id.ll_collection));
        opened(a, LoginAct.class);
        click(a.findViewById(R.id.tv_sign_up));
        opened(a, LoginAct.class);
        tab(a, 2);
        click(a.findViewById(R.id.ll_comment));
        opened(a, LoginAct.class);
        // Logged in there and back: the lessons show, once.
        signIn("13900000005");
        // The full pause-stop-restart-resume is the way back from login, and it loads the lessons.
        // A later pause and resume must not add them again, so the count stays 1.
        c.pause().stop().restart().resume();
        settle();
        assertEquals(1, laidOut(a, R.id.rv_directory).getAdapter().getItemCount());
        c.pause().resume();
        settle();
        assertEquals(1, laidOut(a, R.id.rv_directory).getAdapter().getItemCount());
    }
}
