package com.norderen.edu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.home.activity.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SearchTest extends AppTestBase {

    private static List<String> results(SearchActivity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv);
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static void search(SearchActivity screen, String keyword) {
        type(screen, R.id.et_search, keyword);
        ((EditText) screen.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void searchShowsMatchingCoursesAndOpensOne() {
        signIn("13900000001");
        Map<String, Object> p = new HashMap<>();
        p.put("imgUrl", "http://img.example/c.png");
        p.put("courseDetails", "<p>详情</p>");
        p.put("classId", 201);
        p.put("price", 0);
        for (String name : new String[]{"Python编程实战", "英语口语"}) {
            p.put("sysCourseName", name);
            call(ServerApi.releaseClass, p);
        }
        SearchActivity screen = start(SearchActivity.class);
        search(screen, "编程");
        assertEquals(List.of("Python编程实战", "零基础学编程"), results(screen));
        click(((RecyclerView) screen.findViewById(R.id.rv)).getChildAt(0));
        Intent course = nextStarted(screen);
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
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
        search(screen, "天文");
        assertEquals("换个关键字试试吧", lastToast());
        assertEquals(List.of(), results(screen));
    }
}
