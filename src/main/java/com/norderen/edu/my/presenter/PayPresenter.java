/*
 * Pays for an activity and buys a course, and reports both outcomes through PayIView's
 * bindActivitySuccess and bindActivityError. bindActivity posts a JSON body built from a map,
 * while buyCourse sends a GET with query parameters. In both, a failed request reports a fixed
 * busy message. A parsed BaseBean with status 1 counts as success, and any other status forwards
 * the server's message.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.my.iview.PayIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

/**
 * 支付
 */

public class PayPresenter extends BasePresenter<PayIView> {
    public PayPresenter(Context context, PayIView mIView) {
        super(context, mIView);
    }

    /**
     * Returns null for any throwable.
     */
    @Override
    public Throwable doError(Throwable e) {
        return null;
    }



    /**
     * 支付活动接口
     */
    public void bindActivity(final int activityId, final String phone, final int payType) {
        // The map keys become the JSON field names, so activityId, phone and payType are posted
        // exactly as named here. A HashMap leaves their order in the JSON unspecified.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("activityId", activityId);
        map.put("phone", phone);
        map.put("payType", payType);
        OkGo.<String>post(ServerApi.bindActivity)
                .upJson(new Gson().toJson(map))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // The base error handling runs first; the view then gets a fixed message
                        // instead of the response's error details.
                        super.onError(response);
                        mIView.bindActivityError("服务器忙");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        if (mBaseBean.getStatus() == 1) {
                            mIView.bindActivitySuccess();
                        }else {
                            mIView.bindActivityError(mBaseBean.getMessage());
                        }
                    }
                });
    }


    /**
     * 购买课程
     */
    public void buyCourse(int courseId, int payType) {
        // Unlike bindActivity, courseId and payType travel in the query string rather than in a
        // JSON body.
        OkGo.<String>get(ServerApi.buyCourse)
                .params("courseId",courseId)
                .params("payType",payType)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A course purchase reuses the activity callbacks, so the view cannot tell
                        // which of the two calls produced a result.
                        mIView.bindActivityError("服务器忙");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean mbuyCourse = new Gson().fromJson(response.body(), BaseBean.class);
                        if (mbuyCourse.getStatus() == 1) {
                            mIView.bindActivitySuccess();
                        }else {
                            mIView.bindActivityError(mbuyCourse.getMessage());
                        }
                    }
                });
    }


}
