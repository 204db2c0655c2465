package com.norderen.edu.my.iview;

import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.home.bean.NewesCourseRsp;

import java.util.List;

/**
 * Same shape as CollectIView: one callback for courses, one for activities, one for a sign-up the
 * server has cancelled.
 */
public interface JoinIView {
    void getJoinClassSuccess(List<NewesCourseRsp.DataBean> courseBeanList) ;

    void getActionListSuccess(List<ActionBean.DataEntity> actionList);

    void deleteActivityBindSuccess(ActionBean.DataEntity item);
}
