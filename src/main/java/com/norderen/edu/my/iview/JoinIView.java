package com.norderen.edu.my.iview;

import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.home.bean.NewesCourseRsp;

import java.util.List;

/**
 * Same shape as CollectIView: one callback for courses, one for activities.
 */
public interface JoinIView {
    void getJoinClassSuccess(List<NewesCourseRsp.DataBean> courseBeanList) ;

    void getActionListSuccess(List<ActionBean.DataEntity> actionList);
}
