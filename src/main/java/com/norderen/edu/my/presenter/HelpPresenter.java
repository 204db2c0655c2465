/*
 * Sends a help request with a name, phone number and question, and tells the view when the server
 * accepts it. The three values go into one JSON object posted as the body. applyhelpSuccess runs
 * only for status 1; other statuses, cached replies and request errors give no callback.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.my.iview.HelpIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class HelpPresenter extends BasePresenter<HelpIView> {
    public HelpPresenter(Context context, HelpIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    public void applyhelp(String name, String phone, String question) {

        // The map is serialised as it is, so these key names are exactly the field names the
        // server receives.
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("question", question);
        String userParams = new Gson().toJson(params);
        OkGo.<String>post(ServerApi.applyhelp)
                .upJson(userParams)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        Gson gson = new Gson();
                        BaseBean mBaseBean = gson.fromJson(response.body(), BaseBean.class);
                        // The success callback carries no data, so the view learns only that the
                        // request was accepted.
                        if (mBaseBean.getStatus() == 1) {
                            mIView.applyhelpSuccess();
                        }
                    }
                });
    }
}
