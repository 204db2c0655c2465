/*
 * Receives the StudentBean record list returned for a course student query.
 */
package com.norderen.edu.my.iview;

import com.norderen.edu.my.bean.StudentBean;

import java.util.List;

public interface ClassRegistrationsIView {
    void getCourseStudentCountSuccess(List<StudentBean.DataEntity> studentlist);
}
