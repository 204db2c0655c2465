/*
 * Exercises the home, lecture and forum tabs of the main screen against the server's seeded data.
 * The tests check which screens the banner pages, grid cells and course rows open and with what
 * extras; the newest list and the per-category lists with their paging; tab switching after the
 * activity is recreated; and which entries need sign-in. home() looks each view up in the home
 * fragment's current view, so it has to be called again after that view is rebuilt.
 */
package com.norderen.edu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.AddActionActivity;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.course.activity.PublishClassMainActivity;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.home.activity.NotificationActivity;
import com.norderen.edu.home.activity.SearchActivity;
import com.norderen.edu.home.activity.TwoColumnActivity;
import com.norderen.edu.home.fragment.ForumFragment;
import com.norderen.edu.home.fragment.HomeFragment;
import com.norderen.edu.home.fragment.LectureFragment;
import com.norderen.edu.login.activity.LoginAct;
import com.norderen.edu.other.activity.WebActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class HomeTabTest extends AppTestBase {

    /**
     * Returns the titles that rows() reads from each row's tv_title view.
     */
    private static List<String> titles(RecyclerView rv) {
        return rows(rv, R.id.tv_title);
    }

    private static View home(MainAct main, int id) {
        return main.findFragment(HomeFragment.class).getView().findViewById(id);
    }

    @Test
    public void bannerGridAndNewestOpenTheirScreens() {
        MainAct main = start(MainAct.class);
        // The home list is laid out tall enough that the banner, grid and newest rows all exist as
        // views before they are clicked.
        layout(home(main, R.id.rv_home), 2000);
        // The banner's first child holds one view per page. Two pages are expected: the first
        // opens a course, the second opens a web page with its own title.
        ViewGroup pages = (ViewGroup) ((ViewGroup) home(main, R.id.banner)).getChildAt(0);
        assertEquals(2, pages.getChildCount());
        click(pages.getChildAt(0));
        assertTrue(opened(main, CourseActivity.class).getStringExtra("classDetail").contains("零基础学编程"));
        click(pages.getChildAt(1));
        Intent web = opened(main, WebActivity.class);
        assertEquals("http://app.example/phone/#/notice", web.getStringExtra("url"));
        assertEquals("平台公告", web.getStringExtra("title"));

        RecyclerView grid = (RecyclerView) home(main, R.id.rv_modular);
        // The grid has five cells. Cell 1 opens the two-column screen for class 2 with status 1,
        // while cell 4 passes status 2.
        assertEquals(5, grid.getChildCount());
        click(grid.getChildAt(1));
        Intent two = opened(main, TwoColumnActivity.class);
        assertEquals(2, two.getIntExtra("classId", 0));
        assertEquals("语言学习", two.getStringExtra("titele"));
        assertEquals(1, two.getIntExtra("status", 0));
        click(grid.getChildAt(4));
        assertEquals(2, opened(main, TwoColumnActivity.class).getIntExtra("status", 0));

        RecyclerView newest = (RecyclerView) home(main, R.id.rv_newest_res);
        assertEquals(List.of("零基础学编程"), titles(newest));
        click(newest.getChildAt(0));
        assertTrue(opened(main, CourseActivity.class).getStringExtra("classDetail").contains("零基础学编程"));
    }

    @Test
    public void randomReplacesNewestAndAllOpensLectureTab() {
        signIn("13900000001");
        // Twelve courses are published in order, so the newest list shows the last six, newest
        // first. The random button must then replace them with a different six.
        for (int i = 1; i <= 12; i++) publishCourse("课程" + i, 101, 0);
        MainAct main = start(MainAct.class);
        layout(home(main, R.id.rv_home), 2000);
        RecyclerView newest = (RecyclerView) home(main, R.id.rv_newest_res);
        List<String> first = titles(newest);
        assertEquals(List.of("课程12", "课程11", "课程10", "课程9", "课程8", "课程7"), first);
        click(home(main, R.id.rv_newest_random));
        List<String> random = titles(newest);
        assertEquals(6, random.size());
        // assertNotEquals compares lists in order, so a reshuffle of the same six courses also
        // passes.
        assertNotEquals(first, random);

        // The all link switches to the lecture tab and marks tab 1 of the tab bar as selected.
        click(home(main, R.id.rv_newest_all));
        assertTrue(main.findFragment(LectureFragment.class).isVisible());
        assertTrue(((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(1).isSelected());
    }

    @Test
    public void twoClassTabsShowCoursesAndLoadMore() {
        signIn("13900000001");
        // Eleven courses in class 101 plus the seeded course make twelve in the first tab, more
        // than one page of ten. The course in class 201 fills a different tab.
        for (int i = 1; i <= 11; i++) publishCourse("编程" + i, 101, 0);
        publishCourse("英语入门", 201, 0);
        MainAct main = start(MainAct.class);
        RecyclerView rvHome = (RecyclerView) home(main, R.id.rv_home);
        // The list is laid out again after settling, so that rows filled in by the settled work
        // exist as views.
        layout(rvHome, 20000);
        settle();
        layout(rvHome, 20000);
        TabLayout tabs = (TabLayout) home(main, R.id.tab_two_class);
        // Eight category tabs are expected; tab 0 is the programming tab, with its newest course
        // first.
        assertEquals(8, tabs.getTabCount());
        assertEquals("编程开发", tabs.getTabAt(0).getText());
        RecyclerView list = (RecyclerView) home(main, R.id.rv_two_class);
        assertEquals(10, titles(list).size());
        assertEquals("编程11", titles(list).get(0));
        // The row leaves a short window and comes back: bound again, it keeps the same courses.
        layout(rvHome, 300);
        rvHome.scrollBy(0, 1100);
        settle();
        assertEquals(10, titles(list).size());

        // Scrolling far down in an 800-pixel window reaches the end of the category list and loads
        // the second page: twelve courses, ending with the seeded one.
        layout(rvHome, 800);
        rvHome.scrollBy(0, 100000);
        settle();
        List<String> all = titles(list);
        assertEquals(12, all.size());
        assertEquals("零基础学编程", all.get(11));
        // Scrolling back a little and then down again asks for another page. With none left, the
        // no-more toast appears and the list stays at twelve.
        layout(rvHome, 800);
        rvHome.scrollBy(0, -500);
        rvHome.scrollBy(0, 100000);
        settle();
        assertEquals("没有更多啦", lastToast());
        assertEquals(12, titles(list).size());

        // Tab 2 lists only the course in class 201.
        tabs.getTabAt(2).select();
        settle();
        assertEquals(List.of("英语入门"), titles(list));
        click(list.getChildAt(0));
        assertTrue(opened(main, CourseActivity.class).getStringExtra("classDetail").contains("英语入门"));
    }

    @Test
    public void recreatedScreenSwitchesItsRestoredTabs() {
        // The forum tab is selected and then the activity is recreated. The restored screen must
        // still switch fragments on tab clicks, hiding whichever fragment was shown before.
        ActivityController<MainAct> controller = controller(MainAct.class, new Intent());
        click(((ViewGroup) controller.get().findViewById(R.id.home_tab)).getChildAt(2));
        MainAct main = controller.recreate().get();
        settle();
        click(((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(0));
        assertTrue(main.findFragment(HomeFragment.class).isVisible());
        assertFalse(main.findFragment(ForumFragment.class).isVisible());
        click(((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(1));
        assertTrue(main.findFragment(LectureFragment.class).isVisible());
        assertFalse(main.findFragment(HomeFragment.class).isVisible());
    }

    @Test
    public void homeViewMadeAgainKeepsFourRows() {
        MainAct main = start(MainAct.class);
        HomeFragment home = main.findFragment(HomeFragment.class);
        // Detaching and reattaching the fragment destroys and rebuilds its view. The rebuilt home
        // list must then hold exactly four items.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        settle();
        assertEquals(4, ((RecyclerView) home(main, R.id.rv_home)).getAdapter().getItemCount());
    }

    @Test
    public void entriesAskLoginUntilSignedIn() {
        MainAct main = start(MainAct.class);
        ViewGroup tabBar = main.findViewById(R.id.home_tab);
        View forum = main.findFragment(ForumFragment.class).getView();
        // Each forum entry and the screen it opens when signed in are matched by array index.
        int[] forumIds = {R.id.iv_push_class, R.id.bt_push_class, R.id.iv_push_action, R.id.bt_push_action};
        Class<?>[] forumScreens = {PublishClassMainActivity.class, PublishClassMainActivity.class,
                AddActionActivity.class, AddActionActivity.class};
        // Round 0 runs signed out, where the notification, add and forum entries open the login
        // screen. Round 1 signs in and expects the real screens. Search opens without sign-in in
        // both rounds.
        for (int round = 0; round < 2; round++) {
            if (round == 1) signIn("13900000001");
            click(tabBar.getChildAt(0));
            click(home(main, R.id.ll_search));
            opened(main, SearchActivity.class);
            click(home(main, R.id.iv_notification));
            opened(main, round == 0 ? LoginAct.class : NotificationActivity.class);
            click(home(main, R.id.iv_add));
            opened(main, round == 0 ? LoginAct.class : PublishClassMainActivity.class);
            click(tabBar.getChildAt(2));
            for (int i = 0; i < forumIds.length; i++) {
                click(forum.findViewById(forumIds[i]));
                opened(main, round == 0 ? LoginAct.class : forumScreens[i]);
            }
        }
    }
}
