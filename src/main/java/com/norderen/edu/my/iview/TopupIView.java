/*
 * Recharge results: a result string, an error message, or a WxRechargeBean data object for the Wx
 * path.
 */
package com.norderen.edu.my.iview;

import com.norderen.edu.my.bean.WxRechargeBean;

public interface TopupIView {
    void rechargeSuccess(String result);

    void rechargeError(String msg);

    void rechargeWxSuccess(WxRechargeBean.DataEntity wxRecharge);
}
