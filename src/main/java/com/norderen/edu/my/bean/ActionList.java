/*
 * Response bean for one page of people who signed up for an activity. Fields are private with only
 * getters, so they are filled when the response is deserialized.
 */
package com.norderen.edu.my.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

/**
 * 活动报名人列表，按 createTime 翻页
 */
public class ActionList extends BaseBean {

    /**
     * Null until the response is read, so callers should check for null as well as for an empty
     * list.
     */
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String nickName;
        private String photo;
        private String phone;
        private long createTime;

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPhone() {
            return phone;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
