/*
 * Backs the create-activity screen: it fetches a Qiniu upload token, uploads an image file to
 * Qiniu under a given key, asks for a verification code for a phone number, and posts the finished
 * activity as JSON. The upload reports a URL built from the CDN base and the key. The other calls
 * go through OkGo and report to the view held by BasePresenter. uploadImg takes the token and CDN
 * base as arguments, and getQiniToken is the call here that fetches token data for the view.
 */
package com.norderen.edu.action.presenter;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.action.iview.AddActionIView;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.course.bean.QiqiuToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

public class AddActionPresenter extends BasePresenter<AddActionIView> {


    public AddActionPresenter(Context context, AddActionIView mIView) {
        super(context, mIView);
    }


    @Override
    public Throwable doError(Throwable e) {
        return null;
    }


    /**
     * 上传图片
     */
    public void uploadImg(String cdnUrl, String upToken, String localPath, String imgName) {
        // Each call starts a new thread with its own UploadManager, so concurrent uploads share
        // nothing.
        new Thread() {
            public void run() {
                UploadManager uploadManager = new UploadManager();
                // No extra params or mime type, the CRC check is off, the progress handler ignores
                // progress, and there is no cancellation signal, so a started upload cannot be
                // cancelled from here.
                UploadOptions uploadOptions = new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                            }
                        }, null);

                // The file at localPath is stored under key imgName, authorised by upToken.
                uploadManager.put(localPath, imgName, upToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key,
                                                 ResponseInfo info,
                                                 JSONObject res) {
                                Logger.d("七牛上传complete:" + key + ",\r\n " + info + ",\r\n " + res);
                                // On success the view gets cdnUrl, a slash and the key: cdnUrl
                                // "base" with imgName "a.jpg" gives "base/a.jpg", so a cdnUrl
                                // ending in a slash yields a double slash. A failure reports no
                                // detail beyond the log line above.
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
     * 获取七牛token
     */
    public void getQiniToken() {

        OkGo.<String>get(ServerApi.getQiniuToken)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        QiqiuToken mQiqiuToken = new Gson().fromJson(response.body(), QiqiuToken.class);
                        // A null data entity is dropped, and a failed request is silent, so the
                        // view may never receive the token.
                        if (mQiqiuToken.getData() != null) {
                            mIView.getQiniTokenSuccess(mQiqiuToken.getData());
                        }
                    }
                });
    }

    /**
     * The view is told as soon as the HTTP call succeeds, whatever the body says. The body is only
     * logged, and a failure sends nothing.
     */
    public void getVerificationCode(String phone) {
        OkGo.<String>get(ServerApi.VerificationCode)
                .params("phone", phone)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Logger.d(response.body());
                        mIView.verificationCodeResponse();
                    }
                });

    }


    /**
     * params must already be a JSON string and is posted unchanged. Status 1 hands the server
     * message to makeActivitySuccess, any other status hands it to makeActivityError, and a failed
     * request sends the fixed "服务器忙".
     */
    public void makeActivity(String params) {
        OkGo.<String>post(ServerApi.makeActivity)
                .upJson(params)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mIView.makeActivityError("服务器忙");
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        if (mBaseBean.getStatus() == 1) {
                            mIView.makeActivitySuccess(mBaseBean.getMessage());
                        } else {
                            mIView.makeActivityError(mBaseBean.getMessage());
                        }

                    }
                });
    }


}
