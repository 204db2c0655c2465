/*
 * Covers the login flows against the test backend: password login and its persistence across a new
 * App object, the access token header until logout, WeChat and QQ binding, SMS quick login, and
 * forgot or change password. The screens are driven through helpers from the test base and
 * RegisterTest. intercept swaps OkGo's client for a copy with one more interceptor. sentUrls uses
 * that to record request URLs, and other tests use it to fake a dropped connection or an HTML
 * error page. pageInfo calls the profile endpoint directly to see whether the server accepts the
 * current token.
 */
package com.norderen.edu.login;

import static com.norderen.edu.login.RegisterTest.fill;
import static com.norderen.edu.login.RegisterTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.norderen.edu.App;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.login.activity.ChangePwdActivity;
import com.norderen.edu.login.activity.LoginAct;
import com.norderen.edu.login.activity.QuickLoginActivity;
import com.norderen.edu.login.activity.RegisterActivity;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.my.activity.AsafetyActivity;
import com.norderen.edu.my.activity.SettingActivity;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    /**
     * Seeded account whose password is 123456, as the first test shows.
     */
    static final String TEACHER = "13800000000";

    @Test
    public void passwordLoginKeepsUserAcrossRestartAndCloses() throws Exception {
        LoginAct login = logIn(TEACHER, "123456");
        assertEquals("登录成功", tip());
        assertEquals(TEACHER, App.getApp().getUserInfo().getPhone());
        // The finish is checked only after later(1500), which lets the screen's delayed close run.
        later(1500);
        assertTrue(login.isFinishing());

        // A fresh App is attached to the running app's base context by reflection, because
        // attachBaseContext is protected. Reading the user back from it shows the login was
        // stored, not just held in the first App's memory.
        App restarted = new App();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(restarted, App.getApp().getBaseContext());
        LoginRsp.DataEntity kept = restarted.getUserInfo();
        assertEquals(TEACHER, kept.getPhone());
        assertEquals(App.getApp().getUserInfo().getToken(), kept.getToken());
    }

    @Test
    public void loginMistakesAreRefused() {
        // An empty phone trips the account check first; each later step fixes one field and trips
        // the next check.
        LoginAct login = logIn("", "123456");
        assertEquals("请输入账号", lastToast());
        type(login, R.id.ed_user_name, TEACHER);
        type(login, R.id.ed_pwd, "");
        click(login.findViewById(R.id.bt_login));
        assertEquals("请输入密码", lastToast());
        type(login, R.id.ed_pwd, "654321");
        click(login.findViewById(R.id.bt_login));
        // A wrong password shows a server tip, but the screen stays open and no user is stored.
        assertEquals("账号或密码错误", tip());
        later(1500);
        assertFalse(login.isFinishing());
        assertNull(App.getApp().getUserInfo());
    }

    /** Issue 7 and the logout job: the login answer's token goes out with the next request until logout. */
    @Test
    public void tokenSentAfterLoginUntilLogoutFromSettings() {
        // Before login the profile endpoint asks the caller to log in; after login the same call
        // gets status 1, so the token is being sent.
        assertEquals("请先登录", pageInfo().get("message").getAsString());
        logIn(TEACHER, "123456");
        String token = App.getApp().getUserInfo().getToken();
        // The token travels as OkGo's common header accesstoken, so requests made through OkGo
        // carry it.
        assertEquals(token, OkGo.getInstance().getCommonHeaders().getHeadersMap().get("accesstoken"));
        assertEquals(1, pageInfo().get("status").getAsInt());

        SettingActivity setting = start(SettingActivity.class);
        click(setting.findViewById(R.id.bt_q_login));
        assertEquals("已退出", lastToast());
        assertTrue(setting.isFinishing());
        assertNull(App.getApp().getUserInfo());
        // Logout leaves the header in place with an empty value rather than removing it.
        assertEquals("", OkGo.getInstance().getCommonHeaders().getHeadersMap().get("accesstoken"));
        assertEquals("请先登录", pageInfo().get("message").getAsString());
    }

    @Test
    public void weChatAndQqLoginBindThenLogStraightIn() {
        thirdParty(R.id.iv_wx, "openid-weixin", true, "13911110001", "微信用户");
        // Clearing the user makes the QQ run start logged out.
        App.getApp().setUserInfo(null);
        thirdParty(R.id.iv_qq, "openid-qq", false, "13911110002", "QQ用户");
    }

    /**
     * On the first click the openId is unknown, so the app asks for binding and opens registration
     * with openId and iswx. Registering a phone there binds it. On the second click the same
     * openId logs straight in, opens no other screen, and yields a nickname starting with the
     * given prefix.
     */
    private void thirdParty(int button, String openId, boolean wx, String phone, String nick) {
        LoginAct login = start(LoginAct.class);
        click(login.findViewById(button));
        assertEquals("请绑定账号", lastToast());
        Intent bind = opened(login, RegisterActivity.class);
        assertEquals(openId, bind.getStringExtra("openId"));
        // The default is the opposite of wx, so the assert fails if the extra is missing.
        assertEquals(wx, bind.getBooleanExtra("iswx", !wx));
        RegisterActivity reg = start(RegisterActivity.class, bind);
        type(reg, R.id.et_phone, phone);
        click(reg.findViewById(R.id.bt_get_code));
        // BackendServer.lastCode reads the SMS code the test backend issued for that phone.
        fill(reg, BackendServer.lastCode(phone), "abc123", "abc123");
        assertEquals("注册成功", tip());

        login = start(LoginAct.class);
        click(login.findViewById(button));
        assertEquals("登录成功", tip());
        assertNull(nextStarted(login));
        LoginRsp.DataEntity user = App.getApp().getUserInfo();
        assertEquals(phone, user.getPhone());
        assertTrue(user.getNickName(), user.getNickName().startsWith(nick));
        later(1500);
        assertTrue(login.isFinishing());
    }

    @Test
    public void thirdLoginTellsOfAFailedRequest() {
        // Every request fails with an IOException; the app must show its busy tip and open
        // nothing.
        intercept(chain -> {
            throw new IOException("offline");
        });
        LoginAct login = start(LoginAct.class);
        click(login.findViewById(R.id.iv_wx));
        assertEquals("服务器忙", tip());
        assertNull(nextStarted(login));
    }

    @Test
    public void quickLoginWithSmsCode() {
        // Recording starts before the screen opens, so all of its requests are captured.
        List<String> urls = sentUrls();
        LoginAct login = start(LoginAct.class);
        click(login.findViewById(R.id.bt_quick_login));
        QuickLoginActivity quick = start(QuickLoginActivity.class, nextStarted(login));
        // An unregistered number is refused even when a made-up code is entered.
        type(quick, R.id.et_phone, "13900000009");
        click(quick.findViewById(R.id.bt_get_code));
        type(quick, R.id.ed_code, "123456");
        click(quick.findViewById(R.id.bt_login));
        assertEquals("该手机号未注册", tip());

        type(quick, R.id.et_phone, TEACHER);
        click(quick.findViewById(R.id.bt_get_code));
        // Once the code request succeeds, the button shows a countdown starting at 60.
        assertEquals("60", text(quick, R.id.bt_get_code));
        type(quick, R.id.ed_code, "");
        click(quick.findViewById(R.id.bt_login));
        assertEquals("请输入验证码", lastToast());
        type(quick, R.id.ed_code, BackendServer.lastCode(TEACHER));
        click(quick.findViewById(R.id.bt_login));
        assertEquals("登录成功", tip());
        assertEquals(TEACHER, App.getApp().getUserInfo().getPhone());
        later(1500);
        assertTrue(quick.isFinishing());
        // Confirms the login went through the phone-login endpoint; the recorded list is the
        // failure message.
        assertTrue(urls.toString(), urls.contains(ServerApi.PhoneLogin));
    }

    @Test
    public void quickLoginTellsOfAnErrorPage() {
        // A 200 answer with an HTML body instead of JSON must still reach the user as the busy tip
        // and log nobody in.
        intercept(chain -> new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("text/html"), "<html><body>网关错误</body></html>")).build());
        QuickLoginActivity quick = start(QuickLoginActivity.class);
        type(quick, R.id.et_phone, TEACHER);
        type(quick, R.id.ed_code, "123456");
        click(quick.findViewById(R.id.bt_login));
        assertEquals("服务器忙", tip());
        assertNull(App.getApp().getUserInfo());
    }

    @Test
    public void forgotPasswordFromLoginResetsIt() {
        List<String> urls = sentUrls();
        LoginAct login = start(LoginAct.class);
        click(login.findViewById(R.id.bt_forget_pwd));
        Intent intent = nextStarted(login);
        // The forgot path passes forgotMode 1 and the screen shows 忘记密码; from account security it
        // shows 修改密码 instead.
        assertEquals(1, intent.getIntExtra("forgotMode", 0));
        ChangePwdActivity change = start(ChangePwdActivity.class, intent);
        assertEquals("忘记密码", text(change, R.id.tv_bar_title));
        type(change, R.id.ed_code, "123456");
        type(change, R.id.ed_pwd, "654321");
        click(change.findViewById(R.id.bt_enter));
        // Without a phone the check stops on the device: a toast appears and no server tip.
        assertEquals("请输入手机号码", lastToast());
        assertNull(tip());
        changePwd(change, TEACHER, "654321");
        assertTrue(urls.toString(), urls.contains(ServerApi.forgotpassword));

        // After the reset the old password is refused and the new one accepted.
        logIn(TEACHER, "123456");
        assertEquals("账号或密码错误", tip());
        logIn(TEACHER, "654321");
        assertEquals("登录成功", tip());
    }

    @Test
    public void changePasswordFromAccountSecurity() {
        signIn("13900000003");
        AsafetyActivity safety = start(AsafetyActivity.class);
        click(safety.findViewById(R.id.change_pwd));
        ChangePwdActivity change = start(ChangePwdActivity.class, nextStarted(safety));
        assertEquals("修改密码", text(change, R.id.tv_bar_title));
        changePwd(change, "13900000003", "newpwd");

        // Clearing the user forces a real login to test the new password.
        App.getApp().setUserInfo(null);
        logIn("13900000003", "newpwd");
        assertEquals("登录成功", tip());
    }

    @Test
    public void codeRequestTellsOfAFailedRequest() {
        intercept(chain -> {
            throw new IOException("offline");
        });
        ChangePwdActivity change = start(ChangePwdActivity.class, new Intent().putExtra("forgotMode", 1));
        type(change, R.id.et_phone, TEACHER);
        click(change.findViewById(R.id.bt_get_code));
        assertEquals("服务器忙", tip());
        // After a failed code request the button is enabled again for a retry, whereas changePwd
        // sees it disabled after a successful request.
        assertTrue(change.findViewById(R.id.bt_get_code).isEnabled());
    }

    /** Asks for a code, is refused a wrong one, then sets the new password with the right one. */
    private void changePwd(ChangePwdActivity change, String phone, String pwd) {
        type(change, R.id.et_phone, phone);
        click(change.findViewById(R.id.bt_get_code));
        assertFalse(change.findViewById(R.id.bt_get_code).isEnabled());
        String code = BackendServer.lastCode(phone);
        type(change, R.id.ed_pwd, pwd);
        // The wrong code is whichever of 000000 and 111111 differs from the real one; a real
        // 000000 gives 111111.
        type(change, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        click(change.findViewById(R.id.bt_enter));
        assertEquals("验证码错误", tip());
        later(1500);
        type(change, R.id.ed_code, code);
        click(change.findViewById(R.id.bt_enter));
        assertEquals("操作成功", tip());
        later(1500);
        assertTrue(change.isFinishing());
    }

    /** Puts the interceptor behind the app's own for the rest of the test (each test's App makes a new client). */
    private static void intercept(Interceptor interceptor) {
        // newBuilder copies the current client, so interceptors added earlier stay and the new one
        // runs after them; two calls stack both.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(interceptor).build());
    }

    /** The urls of the requests that the app sends from now on. */
    private static List<String> sentUrls() {
        // A CopyOnWriteArrayList is used because the interceptor adds from OkHttp's worker threads
        // while the test thread reads the list.
        List<String> urls = new CopyOnWriteArrayList<>();
        intercept(chain -> {
            urls.add(chain.request().url().toString());
            // proceed passes the request on unchanged, so recording does not alter the app's
            // traffic.
            return chain.proceed(chain.request());
        });
        return urls;
    }

    private static JsonObject pageInfo() {
        // A one-element array lets the anonymous callback store the body, and settle lets the
        // async call finish before it is read. If the request fails, body[0] stays null and Gson
        // returns null.
        final String[] body = new String[1];
        OkGo.<String>get(ServerApi.GetMyPageInfo).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                body[0] = response.body();
            }
        });
        settle();
        return new Gson().fromJson(body[0], JsonObject.class);
    }
}
