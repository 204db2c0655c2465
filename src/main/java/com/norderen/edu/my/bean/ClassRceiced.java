/*
 * Holds a response whose payload is a list of DataEntity records, each grouping course, play,
 * work, submission, reply and user fields into one flat object. The outer class adds only that
 * list to whatever BaseBean declares. Every DataEntity member is a plain setter or getter with no
 * checks or conversion, so values come back exactly as they were stored.
 */
package com.norderen.edu.my.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

public class ClassRceiced extends BaseBean {

    /**
     * setData keeps the caller's list and getData returns that same object, so changes made
     * through either side are seen by both. Before setData runs, getData returns null.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Being a static nested class, a record can be created without an outer ClassRceiced instance.
     * Fields that are never set keep Java defaults: 0 for the int and long fields and null for the
     * Strings, so readers must allow for null text and image values.
     */
    public static class DataEntity {

        private int courseId;
        private String courseName;
        private int coursePlayId;
        /**
         * createTime and updateTime are longs, unlike the int ids, so values past the int range,
         * such as millisecond counts, fit without truncation.
         */
        private long createTime;
        private int id;
        private String playName;
        private int releaseUserId;
        /**
         * replyWork, submitWork, submitWorkImg, workContent, workImg and workName are separate
         * Strings, so a record can hold the set work and the submitted work side by side without
         * one overwriting the other.
         */
        private String replyWork;
        private int status;
        private String submitWork;
        private String submitWorkImg;
        private int type;
        private long updateTime;
        private int userId;
        private String userNickName;
        private String userPhoto;
        private String workContent;
        private String workImg;
        private String workName;
        private String releaseNikeName;//发布作业人的名字
        private String releasePhoto;//发布作业人的图像

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCoursePlayId(int coursePlayId) {
            this.coursePlayId = coursePlayId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPlayName(String playName) {
            this.playName = playName;
        }

        public void setReleaseUserId(int releaseUserId) {
            this.releaseUserId = releaseUserId;
        }

        public void setReplyWork(String replyWork) {
            this.replyWork = replyWork;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubmitWork(String submitWork) {
            this.submitWork = submitWork;
        }

        public void setSubmitWorkImg(String submitWorkImg) {
            this.submitWorkImg = submitWorkImg;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public void setWorkContent(String workContent) {
            this.workContent = workContent;
        }

        public void setWorkImg(String workImg) {
            this.workImg = workImg;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getCoursePlayId() {
            return coursePlayId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getPlayName() {
            return playName;
        }

        public int getReleaseUserId() {
            return releaseUserId;
        }

        public String getReplyWork() {
            return replyWork;
        }

        public int getStatus() {
            return status;
        }

        public String getSubmitWork() {
            return submitWork;
        }

        public String getSubmitWorkImg() {
            return submitWorkImg;
        }

        public int getType() {
            return type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getWorkContent() {
            return workContent;
        }

        public String getWorkImg() {
            return workImg;
        }

        public String getWorkName() {
            return workName;
        }

        /**
         * The release name and photo accessors sit after the other getters but behave the same
         * way: a plain read or write of the field.
         */
        public String getReleaseNikeName() {
            return releaseNikeName;
        }

        public void setReleaseNikeName(String releaseNikeName) {
            this.releaseNikeName = releaseNikeName;
        }

        public String getReleasePhoto() {
            return releasePhoto;
        }

        public void setReleasePhoto(String releasePhoto) {
            this.releasePhoto = releasePhoto;
        }
    }
}
