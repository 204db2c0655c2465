/*
 * Gson model of the figures shown on the profile page.
 */
package com.norderen.edu.home.bean;

import com.norderen.edu.common.bean.BaseBean;

/**
 * 我的页面数据：积分、收入、学员数
 */
public class MyPageRsp extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private int credit;
        /**
         * money is a double, unlike the int credit and student counts, so it can carry fractions
         * and may need rounding for display.
         */
        private double money;
        private int student;

        public int getCredit() {
            return credit;
        }

        public double getMoney() {
            return money;
        }

        public int getStudent() {
            return student;
        }
    }
}
