/*
 * Drives a student's homework submission in three server and storage steps. getQiniToken fetches a
 * Qiniu upload token, uploadImg puts a local image into Qiniu storage with that token, and
 * commitWork posts the work text and image address to the server. uploadImg cannot run without the
 * token that getQiniToken hands to the view, and the address it returns is what commitWork can
 * send as submitWorkImg. Each result goes back to the view through its own success or error
 * callback.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.course.bean.QiqiuToken;
import com.norderen.edu.my.iview.StudentCommitWorkIView;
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

import org.json.JSONObject;

public class StudentCommitWorkPresenter extends BasePresenter<StudentCommitWorkIView> {


    public StudentCommitWorkPresenter(Context mContext, StudentCommitWorkIView mIView) {
        super(mContext, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * Only the success path is handled here; when the parsed reply has null data, the view is not
     * called at all.
     */
    public void getQiniToken() {
        OkGo.<String>get(ServerApi.getQiniuToken).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                respneseData(response);
            }

            private void respneseData(Response<String> response) {
                QiqiuToken mQiqiuToken = new Gson().fromJson(response.body(), QiqiuToken.class);
                if (mQiqiuToken.getData() != null) {
                    mIView.getQiniTokenSuccess(mQiqiuToken.getData());
                }
            }
        });
    }

    /**
     * All three values go in as strings under their own keys; status 1 means the submission was
     * accepted, any other status shows the server's message.
     */
    public void commitWork(String id, String submitWork, String submitWorkImg) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        params.put("submitWork", submitWork);
        params.put("submitWorkImg", submitWorkImg);
        OkGo.<String>post(ServerApi.commitWork).upJson(new Gson().toJson(params)).tag(this).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mIView.commitWorkError("服务器忙");
            }

            @Override
            public void onSuccess(Response<String> response) {
                respneseData(response);
            }

            private void respneseData(Response<String> response) {
                BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                if (mBaseBean.getStatus() == 1) {
                    mIView.commitWorkSuccess();
                } else {
                    mIView.commitWorkError(mBaseBean.getMessage());
                }
            }
        });
    }

    /**
     * Each call starts a new plain thread and builds a fresh UploadManager inside it; imgName is
     * used as the storage key and token must be a valid Qiniu upload token.
     */
    public void uploadImg(String cdnUrl, String token, String localPath, String imgName) {
        new Thread() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager();
                // The options carry no extra params, no mime type, no CRC check, a progress
                // handler that does nothing and no cancel signal.
                UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                    }
                }, null);
                uploadManager.put(localPath, imgName, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                Logger.d("七牛上传complete:" + key + ",\r\n " + info + ",\r\n " + response);
                                // On success the address is cdnUrl, a slash and imgName, e.g.
                                // cdnUrl "cdn" and imgName "a.jpg" give "cdn/a.jpg"; any failed
                                // ResponseInfo only calls upImgError, without details.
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
