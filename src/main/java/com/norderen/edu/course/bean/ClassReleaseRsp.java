/*
 * Gson model of the publish-or-edit response for a course; courseId reads as 0 if the field is
 * missing.
 */
package com.norderen.edu.course.bean;

import com.norderen.edu.common.bean.BaseBean;

/**
 * 发布或修改课程的结果，带回课程 id
 */
public class ClassReleaseRsp extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int courseId;

        public int getCourseId() {
            return courseId;
        }
    }
}
