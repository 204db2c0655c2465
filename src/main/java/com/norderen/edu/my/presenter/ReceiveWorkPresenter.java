/*
 * Fetches homework received for a course and routes the parsed list to one of three
 * ReceiveWorkIView methods, chosen by the type that was requested.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.my.bean.ClassRceiced;
import com.norderen.edu.my.iview.ReceiveWorkIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 收到的作业
 */

public class ReceiveWorkPresenter extends BasePresenter<ReceiveWorkIView> {
    public ReceiveWorkPresenter(Context context, ReceiveWorkIView mIView) {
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
     * 收到的作业
     */
    public void getReceivedWork(int courseId, final int type, long updateTime) {
        // type is final so the callback can still read it when the response arrives.
        OkGo.<String>get(ServerApi.getReceivedWork)
                .tag(this)
                .params("courseId", courseId)
                .params("type", type)
                .params("updateTime", updateTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        ClassRceiced mClassRceiced = new Gson().fromJson(response.body(), ClassRceiced.class);
                        // Type 1 goes to getMyWorkSuccess, 2 to getReleaseWorkHaverAddSuccess and
                        // 3 to getReleaseWorkHaverReadSuccess. Any other type, or a null data
                        // field, delivers nothing.
                        if (mClassRceiced.getData() != null)
                            if (type == 1)
                                mIView.getMyWorkSuccess(mClassRceiced.getData());
                            else if (type == 2)
                                mIView.getReleaseWorkHaverAddSuccess(mClassRceiced.getData());
                            else if (type == 3)
                                mIView.getReleaseWorkHaverReadSuccess(mClassRceiced.getData());

                    }

                });
    }


}
