/*
 * Checks the lecture tab's course list. The tests cover filtering by first- and second-level
 * column through a popup tab list, the filter drawer's free/paid and price-order choices and its
 * reset, and loading a second page on scroll. main is set by openLecture, which each test calls
 * before using view() or courses(), because both read that activity's lecture fragment.
 */
package com.norderen.edu.home;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.home.fragment.LectureFragment;

import java.util.List;

import org.junit.Test;

public class LectureTest extends AppTestBase {

    private MainAct main;

    private View view(int id) {
        return main.findFragment(LectureFragment.class).getView().findViewById(id);
    }

    private List<String> courses() {
        return rows((RecyclerView) view(R.id.rv_class), R.id.tv_title);
    }

    /**
     * The row is found by its text's index among the popup rows. A name that is not listed gives
     * index -1, getChildAt then returns null, and the call fails on findViewById.
     */
    private void pick(int tab, String name) {
        click(view(tab));
        assertEquals(View.VISIBLE, view(R.id.ff_class_tab).getVisibility());
        RecyclerView rv = (RecyclerView) view(R.id.rv_select_class_tab);
        click(rv.getChildAt(rows(rv, R.id.tv_tab_text).indexOf(name)).findViewById(R.id.tv_tab_text));
        assertEquals(View.GONE, view(R.id.ff_class_tab).getVisibility());
    }

    private void openLecture() {
        main = start(MainAct.class);
        click(((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(1));
    }

    @Test
    public void coursesByClassAndSubClass() {
        signIn("13900000001");
        publishCourse("Java入门", 101, 0);
        publishCourse("英语口语", 201, 0);
        publishCourse("日语五十音", 202, 0);
        openLecture();
        // With no filter the list shows courses newest first, with the seeded course last.
        assertEquals(List.of("日语五十音", "英语口语", "Java入门", "零基础学编程"), courses());

        pick(R.id.tab_all, "语言学习");
        assertEquals("语言学习", ((TextView) view(R.id.tab_all)).getText().toString());
        // Choosing a first-level column resets the second-level tab to its prompt and narrows the
        // list to that column.
        assertEquals("请选择二级栏目", ((TextView) view(R.id.tab_two)).getText().toString());
        assertEquals(List.of("日语五十音", "英语口语"), courses());
        pick(R.id.tab_two, "英语");
        assertEquals("英语", ((TextView) view(R.id.tab_two)).getText().toString());
        assertEquals(List.of("英语口语"), courses());
    }

    @Test
    public void drawerFiltersAndReset() {
        signIn("13900000001");
        publishCourse("付费A", 101, 30);
        publishCourse("付费B", 102, 99);
        publishCourse("免费C", 201, 0);
        openLecture();
        click(view(R.id.tv_fiflter_class));

        // bt_ok applies the drawer's current choices. They are set here as free alone, then paid
        // by ascending price, then paid by descending price.
        view(R.id.rg_isfree).performClick();
        click(view(R.id.bt_ok));
        assertEquals(List.of("免费C", "零基础学编程"), courses());
        view(R.id.rg_is_pay).performClick();
        view(R.id.rb_price_asc).performClick();
        click(view(R.id.bt_ok));
        assertEquals(List.of("付费A", "付费B"), courses());
        view(R.id.rb_price_desc).performClick();
        click(view(R.id.bt_ok));
        assertEquals(List.of("付费B", "付费A"), courses());
        // Choosing newest order together with free again gives the free courses, newest first.
        view(R.id.rb_is_new).performClick();
        view(R.id.rg_isfree).performClick();
        click(view(R.id.bt_ok));
        assertEquals(List.of("免费C", "零基础学编程"), courses());

        // Reset clears the cost group and brings back the full newest-first list.
        click(view(R.id.bt_reset));
        assertEquals(-1, ((android.widget.RadioGroup) view(R.id.rg_cost)).getCheckedRadioButtonId());
        assertEquals(List.of("免费C", "付费B", "付费A", "零基础学编程"), courses());
    }

    @Test
    public void scrollingToTheEndLoadsMore() {
        signIn("13900000001");
        for (int i = 1; i <= 11; i++) publishCourse("课程" + i, 301, 0);
        openLecture();
        RecyclerView rv = (RecyclerView) view(R.id.rv_class);
        // Eleven published courses plus the seeded one span two pages of ten. Scrolling to the end
        // twice loads the rest, with the seeded course last, and the second attempt finds nothing
        // more.
        assertEquals(10, courses().size());
        scrollToEndTwice(rv);
        List<String> all = courses();
        assertEquals(12, all.size());
        assertEquals("零基础学编程", all.get(11));
        assertEquals("没有更多啦", lastToast());
    }
}
