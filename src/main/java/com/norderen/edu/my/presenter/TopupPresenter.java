/*
 * Starts a wallet top-up on the server and hands the payment data back to the view. The payType
 * sent in the request also decides how the reply is parsed: type 1 maps to RechargeBean and
 * rechargeSuccess, type 2 to WxRechargeBean and rechargeWxSuccess. Network and cached replies
 * share one parser, and a transport error reports a fixed busy-server text.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.my.bean.RechargeBean;
import com.norderen.edu.my.bean.WxRechargeBean;
import com.norderen.edu.my.iview.TopupIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class TopupPresenter extends BasePresenter<TopupIView> {


    public TopupPresenter(Context mContext, TopupIView mIView) {
        super(mContext, mIView);
    }

    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * walletId and payType go as JSON numbers and cMoney as a string, e.g. (3, 1, "50") sends
     * walletId 3, payType 1 and cMoney "50"; key order in the HashMap is not fixed.
     */
    public void recharge(int walletId, int payType, String cMoney) {
        HashMap<String, Object> userParam = new HashMap<String, Object>();
        userParam.put("walletId", walletId);
        userParam.put("payType", payType);
        userParam.put("cMoney", cMoney);

        OkGo.<String>post(ServerApi.recharge).upJson(new Gson().toJson(userParam)).tag(this).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        respneseData(response);
                    }


                    @Override
                    public void onError(Response<String> response) {
                        // The base callback runs first; the view then gets the fixed text, as no
                        // server message exists on a transport failure.
                        super.onError(response);
                        mIView.rechargeError("服务器忙");
                    }

                    // Success needs both status 1 and non-null data, otherwise the server's
                    // message is passed on; for a payType other than 1 or 2 the view gets no
                    // callback.
                    private void respneseData(Response<String> response) {
                        if (payType == 1) {
                            RechargeBean mRecharge = new Gson().fromJson(response.body(), RechargeBean.class);
                            if (mRecharge.getStatus() == 1 && mRecharge.getData() != null) {
                                mIView.rechargeSuccess(mRecharge.getData());
                            } else {
                                mIView.rechargeError(mRecharge.getMessage());
                            }
                        } else if (payType == 2) {
                            WxRechargeBean mRecharge = new Gson().fromJson(response.body(), WxRechargeBean.class);
                            if (mRecharge.getStatus() == 1 && mRecharge.getData() != null) {
                                mIView.rechargeWxSuccess(mRecharge.getData());
                            } else {
                                mIView.rechargeError(mRecharge.getMessage());
                            }
                        }

                    }
                }
        );

    }
}
