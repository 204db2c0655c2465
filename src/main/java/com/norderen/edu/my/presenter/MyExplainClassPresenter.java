/*
 * Loads the courses the current user has released and deletes a course by id, sending each as a
 * GET tagged with this presenter and reporting back to MyExplainClassIView. Each callback parses
 * the response body with Gson into a bean and picks the view method to call from its data or
 * status field. Every callback reads mIView, so the view passed to the constructor must still be
 * valid when responses arrive.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.my.bean.MyClassBean;
import com.norderen.edu.my.iview.MyExplainClassIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 我讲的课程
 */

public class MyExplainClassPresenter extends BasePresenter<MyExplainClassIView> {
    public MyExplainClassPresenter(Context context, MyExplainClassIView mIView) {
        super(context, mIView);
    }

    /**
     * Returns null for any throwable; this presenter does no error mapping of its own.
     */
    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     所发布的课程
     */
    public void getMyClasss(long updateTime) {
        // updateTime is sent unchanged as a query parameter. Tagging the request with this
        // presenter groups it with the presenter's other requests under one OkGo tag.
        OkGo.<String>get(ServerApi.getReleaseCourse)
                .tag(this)
                .params("updateTime",updateTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }
                    // A cached response, when OkGo delivers one, goes through the same parsing as
                    // a network response, so one call can feed the view twice.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        MyClassBean mMyClassBean = new Gson().fromJson(response.body(), MyClassBean.class);
                        // A missing data field sends nothing to the view, and the status field is
                        // not checked here.
                        if (mMyClassBean.getData() != null)
                            mIView.getMyClasssSuccess(mMyClassBean.getData());
                    }
                });
    }

    /**
     * 删除课程
     */
    public void delCourse(long courseId) {
        OkGo.<String>get(ServerApi.DelCourse)
                .params("courseId",courseId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response) ;
                    }
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        respneseData(response) ;
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        // Status 1 means the deletion succeeded; any other status passes the
                        // server's message to delCourseError.
                        if ( mBaseBean.getStatus() == 1) {
                            mIView.delCourseSuccess();
                        }else {
                            mIView.delCourseError( mBaseBean.getMessage());
                        }
                    }
                });
    }

}
