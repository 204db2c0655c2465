/*
 * Loads the tabs for a class id and the courses filtered under a course id, and passes each parsed
 * list to the TwoColumnIView. loadTab sends a GET with classId as a query parameter. idFinCourse
 * POSTs a JSON body to the screening endpoint that SearchPresenter also uses, keyed by course id
 * with price, free and newest filters. Both callbacks parse the reply with Gson and call the view
 * only when the data list is non-null. The two requests are independent and can run in any order.
 */
package com.norderen.edu.home.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.home.bean.ModularTwoClassItem;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.home.iview.TwoColumnIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;

public class TwoColumnPresenter extends BasePresenter<TwoColumnIView> {
    public TwoColumnPresenter(Context context, TwoColumnIView mIView) {
        super(context, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    public void loadTab(int classId) {
        OkGo.<String>get(ServerApi.findClassByClassId)
                .params("classId", classId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {


                        Gson gson = new Gson();
                        ModularTwoClassItem modularItems = gson.fromJson(response.body(), ModularTwoClassItem
                                .class);
                        List<ModularTwoClassItem.DataBean> data = modularItems.getData();
                        if (data != null) {
                            mIView.loadTab(data);
                        }
                    }
                });
    }


    public void idFinCourse(int courseId, String updateTime, String isFree, String price, String newes) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("updateTime", updateTime);
        // The name stays empty here, so the filters are courseId plus the price, free and newes
        // fields. nameFinCourse does the reverse, sending courseId -1 with a name.
        params.put("findName", "");
        params.put("price", price);
        // The isFree argument is sent under the key "free".
        params.put("free", isFree);
        params.put("newes", newes);
        OkGo.<String>post(ServerApi.IdScreeningFinCourse)
                .upJson(new Gson().toJson(params))
                .tag(courseId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        NewesCourseRsp modularItems = gson.fromJson(response.body(), NewesCourseRsp.class);
                        List<NewesCourseRsp.DataBean> data = modularItems.getData();
                        if (data != null) {
                            mIView.idFinCourse(data);
                        }

                    }
                });
    }
}
