/*
 * Response bean for one page of students signed up for a course. Each entry has nickname, photo
 * and creation time but no phone, unlike ActionList.
 */
package com.norderen.edu.my.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

/**
 * 课程报名学员列表，按 createTime 翻页
 */
public class StudentBean extends BaseBean {

    /**
     * Null until the response is read; an empty page is a list with no entries.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String nickName;
        private String photo;
        private long createTime;

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
