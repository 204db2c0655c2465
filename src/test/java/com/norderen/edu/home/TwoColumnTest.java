/*
 * Drives the two-column class screen. open builds the intent extras and starts the activity, while
 * tabs and courses read back the tab labels and the title of each list row. Each test signs in and
 * publishes courses before opening the screen. The tests cover sub-class tabs with paging, the
 * filter panel with reset and pull-to-refresh, and a free mode whose tabs are top-level classes.
 */
package com.norderen.edu.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.home.activity.TwoColumnActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TwoColumnTest extends AppTestBase {

    /**
     * Set by open; the helpers read their views from it, so open must run before them.
     */
    private TwoColumnActivity screen;

    private List<String> courses() {
        return rows(screen.findViewById(R.id.rv_two_class), R.id.tv_title);
    }

    /** Opens the screen with the extras the home class grid passes. */
    private void open(int classId, String title, int status) {
        Intent intent = new Intent();
        intent.putExtra("classId", classId);
        // The key is spelled as it stands; the first test checks that this title reaches tv_title,
        // so it has to match what the activity reads.
        intent.putExtra("titele", title);
        intent.putExtra("status", status);
        screen = start(TwoColumnActivity.class, intent);
    }

    private List<String> tabs() {
        TabLayout tabs = screen.findViewById(R.id.tab_two_class);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(tabs.getTabAt(i).getText().toString());
        return out;
    }

    @Test
    public void classCoursesWithSubClassTabsAndLoadMore() {
        signIn("13900000001");
        // Sub-class 101 already holds one seeded course, so 11 more make 12. The first page shows
        // 10, and scrolling to the end brings the remaining 2 and then the no-more toast.
        for (int i = 1; i <= 11; i++) publishCourse("编程" + i, 101, 0);
        publishCourse("设计课", 102, 50);
        open(1, "职业技能", 1);
        assertEquals("职业技能", text(screen, R.id.tv_title));
        assertEquals(List.of("编程开发", "设计创作"), tabs());
        assertEquals(10, courses().size());

        scrollToEndTwice(screen.findViewById(R.id.rv_two_class));
        assertEquals(12, courses().size());
        assertEquals("没有更多啦", lastToast());

        // The list is scrolled before the new class's courses come.
        layout(screen.findViewById(R.id.rv_two_class), 300);
        ((TabLayout) screen.findViewById(R.id.tab_two_class)).getTabAt(1).select();
        ((RecyclerView) screen.findViewById(R.id.rv_two_class)).scrollBy(0, 100000);
        settle();
        // Exactly one row is expected, so no row of the old class and no extra page started by the
        // deep scroll may appear.
        assertEquals(List.of("设计课"), courses());
    }

    @Test
    public void filtersResetAndPullToRefresh() {
        signIn("13900000001");
        publishCourse("设计A", 102, 80);
        publishCourse("设计B", 102, 20);
        open(1, "职业技能", 1);
        // Before the new class is chosen, the first tab lists only the seeded course.
        assertEquals(List.of("零基础学编程"), courses());
        ((TabLayout) screen.findViewById(R.id.tab_two_class)).getTabAt(1).select();
        settle();
        // Choosing free over courses priced 80 and 20 leaves an empty list; choosing paid with
        // ascending price orders 20 before 80.
        click(screen.findViewById(R.id.tv_fiflter));
        screen.findViewById(R.id.rg_isfree).performClick();
        click(screen.findViewById(R.id.bt_ok));
        assertEquals(List.of(), courses());
        screen.findViewById(R.id.rg_is_pay).performClick();
        screen.findViewById(R.id.rb_price_asc).performClick();
        click(screen.findViewById(R.id.bt_ok));
        assertEquals(List.of("设计B", "设计A"), courses());
        // Reset keeps the list as the last applied filter left it.
        click(screen.findViewById(R.id.bt_reset));
        assertEquals(List.of("设计B", "设计A"), courses());

        publishCourse("设计C", 102, 5);
        View layout = screen.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag at one timestamp: down at y 50, moves to 150 and 400, up at 400. This
        // pulls the refresh layout 350 down, and the reload brings in 设计C, which was published
        // after the list was built.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 150},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        settle();
        assertEquals(List.of("设计C", "设计B", "设计A"), courses());
    }

    @Test
    public void freeModeShowsOnlyFreeCoursesOfEveryClass() {
        signIn("13900000001");
        publishCourse("免费Java", 101, 0);
        publishCourse("付费Java", 101, 10);
        publishCourse("免费英语", 201, 0);
        // classId -1 with status 2 is the free mode: the filter button is hidden, tabs are
        // top-level classes, and only price-0 courses show, so the paid Java course is absent.
        open(-1, "免费课程", 2);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_fiflter).getVisibility());
        assertEquals(List.of("职业技能", "语言学习", "兴趣爱好", "考试考证"), tabs());
        assertEquals(List.of("免费Java", "零基础学编程"), courses());
        ((TabLayout) screen.findViewById(R.id.tab_two_class)).getTabAt(1).select();
        settle();
        assertEquals(List.of("免费英语"), courses());
    }
}
