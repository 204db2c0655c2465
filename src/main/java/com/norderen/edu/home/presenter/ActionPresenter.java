/*
 * Requests banner slides and an activity list from the server through OkGo, parses each JSON body
 * with Gson and passes the results to the ActionIView given at construction. In both requests the
 * cached-reply and network-reply callbacks feed one private parser, so either source reaches the
 * view in the same shape. Banner entries are split into parallel title and image lists before
 * delivery, and the view is called only when the parsed data list is non-null.
 */
package com.norderen.edu.home.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.home.bean.BannerRsp;
import com.norderen.edu.home.iview.ActionIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ActionPresenter extends BasePresenter<ActionIView> {
    public ActionPresenter(Context mContext, ActionIView mIView) {
        super(mContext, mIView);
    }

    @Override
    public Throwable doError(Throwable mThrowable) {
        return null;
    }

    public void loadBannerData() {
        // Tagging with the presenter lets these requests be cancelled through OkGo by that tag.
        // With FIRST_CACHE_THEN_REQUEST a stored body, when present, reaches onCacheSuccess before
        // the network reply reaches onSuccess, so loadBanner can be called twice for one request.
        OkGo.<String>get(ServerApi.getShufflingTwo).tag(this)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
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
                        BannerRsp bannerRsp = new Gson().fromJson(response.body(), BannerRsp.class);
                        List<BannerRsp.DataBean> mList = bannerRsp.getData();
                        // titles and urls are filled in the same order as mList, so index i of
                        // each belongs to slide i; two slides give two titles and two image URLs.
                        ArrayList<String> titles = new ArrayList<String>();
                        ArrayList<String> urls = new ArrayList<String>();
                        if (mList != null) {
                            for (BannerRsp.DataBean datasBean : mList) {
                                titles.add(datasBean.getTitle());
                                urls.add(datasBean.getImg());
                            }
                            mIView.loadBanner(mList, urls, titles);
                        }
                    }
                });
    }

    /**
     * Sends createTime as a query parameter and forwards a non-null data list unchanged to
     * getActionListSuccess.
     */
    public void getActionList(long createTime) {
        OkGo.<String>get(ServerApi.activityList).tag(this)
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
                        List<ActionBean.DataEntity> mList = mActions.getData();
                        if (mList != null) {
                            mIView.getActionListSuccess(mList);
                        }
                    }
                });
    }
}
