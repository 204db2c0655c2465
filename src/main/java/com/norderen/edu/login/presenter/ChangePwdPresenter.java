/*
 * Sends the requests behind a password change: fetching a verification code, changing the password
 * with a code, and resetting a forgotten one with phone, code and new password. Each request is
 * tagged with this presenter and answered through an anonymous StringCallback that parses the
 * reply into BaseBean with the inherited parse. A status of 1 reaches the view as success, and any
 * other status passes the server message to chengeError. An unparseable reply or a failed request
 * ends in chengeError with "服务器忙".
 */
package com.norderen.edu.login.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.login.iview.ChangePwdIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class ChangePwdPresenter extends BasePresenter<ChangePwdIView> {
    public ChangePwdPresenter(Context context, ChangePwdIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * Asks the server to send a code to phone, given as a GET query parameter; only status 1 calls
     * verificationCodeResponse.
     */
    public void getVerificationCode(String phone) {

        OkGo.<String>get(ServerApi.VerificationCode)
                .tag(this)
                .params("phone", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaseBean baseBean = parse(response, BaseBean.class);
                        if (baseBean == null) {
                            // Calling onError by hand routes an unreadable body into the same
                            // "服务器忙" message as a network failure.
                            onError(response);
                        } else if (baseBean.getStatus() == 1) {
                            mIView.verificationCodeResponse();
                        } else {
                            mIView.chengeError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mIView.chengeError("服务器忙");
                    }
                });

    }
    /**
     * Posts the code and the password's MD5 hex digest as a JSON body under the key pwd1; unlike
     * forgotpassword, no phone number goes with it.
     */
    public void changePwd(String code, String pwd) {
        //进行MD5加密
        String md5password = EncryptUtils.encryptMD5ToString(pwd);
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("code", code);
        userParam.put("pwd1", md5password);
        String jsonStr = new Gson().toJson(userParam);
        OkGo.<String>post(ServerApi.bindUserInfo)
                .upJson(jsonStr)
                .tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                respneseData(response);
            }

            // A reply served from OkGo's cache is judged the same way as a fresh one, so a cached
            // success also calls chengeSuccess.
            @Override
            public void onCacheSuccess(Response<String> response) {
                respneseData(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mIView.chengeError("服务器忙");
            }

            private void respneseData(Response<String> response) {
                BaseBean baseBean = parse(response, BaseBean.class);

                if (baseBean == null) {
                    onError(response);
                } else if (baseBean.getStatus() == 1) {
                    mIView.chengeSuccess();
                } else {
                    mIView.chengeError(baseBean.getMessage());
                }
            }
        });

    }
    /**
     * Resets a forgotten password by form post. The hash goes under pwd here, not pwd1 as in
     * changePwd, and the outcome uses the same view callbacks as changePwd.
     */
    public void forgotpassword(String phone, String code, String pwd) {
        //进行MD5加密
        String md5password = EncryptUtils.encryptMD5ToString(pwd);

        // A POST form keeps the phone, code and password hash out of the URL.
        OkGo.<String>post(ServerApi.forgotpassword)
                .params("phone", phone)//手机号码
                .params("code", code)//验证码
                .params("pwd", md5password)//新密码
                .tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                respneseData(response);
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                respneseData(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mIView.chengeError("服务器忙");
            }

            private void respneseData(Response<String> response) {
                BaseBean baseBean = parse(response, BaseBean.class);

                if (baseBean == null) {
                    onError(response);
                } else if (baseBean.getStatus() == 1) {
                    mIView.chengeSuccess();
                } else {
                    mIView.chengeError(baseBean.getMessage());
                }
            }
        });

    }
}
