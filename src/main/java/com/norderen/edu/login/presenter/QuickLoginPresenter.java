/*
 * Drives phone-and-code login: getVerificationCode has the server send a code to a phone, and
 * phoneLogin posts that phone and code to sign in. Replies are parsed with the inherited parse,
 * into BaseBean for the code request and LoginRsp for the login, and status 1 calls the matching
 * success callback. Every failure, whether a code-request refusal, a login refusal, an unreadable
 * reply or a failed request, goes to loginError, so the view cannot tell them apart by method.
 */
package com.norderen.edu.login.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.login.iview.QuickLoginIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

public class QuickLoginPresenter extends BasePresenter<QuickLoginIView> {
    public QuickLoginPresenter(Context context, QuickLoginIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    public void getVerificationCode(String phone) {

        OkGo.<String>get(ServerApi.VerificationCode)
                .tag(this)
                .params("phone", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Logs the raw reply body before parsing, so a body that parse rejects
                        // still shows up in the log.
                        Logger.d(response.body());
                        BaseBean codeRsp = parse(response, BaseBean.class);
                        if (codeRsp == null) {
                            // An unreadable body is reported as "服务器忙" through the same onError as
                            // a failed request.
                            onError(response);
                        } else if (codeRsp.getStatus() == 1) {
                            mIView.verificationCodeResponse();
                        } else {
                            mIView.loginError(codeRsp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mIView.loginError("服务器忙");
                    }
                });

    }

    /**
     * On status 1 the reply's DataEntity goes to loginSucces, and it may be null if the server
     * sent none; otherwise the server message goes to loginError.
     */
    public void phoneLogin(String phone, String code) {
        // A POST form keeps the phone and the login code out of the URL.
        OkGo.<String>post(ServerApi.PhoneLogin)
                .tag(this)
                .params("phone", phone)
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mIView.loginError( "服务器忙");
                    }

                    private void respneseData(Response<String> response) {
                        LoginRsp loginRsp = parse(response, LoginRsp.class);
                        if (loginRsp == null) {
                            onError(response);
                            return;
                        }
                        LoginRsp.DataEntity data=loginRsp.getData();
                        if (loginRsp.getStatus() == 1) {

                            mIView.loginSucces(data);
                        }else{
                            mIView.loginError(loginRsp.getMessage());
                        }
                    }
                });
    }


}
