/*
 * Public String fields with no accessors hold a set of payment parameters.
 */
package com.norderen.edu.my.bean;

import com.google.gson.annotations.SerializedName;

public class WxPayBean {

    public String appId;
    public String nonceStr;
    /**
     * package is a Java keyword, so the field takes another name and Gson maps it to the JSON key
     * "package".
     */
    @SerializedName("package")
    public String packageValue;
    public String partnerId;
    public String prepayId;
    public String sign;
    public String signType;
    public String timeStamp;

    public String extData;

}
