/*
 * Handles the user-page requests: storing a push id, fetching share data, page info and a
 * current-type bean, posting a photo value, fetching upload token data and uploading an image
 * file. Each server call is an OkGo request whose reply Gson parses before a MyIView callback
 * runs, gated by a status value, a non-null bean or non-null data. The image upload runs outside
 * OkGo on its own thread through the upload SDK's UploadManager and reports success or failure to
 * the view.
 */
package com.norderen.edu.home.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.norderen.edu.App;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.course.bean.QiqiuToken;
import com.norderen.edu.home.bean.MyPageRsp;
import com.norderen.edu.home.iview.MyIView;
import com.norderen.edu.my.bean.MyPromoteShare;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;

import org.json.JSONObject;

public class MyPresenter extends BasePresenter<MyIView> {
    public MyPresenter(Context mContext, MyIView mIView) {
        super(mContext, mIView);
    }

    @Override
    public Throwable doError(Throwable mThrowable) {
        return null;
    }

    /**
     * Posts {"pushId": pushId} as JSON. Only a parsed status of 1 writes true under key isSavePush
     * in the preferences file named pushId; any other status leaves that entry as it was, and
     * nothing here clears it.
     */
    public void savePushId(String pushId) {
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("pushId", pushId);
        PostRequest postRequest = OkGo.<String>post(ServerApi.savePushId).tag(this)
                .upJson(new Gson().toJson(userParam));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                respneseData(response);
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                respneseData(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            private void respneseData(Response<String> response) {
                BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                if (mBaseBean.getStatus() == 1) {
                    SPUtils.getInstance("pushId").put("isSavePush", true);
                }
            }
        });
    }

    /**
     * GET with no parameters; share data reaches myShareSuccess only when the parsed status equals
     * 1, and it is passed on even if null.
     */
    public void myShare() {
        OkGo.<String>get(ServerApi.myShare).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                respneseData(response);
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                respneseData(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            private void respneseData(Response<String> response) {
                MyPromoteShare mMyPromoteShare = new Gson().fromJson(response.body(), MyPromoteShare.class);
                if (mMyPromoteShare.getStatus() == 1) {
                    mIView.myShareSuccess(mMyPromoteShare.getData());
                }
            }
        });

    }

    /**
     * Sends only the photo field, as the JSON body {"photo": photo}, to bindUserInfo.
     */
    public void cheangeHeadImg(String photo) {
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("photo", photo);
        PostRequest postRequest = OkGo.<String>post(ServerApi.bindUserInfo).upJson(new Gson().toJson(userParam)).tag(this);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                respneseData(response);
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                respneseData(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            private void respneseData(Response<String> response) {

            }
        });
    }

    /**
     * Both cached and network replies run responseData; the view gets page data only when the
     * parsed bean's data is non-null.
     */
    public void GetMyPageInfo() {
        OkGo.<String>get(ServerApi.GetMyPageInfo).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        responseData(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        responseData(response);
                    }

                    private void responseData(Response<String> response) {
                        MyPageRsp mMyPageRsp = new Gson().fromJson(response.body(), MyPageRsp.class);
                        MyPageRsp.DataEntity data = mMyPageRsp.getData();
                        if (data != null) {
                            mIView.loadGetMyPageInfo(data);
                        }
                    }
                });
    }

    /**
     * select is final so the anonymous callback can read it; false routes the bean to loadCurType,
     * true to loadCurTypeSelect.
     */
    public void findCurType(final boolean select) {
        HashMap<String, Object> userParam = new HashMap<>();
        // Without stored user info no request is sent and neither callback runs; otherwise the
        // body is {"id": <user id>}.
        if (App.getApp().getUserInfo() != null) {
            userParam.put("id", App.getApp().getUserInfo().getId());
            PostRequest postRequest = OkGo.<String>post(ServerApi.findCurType)
                    .upJson(new Gson().toJson(userParam)).tag(this);
            postRequest.execute(new StringCallback() {
                @Override
                public void onCacheSuccess(Response<String> response) {
                    responseData(response);
                }

                @Override
                public void onSuccess(Response<String> response) {
                    responseData(response);
                }

                private void responseData(Response<String> response) {
                    BaseBean mBaseBean = new Gson().fromJson(response.body(), BaseBean.class);
                    // Passes the whole bean without checking its status, so the view decides how
                    // to read it.
                    if (mBaseBean != null) {
                        if (!select)
                            mIView.loadCurType(mBaseBean);
                        else
                            mIView.loadCurTypeSelect(mBaseBean);
                    }
                }
            });
        }

    }

    /**
     * Fetches token data and calls getQiniTokenSuccess only when getData is non-null; the token
     * string that uploadImg needs is supplied by its caller.
     */
    public void getQiniToken() {
        OkGo.<String>get(ServerApi.getQiniuToken).tag(this)
                .execute(new StringCallback() {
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
     * Each call starts a new thread and creates a fresh UploadManager on it; put uploads the file
     * at localPath under the key imgName using token.
     */
    public void uploadImg(final String cdnUrl, final String token, final String localPath, final String imgName) {
        new Thread() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager();
                UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String s, double v) {

                    }
                }, null);
                // 开始上传
                uploadManager.put(localPath, imgName, token,
                        // 上传完成后的回调方法
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info,
                                                 JSONObject response) {
                                // key:文件名称 ，info：文件相关信息
                                Logger.d("七牛上传complete:" + key + ",\r\n " + info
                                        + ",\r\n " + response);

                                // On success the view gets cdnUrl, a slash and imgName joined;
                                // cdnUrl "a" with imgName "b.jpg" yields "a/b.jpg". Any failed
                                // ResponseInfo goes to upImgError with no detail.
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
