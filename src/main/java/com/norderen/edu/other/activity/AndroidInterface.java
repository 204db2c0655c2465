package com.norderen.edu.other.activity;

import android.webkit.JavascriptInterface;

import com.norderen.edu.App;
import com.norderen.edu.login.bean.LoginRsp;
import com.just.agentweb.AgentWeb;

public class AndroidInterface {
    AgentWeb mAgentWeb;

    public AndroidInterface(AgentWeb agent, WebActivity context) {
        this.mAgentWeb = agent;
    }

    @JavascriptInterface
    public void getNativeToken() {
        LoginRsp.DataEntity userInfo = App.getApp().getUserInfo();
        if ( App.getApp().getUserInfo() != null   ) {
            final String token = userInfo.getToken();
            mAgentWeb.getJsEntraceAccess().quickCallJs("nativeTokenCall",token);
        } else {
            mAgentWeb.getJsEntraceAccess().quickCallJs("nativeTokenCall");
        }

    }

}
