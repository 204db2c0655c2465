/*
 * Response bean listing the user's wallets, each with an id and an amount; the caller picks the
 * wallet by walletId.
 */
package com.norderen.edu.my.bean;

import com.norderen.edu.common.bean.BaseBean;

import java.util.List;

/**
 * 我的钱包，walletId 1 为余额，其他为收入
 */
public class WalletBean extends BaseBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        private int walletId;
        /**
         * Kept as a double and returned unrounded, so display formatting is up to the caller.
         */
        private double money;

        public int getWalletId() {
            return walletId;
        }

        public double getMoney() {
            return money;
        }
    }
}
