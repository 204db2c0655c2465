/*
 * Lists the user's activities and deletes one, sending results to ReleaseActionIView. Both
 * requests are GETs, and within each request the network and cached responses share one parser.
 * Deletion keeps the DataEntity it was given, so the view is told exactly which item was removed.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.my.iview.ReleaseActionIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 发布活动
 */

public class ReleaseActionPresenter extends BasePresenter<ReleaseActionIView> {
    public ReleaseActionPresenter(Context context, ReleaseActionIView mIView) {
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
     * createTime is sent as the query parameter of the same name. A null data list produces no
     * view call.
     */
    public void getActionList(long createTime) {
        OkGo.<String>get(ServerApi.myActivityList)
                .tag(this)
                .params("createTime", createTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        respneseData(response);
                    }


                    private void respneseData(Response<String> response) {
                        ActionBean mActions = new Gson().fromJson(response.body(), ActionBean.class);
                        List<ActionBean.DataEntity> data = mActions.getData();
                        if (data != null)
                            mIView.getActionListSuccess(data);
                    }
                });
    }

    /**
     * item is final because the callback passes the same object back to deleteActivitySuccess;
     * only its id is sent to the server.
     */
    public void deleteActivity(final ActionBean.DataEntity item) {
        OkGo.<String>get(ServerApi.deleteActivity)
                .tag(this)
                .params("activityId", item.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        respneseData(response);
                    }


                    private void respneseData(Response<String> response) {
                        BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        // Only status 1 is reported, together with the server's message. Other
                        // statuses and failed requests produce no view call.
                        if (mBaseBean.getStatus() == 1)
                            mIView.deleteActivitySuccess(item, mBaseBean.getMessage());
                    }
                });
    }
}
