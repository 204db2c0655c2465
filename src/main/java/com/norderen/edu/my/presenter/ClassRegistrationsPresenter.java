/*
 * Fetches the students enrolled in one course for the view. getCourseStudentCount sends a GET with
 * courseId and createTime as query parameters and parses the reply into StudentBean. It forwards
 * the data only when status is 1 and data is non-null; other replies and request errors give no
 * callback.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.my.bean.StudentBean;
import com.norderen.edu.my.iview.ClassRegistrationsIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 课程报名列表
 */

public class ClassRegistrationsPresenter extends BasePresenter<ClassRegistrationsIView> {
    public ClassRegistrationsPresenter(Context context, ClassRegistrationsIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }


    /**
     * The method name suggests a count, but the view receives whatever StudentBean.getData()
     * holds; nothing is counted here.
     */
    public void getCourseStudentCount(int courseId, long createTime) {
        OkGo.<String>get(ServerApi.getCourseStudentCount)
                .tag(this)
                .params("createTime", createTime)
                .params("courseId", courseId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    // Only network replies are parsed. There is no onCacheSuccess override here,
                    // unlike the activity loaders in CollectPresenter and JoinPresenter.
                    private void respneseData(Response<String> response) {
                        Gson gson  = new Gson();
                        StudentBean mStudentBean = gson.fromJson(response.body(), StudentBean.class);
                        if (mStudentBean.getStatus()==1&&mStudentBean.getData()!=null) {
                            mIView.getCourseStudentCountSuccess(mStudentBean.getData());
                        }
                    }
                });
    }
}
