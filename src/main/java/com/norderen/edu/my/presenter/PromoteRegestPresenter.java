/*
 * Loads the user's promotion data with one GET and hands it to PromoteRegestIView. Network and
 * cached responses share one parser, and a failed request reports a fixed busy message through
 * myShareError.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.my.bean.MyPromoteShare;
import com.norderen.edu.my.iview.PromoteRegestIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 推广注册
 */

public class PromoteRegestPresenter extends BasePresenter<PromoteRegestIView> {
    public PromoteRegestPresenter(Context context, PromoteRegestIView mIView) {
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
     * 我的推广
     */
    public void myShare() {
        OkGo.<String>get(ServerApi.myShare)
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
                        mIView.myShareError("服务器忙");
                    }

                    private void respneseData(Response<String> response) {
                        MyPromoteShare mMyPromoteShare = new Gson().fromJson(response.body(), MyPromoteShare.class);
                        // Only status 1 reaches the view, and getData() is passed along even if it
                        // is null. Any other status produces neither a success call nor an error
                        // call.
                        if (mMyPromoteShare.getStatus() == 1)
                            mIView.myShareSuccess(mMyPromoteShare.getData());
                    }
                });
    }

}
