package com.norderen.edu.other.activity;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norderen.edu.App;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.login.bean.LoginRsp;
import com.just.agentweb.AgentWeb;

public class AndroidInterface {
    /**
     * Hosts whose pages get the login token: the app's server and the host of the app's own web
     * pages (forum, notices). Any other page is answered as for a logged-out user.
     */
    private static final String[] OWN_HOSTS = {Uri.parse(ServerApi.Base).getHost(), "app.example"};

    AgentWeb mAgentWeb;

    public AndroidInterface(AgentWeb agent, WebActivity context) {
        this.mAgentWeb = agent;
    }

    @JavascriptInterface
    public void getNativeToken() {
        // This runs off the UI thread; the page's url is read on it.
        final WebView webView = mAgentWeb.getWebCreator().get();
        webView.post(new Runnable() {
            @Override
            public void run() {
                LoginRsp.DataEntity userInfo = App.getApp().getUserInfo();
                if ( App.getApp().getUserInfo() != null && isOwnPage(webView.getUrl()) ) {
                    final String token = userInfo.getToken();
                    mAgentWeb.getJsEntraceAccess().quickCallJs("nativeTokenCall",token);
                } else {
                    mAgentWeb.getJsEntraceAccess().quickCallJs("nativeTokenCall");
                }
            }
        });

    }

    private static boolean isOwnPage(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        for (String own : OWN_HOSTS) {
            if (own != null && own.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }

}
