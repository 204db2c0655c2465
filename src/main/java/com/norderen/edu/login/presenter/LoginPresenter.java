/*
 * Runs password login and third-party login against the server and reports the result to a
 * LoginIView. Password login sends a JSON body and third-party login a form; both parse the reply
 * into LoginRsp and pass only its DataEntity to the view on success. A null parse or a failed
 * request ends in loginError with "服务器忙", and a non-success status forwards the server's message.
 */
package com.norderen.edu.login.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.gson.Gson;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.login.iview.LoginIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<LoginIView> {

    public LoginPresenter(Context context, LoginIView mIView) {
        super(context, mIView);
    }


    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * The JSON body carries username, the MD5 hex digest of pwd as password, and category fixed to
     * the string "1".
     */
    public void login(String userName, String pwd) {
        //进行MD5加密
        String md5password = EncryptUtils.encryptMD5ToString(pwd);
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("username", userName);
        userParam.put("password", md5password);
        userParam.put("category", "1");
        String jsonStr = new Gson().toJson(userParam);
        OkGo.<String>post(ServerApi.Login)

                .tag(this)
                .upJson(jsonStr)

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
                            // The return stops getData from running on a null reply after the
                            // error has been reported.
                            onError(response);
                            return;
                        }
                        // Read before the status check but only handed to the view on status 1; on
                        // a refusal it may be null and goes unused.
                        LoginRsp.DataEntity data=loginRsp.getData();
                        if (loginRsp.getStatus() == 1) {

                            mIView.loginSucces(data);
                        }else{
                            mIView.loginError(loginRsp.getMessage());
                        }
                    }
                });
    }
    /**
     * Sends type, openId and access_token as form fields. Status 1 gives loginSucces, 10014 gives
     * loginBindSucces with the same data, and any other status gives loginError with the server
     * message.
     */
    public void thirdLogin(int type,String openId,String access_token) {
        // A POST form keeps the platform's access token out of the URL.
        OkGo.<String>post(ServerApi.thirdLogin)
                .tag(this)
                .params("type", type)
                .params("openId", openId)
                .params("access_token", access_token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoginRsp loginRsp = parse(response, LoginRsp.class);
                        if (loginRsp == null) {
                            onError(response);
                            return;
                        }
                        LoginRsp.DataEntity data=loginRsp.getData();
                        if (loginRsp.getStatus() == 1) {

                            mIView.loginSucces(data);
                        }else if (loginRsp.getStatus() == 10014){
                            // 第三方账号尚未绑定手机号
                            mIView.loginBindSucces(data);
                        }else{
                            mIView.loginError(loginRsp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mIView.loginError("服务器忙");
                    }
                });


    }
}
