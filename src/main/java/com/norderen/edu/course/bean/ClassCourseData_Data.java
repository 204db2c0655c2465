/*
 * Link and password pair parsed from ClassCourseData's courseData string. Its setters also let
 * code fill in the pair directly.
 */
package com.norderen.edu.course.bean;

/**
 * 课程资料下载：链接和提取密码
 */
public class ClassCourseData_Data {

    private String link;
    private String password;

    public void setLink(String link) {
        this.link = link;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLink() {
        return link;
    }

    public String getPassword() {
        return password;
    }
}
