/*
 * Response bean carrying the signed parameters for one WeChat payment, read by Gson into a nested
 * object.
 */
package com.norderen.edu.my.bean;

import com.google.gson.annotations.SerializedName;
import com.norderen.edu.common.bean.BaseBean;

/**
 * 微信充值：调起微信支付的参数
 */
public class WxRechargeBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String appid;
        private String noncestr;
        /**
         * "package" is a Java keyword, so the JSON key is mapped onto packageX. Without this
         * annotation the field would stay null.
         */
        @SerializedName("package")
        private String packageX;
        private String partnerid;
        private String prepayid;
        private String sign;
        /**
         * Kept as a String, as the response sends it.
         */
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
