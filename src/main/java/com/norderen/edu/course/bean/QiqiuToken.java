/*
 * Gson model of upload credentials: a token used for uploading, plus cdnUrl.
 */
package com.norderen.edu.course.bean;

import com.norderen.edu.common.bean.BaseBean;

/**
 * 七牛上传 token 和上传后访问地址的前缀
 */
public class QiqiuToken extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * cdnUrl is only a prefix; a file's address needs the uploaded file's name appended to it.
         */
        private String cdnUrl;
        private String token;

        public String getCdnUrl() {
            return cdnUrl;
        }

        public String getToken() {
            return token;
        }
    }
}
