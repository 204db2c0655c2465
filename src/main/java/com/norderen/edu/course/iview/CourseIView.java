/*
 * Callbacks CoursePresenter invokes on a course screen after its requests: directory and comment
 * lists, play data, a play-record notice, purchase status, parsed course data and a purchase reply
 * message.
 */
package com.norderen.edu.course.iview;

import com.norderen.edu.course.bean.BuyCourse;
import com.norderen.edu.course.bean.ClassComment;
import com.norderen.edu.course.bean.ClassCourseData_Data;
import com.norderen.edu.course.bean.ClassDirectory;
import com.norderen.edu.course.bean.PlayBean;

import java.util.List;

public interface CourseIView {
    void findDirectory(List<ClassDirectory.DataEntity> mDirectorys);
    void findComments(List<ClassComment.DataEntity> mClassComments);
    /**
     * 获取直播地址
     */
    void beginliveSuccess(PlayBean.DataEntity mLiveBean);
    /**
     * CoursePresenter passes a fixed notice string here rather than an id, and only when the
     * play-record status is 10012.
     */
    void recordCourseSucces(String courseId);

    /**
     * 是否购买课程
     * @param mbuyCourse
     */
    void BuyCourseSuccess(BuyCourse mbuyCourse);
    void CourseDataSuccess(ClassCourseData_Data mClassCourseData_Data);

    void buyCourseSuccess(String getMessage);
}
