/*
 * Two independent success callbacks, one for the WalletBean record list and one for the
 * MoneyLogList record list. Neither reports errors.
 */
package com.norderen.edu.my.iview;

import com.norderen.edu.my.bean.MoneyLogList;
import com.norderen.edu.my.bean.WalletBean;

import java.util.List;

public interface MyIncomeIView {

    void myWalletSuccess(List<WalletBean.DataEntity> myWalletList);

    void getmoneyLogListSuccess(List<MoneyLogList.DataEntity> moneyLogList);
}
