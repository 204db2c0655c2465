/*
 * Posts one open id to the bindUserInfo endpoint, with one method per id kind. wxOpenChange sends
 * it under the key wxOpenId and qqOpenChange under qqOpenId. Each builds a single-entry map,
 * serialises it with Gson and uploads it as the JSON body, tagged with this presenter. Network,
 * cached and error replies all reach the callback, and no view method is called from any of them.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.my.iview.AsafetyIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

/**
 * 账户安全
 */

public class AsafetyPresenter extends BasePresenter<AsafetyIView> {
    public AsafetyPresenter(Context context, AsafetyIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * Only the wxOpenId key is sent in this request. The same endpoint receives userAddress and
     * userIntroduce from LongCommitPresenter, one key per request.
     */
    public void wxOpenChange(String wxOpenId) {
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("wxOpenId", wxOpenId);
        String userParams = new Gson().toJson(userParam);
        OkGo
                .<String>post(ServerApi.bindUserInfo)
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
                        // Only OkGo's default error handling runs here.
                        super.onError(response);
                    }

                    private void respneseData(Response<String> response) {

                    }
                });

    }

    /**
     * This matches wxOpenChange except for the key name, so each request carries exactly one id.
     */
    public void qqOpenChange(String qqOpenId) {
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("qqOpenId", qqOpenId);
        String userParams = new Gson().toJson(userParam);
        OkGo
                .<String>post(ServerApi.bindUserInfo)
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
                    }

                    private void respneseData(Response<String> response) {

                    }
                });
    }

}
