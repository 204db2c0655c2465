package com.norderen.edu.my.iview;

import com.norderen.edu.my.bean.MyClassBean;

import java.util.List;

/**
 * Lists courses, then reports a delete result; delCourseError carries the failure message.
 */
public interface MyExplainClassIView {
    void getMyClasssSuccess(List<MyClassBean.DataEntity> myClassesBeanList);

    void delCourseSuccess();

    void delCourseError(String msg);
}
