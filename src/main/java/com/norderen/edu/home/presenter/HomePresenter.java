/*
 * Fetches the data HomeIView displays: banner slides, two class lists, newest courses from two
 * endpoints, and courses for one class. Every method builds an OkGo GET, parses the JSON body with
 * Gson into a response bean and hands its data list to the matching view callback, skipping the
 * call when that list is null. Four of the requests use FIRST_CACHE_THEN_REQUEST, so their
 * callback can run once with cached data and again with fresh data. Both newest-course requests
 * report through loadNewesCourse.
 */
package com.norderen.edu.home.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.home.bean.BannerRsp;
import com.norderen.edu.home.bean.ModularOneClassItem;
import com.norderen.edu.home.bean.ModularTwoClassItem;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.home.iview.HomeIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter<HomeIView> {
    public HomePresenter(Context mContext, HomeIView mIView) {
        super(mContext, mIView);
    }

    @Override
    public Throwable doError(Throwable mThrowable) {
        return null;
    }

    /**
     * Cache first, then network: a stored body goes through onCacheSuccess and the fresh body
     * through onSuccess, each running the same parser, so loadBanner may be called twice.
     */
    public void loadBannerData() {
        OkGo.<String>get(ServerApi.Shuffling).tag(this)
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
                        List<String> titles = new ArrayList<String>();
                        List<String> urls = new ArrayList<String>();
                        // Titles and image URLs are built in mList order, so position i in each
                        // list describes slide i; an empty mList still calls loadBanner with two
                        // empty lists, while a null one calls nothing.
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
     * Reads the getOneClasslist2 endpoint in cache-then-network mode and passes each non-null data
     * list to loadOneClasslist, possibly twice per call.
     */
    public void loadOneClasslist() {
        OkGo.<String>get(ServerApi.getOneClasslist2).tag(this)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        responseData(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        responseData(response);
                    }

                    private void responseData(Response<String> response) {
                        ModularOneClassItem modularItems = new Gson().fromJson(response.body(), ModularOneClassItem.class);
                        List<ModularOneClassItem.DataBean> mList = modularItems.getData();
                        if (mList != null) {
                            mIView.loadOneClasslist(mList);
                        }
                    }
                });
    }

    /**
     * Same pattern for the TwoClasslist endpoint, parsed as ModularTwoClassItem and delivered to
     * loadTwoClasslist.
     */
    public void loadTwoClasslist() {
        OkGo.<String>get(ServerApi.TwoClasslist).tag(this)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respnseData(response);
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        respnseData(response);
                    }

                    private void respnseData(Response<String> response) {
                        ModularTwoClassItem modularItems = new Gson().fromJson(response.body(), ModularTwoClassItem.class);
                        List<ModularTwoClassItem.DataBean> mList = modularItems.getData();
                        if (mList != null) {
                            mIView.loadTwoClasslist(mList);
                        }
                    }
                });
    }

    /**
     * Cache-then-network request for NewestCourse; each non-null course list goes to
     * loadNewesCourse.
     */
    public void loadNewestCourse() {
        OkGo.<String>get(ServerApi.NewestCourse).tag(this)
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
                        NewesCourseRsp modularItems = new Gson().fromJson(response.body(), NewesCourseRsp.class);
                        List<NewesCourseRsp.DataBean> mList = modularItems.getData();
                        if (mList != null) {
                            mIView.loadNewesCourse(mList);
                        }
                    }
                });
    }

    /**
     * Requests NewestCourseRandom without setting a cache mode and reports through the same
     * loadNewesCourse callback as loadNewestCourse, so the view cannot tell which request a list
     * came from.
     */
    public void loadNewestCourseRandom() {
        OkGo.<String>get(ServerApi.NewestCourseRandom).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        NewesCourseRsp modularItems = new Gson().fromJson(response.body(), NewesCourseRsp.class);
                        List<NewesCourseRsp.DataBean> mList = modularItems.getData();
                        if (mList != null) {
                            mIView.loadNewesCourse(mList);
                        }
                    }
                });
    }

    /**
     * Sends classId and updateTime as query parameters. The tag is the boxed classId, not the
     * presenter, so cancelling by the presenter's tag leaves this request running, and every
     * request for class 5 shares the tag Integer 5.
     */
    public void idFinCourse(int classId, String updateTime) {
        OkGo.<String>get(ServerApi.IDFinCourse).tag(classId)
                .params("classId", classId)
                .params("updateTime", updateTime)
                .execute(new StringCallback() {
                    // Only onSuccess is overridden, so the parse runs inline and a non-null list
                    // goes to idFinCourse.
                    @Override
                    public void onSuccess(Response<String> response) {
                        NewesCourseRsp modularItems = new Gson().fromJson(response.body(), NewesCourseRsp.class);
                        List<NewesCourseRsp.DataBean> mList = modularItems.getData();
                        if (mList != null) {
                            mIView.idFinCourse(mList);
                        }
                    }
                });
    }
}
