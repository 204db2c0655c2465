/*
 * Shows a web page in an AgentWeb view whose url, title, share button and forum mode come from the
 * launching intent. initIntent reads the extras, then initData builds the web view only when a url
 * is present, adds the JavaScript bridge under the name "android" and keeps the WebView for
 * sharing. In forum mode each received page title replaces the stored title and url, so a share
 * uses the page now shown; otherwise sharing uses the WebView's current url with fixed text.
 * Lifecycle and key events are forwarded to AgentWeb only when it was built.
 */
package com.norderen.edu.other.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.other.iview.WebIView;
import com.norderen.edu.other.presenter.WebPresenter;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.ChromeClientCallbackManager;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class WebActivity extends BaseKitActivity<WebPresenter> implements WebIView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.drawer_layout)
    LinearLayout drawerLayout;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.ll_web)
    LinearLayout llWeb;
    /**
     * Set once from the intent; true makes the share button visible.
     */
    private boolean needShare;
    /**
     * Forum mode: page titles overwrite title and url, and sharing takes the forum path.
     */
    private boolean isforum;
    /**
     * 加载的url
     */
    private String url;
    /**
     * title
     */
    private String title;
    /**
     * AgentWeb
     */
    private AgentWeb mAgentWeb;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // initIntent must run before initData, since initData reads the title and url it sets.
        initIntent();
        initData();
        titleBar.setOnBackCoverClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back() returning true means the web view went back a page, so the activity stays
                // open; otherwise it closes.
                if (mAgentWeb != null && mAgentWeb.back()) {

                } else {
                    finish();
                }

            }
        });
    }

    private void initIntent() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        needShare = getIntent().getBooleanExtra("needShare", false);
        isforum = getIntent().getBooleanExtra("isforum", false);

        if (needShare) {
            ivShare.setVisibility(View.VISIBLE);
        } else {
            ivShare.setVisibility(View.GONE);

        }
    }

    private void initData() {

        if (!StringUtils.isEmpty(title)) {
            titleBar.setText(title);
        }
        // Without a url no AgentWeb or WebView is made, so mAgentWeb and mWebView stay null and
        // each later use checks for that.
        if (!StringUtils.isEmpty(url)) {
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(llWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .setReceivedTitleCallback(new ChromeClientCallbackManager.ReceivedTitleCallback() {
                        @Override
                        public void onReceivedTitle(WebView view, String s) {
                            if (isforum) {
                                // The url is read from the view when the title arrives, so a later
                                // share points to the forum page now open rather than the one
                                // first loaded.
                                WebActivity.this.title = s ;
                                WebActivity.this.url = view.getUrl();
                            }
                        }
                    }).createAgentWeb()
                    .ready()
                    .go(url);
            //支持js 与native 相互调用
            AndroidInterface androidInterface = new AndroidInterface(mAgentWeb, this);
            // The name "android" is what page scripts use to reach the bridge's methods.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", androidInterface);
            this.mWebView = mAgentWeb.getWebCreator().get();
            //支持调试
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * In forum mode the stored title serves as both title and description, and a url containing
     * "postdetail" gets type=download and fid appended with & or ? depending on whether a query
     * exists, e.g. "p/postdetail?id=5" becomes "p/postdetail?id=5&type=download&fid=12" for user
     * 12; fid is left empty when no user is logged in.
     */
    private void ShareWeb(String urls) {
        String currentUrl = mWebView.getUrl();
        if (isforum) {
            if (urls.contains("postdetail")) {
                LoginRsp.DataEntity userInfo = App.getApp().getUserInfo();
                if (urls.contains("?")) {
                    urls += "&type=download&fid=" + (userInfo != null ? userInfo.getId() : "");
                } else {
                    urls += "?type=download&fid=" + (userInfo != null ? userInfo.getId() : "");
                }
            }
            UMWeb web = new UMWeb(urls);
            web.setDescription(title);//描述
            web.setTitle(title);//标题
            new ShareAction(this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            Logger.d(share_media);
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Logger.d(share_media);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Logger.d(throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            Logger.d(share_media);
                        }
                    }).open();
        } else {
            // Outside forum mode the link is the WebView's current url with fixed description and
            // title text, and the url passed in is not used.
            UMWeb web = new UMWeb(currentUrl);
            web.setDescription("我正在这里学习，让我们一起为了孩子的成长努力，为了家庭幸福一起加油！");//描述
            web.setTitle("一个专注家长成长和家庭幸福的教育超市");//标题
            new ShareAction(this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            Logger.d(share_media);
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            Logger.d(share_media);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Logger.d(throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            Logger.d(share_media);
                        }
                    }).open();
        }
    }

    /**
     * Supplies the presenter, with this activity as both its context and its view.
     */
    @Override
    protected WebPresenter getPresenter() {
        return new WebPresenter(this, this);
    }


    @Override
    protected void onPause() {
        // Without a url no page was made.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();

    }


    @Override
    protected void onResume() {
        // Guarded like onPause, since the web view exists only when a url was given.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Lets AgentWeb release its web view before the activity itself is torn down.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        // AgentWeb gets the key first; when it returns false, or no web view exists, the
        // activity's default handling runs.
        return mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }


    @OnClick(R.id.iv_share)
    public void onViewClicked() {
        // mWebView is set only when a url was given, and ShareWeb reads it, so without a page the
        // share button does nothing.
        if (mWebView != null) {
            ShareWeb(url);
        }
    }
}
