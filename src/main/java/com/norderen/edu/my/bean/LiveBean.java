/*
 * Response bean whose only payload is a nested object holding the push address. getData stays null
 * until the field is filled.
 */
package com.norderen.edu.my.bean;

import com.norderen.edu.common.bean.BaseBean;

/**
 * 开始直播后的推流地址
 */
public class LiveBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String pushUrl;

        public String getPushUrl() {
            return pushUrl;
        }
    }
}
