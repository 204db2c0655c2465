/*
 * Response bean whose data is one plain string, not a nested object.
 */
package com.norderen.edu.my.bean;

import com.norderen.edu.common.bean.BaseBean;

/**
 * 支付宝充值：data 是交给支付宝的订单字符串
 */
public class RechargeBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
