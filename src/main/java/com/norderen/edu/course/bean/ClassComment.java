/*
 * Gson model of a page of course comments, each with a user name, photo, comment text and two
 * timestamps.
 */
package com.norderen.edu.course.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

/**
 * 课程评论列表，按 updateTime 翻页
 */
public class ClassComment extends BaseBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String userName;
        private String photo;
        private String comments;
        private long createTime;
        /**
         * Both times are long timestamps that default to 0 when absent; updateTime is the one used
         * for paging.
         */
        private long updateTime;

        public String getUserName() {
            return userName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getComments() {
            return comments;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
