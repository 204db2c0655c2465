/*
 * Callbacks a class-publishing screen exposes: an upload token, an image upload result or failure,
 * first and second level tab lists, release outcomes, course data and a change reply.
 */
package com.norderen.edu.course.iview;

import com.norderen.edu.course.bean.ClassCourseData_Data;
import com.norderen.edu.course.bean.QiqiuToken;
import com.norderen.edu.home.bean.ModularOneClassItem;

import java.util.List;

public interface PublishClassIView {

    void getQiniTokenSuccess(QiqiuToken.DataEntity mData);

    void upImgSuccess(String path);

    void loadOneTablist(List<ModularOneClassItem.DataBean> mTabs);

    void loadTwoTablist(List<ModularOneClassItem.DataBean> mTabs);

    void releaseClassSuccess(String s);

    void releaseClassonError(String string);


    void CourseDataSuccess(ClassCourseData_Data data);

    void upImgError();

    void ChangeClassSuccess(String msg);
}
