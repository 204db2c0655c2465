/*
 * Tops up an account. The amount, typed through a CashierInputFilter, and a choice of Alipay or
 * WeChat Pay go to the presenter's recharge request. rechargeSuccess receives an Alipay order
 * string and rechargeWxSuccess receives WeChat payment fields, and each acts only if its box is
 * still checked. Alipay runs on a worker thread and its result returns through mHandler, while
 * WeChat payment is handed to WXPayEntryActivity. PayRe turns "1" into the result screen and "0"
 * into a failure toast; mHandler calls it, and it is also an EventBus subscriber between onCreate
 * and onDestroy.
 */
package com.norderen.edu.my.activity;

import ali.PayResult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.norderen.edu.R;
import com.norderen.edu.common.view.CashierInputFilter;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.my.bean.WxRechargeBean;
import com.norderen.edu.my.iview.TopupIView;
import com.norderen.edu.my.presenter.TopupPresenter;
import com.norderen.edu.wxapi.WXPayEntryActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值
 */

public class TopupActivity extends BaseKitActivity<TopupPresenter> implements TopupIView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.check_ali)
    LinearLayout checkAli;
    @BindView(R.id.check_weixin)
    LinearLayout checkWeixin;
    @BindView(R.id.cb_ali)
    CheckBox cbAli;
    @BindView(R.id.cb_wx)
    CheckBox cbWx;
    @BindView(R.id.bt_top_up)
    Button btTopUp;


    /**
     * Tags the Alipay result message so mHandler can tell it from any other message.
     */
    private static final int SDK_PAY_FLAG = 1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so PayRe receives payment results posted on the default bus; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        //沉浸式状态栏
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_topup);

        ButterKnife.bind(this);
        //设置输入类型
        InputFilter[] filters = {new CashierInputFilter()};
        etMoney.setFilters(filters);
    }

    @Override
    protected TopupPresenter getPresenter() {
        return new TopupPresenter(this, this);
    }


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result map
     * to mHandler for the main thread.
     */
    private void goAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(TopupActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Created on the main thread together with the activity, so handleMessage runs there; messages
     * other than SDK_PAY_FLAG are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    Log.i("Pay", "Pay:" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // Called directly rather than posted on the bus; PayRe then opens the
                        // result screen and finishes.
                        PayRe("1");

                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败

                        PayRe("0");

                    }
                    break;
                }
                default:
                    break;
            }
        } ;
    };
    @OnClick({R.id.check_ali, R.id.check_weixin, R.id.bt_top_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check_ali:
                // The two rows act as a radio pair: tapping one checks its box and clears the
                // other.
                cbAli.setChecked(true);
                cbWx.setChecked(false);
                break;
            case R.id.check_weixin:
                cbAli.setChecked(false);
                cbWx.setChecked(true);
                break;
            case R.id.bt_top_up:
                String money = etMoney.getText().toString();
                if (StringUtils.isEmpty(money)) {
                    Toastshow("请输入充值金额");
                } else {
                    // The second argument is 1 with the Alipay box and 2 with the WeChat box; with
                    // neither checked no request is sent.
                    if (cbAli.isChecked()) {
                        mPresenter.recharge(1, 1, money);
                    }
                    if (cbWx.isChecked()) {
                        mPresenter.recharge(1, 2, money);
                    }
                }

                break;
        }
    }

    @Override
    public void rechargeSuccess(String data) {
        // If the user switched to WeChat while waiting, the Alipay order is dropped.
        if (cbAli.isChecked()) {
            goAliPay(data);
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void rechargeError(String message) {
        Toastshow(message);
    }

    @Override
    public void rechargeWxSuccess(WxRechargeBean.DataEntity data) {

        if (cbWx.isChecked()) {
            goWXpay(data);
        }
    }

    /**
     * Copies the payment fields into a WeChat PayReq and passes it as JSON in the "wxPay" extra to
     * WXPayEntryActivity.
     */
    private void goWXpay(WxRechargeBean.DataEntity wxPayBean) {
        PayReq req = new PayReq();
        req.packageValue = wxPayBean.getPackageX();
        req.appId = wxPayBean.getAppid();
        req.sign = wxPayBean.getSign();
        req.prepayId = wxPayBean.getPrepayid();
        req.partnerId = wxPayBean.getPartnerid();
        req.nonceStr = wxPayBean.getNoncestr();
        req.timeStamp = wxPayBean.getTimestamp();
        Intent intent = new Intent(this, WXPayEntryActivity.class);
        intent.putExtra("wxPay", new Gson().toJson(req));
        startActivity(intent);
    }
    /**
     * Any String posted on the default bus while registered arrives here; only "1" and "0" act,
     * and other values fall through with no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PayRe(String data){
        switch (data) {
            case "1":
                startActivity(new Intent(TopupActivity.this, PayReActivity.class));
                finish();
                break;
            case "0":
                Toastshow("支付失败");
                break;

        }
    }
}
