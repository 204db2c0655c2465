package com.norderen.edu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.login.bean.LoginRsp;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the backend stand-in: the server starts once, and each test
 * begins logged out on the server's seed state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        BackendServer.start();
    }

    @Before
    public void resetState() {
        BackendServer.reset();
        App.getApp().setUserInfo(null);
        HttpHeaders headers = new HttpHeaders();
        headers.put("accesstoken", "");
        OkGo.getInstance().addCommonHeaders(headers);
    }

    /** Idles the main looper until every request has been answered and its callback has run. */
    protected static void settle() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        long end = System.nanoTime() + 10_000_000_000L;
        int quiet = 0;
        while (quiet < 3 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = client.dispatcher().runningCallsCount() > 0 || client.dispatcher().queuedCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most ten seconds). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClass(App.getApp(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The activity that the given one started last, or null. */
    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void click(View view) {
        assertTrue("not clickable: " + view, view.performClick());
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Calls the backend directly (test setup only) and returns its JSON answer. */
    protected static JsonObject call(String url, Map<String, Object> json) {
        try {
            Request.Builder request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(json)));
            LoginRsp.DataEntity user = App.getApp().getUserInfo();
            if (user != null) request.header("accesstoken", user.getToken());
            try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
                return new Gson().fromJson(response.body().string(), JsonObject.class);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a user on the backend and logs the app in as that user, as LoginAct would. */
    protected static LoginRsp.DataEntity signIn(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        call(ServerApi.VerificationCode + "?phone=" + phone, params);
        params.put("code", BackendServer.lastCode(phone));
        params.put("pwd1", EncryptUtils.encryptMD5ToString("123456"));
        call(ServerApi.Register, params);
        Map<String, Object> login = new HashMap<>();
        login.put("username", phone);
        login.put("password", EncryptUtils.encryptMD5ToString("123456"));
        login.put("category", "1");
        LoginRsp rsp = new Gson().fromJson(call(ServerApi.Login, login), LoginRsp.class);
        App.getApp().setUserInfo(rsp.getData());
        HttpHeaders headers = new HttpHeaders();
        headers.put("accesstoken", rsp.getData().getToken());
        OkGo.getInstance().addCommonHeaders(headers);
        return rsp.getData();
    }
}
