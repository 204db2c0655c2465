/*
 * Loads the user's collected courses and collected activities, and removes an activity from the
 * collection. Both list loaders send createTime as a query parameter and forward the parsed data
 * when it is non-null; only the activity loader also handles cached replies.
 * deleteActivityCollection posts the activity id as JSON. On status 1 it passes back the same item
 * it was given, so the view receives the object it asked to remove rather than an id.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.my.iview.CollectIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectPresenter extends BasePresenter<CollectIView> {
    public CollectPresenter(Context context, CollectIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * Parsing sits inline in onSuccess. With no onCacheSuccess override, a cached reply does not
     * reach the view here.
     */
    public void getCollectClass(long createTime) {
        OkGo.<String>get(ServerApi.CollectionClass)
                .tag(this)
                .params("createTime", createTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        NewesCourseRsp modularItems = gson.fromJson(response.body(), NewesCourseRsp.class);
                        List<NewesCourseRsp.DataBean> data = modularItems.getData();
                        if (data != null) {
                            mIView.getCollectClass(data);
                        }
                    }
                });

    }


    public void getActionList(long createTime) {
        OkGo.<String>get(ServerApi.activityCollectionList)
                .tag(this)
                .params("createTime", createTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    // If a cache mode yields both a cached and a network reply,
                    // getActionListSuccess runs once for each.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    // The list is forwarded as it is, so an empty list still reaches the view;
                    // only a null data field is skipped.
                    private void respneseData(Response<String> response) {
                        Gson gson = new Gson();
                        ActionBean mActions = gson.fromJson(response.body(), ActionBean.class);
                        List<ActionBean.DataEntity> data = mActions.getData();
                        if (data != null) {
                            mIView.getActionListSuccess(data);
                        }
                    }
                });
    }

    //移除活动收藏
    public void deleteActivityCollection(final ActionBean.DataEntity item)
    {
        // item is final so the callback below can capture it. Only its id goes into the body; for
        // example, id 12 gives {"activityId":12}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("activityId", item.getId());
        String userParams = new Gson().toJson(params);
        OkGo.<String>post(ServerApi.deleteActivityCollection)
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
                        // A status other than 1 leaves the view uncalled. There is no onError
                        // override, so a failed removal produces no callback either.
                        if (bean.getStatus() == 1) {
                            mIView.deleteActivityCollectionSuccess(item);
                        }
                    }
                });
    }
}
