/*
 * Logs the user out through one GET and tells SettingIView only when the parsed BaseBean has
 * status 1.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.my.iview.SettingIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 设置
 */

public class SettingPresenter extends BasePresenter<SettingIView> {
    public SettingPresenter(Context context, SettingIView mIView) {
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
     * 退出登录
     */
    public void loginOut() {
        OkGo.<String>get(ServerApi.loginout)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed inline here. Any status other than 1, a failed
                        // request or a cached response produces no view call, so the view stays as
                        // it was.
                        BaseBean bean = new Gson().fromJson(response.body(), BaseBean.class);
                        if (bean.getStatus() == 1) {
                            mIView.loginOutSuccess();
                        }
                    }

                });
    }
}
