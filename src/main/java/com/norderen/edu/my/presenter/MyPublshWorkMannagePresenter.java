/*
 * Requests homework lists for a course from two endpoints and routes the parsed ClassRceiced data
 * to MyPublshWorkMannageIView. Both calls send courseId and updateTime as query parameters. The
 * second call also sends type, which decides which view method receives the list.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.my.bean.ClassRceiced;
import com.norderen.edu.my.iview.MyPublshWorkMannageIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 我代课的作业
 */

public class MyPublshWorkMannagePresenter extends BasePresenter<MyPublshWorkMannageIView> {
    public MyPublshWorkMannagePresenter(Context context, MyPublshWorkMannageIView mIView) {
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
     * 发布作业中的 老师
     * @param courseId
     */
    public void getReleaseWorkByeacher(int courseId, long updateTime) {
        // Delivers the list to getReleaseWorkByeacherSuccess whenever the data field is present,
        // without checking status.
        OkGo.<String>get(ServerApi.getReleaseWorkByeacher)
                .tag(this)
                .params("courseId",courseId)
                .params("updateTime",updateTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response) ;
                    }

                    private void respneseData(Response<String> response) {
                        ClassRceiced mClassRceiced = new Gson().fromJson(response.body(), ClassRceiced.class);
                        if (mClassRceiced.getData() != null)
                            mIView.getReleaseWorkByeacherSuccess(mClassRceiced.getData());
                    }
                });
    }

    /**
     * 我的作业
     * @param courseId
     * @param type
     * @param updateTime
     */
    public void getReleaseWorkeceived(int courseId, final int type, long updateTime) {
        // type is final because the callback reads it after the response arrives, to choose which
        // view method gets the list.
        OkGo.<String>get(ServerApi.getReleaseWorkeceived)
                .tag(this)
                .params("courseId",courseId)
                .params("type", type)
                .params("updateTime",updateTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }


                    private void respneseData(Response<String> response) {
                        ClassRceiced mClassRceiced = new Gson().fromJson(response.body(), ClassRceiced.class);
                        // The nested ifs map type to a callback: 2 goes to
                        // getReleaseWorkNotReadSuccess and 3 to getReleaseWorkHaverReadSuccess.
                        // Any other value, such as 1, delivers nothing even when data is present.
                        if (mClassRceiced.getData() != null)
                            if (type == 2)
                                mIView.getReleaseWorkNotReadSuccess(mClassRceiced.getData());
                            else if (type == 3)
                                mIView.getReleaseWorkHaverReadSuccess(mClassRceiced.getData());
                    }
                });
    }

}
