/*
 * Backs the course publishing screen. It fetches the first- and second-level category lists, loads
 * an existing course's saved data, submits a new or edited course, and gets an upload token so it
 * can push a cover image to Qiniu storage. Each public method fires one asynchronous OkGo request
 * (or, for the upload, a background thread), parses the JSON body with Gson and reports through
 * the matching mIView callback. Nothing is returned to the caller and no state is kept between
 * calls. uploadImg needs an upload token, which this class obtains only through getQiniToken; that
 * token reaches the view through getQiniTokenSuccess. Every request is tagged with this presenter,
 * so OkGo can cancel them together by that tag.
 */
package com.norderen.edu.course.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.course.bean.ClassCourseData;
import com.norderen.edu.course.bean.ClassCourseData_Data;
import com.norderen.edu.course.bean.ClassReleaseRsp;
import com.norderen.edu.course.bean.QiqiuToken;
import com.norderen.edu.course.iview.PublishClassIView;
import com.norderen.edu.home.bean.ModularOneClassItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PublishClassPresenter extends BasePresenter<PublishClassIView> {

    public PublishClassPresenter(Context context, PublishClassIView iView) {
        super(context, iView);
    }

    /**
     * Gives back null for any throwable passed in, whatever it is.
     */
    @Override
    public Throwable doError(Throwable throwable) {
        return null;
    }

    /**
     * 获取一级分类的列表
     */
    public void loadOneClasslist() {
        // Requests the top-level category list. The parsed list reaches loadOneTablist only when
        // the response's data field is present, so a missing list leaves the view untouched.
        OkGo.<String>get(ServerApi.OneClasslist)
                .tag(this)
                .execute(new StringCallback() {
                    // Cached and network responses go through the same parser, so the view can
                    // receive the list twice when a cached copy is served first.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        responseData(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        responseData(response);
                    }

                    private void responseData(Response<String> response) {
                        Gson gson = new Gson();
                        ModularOneClassItem modularItems = gson.fromJson(response.body(), ModularOneClassItem.class);
                        List<ModularOneClassItem.DataBean> data = modularItems.getData();
                        if (data != null) {
                            mIView.loadOneTablist(data);
                        }
                    }

                });
    }

    /**
     * 根据 classId：加载二级分类列表
     *
     * @param classId
     */
    public void loadTwoTablist(String classId) {
        // Sends classId as a query parameter and parses the reply the same way as the top-level
        // list. Only network responses are handled, and an absent data field means no callback.
        OkGo.<String>get(ServerApi.findClassByClassId)
                .params("classId", classId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ModularOneClassItem modularItems = gson.fromJson(response.body(), ModularOneClassItem.class);
                        List<ModularOneClassItem.DataBean> data = modularItems.getData();
                        if (data != null) {
                            mIView.loadTwoTablist(data);
                        }
                    }
                });
    }

    /**
     * 发布课程
     *
     * @param id            课程id，为空时发布新课程，否则修改该课程
     * @param classId
     * @param sysCourseName
     * @param imgUrl
     * @param courseDetails
     * @param cost
     * @param price
     * @param courseData
     */
    public void releaseClass(String id, String classId, String sysCourseName, String imgUrl, String courseDetails, String cost
            , String price, String courseData) {

        // Every field goes into the JSON body as a string, including id. A null id asks for a new
        // course, and the response handler below reads the same id again to pick the view
        // callback.
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("id", id);
        stringMap.put("classId", classId);
        stringMap.put("sysCourseName", sysCourseName);
        stringMap.put("imgUrl", imgUrl);
        stringMap.put("courseDetails", courseDetails);
        stringMap.put("cost", cost);
        stringMap.put("price", price);
        stringMap.put("courseData", courseData);

        // upJson sends the map as a JSON request body rather than as form fields.
        OkGo.<String>post(ServerApi.releaseClass)
                .upJson(new Gson().toJson(stringMap))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Any network or HTTP failure shows a fixed "server busy" message instead
                        // of the response text.
                        mIView.releaseClassonError("服务器忙");
                    }

                    private void respneseData(Response<String> response) {
                        ClassReleaseRsp baseBean = new Gson().fromJson(response.body(), ClassReleaseRsp.class);
                        // Status 1 is the only success value. Any other status passes the server's
                        // own message to releaseClassonError.
                        if (baseBean.getStatus() == 1) {
                            // The captured id decides the callback. Null means a new course was
                            // created (releaseClassSuccess); otherwise an existing course was
                            // changed (ChangeClassSuccess). Both receive the server's courseId as
                            // a string, so 42 becomes "42".
                            if (id == null) {
                                mIView.releaseClassSuccess(String.valueOf(baseBean.getData().getCourseId()));
                            } else {
                                mIView.ChangeClassSuccess(String.valueOf(baseBean.getData().getCourseId()));
                            }

                        } else {
                            mIView.releaseClassonError(baseBean.getMessage());
                        }
                    }
                });


    }

    /**
     * 根据 指定的课程id：获取课程数据
     *
     * @param courseId
     */
    public void getCourseData(int courseId) {
        // Fetches one course by id. Its courseData field is itself a JSON string, so it is parsed
        // a second time into ClassCourseData_Data.
        OkGo.<String>get(ServerApi.GetCourseData)
                .params("courseId", courseId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        Gson gson = new Gson();
                        ClassCourseData mClassCourseData = gson.fromJson(response.body(), ClassCourseData.class);
                        if (mClassCourseData != null) {
                            ClassCourseData.DataEntity data = mClassCourseData.getData();
                            if (data != null) {
                                // Only the inner parse is guarded. A malformed courseData string
                                // is logged, and the view then gets no callback.
                                try {
                                    ClassCourseData_Data mClassCourseData_Data = new Gson().fromJson(data.getCourseData(), ClassCourseData_Data.class);
                                    if (mClassCourseData_Data != null) {
                                        mIView.CourseDataSuccess(mClassCourseData_Data);
                                    }
                                } catch (Exception e) {
                                    Logger.e(e.getMessage());
                                }

                            }
                        }
                    }
                });
    }


    /**
     * 获取七牛的token
     */
    public void getQiniToken() {
        // Fetches the Qiniu upload token. The view hears about it only when the data field is
        // present, and there is no onError override, so a failed request produces no callback at
        // all.
        OkGo.<String>get(ServerApi.getQiniuToken)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        Gson gson = new Gson();
                        QiqiuToken mQiqiuToken = gson.fromJson(response.body(), QiqiuToken.class);
                        if (mQiqiuToken.getData() != null) {
                            mIView.getQiniTokenSuccess(mQiqiuToken.getData());
                        }
                    }
                });
    }


    /**
     * 上传图片
     *
     * @param cdnUrl    上传后访问地址的前缀
     * @param token     上传token
     * @param localPath 文件本地路径
     * @param imgName   上传到服务器上的文件名
     */
    public void uploadImg(final String cdnUrl, final String token, final String localPath, final String imgName) {
        // Each call starts its own thread to set up and start the upload. Several uploads can
        // therefore run at once, and nothing here tracks or cancels them.
        new Thread() {
            @Override
            public void run() {
                //创建上传对象
                UploadManager uploadManager = new UploadManager();
                //进度控制
                UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null);
                //开始上传并返回结果
                uploadManager.put(
                        localPath,
                        imgName,
                        token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                Logger.d("七牛上传complete:" + key + ",\r\n " + info + ",\r\n " + response);
                                // On success the public address is cdnUrl, a slash, then the
                                // stored key: cdnUrl "cdn" and imgName "a.jpg" give "cdn/a.jpg".
                                // Any failure just calls upImgError, with no detail.
                                if (info.isOK()) {
                                    mIView.upImgSuccess(cdnUrl + "/" + imgName);
                                } else {
                                    mIView.upImgError();
                                }
                            }
                        }, uploadOptions);
            }
        }.start();
    }
}
