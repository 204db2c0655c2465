/*
 * Loads a course's lesson directory and fetches live-play data for a lesson, passing the results
 * to the view. findDirectory queries by course id and forwards the parsed list to the view's
 * findDirectory. IDClassfindPalyId and beginlive both query by play id against their own
 * endpoints. Both parse the reply as LiveBean and deliver it through the same beginliveSuccess
 * callback, so the callback alone does not show which request produced the data. None of the three
 * reads a status field; only a null data field suppresses the callback.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.course.bean.ClassDirectory;
import com.norderen.edu.my.bean.LiveBean;
import com.norderen.edu.my.iview.ClassDirectoryIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

public class ClassDirectoryPresenter extends BasePresenter<ClassDirectoryIView> {
    public ClassDirectoryPresenter(Context context, ClassDirectoryIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    //课程目录
    public void findDirectory(int courseId) {
        // The course id goes as a query parameter. The tag lets all three request kinds be
        // cancelled together through this presenter.
        OkGo.<String>get(ServerApi.IDClassfindDirectory)
                .tag(this)
                .params("courseId", courseId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    // An empty list still reaches the view; only a null data field is skipped.
                    private void respneseData(Response<String> response) {
                        Gson gson = new Gson();
                        ClassDirectory modularItems = gson.fromJson(response.body(), ClassDirectory.class);
                        List<ClassDirectory.DataEntity> data = modularItems.getData();
                        if (data != null) {
                            mIView.findDirectory(data);
                        }
                    }
                });
    }

    //获取直播地址
    public void IDClassfindPalyId(int playId)
    {
        // This request differs from beginlive only in its endpoint. Both replies are read as
        // LiveBean and reach beginliveSuccess.
        OkGo.<String>get(ServerApi.IDClassVideo)
                .tag(this)
                .params("playId",playId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        Gson gson = new Gson();
                        LiveBean mLiveBean = gson.fromJson(response.body(), LiveBean.class);
                        if (mLiveBean.getData()!=null) {
                            mIView.beginliveSuccess(mLiveBean.getData());
                        }
                    }
                });
    }

    //开始直播
    public void beginlive(int playId) {
        // As with the other two methods, only onSuccess is overridden, so cached replies and
        // errors give no view callback.
        OkGo.<String>get(ServerApi.beginlive)
                .tag(this)
                .params("playId", playId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        Gson gson = new Gson();
                        LiveBean mLiveBean = gson.fromJson(response.body(), LiveBean.class);
                        if (mLiveBean.getData() != null) {
                            mIView.beginliveSuccess(mLiveBean.getData());
                        }
                    }
                });
    }
}
