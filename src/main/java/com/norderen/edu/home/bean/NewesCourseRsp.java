/*
 * Carries a list of course records, each a DataBean, in the data field, alongside whatever
 * BaseBean adds. HomeBean holds DataBean lists in its mNewests and modularCourse fields. Every
 * setter stores its argument as given and every getter returns the stored value. Neither level
 * does any validation, sorting or copying.
 */
package com.norderen.edu.home.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

public class NewesCourseRsp extends BaseBean{

    /**
     * Null until setData runs, not an empty list, so callers must check for null before iterating.
     * getData returns this same list, so adding to it changes the bean.
     */
    private List<DataBean> data;

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Static, so DataBean items can be built alone and shared between HomeBean rows. It has the
     * same fields as ClassEBean.DataEntity minus oneClassId and twoClass. Being a separate type,
     * it cannot be passed where a DataEntity is expected.
     */
    public static class DataBean {

        /**
         * Unset fields read as zero, and unset strings as null. A long holds createTime and
         * updateTime, an int holds the counts and ids, and a double holds cost and price.
         */
        private int amount;
        private int classId;
        private int collectCount;
        private double cost;
        private int courseCount;
        private String courseDetails;
        private long createTime;
        private String firstClass;
        private int id;
        private String imgUrl;
        private String lecturer;
        private double price;
        private int status;
        private int studentCount;
        private String sysCourseName;
        private int top;
        private int type;
        private long updateTime;
        private int userId;

        /**
         * Setters take any value, including negative counts or a null string.
         */
        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public void setCourseCount(int courseCount) {
            this.courseCount = courseCount;
        }

        public void setCourseDetails(String courseDetails) {
            this.courseDetails = courseDetails;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setFirstClass(String firstClass) {
            this.firstClass = firstClass;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLecturer(String lecturer) {
            this.lecturer = lecturer;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStudentCount(int studentCount) {
            this.studentCount = studentCount;
        }

        public void setSysCourseName(String sysCourseName) {
            this.sysCourseName = sysCourseName;
        }

        public void setTop(int top) {
            this.top = top;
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

        /**
         * Getters read the fields directly, with no defaults substituted for null strings.
         */
        public int getAmount() {
            return amount;
        }

        public int getClassId() {
            return classId;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public double getCost() {
            return cost;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public String getCourseDetails() {
            return courseDetails;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getFirstClass() {
            return firstClass;
        }

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLecturer() {
            return lecturer;
        }

        public double getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public int getStudentCount() {
            return studentCount;
        }

        public String getSysCourseName() {
            return sysCourseName;
        }

        public int getTop() {
            return top;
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
    }
}
