/*
 * Runs the activity-detail screen's network calls: each method sends one OkGo request, parses the
 * JSON body with Gson and reports to the view held by BasePresenter. Favourite state flows one
 * way: activityHasCollection delivers the server's CollectionBean, while makeActivityCollection
 * and deleteActivityCollection call that same view method only to restore the earlier state when
 * they fail. Every request is tagged with the presenter instance. Methods that override only
 * onSuccess report nothing when the request fails.
 */
package com.norderen.edu.action.presenter;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.action.bean.ActionCommentBean;
import com.norderen.edu.action.bean.CollectionBean;
import com.norderen.edu.action.iview.ActionDetailIView;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.common.config.ServerApi;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class ActionDetailPresenter extends BasePresenter<ActionDetailIView> {


    /**
     * Passes context and view to BasePresenter, which supplies the mIView used by every callback
     * here.
     */
    public ActionDetailPresenter(Context context, ActionDetailIView mIView) {
        super(context, mIView);
    }


    /**
     * Returns null for every error, so this presenter supplies no replacement Throwable.
     */
    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * Sends createTime and activityId unchanged as query parameters. The view hears only of a
     * parsed response, and hears nothing when the request fails, since onError is not overridden.
     */
    public void activityCommentList(long createTime,int activityId) {
        OkGo.<String>get(ServerApi.activityCommentList)

                .params("createTime", createTime)
                .params("activityId", activityId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        ActionCommentBean mActionCommentBean = new Gson().fromJson(response.body(), ActionCommentBean.class);
                        // A body whose data is absent is dropped, so the view is never handed a
                        // null list.
                        if (mActionCommentBean.getData() != null) {
                            mIView.activityCommentListSuccess(mActionCommentBean.getData());
                        }
                    }
                });
    }

    /**
     * Posts the sign-up fields as a JSON body built from the map. Status 1 counts as success; any
     * other status hands the server's message to the view, and a failed request "服务器忙".
     */
    public void bindActivity(int activityId, String phone, int payType) {
        // Gson turns the map into one JSON object. For example, activityId 7, phone "123" and
        // payType 2 become {"activityId":7,"phone":"123","payType":2}, with the keys in HashMap
        // order.
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("phone", phone);
        params.put("payType", payType);

        OkGo.<String>post(ServerApi.bindActivity)
                .upJson(new Gson().toJson(params))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // The base callback runs first. The view then gets a fixed message rather
                        // than server text, because a failed request has no parsed body.
                        super.onError(response);
                        mIView.bindActivityError("服务器忙");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        if (mBaseBean.getStatus() == 1) {
                            mIView.bindActivitySuccess();
                        } else {
                            mIView.bindActivityError(mBaseBean.getMessage());
                        }

                    }
                });
    }

    /**
     * Only a successful response reaches the view, which receives the parsed bean whole with no
     * check of its status or data.
     */
    public void activityHasCollection(int activityId) {
        OkGo.<String>get(ServerApi.activityHasCollection)
                .params("activityId", activityId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        // Parsed as CollectionBean rather than BaseBean, because the view reads
                        // the favourite data from it directly.
                        CollectionBean mBaseBean = new Gson().fromJson(response.body(), CollectionBean.class);
                        mIView.activityHasCollectionSuccess(mBaseBean);
                    }
                });
    }



    /**
     * Posts activityId as a JSON body. Only a failure reaches the view: it is told the activity
     * is not in the favourites (a new CollectionBean's data is 1).
     */
    public void makeActivityCollection(int activityId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);

        OkGo.<String>post(ServerApi.makeActivityCollection)
                .upJson(new Gson().toJson(params))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mIView.activityHasCollectionSuccess(new CollectionBean());
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        // Status 1 sends nothing to the view, so a successful favourite produces
                        // no callback at all.
                        if (mBaseBean.getStatus() != 1) {
                            mIView.activityHasCollectionSuccess(new CollectionBean());
                        }
                    }
                });
    }


    /**
     * Same request shape as makeActivityCollection, against the delete endpoint. Only a failure
     * reaches the view: it is told the activity is still in the favourites (data 0).
     */
    public void deleteActivityCollection(int activityId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", activityId);
        // Built once before the request and captured as final by the anonymous callback, so both
        // the error path and the non-1 status path hand the view this same object.
        final CollectionBean kept = new CollectionBean();
        kept.setData(0);

        OkGo.<String>post(ServerApi.deleteActivityCollection)
                .upJson(new Gson().toJson(params))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mIView.activityHasCollectionSuccess(kept);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        if (mBaseBean.getStatus() != 1) {
                            mIView.activityHasCollectionSuccess(kept);
                        }
                    }
                });
    }





}
