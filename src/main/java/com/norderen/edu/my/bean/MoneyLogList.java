/*
 * Response bean for one page of wallet entries. Each entry has a numeric type, an amount and a
 * creation time, all read through getters only.
 */
package com.norderen.edu.my.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

/**
 * 钱包流水，按 createTime 翻页
 */
public class MoneyLogList extends BaseBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private int type;//1 到 8，见 OrderAdpter
        /**
         * Amount of the entry as a double, read through getCMoney. Formatting or rounding is left
         * to the caller.
         */
        private double cMoney;
        private long createTime;

        public int getType() {
            return type;
        }

        public double getCMoney() {
            return cMoney;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
