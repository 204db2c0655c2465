/*
 * Handles account creation: requesting a verification code, then registering either plainly or
 * with a WeChat or QQ profile attached. The three register methods build a JSON body from a
 * HashMap with Gson, post it to the same ServerApi.Register endpoint, and share registerCallback
 * for the reply. Code requests report status 1 through verificationCodeResponse and other statuses
 * through registerError with the server message.
 */
package com.norderen.edu.login.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.login.iview.RegisterIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

public class RegisterPresenter extends BasePresenter<RegisterIView> {

    public RegisterPresenter(Context context, RegisterIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * Same flow as the other presenters' code requests, but refusals and failures go to
     * registerError.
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
                            onError(response);
                        } else if (baseBean.getStatus() == 1) {
                            mIView.verificationCodeResponse();
                        } else {
                            mIView.registerError(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mIView.registerError("服务器忙");
                    }
                });

    }

    /**
     * userName is sent as phone, and the password only as its MD5 hex digest under pwd1. The two
     * bind variants send these same keys and add profile keys on top.
     */
    public void register(String userName, String verificationCode, String pwd) {
        String md5password = EncryptUtils.encryptMD5ToString(pwd);
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("phone", userName);
        userParam.put("code", verificationCode);
        userParam.put("pwd1", md5password);
        String jsonStr = new Gson().toJson(userParam);
        PostRequest<String> request = OkGo.<String>post(ServerApi.Register)
                .tag(this)
                .upJson(jsonStr);
        // Each request gets a new callback from registerCallback, so two registrations in flight
        // share no callback state.
        request.execute(registerCallback());
    }
    /**
     * Adds the WeChat profile: nickName, photo, sex as a number and wxOpenid; the body differs
     * from registerQQBind only in that last key.
     */
    public void registerWxBind(String userName, String verificationCode, String pwd,String nickName,String photo,int sex,String wxOpenid) {
        String md5password = EncryptUtils.encryptMD5ToString(pwd);
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("phone", userName);
        userParam.put("code", verificationCode);
        userParam.put("pwd1", md5password);
        userParam.put("nickName", nickName);
        userParam.put("photo", photo);
        userParam.put("sex", sex);
        userParam.put("wxOpenid", wxOpenid);
        String jsonStr = new Gson().toJson(userParam);
        PostRequest<String> request = OkGo.<String>post(ServerApi.Register)
                .tag(this)
                .upJson(jsonStr);
        request.execute(registerCallback());
    }
    /**
     * Same body as registerWxBind, with qqOpenid in place of wxOpenid.
     */
    public void registerQQBind(String userName, String verificationCode, String pwd,String nickName,String photo,int sex,String qqOpenid) {
        String md5password = EncryptUtils.encryptMD5ToString(pwd);
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("phone", userName);
        userParam.put("code", verificationCode);
        userParam.put("pwd1", md5password);
        userParam.put("nickName", nickName);
        userParam.put("photo", photo);
        userParam.put("sex", sex);
        userParam.put("qqOpenid", qqOpenid);
        String jsonStr = new Gson().toJson(userParam);
        PostRequest<String> request = OkGo.<String>post(ServerApi.Register)
                .tag(this)
                .upJson(jsonStr);
        request.execute(registerCallback());
    }

    /**
     * The one answer to the three registration requests: an unreadable reply or a failed request
     * tells the view "服务器忙".
     */
    private StringCallback registerCallback() {
        return new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean register = parse(response, BaseBean.class);
                if (register == null) {
                    // Sends an unreadable body down the failure path, which also runs the base
                    // onError.
                    onError(response);
                } else {
                    // Any parsed reply reaches registeron whatever its status, so the view must
                    // check getStatus itself. Unlike the other presenters, a refusal here does not
                    // go to the error callback.
                    mIView.registeron(register);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mIView.registerError("服务器忙");
            }
        };
    }
}
