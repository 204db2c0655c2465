/*
 * Sends a course search by name to the course-screening endpoint and passes the parsed course list
 * to the SearchView. Each call builds a fresh JSON body from a map. The parsed reply reaches the
 * view only when its data list is non-null, so a reply without data leaves the view unchanged.
 */
package com.norderen.edu.home.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.home.iview.SearchView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;

public class SearchPresenter extends BasePresenter<SearchView> {
    public SearchPresenter(Context context, SearchView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    public void nameFinCourse(String findName, String updateTime) {
        HashMap<String, Object> params = new HashMap<>();
        // Every name search sends courseId -1. TwoColumnPresenter.idFinCourse posts to the same
        // endpoint the other way round: a real course id and an empty findName.
        params.put("courseId", -1);
        params.put("updateTime", updateTime);
        params.put("findName", findName);
        OkGo.<String>post(ServerApi.IdScreeningFinCourse)
                .upJson(new Gson().toJson(params))
                .tag(findName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        NewesCourseRsp modularItems = gson.fromJson(response.body(), NewesCourseRsp.class);
                        List<NewesCourseRsp.DataBean> data = modularItems.getData();
                        if (data != null) {
                            mIView.nameFinCourse(data);
                        }

                    }
                });
    }

}
