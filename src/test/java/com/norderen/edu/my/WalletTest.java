package com.norderen.edu.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.my.activity.MyIncomeActivity;
import com.norderen.edu.my.activity.TopupActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class WalletTest extends AppTestBase {

    @Test
    public void walletShowsBalancesAndMoneyLogWithLoadMoreAndOpensTopup() {
        // a teacher publishes eleven paid courses (1 to 11 yuan), a student buys them all from 100 yuan
        signIn("13900000001");
        int[] ids = new int[11];
        for (int i = 0; i < ids.length; i++) {
            Map<String, Object> course = new HashMap<>();
            course.put("sysCourseName", "课程" + (i + 1));
            course.put("imgUrl", "http://img.example/c.png");
            course.put("courseDetails", "<p>详情</p>");
            course.put("classId", 101);
            course.put("price", i + 1);
            ids[i] = call(ServerApi.releaseClass, course).getAsJsonObject("data").get("courseId").getAsInt();
        }
        signIn("13900000002");
        BackendServer.setBalance("13900000002", 100);
        for (int id : ids) {
            call(ServerApi.buyCourse + "?payType=3&courseId=" + id, new HashMap<>());
        }

        MainAct main = start(MainAct.class);
        ViewGroup tabs = main.findViewById(R.id.home_tab);
        click(tabs.getChildAt(4));
        click(main.findViewById(R.id.my_wallet));
        Intent intent = nextStarted(main);
        assertEquals(MyIncomeActivity.class.getName(), intent.getComponent().getClassName());
        MyIncomeActivity wallet = start(MyIncomeActivity.class, intent);

        assertEquals("¥ 34.0", text(wallet, R.id.tv_money));
        assertEquals("¥ 0.0", text(wallet, R.id.tv_in_money));
        RecyclerView rv = wallet.findViewById(R.id.rv);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertRow(rv, 0, "用户消费", "-11.0");

        scrollToEnd(rv);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertRow(rv, 10, "用户消费", "-1.0");
        scrollToEnd(rv);
        assertEquals("没有更多啦", lastToast());
        assertEquals(11, rv.getAdapter().getItemCount());

        click(wallet.findViewById(R.id.tv_pay));
        assertEquals(TopupActivity.class.getName(), nextStarted(wallet).getComponent().getClassName());
    }

    private static void scrollToEnd(RecyclerView rv) {
        scrollTo(rv, rv.getAdapter().getItemCount() - 1);
        settle();
    }

    private static void assertRow(RecyclerView rv, int position, String title, String money) {
        View row = scrollTo(rv, position);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(money, ((TextView) row.findViewById(R.id.tv_rmb)).getText().toString());
    }

    private static View scrollTo(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.getLayoutManager().findViewByPosition(position);
    }
}
