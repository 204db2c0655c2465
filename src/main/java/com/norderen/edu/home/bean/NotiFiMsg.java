/*
 * Gson model of a page of push messages, each with a title, body, pass-through payload and
 * createTime.
 */
package com.norderen.edu.home.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

/**
 * 推送消息列表，按 createTime 翻页
 */
public class NotiFiMsg extends BaseBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private String msgTitle;
        private String msgBody;
        private String transmission;//透传内容，NotiFiMsgTransmission 的 JSON
        /**
         * A long timestamp that is also the paging key; it reads as 0 if absent.
         */
        private long createTime;

        public String getMsgTitle() {
            return msgTitle;
        }

        public String getMsgBody() {
            return msgBody;
        }

        /**
         * Returns the raw payload string, which needs a second Gson parse before its fields can be
         * read.
         */
        public String getTransmission() {
            return transmission;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
