/*
 * Receives Getui push events. A payload message is parsed as a command and turned into a screen,
 * and the client id is stored on App for use elsewhere. Command 2 opens a web page at once.
 * Commands 3 and 4 first fetch the course or activity record named in the body, and open its
 * detail screen only when the server returns data. Because these callbacks run in a service, every
 * intent launched here carries FLAG_ACTIVITY_NEW_TASK. The remaining callbacks only log what they
 * receive.
 */
package com.norderen.edu.getui;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.norderen.edu.App;
import com.norderen.edu.action.activity.ActionDetailActivity;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.home.bean.ActionEBean;
import com.norderen.edu.home.bean.ClassEBean;
import com.norderen.edu.home.bean.NotiFiMsgTransmission;
import com.norderen.edu.other.activity.WebActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

/**
 * 继承 GTIntentService 接收推送消息
 */
public class GeTuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logger.d(pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 获取透传（payload）数据
        byte[] payload = msg.getPayload();
        // The payload bytes are decoded with the platform's default charset and are expected to
        // hold a JSON object with cmdId and body.
        String transmission = new String(payload);
        Logger.d(transmission);
        // A payload that does not parse as NotiFiMsgTransmission is swallowed, leaving null, so
        // the message is ignored.
        NotiFiMsgTransmission mNotiFiMsgTransmission = null;
        try {
            mNotiFiMsgTransmission = new Gson().fromJson(transmission, NotiFiMsgTransmission.class);
        } catch (Exception e) {
        }
        if (mNotiFiMsgTransmission != null) {
            // cmdId is compared as a string. Values other than "2", "3" and "4" match no case, and
            // nothing happens.
            switch (mNotiFiMsgTransmission.getCmdId()) {
                case "2":
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", mNotiFiMsgTransmission.getBody());
                    // Needed to start an activity from a context that is not an activity, such as
                    // this service.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case "3":
                    // Here body carries the course id. The detail screen opens only after the
                    // course is fetched, and the whole data object is passed on, re-serialized as
                    // JSON, under classDetail.
                    OkGo.<String>get(ServerApi.getCourse)
                            .tag(this)
                            .params("courseId", mNotiFiMsgTransmission.getBody())
                            .execute(new StringCallback() {

                                @Override
                                public void onSuccess(Response<String> response) {
                                    respneseData(response);
                                }

                                private void respneseData(Response<String> response) {
                                    ClassEBean mClassEBean = new Gson().fromJson(response.body(), ClassEBean.class);
                                    if (mClassEBean.getData() != null) {
                                        Intent intent = new Intent(context, CourseActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("classDetail", new Gson().toJson(mClassEBean.getData()));
                                        context.startActivity(intent);
                                    }


                                }
                            });
                    break;
                case "4":
                    // Same pattern for an activity record: body is its id, and the record goes to
                    // ActionDetailActivity as JSON under actionData.
                    OkGo.<String>get(ServerApi.getActivityInfo)
                            .tag(this)
                            .params("id", mNotiFiMsgTransmission.getBody())
                            .execute(new StringCallback() {

                                @Override
                                public void onSuccess(Response<String> response) {
                                    respneseData(response);
                                }

                                private void respneseData(Response<String> response) {
                                    ActionEBean mActionEBean = new Gson().fromJson(response.body(), ActionEBean.class);
                                    if (mActionEBean.getData() != null) {
                                        Intent intent = new Intent(context, ActionDetailActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("actionData", new Gson().toJson(mActionEBean.getData()));
                                        // Launched through the service's own startActivity rather
                                        // than through context. The NEW_TASK flag added above is
                                        // what lets this start from a service.
                                        startActivity(intent);
                                    }


                                }

                            });

                    break;
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client id that identifies this device to the push service is kept on App for use
        // elsewhere.
        App.getApp().setPushId(clientid);
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.d(online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Logger.d(cmdMessage.getAction());
    }


}
