package com.norderen.edu.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.action.ActionDetailTest;
import com.norderen.edu.action.ActionSignUpTest;
import com.norderen.edu.action.activity.ActionDetailActivity;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.my.activity.PayActivity;
import com.norderen.edu.my.activity.TopupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTestBase {

    @Test
    public void payCourseFromBalance() {
        signIn("13900000011");
        int id = publishCourse("进阶编程", 101, 30, map("imgUrl", seedImage()));
        JsonObject detail = call(ServerApi.getCourse + "?courseId=" + id, map()).getAsJsonObject("data");

        signIn("13900000012");
        BackendServer.setBalance("13900000012", 50);
        CourseActivity courseScreen = start(CourseActivity.class, new Intent().putExtra("classDetail", detail.toString()));
        click(courseScreen.findViewById(R.id.tv_sign_up));
        PayActivity pay = start(PayActivity.class, opened(courseScreen, PayActivity.class));

        assertEquals("名称: 进阶编程", text(pay, R.id.tv_title));
        assertEquals("金额: ¥30.0", text(pay, R.id.tv_money));
        assertTrue(text(pay, R.id.tv_time).startsWith("时间: " + java.time.LocalDate.now()));
        ImageView img = pay.findViewById(R.id.iv_img);
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable);

        click(pay.findViewById(R.id.check_money));
        click(pay.findViewById(R.id.bt_pay));
        assertEquals("支付成功", tip());
        later(1500);
        assertTrue(pay.isFinishing());

        JsonObject wallet = call(ServerApi.myWallet, map()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(20.0, wallet.get("money").getAsDouble(), 0);
        JsonArray log = call(ServerApi.moneyLogList, map()).getAsJsonArray("data");
        assertEquals(1, log.size());
        assertEquals(3, log.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(30.0, log.get(0).getAsJsonObject().get("cMoney").getAsDouble(), 0);
    }

    @Test
    public void payActivityNeedsMethodAndEnoughBalance() {
        signIn("13900000013");
        int id = publishActivity("13900000013", "摄影沙龙", 25);
        signIn("13900000014");
        ActionDetailActivity detail = ActionDetailTest.open(id);
        ActionSignUpTest.signUp(detail, "13900000014");
        PayActivity pay = start(PayActivity.class, nextStarted(detail));

        click(pay.findViewById(R.id.bt_pay)); // no way of paying chosen: nothing is sent
        assertNull(ShadowToast.getLatestToast());

        click(pay.findViewById(R.id.check_money));
        click(pay.findViewById(R.id.bt_pay));
        assertEquals("余额不足", lastToast());
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
        opened(pay, TopupActivity.class);
    }

    private static String seedImage() {
        return call(ServerApi.getActivityInfo + "?id=1", map()).getAsJsonObject("data").get("activityImg").getAsString();
    }
}
