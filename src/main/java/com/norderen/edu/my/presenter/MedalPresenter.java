/*
 * Loads the user's medals and passes them to the view. getUserMedal sends a GET with no parameters
 * of its own, tagged with this presenter. Network and cached replies both go through one parser
 * into MedalBean. loadUserMedal is called only when data is non-null; status is not checked, and
 * request errors give no callback.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.my.bean.MedalBean;
import com.norderen.edu.my.iview.MedalIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 勋章
 */
public class MedalPresenter extends BasePresenter<MedalIView> {
    public MedalPresenter(Context context, MedalIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    public void getUserMedal() {


        // The call takes no input, so the server's reply alone decides what the view shows.
        OkGo.<String>get(ServerApi.GetUserMedal)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    // If a cache mode yields both a cached and a network reply, loadUserMedal runs
                    // for each, with the network data arriving last.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        Gson gson = new Gson();
                        MedalBean medalBean = gson.fromJson(response.body(), MedalBean.class);
                        if (medalBean.getData() != null) {
                            mIView.loadUserMedal(medalBean.getData());
                        }
                    }


                });

    }


}
