/*
 * Covers the search screen. A keyword sent with the IME search action lists the matching course
 * titles, a row opens its course, and cancel closes the screen. An empty keyword, or one with no
 * match, gives a toast and an empty list.
 */
package com.norderen.edu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.home.activity.SearchActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

    private static List<String> results(SearchActivity screen) {
        return rows(screen.findViewById(R.id.rv), R.id.tv_title);
    }

    private static void search(SearchActivity screen, String keyword) {
        type(screen, R.id.et_search, keyword);
        ((EditText) screen.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void searchShowsMatchingCoursesAndOpensOne() {
        signIn("13900000001");
        publishCourse("Python编程实战", 201, 0);
        publishCourse("英语口语", 201, 0);
        SearchActivity screen = start(SearchActivity.class);
        search(screen, "编程");
        // Only titles containing the keyword are listed, newest first, so the new course comes
        // before the seeded one.
        assertEquals(List.of("Python编程实战", "零基础学编程"), results(screen));
        click(((RecyclerView) screen.findViewById(R.id.rv)).getChildAt(0));
        Intent course = opened(screen, CourseActivity.class);
        assertTrue(course.getStringExtra("classDetail").contains("Python编程实战"));

        search(screen, "英语");
        assertEquals(List.of("英语口语"), results(screen));
        click(screen.findViewById(R.id.tv_cancel));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchIsTold() {
        SearchActivity screen = start(SearchActivity.class);
        search(screen, "");
        assertEquals("请输入条件后搜索", lastToast());
        assertEquals(List.of(), results(screen));
        // A pull to refresh with the empty keyword is refused the same way and its header goes.
        ShadowToast.reset();
        TwinklingRefreshLayout layout = screen.findViewById(R.id.refreshLayout);
        layout.startRefresh();
        settle();
        assertEquals("请输入条件后搜索", lastToast());
        assertEquals(View.GONE, layout.getChildAt(0).getVisibility());
        // A keyword that matches nothing gets its own toast and leaves the list empty.
        search(screen, "天文");
        assertEquals("换个关键字试试吧", lastToast());
        assertEquals(List.of(), results(screen));
    }
}
