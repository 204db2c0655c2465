/*
 * Wraps one homework item in a nested class. Unlike the other beans it does not extend BaseBean
 * and has no data wrapper.
 */
package com.norderen.edu.my.bean;

/**
 * 老师布置的作业
 */
public class TeacherClassBean {

    /**
     * 一份作业。由 ClassRceiced.DataEntity 的 JSON 读回（字段名和类型一致），
     * 修改作业后也作为 EventBus 事件发出。
     */
    public static class DataEntity {

        /**
         * The id and the two course ids have no setters, so an edited copy keeps the values it was
         * read with. Only name, content and image can be changed.
         */
        private int id;
        private int courseId;
        private int coursePlayId;
        private String courseName;
        private String workName;
        private String workContent;
        private String workImg;

        public void setWorkName(String workName) {
            this.workName = workName;
        }

        public void setWorkContent(String workContent) {
            this.workContent = workContent;
        }

        public void setWorkImg(String workImg) {
            this.workImg = workImg;
        }

        public int getId() {
            return id;
        }

        public int getCourseId() {
            return courseId;
        }

        public int getCoursePlayId() {
            return coursePlayId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getWorkName() {
            return workName;
        }

        public String getWorkContent() {
            return workContent;
        }

        public String getWorkImg() {
            return workImg;
        }
    }
}
