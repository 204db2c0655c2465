/*
 * Holds a response whose payload is a list of DataEntity records, each describing one course entry
 * with counts, prices, times, category strings and owner ids. The outer class adds only the list
 * to BaseBean. Every nested member is a direct field read or write with no validation, so unset
 * numbers read as 0 and unset Strings as null.
 */
package com.norderen.edu.my.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

public class MyClassBean extends BaseBean {

    /**
     * The list is kept and returned by reference, so the caller's list and getData's result are
     * the same object. getData returns null until setData has run.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Being a static nested class, a record can be built on its own without an outer MyClassBean.
     */
    public static class DataEntity {

        private int amount;
        private int classId;
        private int collectCount;
        /**
         * cost and price are doubles, so fractional amounts are kept. amount, collectCount,
         * courseCount and studentCount are ints.
         */
        private double cost;
        private int courseCount;
        private String courseDetails;
        /**
         * createTime and updateTime are longs, so values beyond the int range are kept whole.
         */
        private long createTime;
        private String firstClass;
        private int id;
        private String imgUrl;
        private String lecturer;
        private double price;
        private int status;
        private int studentCount;
        private String sysCourseName;
        /**
         * top and type are plain ints with no range checks applied here.
         */
        private int top;
        private int type;
        private long updateTime;
        /**
         * The setters for twoClass and oneClassId are written further down among the getters, yet
         * they work like the rest.
         */
        private String twoClass;
        private int userId;
        /**
         * oneClassId is a String while classId is an int, so the two ids come back through
         * different getter types and must be converted before comparing them.
         */
        private String oneClassId;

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

        public String getTwoClass() {
            return twoClass;
        }

        public void setTwoClass(String twoClass) {
            this.twoClass = twoClass;
        }

        public int getUserId() {
            return userId;
        }

        public String getOneClassId() {
            return oneClassId;
        }

        public void setOneClassId(String oneClassId) {
            this.oneClassId = oneClassId;
        }
    }
}
