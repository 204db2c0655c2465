/*
 * Gson model whose single data field holds course material as a JSON string, so it needs a second
 * parse into ClassCourseData_Data.
 */
package com.norderen.edu.course.bean;

import com.norderen.edu.common.bean.BaseBean;

/**
 * 课程资料，courseData 是 ClassCourseData_Data 的 JSON 字符串
 */
public class ClassCourseData extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String courseData;

        public String getCourseData() {
            return courseData;
        }
    }
}
