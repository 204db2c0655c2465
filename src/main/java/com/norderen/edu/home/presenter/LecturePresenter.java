/*
 * Loads the tab lists and course results LectureIView shows: a class list, a class list for one
 * class id, and a filtered course list. Responses are parsed with Gson, and each non-null data
 * list goes to the matching view callback. Only the first request uses cache-then-network, so
 * loadOneTablist can be called twice while the other two callbacks run once per successful reply.
 */
package com.norderen.edu.home.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.home.bean.ModularOneClassItem;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.home.iview.LectureIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;

public class LecturePresenter extends BasePresenter<LectureIView> {

    public LecturePresenter(Context mContext, LectureIView mIView) {
        super(mContext, mIView);
    }

    /**
     * Uses the OneClasslist endpoint, distinct from HomePresenter's getOneClasslist2, with cached
     * then network replies fed into the same parser.
     */
    public void loadOneClasslist() {
        OkGo.<String>get(ServerApi.OneClasslist).tag(this)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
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
                        ModularOneClassItem modularItems = new Gson().fromJson(response.body(), ModularOneClassItem.class);
                        List<ModularOneClassItem.DataBean> mList = modularItems.getData();
                        if (mList != null) {
                            mIView.loadOneTablist(mList);
                        }
                    }
                });
    }

    /**
     * classId goes out as a string query parameter; the reply is parsed as ModularOneClassItem as
     * well, so loadTwoTablist receives the same item type as loadOneTablist.
     */
    public void loadTwoTablist(String classId) {
        OkGo.<String>get(ServerApi.findClassByClassId).tag(this)
                .params("classId", classId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ModularOneClassItem modularItems = new Gson().fromJson(response.body(), ModularOneClassItem.class);
                List<ModularOneClassItem.DataBean> mList = modularItems.getData();
                if (mList != null) {
                    mIView.loadTwoTablist(mList);
                }
            }
        });

    }

    /**
     * Posts the filter as a JSON body with six keys, findName being fixed rather than taken from a
     * parameter; for courseId 7 the body carries 7 as a JSON number, while updateTime, price, free
     * and newes go as strings exactly as passed.
     */
    public void finCourse(int courseId, String updateTime, String price, String free, String newes) {
        HashMap<String, Object> userParam = new HashMap<>();
        userParam.put("courseId", courseId);
        userParam.put("updateTime", updateTime);
        userParam.put("findName", "");
        userParam.put("price", price);
        userParam.put("free", free);
        userParam.put("newes", newes);
        // Tagged by the boxed courseId rather than the presenter, so each course id forms its own
        // cancel group.
        PostRequest postRequest = OkGo.<String>post(ServerApi.IdScreeningFinCourse).tag(courseId)
                .upJson(new Gson().toJson(userParam));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NewesCourseRsp modularItems = new Gson().fromJson(response.body(), NewesCourseRsp.class);
                List<NewesCourseRsp.DataBean> mList = modularItems.getData();
                if (mList != null) {
                    mIView.finCourse(mList);
                }
            }
        });
    }

    @Override
    public Throwable doError(Throwable mThrowable) {
        return null;
    }
}
