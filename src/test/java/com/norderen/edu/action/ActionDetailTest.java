/*
 * Robolectric tests for the activity detail screen, which gets its data as JSON in the
 * "actionData" intent extra. open and screen build that extra from a live call to the
 * activity-info endpoint, so each screen shows what earlier calls in the same test wrote. Examples
 * are sign-ups, favourites and the comments posted by comment. The tests check the header fields
 * and share payload, comment paging and sending, comments after a recreate, and the login gate for
 * favouriting and commenting.
 */
package com.norderen.edu.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.ActionDetailActivity;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.login.activity.LoginAct;
import com.umeng.socialize.ShareAction;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ActionDetailTest extends AppTestBase {

    /** Opens the detail screen with the extra the activity tab's banner passes. */
    public static ActionDetailActivity open(int id) {
        return screen(id).get();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle, as
     * recreatedScreenShowsCommentsAndCommentsInItsShownTab does with recreate.
     */
    static ActivityController<ActionDetailActivity> screen(int id) {
        Intent intent = new Intent();
        // The extra is the response's data object written back out as JSON text, the same form
        // ActionTabTest.extra parses from the intent the tab sends.
        intent.putExtra("actionData", call(ServerApi.getActivityInfo + "?id=" + id, map()).get("data").toString());
        return controller(ActionDetailActivity.class, intent);
    }

    static void comment(String text) {
        // Posts as whoever is signed in and always to activity 1, so callers sign in first and
        // then open activity 1 to see the result.
        call(ServerApi.sendActivityComment, map("activityId", 1, "activityComment", text));
    }

    @Test
    public void headerTabsAndShare() {
        ActionDetailActivity a = open(1);
        assertEquals("周末读书会", text(a, R.id.tv_title));
        // The expected text is formatted in the JVM's default locale and zone, so the assertion
        // holds wherever the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(1800091800000L), text(a, R.id.tv_time));
        assertEquals("市图书馆三楼报告厅", text(a, R.id.tv_address));
        assertEquals("0.0", text(a, R.id.tv_cost));
        assertEquals("13800000000", text(a, R.id.tv_phone));
        // No one has signed up yet. ActionSignUpTest expects "1" here after a sign-up.
        assertEquals("0", text(a, R.id.tv_p_num));
        TabLayout tabs = a.findViewById(R.id.tab);
        assertEquals("详情", tabs.getTabAt(0).getText());
        assertEquals("评论", tabs.getTabAt(1).getText());
        WebView detail = a.findViewById(R.id.tv_detail);
        // The WebView gets the detail HTML with its tags, while the share description below
        // carries only the text inside them.
        assertEquals("<p>一起读一本好书，分享心得。</p>", shadowOf(detail).getLastLoadDataWithBaseURL().data);

        click(a.findViewById(R.id.iv_share));
        assertEquals("周末读书会", ShareAction.lastShared.getTitle());
        assertEquals("一起读一本好书，分享心得。", ShareAction.lastShared.getDescription());
        // fid is empty here because no one is signed in for this test.
        assertTrue(ShareAction.lastShared.toUrl().endsWith("fid=&id=1"));
    }

    @Test
    public void commentsLoadMoreAndSendOne() {
        signIn("13900000011");
        // Eleven comments make one full first page of ten plus one left for the next page. Newest
        // first puts 评论11 on top.
        for (int i = 1; i <= 11; i++) comment("评论" + i);
        ActionDetailActivity a = open(1);
        click(((TabLayout) a.findViewById(R.id.tab)).getTabAt(1).view);
        RecyclerView rv = a.findViewById(R.id.rv_comment);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("评论11", shown(rv, R.id.tv_body).get(0));
        // A scroll far past the end reaches the last row and asks for page two. settle lets the
        // reply land before the count is checked.
        rv.scrollBy(0, 100000);
        settle();
        assertEquals(11, rv.getAdapter().getItemCount());
        // A second scroll finds no page three and only shows a toast, so 评论1 stays last.
        rv.scrollBy(0, 100000);
        settle();
        assertEquals("没有更多啦", lastToast());
        List<String> bodies = shown(rv, R.id.tv_body);
        assertEquals("评论1", bodies.get(bodies.size() - 1));
        // Scrolls back to the top so row 0 is on screen for the check after sending.
        rv.scrollBy(0, -100000);
        click(a.findViewById(R.id.ll_comment));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // An empty send is refused with a toast and the popup stays, so the same popup takes the
        // text next.
        click(popup.findViewById(R.id.bt_send));
        assertEquals("请输入内容", lastToast());
        ((TextView) popup.findViewById(R.id.ed_content)).setText("我也去");
        click(popup.findViewById(R.id.bt_send));
        assertEquals("发送成功", lastToast());
        // After a send the list reloads from page one. It holds ten of the now twelve comments,
        // with the new one on top.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("我也去", shown(rv, R.id.tv_body).get(0));
    }

    @Test
    public void recreatedScreenShowsCommentsAndCommentsInItsShownTab() {
        signIn("13900000013");
        comment("评论1");
        // The screen is recreated before the comment tab has been chosen. settle lets the restored
        // instance finish its loads.
        ActionDetailActivity a = screen(1).recreate().get();
        settle();
        click(((TabLayout) a.findViewById(R.id.tab)).getTabAt(1).view);
        assertEquals(Arrays.asList("评论1"), shown(a.findViewById(R.id.rv_comment), R.id.tv_body));
        click(a.findViewById(R.id.ll_comment));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void favouriteStateIsKeptAndFavouriteOrCommentNeedLogin() {
        // Logged out, both favouriting and commenting send the user to login instead.
        ActionDetailActivity a = open(1);
        assertEquals("收藏", text(a, R.id.tv_collection));
        click(a.findViewById(R.id.ll_collection));
        opened(a, LoginAct.class);
        click(a.findViewById(R.id.ll_comment));
        opened(a, LoginAct.class);

        signIn("13900000012");
        a = open(1);
        assertEquals("收藏", text(a, R.id.tv_collection));
        click(a.findViewById(R.id.ll_collection));
        assertEquals("已收藏", text(a, R.id.tv_collection));
        // Reopening reads the favourite state back from the server. A second tap turns it off, and
        // a fresh screen confirms that.
        a = open(1);
        assertEquals("已收藏", text(a, R.id.tv_collection));
        click(a.findViewById(R.id.ll_collection));
        assertEquals("收藏", text(a, R.id.tv_collection));
        assertEquals("收藏", text(open(1), R.id.tv_collection));
    }
}
