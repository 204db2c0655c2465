package com.norderen.edu.home.bean;

import com.norderen.edu.common.bean.BaseBean;

/**
 * 单个活动（按 id 查询）。data 被转成 JSON 后按 ActionBean.DataEntity 读回。
 */
public class ActionEBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * 与 ActionBean.DataEntity 字段名和类型一致。
     */
    public static class DataEntity {

        private int id;
        private String activityTitle;
        private String activityBody;
        private String activityImg;
        private String activityAddress;
        private double activityMoney;
        private String phone;
        private int hasNum;
        private String nickName;
        private long startTime;
        private long createTime;
    }
}
