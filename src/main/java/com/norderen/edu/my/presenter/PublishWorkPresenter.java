/*
 * Drives homework publishing: creating or editing an assignment, uploading its image to Qiniu
 * storage, and loading a course's directory. An upload needs a token, which getQiniToken fetches;
 * uploadImg receives that token and the cdnUrl from its caller. Create and edit both post JSON to
 * the same ReleaseWork endpoint and report through releaseWorkSuccess or releaseWorkError. An edit
 * differs only in also carrying the assignment's id. Each network result is parsed with Gson and
 * delivered to PublishWorkIView.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.course.bean.ClassDirectory;
import com.norderen.edu.course.bean.QiqiuToken;
import com.norderen.edu.my.iview.PublishWorkIView;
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

/**
 * 发布作业
 */

public class PublishWorkPresenter extends BasePresenter<PublishWorkIView> {
    public PublishWorkPresenter(Context context, PublishWorkIView mIView) {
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
     * 提交作业
     *
     * @param courseId
     * @param coursePlayId
     * @param workName     作业名称
     * @param workImg
     * @param workContent
     */
    public void releaseWork(final int courseId, final int coursePlayId, final String workName,
                            final String workImg, final String workContent) {
        // Each map key becomes a JSON field name in the request body. Gson omits null values by
        // default, so a null workImg or workContent is left out of the JSON rather than sent as
        // null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("coursePlayId", coursePlayId);
        map.put("workName", workName);
        map.put("workImg", workImg);
        map.put("workContent", workContent);
        OkGo.<String>post(ServerApi.ReleaseWork)
                .upJson(new Gson().toJson(map))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request reports a fixed busy message rather than the server's
                        // text.
                        mIView.releaseWorkError("服务器忙");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }


                    private void respneseData(Response<String> response) {
                        BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        // Status 1 is success. Any other status forwards the server's message to
                        // the same error callback that transport failures use.
                        if (mBaseBean.getStatus() == 1)
                            mIView.releaseWorkSuccess();
                        else
                            mIView.releaseWorkError(mBaseBean.getMessage());

                    }
                });
    }


    /**
     * 修改作业
     *
     * @param courseId
     * @param coursePlayId
     * @param workName     作业名称
     * @param workImg
     * @param workContent
     */
    public void changeReleaseWork(int id, final int courseId, final int coursePlayId, final String workName,
                                  final String workImg, final String workContent) {
        // Uses the same fields as releaseWork plus id, which identifies the assignment being
        // changed. The request goes to the same ReleaseWork endpoint.
        HashMap<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("id", id);
        map.put("coursePlayId", coursePlayId);
        map.put("workName", workName);
        map.put("workImg", workImg);
        map.put("workContent", workContent);
        OkGo.<String>post(ServerApi.ReleaseWork)
                .upJson(new Gson().toJson(map))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mIView.releaseWorkError("服务器忙");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }


                    private void respneseData(Response<String> response) {
                        BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        if (mBaseBean.getStatus() == 1)
                            mIView.releaseWorkSuccess();
                        else
                            mIView.releaseWorkError(mBaseBean.getMessage());

                    }
                });
    }

    /**
     * 获取七牛Token
     */
    public void getQiniToken() {
        // Fetches the upload token. Nothing is delivered when the data field is absent, and failed
        // requests are not reported to the view.
        OkGo.<String>get(ServerApi.getQiniuToken)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        QiqiuToken mQiqiuToken = new Gson().fromJson(response.body(), QiqiuToken.class);
                        if (mQiqiuToken.getData() != null)
                            mIView.getQiniTokenSuccess(mQiqiuToken.getData());
                    }
                });
    }


    /**
     * @param token     七牛token
     * @param localPath 本地图片地址
     * @param imgName   用什么作为图片名称
     */
    public void uploadImg(final String cdnUrl, final String token, final String localPath, final String imgName) {
        // Each upload builds its own UploadManager on a new thread, so no upload state is shared
        // between calls.
        new Thread() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager();
                // The options pass an empty progress handler, so upload progress is ignored; the
                // other arguments are left null or false.
                UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null);

                // imgName is the key the file is stored under, so the URL built on success uses
                // the same name.
                uploadManager.put(localPath,
                        imgName,
                        token,
                        new UpCompletionHandler() {

                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                Logger.d("七牛上传complete:" + key + ",\r\n " + info + ",\r\n " + response);
                                // On success the public address is cdnUrl, then a slash, then
                                // imgName: for cdnUrl "a" and imgName "b.jpg" the view receives
                                // "a/b.jpg". A failed upload calls upImgError with no details
                                // beyond the log line.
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

    /**
     * 获取课程目录
     *
     * @param id
     */
    public void findDirectory(int id) {
        // The id argument is sent as the courseId query parameter.
        OkGo.<String>get(ServerApi.IDClassfindDirectory)
                .tag(this)
                .params("courseId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {

                        ClassDirectory modularItems = new Gson().fromJson(response.body(), ClassDirectory.class);
                        List<ClassDirectory.DataEntity> data = modularItems.getData();
                        // A null directory list sends nothing to the view, but an empty list is
                        // still delivered.
                        if (data != null)
                            mIView.findDirectory(data);
                    }
                });
    }

}
