/*
 * Tests the top-up screen. Alipay and WeChat top-ups both create an order, end with "支付失败" and
 * leave the balance at 0. An EventBus "1" message opens the pay result screen and closes the
 * top-up screen. The amount field refuses empty or zero input and filters malformed numbers. topUp
 * signs in, types the amount, ticks a payment method and taps the button, in that order.
 */
package com.norderen.edu.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.my.activity.PayReActivity;
import com.norderen.edu.my.activity.TopupActivity;
import com.norderen.edu.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TopupTest extends AppTestBase {

    /** Signs in, opens 充值, types the amount, ticks the way of paying and taps 充值. */
    private static TopupActivity topUp(String phone, String amount, int way) {
        signIn(phone);
        TopupActivity topup = start(TopupActivity.class);
        type(topup, R.id.et_money, amount);
        click(topup.findViewById(way));
        click(topup.findViewById(R.id.bt_top_up));
        return topup;
    }

    @Test
    public void alipayTopupCreatesOrderAndEndsUnpaid() {
        topUp("13900000003", "50", R.id.check_ali);
        // The Alipay result arrives asynchronously, so the test polls for the failure toast.
        waitFor(() -> "支付失败".equals(lastToast()));
        assertEquals(0.0, balance(), 0);
    }

    @Test
    public void wechatTopupHandsPayRequestToWechatAndEndsUnpaid() {
        TopupActivity topup = topUp("13900000004", "20", R.id.check_weixin);
        Intent intent = opened(topup, WXPayEntryActivity.class);
        // The WeChat order travels as JSON in the "wxPay" extra. The test checks its appId and
        // that its prepayId starts with "wx".
        JsonObject req = new Gson().fromJson(intent.getStringExtra("wxPay"), JsonObject.class);
        assertEquals("wxbackendstandin", req.get("appId").getAsString());
        assertTrue(req.get("prepayId").getAsString().startsWith("wx"));

        // Starting the entry screen with that intent reports failure, and the top-up screen starts
        // nothing after it.
        start(WXPayEntryActivity.class, intent);
        assertEquals("支付失败", lastToast());
        assertNull(nextStarted(topup));
        assertEquals(0.0, balance(), 0);
    }

    @Test
    public void paidAnswerOpensPayResult() {
        signIn("13900000005");
        TopupActivity topup = start(TopupActivity.class);
        EventBus.getDefault().post("1"); // only a test may give the paid answer
        opened(topup, PayReActivity.class);
        assertTrue(topup.isFinishing());
    }

    @Test
    public void emptyOrWrongAmountIsRefused() {
        signIn("13900000006");
        TopupActivity topup = start(TopupActivity.class);
        click(topup.findViewById(R.id.check_ali));
        click(topup.findViewById(R.id.bt_top_up));
        assertEquals("请输入充值金额", lastToast());
        // Resets toasts so the next check only sees the message for the amount "0".
        ShadowToast.reset();
        type(topup, R.id.et_money, "0");
        click(topup.findViewById(R.id.bt_top_up));
        assertEquals("充值金额有误", lastToast());
        EditText money = topup.findViewById(R.id.et_money);
        // The filter drops a whole change that would give a second decimal point. Setting "1.2.3"
        // leaves the field empty, and appending "1.5" to "12.5" leaves "12.5".
        money.setText("1.2.3");
        assertEquals("", money.getText().toString());
        money.setText("12.5");
        money.getText().append("1.5");
        assertEquals("12.5", money.getText().toString());
    }

    private static double balance() {
        // Reads the money of the first wallet entry the server returns.
        return call(ServerApi.myWallet, map()).getAsJsonArray("data").get(0).getAsJsonObject()
                .get("money").getAsDouble();
    }
}
