/*
 * Fetches the users registered for one activity and hands them to the view. activityBindUserList
 * sends a GET with the activity id and a createTime value as query parameters, parses the reply
 * with Gson into ActionList, and calls activityBindUserListSuccess only when status is 1 and data
 * is non-null. Any other reply, and any request error, ends with no callback to the view.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.my.bean.ActionList;
import com.norderen.edu.my.iview.ActionRegistrationsIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 活动报名列表
 */
public class ActionRegistrationsPresenter extends BasePresenter<ActionRegistrationsIView> {
    public ActionRegistrationsPresenter(Context context, ActionRegistrationsIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }


    /**
     * The request is tagged with this presenter, so OkGo can cancel it by that tag. createTime is
     * forwarded unchanged, so the server decides how it is used.
     */
    public void activityBindUserList(int activityId, long createTime) {
        OkGo.<String>get(ServerApi.activityBindUserList)
                .tag(this)
                .params("createTime", createTime)
                .params("activityId", activityId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    // Only network replies come here; there is no onCacheSuccess override, so a
                    // cached reply is not delivered.
                    private void respneseData(Response<String> response) {
                        Gson gson  = new Gson();
                        ActionList mActionList = gson.fromJson(response.body(), ActionList.class);
                        if (mActionList.getStatus()==1&&mActionList.getData()!=null) {
                            mIView.activityBindUserListSuccess(mActionList.getData());
                        }
                    }
                });
    }

}
