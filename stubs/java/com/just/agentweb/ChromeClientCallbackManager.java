package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's ChromeClientCallbackManager: holds the callback interfaces that
 * AgentWeb's WebChromeClient reports to. Only the title callback is here.
 */
public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
