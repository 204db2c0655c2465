/*
 * Sends a nickname change to the server and reports the outcome to the bound view. cheangeNickName
 * posts a JSON body; the network reply and any cached reply both go through one parser that checks
 * the status field. A transport failure takes a separate path that reports a fixed busy-server
 * text instead of a server message.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.my.iview.ShortCommitIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class ShortCommitPresenter extends BasePresenter<ShortCommitIView> {


    public ShortCommitPresenter(Context mContext, ShortCommitIView mIView) {
        super(mContext, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * Builds a one-key JSON object, e.g. nickName "Ann" becomes {"nickName":"Ann"}, and tags the
     * request with this presenter so OkGo can find it by that tag.
     */
    public void cheangeNickName(String nickName) {
        HashMap<String, Object> userParam = new HashMap<String, Object>();
        userParam.put("nickName", nickName);
        OkGo.<String>post(ServerApi.bindUserInfo).upJson(new Gson().toJson(userParam)).tag(this).execute(
                new StringCallback() {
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
                        // The base callback runs first, then the view gets the fixed text, since a
                        // failed request carries no server message to show.
                        super.onError(response);
                        mIView.chengeError("服务器忙");
                    }

                    // Status 1 counts as success; any other status passes the server's own message
                    // to the view.
                    private void respneseData(Response<String> response) {
                        BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        if (baseBean.getStatus() == 1) {
                            mIView.chengeSuccess();
                        } else {
                            mIView.chengeError(baseBean.getMessage());
                        }

                    }
                }
        );

    }

}
