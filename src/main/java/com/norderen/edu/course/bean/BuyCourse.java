/*
 * Gson model of a course's purchase and favourite flags, nested under data.
 */
package com.norderen.edu.course.bean;

import com.norderen.edu.common.bean.BaseBean;

/**
 * 是否购买、是否收藏了课程（1 是）
 */
public class BuyCourse extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * These are ints rather than booleans. A field missing from the JSON reads as 0, not 1.
         */
        private int isBuy;
        private int isCollection;

        public int getIsBuy() {
            return isBuy;
        }

        public int getIsCollection() {
            return isCollection;
        }
    }
}
