/*
 * Handles both ends of a WeChat payment in one activity. When it is opened with a pay request, it
 * sends the request to WeChat and closes. When WeChat opens it again, handleIntent routes the
 * response to onResp. The result is posted as a plain String on the default EventBus, and then the
 * page finishes.
 */
package com.norderen.edu.wxapi;

import android.os.Bundle;

import baselib.base.BaseKitActivity;
import baselib.presenter.BasePresenter;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付。TopupActivity 带着 extra "wxPay"（PayReq 的 JSON）打开本页，本页把请求交给微信；
 * 微信支付完成后再打开本页，由 onResp 把结果通过 EventBus 发给 TopupActivity："1" 成功，"0" 未支付。
 */
public class WXPayEntryActivity extends BaseKitActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String wxPay = getIntent().getStringExtra("wxPay");
        // A missing extra means this launch is the callback, so the API is created with a null app
        // id.
        PayReq req = wxPay == null ? null : new Gson().fromJson(wxPay, PayReq.class);
        api = WXAPIFactory.createWXAPI(this, req == null ? null : req.appId);
        if (req != null) {
            api.registerApp(req.appId);
        }
        // This runs on every launch. A response it handles is delivered through onResp before the
        // checks below.
        boolean handled = api.handleIntent(getIntent(), this);
        if (req != null) {
            if (api.sendReq(req)) {
                // 结果由微信重新打开本页时在 onResp 里发出
                finish();
            } else {
                // 没有微信或请求无效，发不出去：按未支付处理
                payResult("0");
            }
        } else if (!handled) {
            // 既没有支付请求也不是微信的回调，没有要做的事
            finish();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are reported. errCode 0 posts "1"; any other code posts "0".
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            payResult(resp.errCode == 0 ? "1" : "0");
        }
    }

    private void payResult(String result) {
        EventBus.getDefault().post(result);
        finish();
    }
}
