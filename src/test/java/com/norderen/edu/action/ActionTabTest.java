package com.norderen.edu.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.ActionDetailActivity;
import com.norderen.edu.action.activity.AddActionActivity;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.home.fragment.ActionFragment;
import com.norderen.edu.login.activity.LoginAct;
import com.norderen.edu.other.activity.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ActionTabTest extends AppTestBase {

    /** Publishes an activity as the signed-in user straight on the backend; returns its id. */
    public static int publish(String phone, String title, double money) {
        Map<String, Object> p = new HashMap<>();
        p.put("phone", phone);
        call(ServerApi.VerificationCode, p);
        p.put("code", BackendServer.lastCode(phone));
        p.put("activityTitle", title);
        p.put("activityBody", "<p>" + title + "内容</p>");
        p.put("activityAddress", "地址" + title);
        p.put("activityImg", "http://img.example/" + title + ".png");
        p.put("activityNum", 5);
        p.put("activityMoney", money);
        p.put("startTime", 1800000000000L);
        return call(ServerApi.makeActivity, p).getAsJsonObject("data").get("activityId").getAsInt();
    }

    static View openTab() {
        MainAct main = start(MainAct.class);
        click(((ViewGroup) main.findViewById(R.id.home_tab)).getChildAt(3));
        return main.findFragment(ActionFragment.class).getView();
    }

    /** The titles of the rows laid out in the list. */
    static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) out.add(title.getText().toString());
        }
        return out;
    }

    static ActionBean.DataEntity extra(Intent intent) {
        return new Gson().fromJson(intent.getStringExtra("actionData"), ActionBean.DataEntity.class);
    }

    @Test
    public void bannerOpensTheActivityOrTheWebPage() {
        View tab = openTab();
        ViewGroup banner = tab.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        MainAct main = (MainAct) tab.getContext();

        click(pages.getChildAt(0));
        Intent detail = nextStarted(main);
        assertEquals(ActionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("周末读书会", extra(detail).getActivityTitle());

        click(pages.getChildAt(1));
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/phone/#/activityGuide", web.getStringExtra("url"));
        assertEquals("活动指南", web.getStringExtra("title"));
    }

    @Test
    public void listLoadsMoreOnScrollAndARowOpensItsDetail() {
        signIn("13900000001");
        for (int i = 1; i <= 10; i++) publish("13900000001", "活动" + i, i);
        View tab = openTab();
        RecyclerView rv = tab.findViewById(R.id.rv_action);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("活动10", titles(rv).get(0));
        TextView price = rv.getChildAt(1).findViewById(R.id.tv_price);
        assertEquals("¥ 10.0", price.getText().toString());

        rv.scrollBy(0, 100000);
        settle();
        assertEquals(12, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 100000);
        settle();
        assertEquals("没有更多啦", lastToast());
        assertEquals(12, rv.getAdapter().getItemCount());
        List<String> shown = titles(rv);
        assertEquals("周末读书会", shown.get(shown.size() - 1));

        rv.scrollBy(0, -100000);
        settle();
        click(rv.getChildAt(1).findViewById(R.id.ll_class));
        Intent detail = nextStarted((MainAct) tab.getContext());
        assertEquals(ActionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("活动10", extra(detail).getActivityTitle());
    }

    @Test
    public void publishEntriesAskForLoginFirst() {
        View tab = openTab();
        MainAct main = (MainAct) tab.getContext();
        click(tab.findViewById(R.id.iv_add_action));
        assertEquals(LoginAct.class.getName(), nextStarted(main).getComponent().getClassName());

        signIn("13900000002");
        click(tab.findViewById(R.id.iv_add_action));
        assertEquals(AddActionActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(tab.findViewById(R.id.tv_add_action));
        assertEquals(AddActionActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertNull(nextStarted(main));
    }
}
