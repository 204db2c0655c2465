/*
 * Fetches the user's wallet summary and the list of income and expense records, each through a GET
 * whose body Gson parses into a bean before the result goes to MyIncomeIView. Both callbacks apply
 * the same gate: status must be 1 and data must be non-null, otherwise the view hears nothing.
 */
package com.norderen.edu.my.presenter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Context;

import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.norderen.edu.my.bean.MoneyLogList;
import com.norderen.edu.my.bean.WalletBean;
import com.norderen.edu.my.iview.MyIncomeIView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 我的收入
 */

public class MyIncomePresenter extends BasePresenter<MyIncomeIView> {
    public MyIncomePresenter(Context context, MyIncomeIView mIView) {
        super(context, mIView);
    }

    /**
     * Returns null whatever throwable is passed in.
     */
    @Override
    public Throwable doError(Throwable e) {
        return null;
    }

    /**
     * 我的钱包
     */
    public void myWallet() {
        // Takes no parameters. Only network success is handled, so a failed request produces no
        // view call.
        OkGo.<String>get(ServerApi.myWallet)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                      respneseData(response) ;

                    }

                    private void respneseData(Response<String> response) {
                        WalletBean mWalletBean = new Gson().fromJson(response.body(), WalletBean.class);
                        if (mWalletBean.getStatus() == 1 && mWalletBean.getData() != null) {
                            mIView.myWalletSuccess(mWalletBean.getData());
                        }
                    }
                });
    }




    /**
     * 收支明细
     */
    public void getmoneyLogList(long createTime) {
        // createTime is sent unchanged as the query parameter of the same name.
        OkGo.<String>get(ServerApi.moneyLogList)
                .tag(this)
                .params("createTime",createTime)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response) ;

                    }

                    private void respneseData(Response<String> response) {
                        MoneyLogList mMoneyLogList = new Gson().fromJson(response.body(), MoneyLogList.class);
                        // Both status 1 and non-null data are required, so a status-1 reply with
                        // no data is dropped silently.
                        if (mMoneyLogList.getStatus() == 1 && mMoneyLogList.getData() != null) {
                            mIView.getmoneyLogListSuccess(mMoneyLogList.getData());
                        }
                    }
                });
    }

}
