/*
 * Callbacks a view implements to receive banner slides with parallel image and title lists, and a
 * list of activities.
 */
package com.norderen.edu.home.iview;

import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.home.bean.BannerRsp;

import java.util.ArrayList;
import java.util.List;

public interface ActionIView {
    void loadBanner(List<BannerRsp.DataBean> mList, ArrayList<String> urls, ArrayList<String> titles);

    void getActionListSuccess(List<ActionBean.DataEntity> data);
}
