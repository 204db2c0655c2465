/*
 * Builds the WebView inside a FrameLayout during createAgentWeb and adds that frame to the
 * builder's parent right away, so ready adds nothing and go can load at once. The page title goes
 * to the builder's callback, and each inner holder class acts on that single WebView.
 */
package com.just.agentweb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.json.JSONObject;

/**
 * Stand-in for AgentWeb (com.just.agentweb): a real android.webkit.WebView (JavaScript on, links
 * opened inside it) put into the given parent, built by the chain
 * with(activity).setAgentWebParent(parent, params).useDefaultIndicator().defaultProgressBarColor()
 * .setReceivedTitleCallback(cb).createAgentWeb().ready().go(url). The default indicator is a thin
 * horizontal ProgressBar over the page. JS objects are added with addJavascriptInterface;
 * quickCallJs runs "method(params…)" through evaluateJavascript on the main thread, each param as a
 * quoted JS string.
 */
public class AgentWeb {

    private final WebView webView;
    private final JsInterfaceHolder jsInterfaceHolder = new JsInterfaceHolder();
    private final JsEntraceAccess jsEntraceAccess = new JsEntraceAccess();
    private final WebCreator webCreator = new WebCreator();
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb(AgentBuilder builder) {
        webView = new WebView(builder.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        final ProgressBar progressBar = builder.useIndicator
                ? new ProgressBar(builder.activity, null, android.R.attr.progressBarStyleHorizontal) : null;
        final ChromeClientCallbackManager.ReceivedTitleCallback titleCallback = builder.titleCallback;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleCallback != null) {
                    titleCallback.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
        FrameLayout frame = new FrameLayout(builder.activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (progressBar != null) {
            int height = (int) (3 * builder.activity.getResources().getDisplayMetrics().density);
            frame.addView(progressBar, new FrameLayout.LayoutParams(-1, height));
        }
        builder.parent.addView(frame, builder.layoutParams);
    }

    /** Nothing is left to prepare: the WebView exists once createAgentWeb returns. */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public JsEntraceAccess getJsEntraceAccess() {
        return jsEntraceAccess;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            useIndicator = true;
            return this;
        }

        /** The default indicator keeps the platform's progress colour. */
        public AgentBuilder defaultProgressBarColor() {
            return this;
        }

        public AgentBuilder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            this.titleCallback = callback;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class JsEntraceAccess {
        /** JS interface methods run off the main thread, so the call is posted to it. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append(JSONObject.quote(params[i]));
            }
            final String script = js.append(')').toString();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    public class WebCreator {
        public WebView get() {
            return webView;
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
