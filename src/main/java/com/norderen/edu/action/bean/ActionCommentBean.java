/*
 * Gson model of a page of activity comments. It has the status and message fields from BaseBean
 * plus a list of entries, each with the commenter's nickname, photo, comment text and createTime.
 */
package com.norderen.edu.action.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

/**
 * 活动评论列表，按 createTime 翻页
 */
public class ActionCommentBean extends BaseBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String nickName;
        private String photo;
        private String activityComment;
        /**
         * A long timestamp that is also the paging key for fetching more comments; it reads as 0
         * if absent.
         */
        private long createTime;

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getActivityComment() {
            return activityComment;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
