package com.norderen.edu.my.iview;

import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.home.bean.NewesCourseRsp;

import java.util.List;

/**
 * Separate success callbacks: one for the course list, one for activities, one for a favourite
 * the server has removed.
 */
public interface CollectIView {
    void getCollectClass(List<NewesCourseRsp.DataBean> courseBeanList);

    void getActionListSuccess(List<ActionBean.DataEntity> actionList);

    void deleteActivityCollectionSuccess(ActionBean.DataEntity item);
}
