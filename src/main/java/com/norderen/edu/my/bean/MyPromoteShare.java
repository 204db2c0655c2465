/*
 * Carries one DataEntity of share figures: two count and share-string pairs under fid and pid
 * prefixes, plus a level and a money amount. All members are plain accessors, and getData returns
 * null until setData is called.
 */
package com.norderen.edu.my.bean;

import com.norderen.edu.common.bean.BaseBean;

public class MyPromoteShare extends BaseBean {

    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * fidNum with fidShare and pidNum with pidShare form two parallel int and String pairs,
         * each read independently of the other.
         */
        private int fidNum;
        private String fidShare;
        private int level;
        /**
         * money is stored as a double, and getMoney returns it unchanged.
         */
        private double money;
        private int pidNum;
        private String pidShare;

        public void setFidNum(int fidNum) {
            this.fidNum = fidNum;
        }

        public void setFidShare(String fidShare) {
            this.fidShare = fidShare;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setPidNum(int pidNum) {
            this.pidNum = pidNum;
        }

        public void setPidShare(String pidShare) {
            this.pidShare = pidShare;
        }

        public int getFidNum() {
            return fidNum;
        }

        public String getFidShare() {
            return fidShare;
        }

        public int getLevel() {
            return level;
        }

        public double getMoney() {
            return money;
        }

        public int getPidNum() {
            return pidNum;
        }

        public String getPidShare() {
            return pidShare;
        }
    }
}
