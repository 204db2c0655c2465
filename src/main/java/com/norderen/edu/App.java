/*
 * Application singleton that is set up in onCreate. It stores itself for getApp, initialises
 * utilities and logging, configures OkGo with an OkHttp client that has an interceptor, starts the
 * push service, and restores a saved login token as a common request header. The logged-in user is
 * kept in memory and also as Gson JSON in the private "user" SharedPreferences, so it survives
 * restarts. The push id, the code countdown and the verify flags are kept in memory only and reset
 * with the process.
 */
package com.norderen.edu;

import android.app.Application;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.norderen.edu.common.net.AppInterceptor;
import com.norderen.edu.getui.GeTuiIntentService;
import com.norderen.edu.login.bean.LoginRsp;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import okhttp3.OkHttpClient;

/**
 * 应用入口：初始化网络、日志、推送，保存登录用户和验证码倒计时
 */
public class App extends Application {
    private static App app;
    private LoginRsp.DataEntity userInfo;
    private String pushId;
    /**
     * Verification-code countdown value, 60 until setCodeCount changes it. It is held here so that
     * it outlives any single page.
     */
    private int codeCount = 60;
    private boolean codeVerifyMode;
    private boolean reGisterisCodeVerifyMode;
    private RequestOptions glideoptions;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 拦截器统一添加登录token到请求头
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AppInterceptor()).build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
        // The token header is added only here at startup, and only when a saved user with a
        // non-null token exists; getUserInfo reads that user back from preferences.
        LoginRsp.DataEntity user = getUserInfo();
        if (user != null && user.getToken() != null) {
            HttpHeaders headers = new HttpHeaders();
            headers.put("accesstoken", user.getToken());
            OkGo.getInstance().addCommonHeaders(headers);
        }
        PushManager.getInstance().initialize(this, null);
        PushManager.getInstance().registerPushIntentService(this, GeTuiIntentService.class);
    }

    public RequestOptions getGlideoptions() {
        // The options are built once and shared, with the me_head drawable used as both the
        // placeholder and the error image.
        if (glideoptions == null) {
            glideoptions = new RequestOptions().placeholder(R.drawable.me_head).error(R.drawable.me_head);
        }
        return glideoptions;
    }

    /**
     * 登录用户，退出登录时为null；保存在本地，重启后仍然有效
     */
    public LoginRsp.DataEntity getUserInfo() {
        // Preferences are read only while the in-memory copy is null. After logout, each call
        // therefore re-reads the removed key and still returns null.
        if (userInfo == null) {
            String json = getSharedPreferences("user", MODE_PRIVATE).getString("userInfo", null);
            if (json != null) {
                userInfo = new Gson().fromJson(json, LoginRsp.DataEntity.class);
            }
        }
        return userInfo;
    }

    public void setUserInfo(LoginRsp.DataEntity userInfo) {
        this.userInfo = userInfo;
        SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
        // Passing null deletes the saved JSON, which is how logout clears the user. apply writes
        // the change asynchronously.
        if (userInfo == null) {
            editor.remove("userInfo");
        } else {
            editor.putString("userInfo", new Gson().toJson(userInfo));
        }
        editor.apply();
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getCodeCount() {
        return codeCount;
    }

    public void setCodeCount(int codeCount) {
        this.codeCount = codeCount;
    }

    public void setCodeVerifyMode(boolean codeVerifyMode) {
        this.codeVerifyMode = codeVerifyMode;
    }

    public void setReGisterisCodeVerifyMode(boolean reGisterisCodeVerifyMode) {
        this.reGisterisCodeVerifyMode = reGisterisCodeVerifyMode;
    }
}
