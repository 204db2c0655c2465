/*
 * Gson model of one page of activities. Each DataEntity holds the fields shown in lists and on the
 * detail page, and the same entity type is also used for the single-activity response.
 */
package com.norderen.edu.home.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

/**
 * 活动列表。一页活动，按 createTime 翻页。
 */
public class ActionBean extends BaseBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * 一个活动。整个对象会被转成 JSON 交给 ActionDetailActivity（extra "actionData"），
     * ActionEBean 的 data 也是这个类。
     */
    public static class DataEntity {

        /**
         * Fields are read by name through Gson, and the whole entity is turned into JSON for the
         * detail page. Renaming a field therefore changes that JSON and breaks reading it back.
         */
        private int id;
        private String activityTitle;
        private String activityBody;
        private String activityImg;
        private String activityAddress;
        /**
         * activityMoney is a double, so fees are stored as binary floating point; for example, 0.1
         * is not exact and needs formatting before display.
         */
        private double activityMoney;
        private String phone;
        /**
         * hasNum and the long timestamps default to 0 when the server leaves them out.
         */
        private int hasNum;
        private String nickName;
        private long startTime;
        private long createTime;

        public int getId() {
            return id;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getActivityBody() {
            return activityBody;
        }

        public String getActivityImg() {
            return activityImg;
        }

        public String getActivityAddress() {
            return activityAddress;
        }

        public double getActivityMoney() {
            return activityMoney;
        }

        public String getPhone() {
            return phone;
        }

        public int getHasNum() {
            return hasNum;
        }

        public String getNickName() {
            return nickName;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
