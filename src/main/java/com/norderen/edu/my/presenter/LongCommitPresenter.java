/*
 * Updates single profile fields, the user's address and personal introduction, through the shared
 * bindUserInfo endpoint. Each method puts one value under its own key in a JSON object and posts
 * it, tagged with this presenter. Network and cached replies go through the same parser. Status 1
 * calls chengeSuccess, any other status passes the server's message to chengeError, and a
 * transport failure sends fixed busy text to chengeError.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.my.iview.LongCommitIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class LongCommitPresenter extends BasePresenter<LongCommitIView> {
    public LongCommitPresenter(Context context, LongCommitIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    //修改居住地
    public void cheangeAddress(String address) {
        // Only the userAddress key is sent. The callbacks do not say which field changed, so a
        // screen using both methods cannot tell their results apart from the callbacks alone.
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("userAddress", address);
        String userParams = new Gson().toJson(userParam);
        OkGo.<String>post(ServerApi.bindUserInfo)
                .upJson(userParams)
                .tag(this)
                .execute(new StringCallback() {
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
                        // The text is fixed because onError is reached without a parsed BaseBean
                        // to take a message from.
                        mIView.chengeError("服务器忙");
                    }

                    private void respneseData(Response<String> response) {
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                        // The else branch forwards getMessage as it is; if the server sends no
                        // message, chengeError receives whatever BaseBean holds for it.
                        if (baseBean.getStatus() == 1) {
                            mIView.chengeSuccess();
                        } else {
                            mIView.chengeError(baseBean.getMessage());
                        }

                    }
                });


    }

    //编辑个性签名
    public void cheangeuserIntroduce(String userIntroduce) {
        // This follows the same flow as cheangeAddress; only the key differs. For example, "hi" is
        // posted as {"userIntroduce":"hi"}.
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("userIntroduce", userIntroduce);
        String userParams = new Gson().toJson(userParam);
        OkGo.<String>post(ServerApi.bindUserInfo)
                .upJson(userParams)
                .tag(this)
                .execute(new StringCallback() {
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
                        // super.onError runs OkGo's default handling first, then the view gets the
                        // same fixed text as for an address update.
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
