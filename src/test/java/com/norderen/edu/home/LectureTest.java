package com.norderen.edu.home;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.home.fragment.LectureFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class LectureTest extends AppTestBase {

    private MainAct main;

    private static void course(String name, int classId, double price) {
        Map<String, Object> p = new HashMap<>();
        p.put("sysCourseName", name);
        p.put("imgUrl", "http://img.example/c.png");
        p.put("courseDetails", "<p>详情</p>");
        p.put("classId", classId);
        p.put("price", price);
        assertEquals(1, call(ServerApi.releaseClass, p).get("status").getAsInt());
    }

    private static List<String> rows(RecyclerView rv, int id) {
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private View view(int id) {
        return main.findFragment(LectureFragment.class).getView().findViewById(id);
    }

    private List<String> courses() {
        return rows((RecyclerView) view(R.id.rv_class), R.id.tv_title);
    }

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
        course("Java入门", 101, 0);
        course("英语口语", 201, 0);
        course("日语五十音", 202, 0);
        openLecture();
        assertEquals(List.of("日语五十音", "英语口语", "Java入门", "零基础学编程"), courses());

        pick(R.id.tab_all, "语言学习");
        assertEquals("语言学习", ((TextView) view(R.id.tab_all)).getText().toString());
        assertEquals("请选择二级栏目", ((TextView) view(R.id.tab_two)).getText().toString());
        assertEquals(List.of("日语五十音", "英语口语"), courses());
        pick(R.id.tab_two, "英语");
        assertEquals("英语", ((TextView) view(R.id.tab_two)).getText().toString());
        assertEquals(List.of("英语口语"), courses());
    }

    @Test
    public void drawerFiltersAndReset() {
        signIn("13900000001");
        course("付费A", 101, 30);
        course("付费B", 102, 99);
        course("免费C", 201, 0);
        openLecture();
        click(view(R.id.tv_fiflter_class));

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
        view(R.id.rb_is_new).performClick();
        view(R.id.rg_isfree).performClick();
        click(view(R.id.bt_ok));
        assertEquals(List.of("免费C", "零基础学编程"), courses());

        click(view(R.id.bt_reset));
        assertEquals(-1, ((android.widget.RadioGroup) view(R.id.rg_cost)).getCheckedRadioButtonId());
        assertEquals(List.of("免费C", "付费B", "付费A", "零基础学编程"), courses());
    }

    @Test
    public void scrollingToTheEndLoadsMore() {
        signIn("13900000001");
        for (int i = 1; i <= 11; i++) course("课程" + i, 301, 0);
        openLecture();
        RecyclerView rv = (RecyclerView) view(R.id.rv_class);
        assertEquals(10, courses().size());
        for (int round = 0; round < 2; round++) {
            rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            rv.scrollBy(0, -100000);
            rv.scrollBy(0, 100000);
            settle();
        }
        List<String> all = courses();
        assertEquals(12, all.size());
        assertEquals("零基础学编程", all.get(11));
        assertEquals("没有更多啦", lastToast());
    }
}
