/*
 * Carries one course-like record as a DataEntity in the data field, alongside whatever BaseBean
 * adds. Both levels are plain containers: every setter stores its argument as given and every
 * getter returns the stored value, with no checks, conversion or derived values. Nothing ties the
 * fields to each other, so callers must keep them consistent. A DataEntity whose setters were
 * never called reads zero for each number and null for each string.
 */
package com.norderen.edu.home.bean;

import com.norderen.edu.common.bean.BaseBean;

public class ClassEBean  extends BaseBean{

    /**
     * Null until setData runs. getData hands back this same object, so changes made through it
     * show wherever the bean is held.
     */
    private DataEntity data;


    /**
     * Accepts null, which makes getData return null again.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static, so a DataEntity can be built and filled without any ClassEBean around it. Its fields
     * match NewesCourseRsp.DataBean plus oneClassId and twoClass. The two are separate types, so a
     * field added to one does not appear in the other, and one cannot be passed where the other is
     * expected.
     */
    public static class DataEntity {

        /**
         * The field types fix the range each value can take: int for counts and ids, double for
         * cost and price, and long for createTime and updateTime.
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
        private int oneClassId;
        private double price;
        private int status;
        private int studentCount;
        private String sysCourseName;
        private int top;
        private String twoClass;
        private int type;
        private long updateTime;
        private int userId;

        /**
         * Setters store values as given, so negative counts or a zero price pass through
         * unchanged.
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

        public void setOneClassId(int oneClassId) {
            this.oneClassId = oneClassId;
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

        public void setTwoClass(String twoClass) {
            this.twoClass = twoClass;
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
         * Getters return the fields directly, and the string getters may return null when never
         * set.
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

        public int getOneClassId() {
            return oneClassId;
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

        public String getTwoClass() {
            return twoClass;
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
