/*
 * Sends the network requests for a course's directory entries and reports the parsed results to
 * AddClassDirectoryIView. Listing and deleting use GET with query parameters, while releasing and
 * modifying POST a JSON body built from a map. Every request is tagged with this presenter, so
 * OkGo can cancel them by that tag. Release and modify report through the same two view callbacks,
 * so the view cannot tell which one finished.
 */
package com.norderen.edu.course.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.course.bean.AddDirectory;
import com.norderen.edu.course.bean.ClassDirectory;
import com.norderen.edu.course.iview.AddClassDirectoryIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;

public class AddClassDirectoryPresenter extends BasePresenter<AddClassDirectoryIView> {

    public AddClassDirectoryPresenter(Context context, AddClassDirectoryIView mIView) {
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

                        // The body is parsed with Gson into ClassDirectory; only a non-null data
                        // list reaches the view, so a reply without data gives no callback.
                        ClassDirectory modularItems = new Gson().fromJson(response.body(), ClassDirectory.class);
                        List<ClassDirectory.DataEntity> mDirectorys=modularItems.getData();
                        if (mDirectorys!=null) {
                            mIView.findDirectory(mDirectorys);
                        }


                    }
                });
    }

    /**
     * 发布目录
     * @param directories
     */
    public void releaseContents(String courseId, List<AddDirectory> directories) {
        // The JSON body takes the form {"courseId": id, "contents": [entries]}, with the id sent
        // as a string here.
        final HashMap<String,Object> releaseBean=new HashMap<> ();
        releaseBean.put("courseId",courseId);
        releaseBean.put("contents",directories);
        OkGo.<String>post(ServerApi.releaseContents)
                .upJson(new Gson().toJson(releaseBean))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport or HTTP failure reports a fixed busy message, while a
                        // server-side rejection reports the server's own message.
                        mIView.releaseClassonError("服务器忙");
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        // Status 1 is the only value treated as success; any other status forwards
                        // the reply's message as the error.
                        if (baseBean.getStatus() == 1) {
                            mIView.releaseClassSuccess();
                        }else {
                            mIView.releaseClassonError(baseBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 删除目录
     * @param contensId
     */
    public void delContents(String contensId) {
        OkGo.<String>get(ServerApi.delContents)
                .params("contensId",contensId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        // Only status 1 produces delOnSuccess; any other status gives the view no
                        // callback.
                        if (baseBean.getStatus()==1) {
                            mIView.delOnSuccess();
                        }
                    }
                });
    }

    /**
     * 编辑目录
     * @param directories
     */
    public void modifyContents(List<AddDirectory> directories) {
        final HashMap<String,Object> releaseBean=new HashMap<> ();
        // Unlike releaseContents, the body holds only the contents list and no course id.
        releaseBean.put("contents",directories);
        OkGo.<String>post(ServerApi.modifyContents)
                .tag(this)
                .upJson(new Gson().toJson(releaseBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mIView.releaseClassonError("服务器忙");
                    }

                    private void respneseData(Response<String> response) {
                        BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                        if (baseBean.getStatus() == 1) {
                            mIView.releaseClassSuccess();
                        }else {
                            mIView.releaseClassonError(baseBean.getMessage());
                        }
                    }
                });
    }
}
