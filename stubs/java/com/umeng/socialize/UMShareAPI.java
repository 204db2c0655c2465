package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the Umeng share SDK's UMShareAPI (WeChat/QQ sign-in; a plain stand-in: there is
 * no WeChat or QQ app here and no network is used). doOauthVerify completes on the main thread,
 * onStart then onComplete, with the keys "openid", "uid" and "access_token". The openid (and uid)
 * is "openid-" and the platform's name in lower case (e.g. "openid-weixin"): the same platform
 * gives the same openid. The access token is new for each authorisation.
 */
public class UMShareAPI {

    /** The action code onComplete receives for an authorisation. */
    public static final int ACTION_AUTHORIZE = 0;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final AtomicInteger TOKEN_COUNTER = new AtomicInteger();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String openid = "openid-" + platform.name().toLowerCase(Locale.ROOT);
        final Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("uid", openid);
        data.put("access_token", "token-" + openid + "-" + TOKEN_COUNTER.incrementAndGet());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_AUTHORIZE, data);
            }
        });
    }

    /** Authorisation here never goes through another activity, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
