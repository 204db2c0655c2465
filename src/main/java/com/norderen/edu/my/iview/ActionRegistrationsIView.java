/*
 * Callback that receives the ActionList record list once it has loaded.
 */
package com.norderen.edu.my.iview;

import com.norderen.edu.my.bean.ActionList;

import java.util.List;

public interface ActionRegistrationsIView {
    void activityBindUserListSuccess(List<ActionList.DataEntity> actionList);
}
