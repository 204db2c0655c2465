/*
 * Sends the course-detail requests: directory, comments, play data, collection, play record,
 * purchase check, course data and purchase. Each is a GET tagged with this presenter, so OkGo can
 * cancel them by that tag. Replies are parsed with Gson and passed to CourseIView only when a
 * per-call check holds; otherwise the view hears nothing. The calls share no state besides the
 * view, so they may run in any order.
 */
package com.norderen.edu.course.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.course.bean.BuyCourse;
import com.norderen.edu.course.bean.ClassComment;
import com.norderen.edu.course.bean.ClassCourseData;
import com.norderen.edu.course.bean.ClassCourseData_Data;
import com.norderen.edu.course.bean.ClassDirectory;
import com.norderen.edu.course.bean.PlayBean;
import com.norderen.edu.course.iview.CourseIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

public class CoursePresenter extends BasePresenter<CourseIView> {

    public CoursePresenter(Context context, CourseIView mIView){
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * 章节列表
     * @param courseId
     */
    public void findDirectory(int courseId) {
        OkGo.<String>get(ServerApi.IDClassfindDirectory)
                .tag(this)
                .params("courseId",courseId)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {

                        // A reply whose data list is null is dropped without a view callback.
                        ClassDirectory modularItems = new Gson().fromJson(response.body(), ClassDirectory.class);
                        List<ClassDirectory.DataEntity> mDirectorys=modularItems.getData();
                        if (mDirectorys!=null) {
                            mIView.findDirectory(mDirectorys);
                        }


                    }
                });
    }

    /**
     * 课程评论
     * @param courseId
     */
    public void findComments(int courseId, String time) {

        // The time string is sent unchanged as the updateTime parameter next to the course id.
        OkGo.<String>get(ServerApi.Class2Comments)
                .tag(this)
                .params("courseId", courseId)
                .params("updateTime", time)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {

                        ClassComment classComment = new Gson().fromJson(response.body(), ClassComment.class);
                        // Only a non-null comment list is forwarded; an empty list still reaches
                        // the view.
                        List<ClassComment.DataEntity> mClassComments=classComment.getData();
                        if (mClassComments!=null) {
                            mIView.findComments(mClassComments);
                        }


                    }
                });
    }

    /**
     * 获取直播地址
     */
    public void IDClassfindPaly(int palyId) {
        OkGo.<String>get(ServerApi.IDClassVideo)
                .tag(this)
                .params("palyId", palyId)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        PlayBean mLiveBean = new Gson().fromJson(response.body(), PlayBean.class);
                        // The view is called only when the reply carries a data object.
                        if (mLiveBean.getData()!=null) {
                            mIView.beginliveSuccess(mLiveBean.getData());
                        }
                    }
                });
    }
    /**
     * 收藏
     */
    public void setCollection(int courseId,int iscollection) {
        // The collection flag is sent as given; the view gets no callback whatever the reply.
        OkGo.<String>get(ServerApi.setCollection)
                .tag(this)
                .params("courseId", courseId)
                .params("isCollection", iscollection)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean bean = new Gson().fromJson(response.body(), BaseBean.class);
                    }
                });
    }

    /**
     * 课程播放记录
     * @param palyId
     */
    public void recordCourse(int palyId) {
        OkGo.<String>get(ServerApi.getRecordCourse)
                .tag(this)
                .params("palyId", palyId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        // Only status 10012 makes the view receive a fixed notice string; every
                        // other status is silent.
                        if (mBaseBean.getStatus()==10012) {
                            mIView.recordCourseSucces("您收到了新的作业请查看");
                        }
                    }
                });

    }

    /**
     * 是否购买
     */
    public void isBuyCourse(int courseId) {
        OkGo.<String>get(ServerApi.isBuyCourse)
                .params("courseId", courseId)
                .tag(this)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        BuyCourse mClassCourseData = new Gson().fromJson(response.body(), BuyCourse.class);
                        // Only status 1 forwards the whole parsed BuyCourse object to the view.
                        if (mClassCourseData.getStatus() == 1) {
                            mIView.BuyCourseSuccess(mClassCourseData);
                        }
                    }
                });
    }
    /**
     *获取课程数据
     */
    public void getCourseData(int courseId) {
        OkGo.<String>get(ServerApi.GetCourseData)
                .params("courseId", courseId)
                .tag(this)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        // Parsing happens in two stages: the outer reply is read into
                        // ClassCourseData, then its data's courseData value is parsed again by
                        // Gson into ClassCourseData_Data. A missing outer object, missing data or
                        // a failed inner parse each end the handler without a callback.
                        ClassCourseData mClassCourseData = new Gson().fromJson(response.body(), ClassCourseData.class);
                        if (mClassCourseData != null) {
                            ClassCourseData.DataEntity data=mClassCourseData.getData();
                            if (data!=null){
                                try {
                                    ClassCourseData_Data mClassCourseData_Data=new Gson().fromJson(data.getCourseData(),ClassCourseData_Data.class);
                                    if (mClassCourseData_Data!=null){
                                        mIView.CourseDataSuccess(mClassCourseData_Data);
                                    }

                                } catch (Exception e) {

                                }

                            }

                        }
                    }
                });
    }

    /**
     * 购买课程
     * @param courseId
     * @param payType
     */
    public void buyCourse(int courseId, int payType) {
        OkGo.<String>get(ServerApi.buyCourse)
                .params("courseId",courseId)
                .params("payType",payType)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {

                        BaseBean mbuyCourse = new Gson().fromJson(response.body(), BaseBean.class);
                        // The reply's message is forwarded whatever its status, so the view must
                        // read the text itself to tell success from failure.
                        mIView.buyCourseSuccess(mbuyCourse.getMessage());
                    }
                });
    }
}
