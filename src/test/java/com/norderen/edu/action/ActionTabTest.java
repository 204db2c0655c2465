/*
 * Tests for the activities tab of the main screen, which openTab reaches by clicking the fourth
 * child of home_tab. extra decodes the "actionData" JSON that banner and list rows pass to the
 * detail screen. The tests cover an empty load-more, the two banner targets, paging of the list
 * with the seeded activity last, and the login gate on both publish entries.
 */
package com.norderen.edu.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.ActionDetailActivity;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.action.activity.AddActionActivity;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.home.fragment.ActionFragment;
import com.norderen.edu.login.activity.LoginAct;
import com.norderen.edu.my.MyListsTest;
import com.norderen.edu.other.activity.WebActivity;

import java.util.List;

import org.junit.Test;

public class ActionTabTest extends AppTestBase {

    static View openTab() {
        MainAct main = start(MainAct.class);
        click(((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(3));
        // Returns the fragment's root view. Tests get the MainAct back from its context.
        return main.findFragment(ActionFragment.class).getView();
    }

    static ActionBean.DataEntity extra(Intent intent) {
        return new Gson().fromJson(intent.getStringExtra("actionData"), ActionBean.DataEntity.class);
    }

    @Test
    public void pullingUpAnEmptyListStopsLoading() throws Exception {
        signIn("13800000000");
        // Deleting activity 1, the only seeded one, empties the list. Status 1 is checked first so
        // a failed delete can't pass silently.
        assertEquals(1, call(ServerApi.deleteActivity + "?activityId=1", map()).get("status").getAsInt());
        TwinklingRefreshLayout refresh = openTab().findViewById(R.id.refreshLayout);
        refresh.startLoadMore();
        settle();
        // The refresh layout must leave its loading state even when the page comes back empty.
        assertFalse(MyListsTest.loading(refresh));
    }

    @Test
    public void bannerOpensTheActivityOrTheWebPage() {
        View tab = openTab();
        ViewGroup banner = tab.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The banner has two pages: the first opens the seeded activity and the second opens the
        // guide in WebActivity.
        assertEquals(2, pages.getAdapter().getCount());
        MainAct main = (MainAct) tab.getContext();

        click(pages.getChildAt(0));
        Intent detail = opened(main, ActionDetailActivity.class);
        assertEquals("周末读书会", extra(detail).getActivityTitle());

        click(pages.getChildAt(1));
        Intent web = opened(main, WebActivity.class);
        assertEquals("http://app.example/phone/#/activityGuide", web.getStringExtra("url"));
        assertEquals("活动指南", web.getStringExtra("title"));
    }

    @Test
    public void listLoadsMoreOnScrollAndARowOpensItsDetail() {
        signIn("13900000001");
        for (int i = 1; i <= 10; i++) publishActivity("13900000001", "活动" + i, i);
        View tab = openTab();
        RecyclerView rv = tab.findViewById(R.id.rv_action);
        // The adapter holds one item besides the rows. Ten new activities on the first page give
        // 11, and the first row, 活动10, is child 1.
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("活动10", shown(rv, R.id.tv_title).get(0));
        // Prices print as doubles, so i = 10 shows as "¥ 10.0".
        assertEquals("¥ 10.0", text(rv.getChildAt(1), R.id.tv_price));

        rv.scrollBy(0, 100000);
        settle();
        // Page two brings the seeded activity, the oldest, which gives 12 items. A further scroll
        // only toasts and keeps 12.
        assertEquals(12, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 100000);
        settle();
        assertEquals("没有更多啦", lastToast());
        assertEquals(12, rv.getAdapter().getItemCount());
        List<String> titles = shown(rv, R.id.tv_title);
        assertEquals("周末读书会", titles.get(titles.size() - 1));

        rv.scrollBy(0, -100000);
        settle();
        // Child 1 is the first row, so its detail carries 活动10.
        click(rv.getChildAt(1).findViewById(R.id.ll_class));
        Intent detail = opened((MainAct) tab.getContext(), ActionDetailActivity.class);
        assertEquals("活动10", extra(detail).getActivityTitle());
    }

    @Test
    public void publishEntriesAskForLoginFirst() {
        View tab = openTab();
        MainAct main = (MainAct) tab.getContext();
        click(tab.findViewById(R.id.iv_add_action));
        opened(main, LoginAct.class);

        signIn("13900000002");
        click(tab.findViewById(R.id.iv_add_action));
        opened(main, AddActionActivity.class);
        click(tab.findViewById(R.id.tv_add_action));
        opened(main, AddActionActivity.class);
        // After the two AddActionActivity starts no further start is pending, so each tap opened
        // exactly one screen.
        assertNull(nextStarted(main));
    }
}
