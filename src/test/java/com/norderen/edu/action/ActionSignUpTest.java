/*
 * Tests for signing up for an activity from its detail screen. signUp taps the sign-up button,
 * types the contact into the latest dialog's android.R.id.edit field and presses button2. It hands
 * back the dialog so a test can check whether it stayed open. A free activity confirms at once and
 * raises the participant count. A paid one passes a JSON PayInfo to PayActivity, and paying there
 * also counts the payer.
 */
package com.norderen.edu.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import backend.TestWallets;

import com.google.gson.Gson;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.ActionDetailActivity;
import com.norderen.edu.login.activity.LoginAct;
import com.norderen.edu.my.activity.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ActionSignUpTest extends AppTestBase {

    /** Taps 报名, types the contact (if any) and confirms; returns the dialog. */
    public static Dialog signUp(ActionDetailActivity a, String contact) {
        click(a.findViewById(R.id.tv_sign_up));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(android.R.id.edit)).setText(contact);
        // button2 confirms in this dialog, as the success toast in freeActivitySignsUpAtOnce
        // shows.
        click(dialog.findViewById(android.R.id.button2));
        return dialog;
    }

    @Test
    public void freeActivitySignsUpAtOnce() {
        ActionDetailActivity a = ActionDetailTest.open(1);
        click(a.findViewById(R.id.tv_sign_up));
        opened(a, LoginAct.class);

        signIn("13900000021");
        a = ActionDetailTest.open(1);
        // With an empty contact the dialog is refused with a toast and stays open, so the same
        // dialog is filled and confirmed again.
        Dialog dialog = signUp(a, "");
        assertEquals("请输入您的联系方式", lastToast());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(android.R.id.edit)).setText("13900000021");
        click(dialog.findViewById(android.R.id.button2));
        assertFalse(dialog.isShowing());
        assertEquals("报名成功", lastToast());

        a = ActionDetailTest.open(1);
        assertEquals("1", text(a, R.id.tv_p_num));
        // The same user signing up twice gets a refusal toast rather than a second place.
        signUp(a, "13900000021");
        assertEquals("您已报名该活动", lastToast());
    }

    @Test
    public void paidActivityGoesToPayWithItsPayInfo() {
        signIn("13900000022");
        // The paid activity is published by one user and signed up for by another.
        int id = publishActivity("13900000022", "茶艺课", 25.5);
        signIn("13900000023");
        ActionDetailActivity a = ActionDetailTest.open(id);
        signUp(a, "微信 tea23");
        Intent pay = opened(a, PayActivity.class);
        // PayInfo comes as a JSON string extra. Its field names, momeny among them, are used as
        // they stand.
        PayActivity.PayInfo info = new Gson().fromJson(pay.getStringExtra("PayInfo"), PayActivity.PayInfo.class);
        assertEquals(1, info.actionType);
        assertEquals(id, info.id);
        assertEquals(seedImage(), info.img);
        // The price 25.5 reaches the pay screen as the text "25.5" and shows as ¥25.5.
        assertEquals("25.5", info.momeny);
        assertEquals("微信 tea23", info.phone);
        assertEquals("茶艺课", info.title);

        // A balance of 30 covers the 25.5 price, so the payment below can go through.
        TestWallets.setBalance("13900000023", 30);
        PayActivity p = start(PayActivity.class, pay);
        assertEquals("名称: 茶艺课", text(p, R.id.tv_title));
        assertEquals("金额: ¥25.5", text(p, R.id.tv_money));
        click(p.findViewById(R.id.check_money));
        click(p.findViewById(R.id.bt_pay));
        // A fresh detail screen counts the payer as one participant.
        assertEquals("1", text(ActionDetailTest.open(id), R.id.tv_p_num));
    }
}
