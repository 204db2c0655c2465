/*
 * Loads the courses and activities the user has joined, and cancels an activity registration.
 * getJoinClass reads getBuyCourse into NewesCourseRsp, the same bean CollectPresenter uses for
 * collected courses. getActionList reads activityBindList into ActionBean. Both pass createTime as
 * a query parameter and forward non-null data. deleteActivityBind posts the activity id as JSON
 * and, on status 1, hands the original item back to the view.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.my.iview.JoinIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;

public class JoinPresenter extends BasePresenter<JoinIView> {
    public JoinPresenter(Context context, JoinIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * Only onSuccess is overridden, so a cached reply is not delivered. getActionList below also
     * handles cached replies.
     */
    public void getJoinClass(long createTime) {
        OkGo.<String>get(ServerApi.getBuyCourse)
                .tag(this)
                .params("createTime", createTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        NewesCourseRsp modularItems = gson.fromJson(response.body(), NewesCourseRsp.class);
                        List<NewesCourseRsp.DataBean> data = modularItems.getData();
                        if (data != null) {
                            mIView.getJoinClassSuccess(data);
                        }
                    }
                });

    }


    public void getActionList(long createTime) {
        OkGo.<String>get(ServerApi.activityBindList)
                .tag(this)
                .params("createTime", createTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    // Cached replies use the same parser. If a cache mode yields both a cached and
                    // a network reply, the view gets getActionListSuccess twice for one call.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        Gson gson = new Gson();
                        ActionBean mActions = gson.fromJson(response.body(), ActionBean.class);
                        List<ActionBean.DataEntity> data = mActions.getData();
                        // Only a null list is filtered out; an empty list still reaches the view.
                        if (data != null) {
                            mIView.getActionListSuccess(data);
                        }
                    }
                });
    }

    //移除活动报名
    public void deleteActivityBind(final ActionBean.DataEntity item) {
        // item is final so the callback can return the very object passed in. Only its id is sent;
        // for example, id 7 gives {"activityId":7}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("activityId", item.getId());
        String userParams = new Gson().toJson(params);
        OkGo.<String>post(ServerApi.deleteActivityBind)
                .upJson(userParams)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(response.body(), BaseBean.class);
                        // A status other than 1, or a network error, ends without any callback to
                        // the view.
                        if (bean.getStatus() == 1) {
                            mIView.deleteActivityBindSuccess(item);
                        }
                    }
                });
    }
}
