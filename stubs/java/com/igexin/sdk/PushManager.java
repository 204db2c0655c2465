package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager (push service; a plain stand-in: there is no push
 * server here).
 *
 * registerPushIntentService makes the app's GTIntentService (by reflection, attached to the
 * application context) and then, on the main thread, gives it the service pid, the client id
 * (32 hex characters, made once per process) and the online state. initialize has nothing to
 * start here.
 *
 * The real SDK gets transmitted messages from Getui's servers and has no call that hands one to
 * the app; {@link #deliver(Context, byte[])} is added for that (the only addition to the real
 * API): it hands a payload to the registered service's onReceiveMessageData on the main thread.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private static final String CLIENT_ID = UUID.randomUUID().toString().replace("-", "");

    private volatile GTIntentService service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class userServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        final Context appContext = context.getApplicationContext();
        final GTIntentService newService;
        try {
            newService = serviceClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot make " + serviceClass, e);
        }
        newService.attach(appContext);
        service = newService;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                newService.onReceiveServicePid(appContext, Process.myPid());
                newService.onReceiveClientId(appContext, CLIENT_ID);
                newService.onReceiveOnlineState(appContext, true);
            }
        });
    }

    /** Hands a transmitted message's payload to the registered intent service (stand-in only). */
    public void deliver(final Context context, byte[] payload) {
        final GTIntentService target = service;
        if (target == null) {
            return;
        }
        final GTTransmitMessage message = new GTTransmitMessage(payload);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onReceiveMessageData(context, message);
            }
        });
    }
}
