/*
 * Plain mutable record for one course section being edited. Its field names become the JSON keys
 * of each entry in the submitted contents list.
 */
package com.norderen.edu.course.bean;

/**
 * 编辑中的一节课程目录，整个列表作为 contents 提交。
 * id 为空表示新增，否则为修改；type 1 免费，2 收费。
 */
public class AddDirectory {

    private String id;
    private String courseName;
    /**
     * openTime is a long timestamp; it stays 0 if never set.
     */
    private long openTime;
    /**
     * An unset type stays 0, which is neither of the two defined values.
     */
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public long getOpenTime() {
        return openTime;
    }

    public int getType() {
        return type;
    }
}
