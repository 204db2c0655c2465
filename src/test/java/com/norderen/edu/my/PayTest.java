/*
 * Drives the payment screen for a paid course and a paid activity. In the first test a student
 * with a balance of 50 opens a course priced 30, taps sign-up and pays from the balance. It then
 * checks the order details shown, the course button after returning, the wallet (50 − 30 = 20) and
 * a single money-log entry of 30. The second test checks that paying with no method chosen sends
 * nothing. It also checks that paying from an insufficient balance shows "余额不足" with a dialog
 * whose button leads to the top-up screen.
 */
package com.norderen.edu.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import backend.TestWallets;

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

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTestBase {

    @Test
    public void payCourseFromBalance() {
        signIn("13900000011");
        int id = publishCourse("进阶编程", 101, 30);
        // The course screen takes the server's course record as a JSON string in "classDetail", so
        // it is fetched while signed in as its publisher.
        JsonObject detail = call(ServerApi.getCourse + "?courseId=" + id, map()).getAsJsonObject("data");

        signIn("13900000012");
        TestWallets.setBalance("13900000012", 50);
        ActivityController<CourseActivity> course = controller(CourseActivity.class,
                new Intent().putExtra("classDetail", detail.toString()));
        CourseActivity courseScreen = course.get();
        // Reading the date before and after opening the pay screen lets the time check pass even
        // if the run crosses midnight.
        LocalDate before = LocalDate.now();
        click(courseScreen.findViewById(R.id.tv_sign_up));
        // The course screen is paused and stopped as it would be under the pay screen. restart and
        // resume later make it refresh and show "已购买".
        course.pause().stop();
        PayActivity pay = start(PayActivity.class, opened(courseScreen, PayActivity.class));
        LocalDate after = LocalDate.now();

        assertEquals("名称: 进阶编程", text(pay, R.id.tv_title));
        assertEquals("金额: ¥30.0", text(pay, R.id.tv_money));
        String time = text(pay, R.id.tv_time);
        assertTrue(time, time.startsWith("时间: " + before) || time.startsWith("时间: " + after));
        ImageView img = pay.findViewById(R.id.iv_img);
        // The order image loads asynchronously, so the test polls until a bitmap is set.
        waitFor(() -> img.getDrawable() instanceof BitmapDrawable);

        click(pay.findViewById(R.id.check_money));
        click(pay.findViewById(R.id.bt_pay));
        assertEquals("支付成功", tip());
        // Moves the clock past the delayed finish that follows the success tip.
        later(1500);
        assertTrue(pay.isFinishing());
        course.restart().resume();
        settle();
        assertEquals("已购买", text(courseScreen, R.id.tv_sign_up));
        course.pause().stop().destroy(); // leaves EventBus, so later tests' lesson taps reach only their own screen

        JsonObject wallet = call(ServerApi.myWallet, map()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(20.0, wallet.get("money").getAsDouble(), 0);
        JsonArray log = call(ServerApi.moneyLogList, map()).getAsJsonArray("data");
        // The log must hold exactly one entry, carrying the 30 just paid.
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
        // Signing up for the paid activity starts the pay screen; that started intent is what
        // opens it here.
        PayActivity pay = start(PayActivity.class, nextStarted(detail));

        click(pay.findViewById(R.id.bt_pay)); // no way of paying chosen: nothing is sent
        assertNull(ShadowToast.getLatestToast());

        click(pay.findViewById(R.id.check_money));
        click(pay.findViewById(R.id.bt_pay));
        assertEquals("余额不足", lastToast());
        // android.R.id.button2 is the dialog's negative button; here it leads to TopupActivity.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
        opened(pay, TopupActivity.class);
    }
}
