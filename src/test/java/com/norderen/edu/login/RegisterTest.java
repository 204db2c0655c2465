/*
 * Tests registration by SMS code. One path runs from the login screen to a first login with the
 * new account. The other walks through each refusal the register screen gives: a missing or short
 * phone, a missing code or password, mismatched passwords, a wrong code and an already registered
 * number. fill and logIn are package-level helpers that LoginTest also imports.
 */
package com.norderen.edu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.BackendServer;

import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.login.activity.LoginAct;
import com.norderen.edu.login.activity.RegisterActivity;

import org.junit.Test;

public class RegisterTest extends AppTestBase {

    /**
     * Unregistered at the start, unlike 13800000000, which the second test shows as already
     * registered.
     */
    static final String PHONE = "13912345678";

    @Test
    public void registerWithSmsCodeThenLogIn() {
        LoginAct login = start(LoginAct.class);
        click(login.findViewById(R.id.tv_re));
        RegisterActivity reg = start(RegisterActivity.class, nextStarted(login));
        TextView getCode = reg.findViewById(R.id.bt_get_code);
        type(reg, R.id.et_phone, PHONE);
        click(getCode);
        // Sending the code disables the button and starts a countdown at 60; one second of later
        // makes it read 59.
        assertEquals("60", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        later(1000);
        assertEquals("59", getCode.getText().toString());

        fill(reg, BackendServer.lastCode(PHONE), "abc123", "abc123");
        assertEquals("注册成功", tip());
        later(1500);
        assertTrue(reg.isFinishing());

        logIn(PHONE, "abc123");
        assertEquals("登录成功", tip());
    }

    @Test
    public void registerMistakesAreRefused() {
        RegisterActivity reg = start(RegisterActivity.class);
        click(reg.findViewById(R.id.bt_get_code));
        assertEquals("请输入手机号码", lastToast());
        // Ten digits fail the length check, and the backend issues no code.
        type(reg, R.id.et_phone, "1391234567");
        click(reg.findViewById(R.id.bt_get_code));
        assertEquals("请输入完整的手机号码", lastToast());
        assertNull(BackendServer.lastCode("1391234567"));

        type(reg, R.id.et_phone, PHONE);
        click(reg.findViewById(R.id.bt_get_code));
        String code = BackendServer.lastCode(PHONE);
        fill(reg, "", "abc123", "abc123");
        assertEquals("请输入验证码", lastToast());
        fill(reg, code, "", "");
        assertEquals("请输入密码", lastToast());
        fill(reg, code, "abc123", "abc124");
        assertEquals("请确认两次密码是否一致", lastToast());
        // Picks a code that differs from the issued one.
        fill(reg, code.equals("000000") ? "111111" : "000000", "abc123", "abc123");
        assertEquals("验证码错误", tip());

        type(reg, R.id.et_phone, "13800000000");
        click(reg.findViewById(R.id.bt_get_code));
        fill(reg, BackendServer.lastCode("13800000000"), "abc123", "abc123");
        // A duplicate phone gets a server tip, and the screen stays open.
        assertEquals("该手机号已注册", tip());
        later(1500);
        assertFalse(reg.isFinishing());
    }

    /**
     * Types code, password and confirmation, then submits; passing empty strings exercises each
     * required-field check.
     */
    static void fill(RegisterActivity reg, String code, String pwd, String confirm) {
        type(reg, R.id.ed_code, code);
        type(reg, R.id.ed_pwd, pwd);
        type(reg, R.id.ed_confirm_pwd, confirm);
        click(reg.findViewById(R.id.bt_register));
    }

    static LoginAct logIn(String phone, String pwd) {
        LoginAct login = start(LoginAct.class);
        type(login, R.id.ed_user_name, phone);
        type(login, R.id.ed_pwd, pwd);
        click(login.findViewById(R.id.bt_login));
        return login;
    }
}
