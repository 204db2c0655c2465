package com.norderen.edu.my.iview;

import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.home.bean.NewesCourseRsp;

import java.util.List;

/**
 * Two separate success callbacks: one for the course list, one for activities.
 */
public interface CollectIView {
    void getCollectClass(List<NewesCourseRsp.DataBean> courseBeanList);

    void getActionListSuccess(List<ActionBean.DataEntity> actionList);
}
