/*
 * Callback contract for the activity-detail screen: the presenter reports the fetched comment
 * list, the result of signing up, and the favourite state of an activity through these methods.
 */
package com.norderen.edu.action.iview;

import com.norderen.edu.action.bean.ActionCommentBean;
import com.norderen.edu.action.bean.CollectionBean;

import java.util.List;

public interface ActionDetailIView {


    /**
     * 活动评价列表成功
     */
    void activityCommentListSuccess(List<ActionCommentBean.DataEntity> data);


    /**
     * 报名活动成功
     */
    void bindActivitySuccess();

    /**
     * 报名活动失败
     */
    void bindActivityError(String msg);

    /**
     * 查询是否收藏
     */
    void activityHasCollectionSuccess(CollectionBean baseBean);

}
