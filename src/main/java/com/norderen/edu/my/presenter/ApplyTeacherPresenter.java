/*
 * Submits an application to become a certified teacher and reports the outcome to the view. The
 * four form fields go into one map, which is serialised to a single JSON object and posted as the
 * request body. Network and cached replies share one parser. Status 1 triggers chengeSuccess, any
 * other status passes the server's message to chengeError, and a transport failure reports a fixed
 * busy-server message instead.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.my.iview.ApplyTeacherIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

/**
 * 申请成为认证教师
 */
public class ApplyTeacherPresenter extends BasePresenter<ApplyTeacherIView> {
    public ApplyTeacherPresenter(Context context, ApplyTeacherIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * Each argument is put in the map as given. Gson's default toJson drops entries whose value is
     * null, so a null company gives a body with only name, phone and content.
     */
    public void CommitOfficalTeachApply(String name, String phone, String company, String content) {
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("name", name);
        userParam.put("phone", phone);
        userParam.put("company", company);
        userParam.put("content", content);
        String userParams = new Gson().toJson(userParam);
        OkGo
                .<String>post(ServerApi.OfficalTeachApply)
                .upJson(userParams)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    // Cached replies go through the same parser as network replies, so both
                    // produce the same view callbacks.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // super.onError keeps OkGo's default handling. The view then gets fixed
                        // text, because no BaseBean has been parsed to take a message from.
                        mIView.chengeError("服务器忙");
                    }

                    private void respneseData(Response<String> response) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                        if (baseBean.getStatus() == 1) {
                            mIView.chengeSuccess();
                        } else {
                            mIView.chengeError(baseBean.getMessage());
                        }
                    }
                });
    }


}
