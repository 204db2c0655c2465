/*
 * Gson base for server responses: the response beans here extend it to get status and message.
 */
package com.norderen.edu.common.bean;

/**
 * 服务器返回的公共字段
 */
public class BaseBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
