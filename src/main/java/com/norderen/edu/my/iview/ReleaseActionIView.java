package com.norderen.edu.my.iview;

import com.norderen.edu.home.bean.ActionBean;

import java.util.List;

/**
 * deleteActivitySuccess receives the deleted activity and a message string, unlike most success
 * callbacks here, which carry no data.
 */
public interface ReleaseActionIView {
    void getActionListSuccess(List<ActionBean.DataEntity> actionList);

    void deleteActivitySuccess(ActionBean.DataEntity item, String msg) ;
}
