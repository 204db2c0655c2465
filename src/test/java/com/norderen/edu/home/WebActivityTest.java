/*
 * Exercises the web page screen. open passes url, title and the share and forum flags as extras,
 * and webView digs the WebView out of the ll_web container. Robolectric's ShadowWebView then
 * reports the loaded URL, the registered JavaScript interface and the last evaluated script. The
 * tests check the token the android interface hands back, a start with no URL, and what the share
 * button sends.
 */
package com.norderen.edu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norderen.edu.App;
import com.norderen.edu.AppTestBase;
import com.norderen.edu.R;
import com.norderen.edu.common.config.ServerApi;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.other.activity.AndroidInterface;
import com.norderen.edu.other.activity.WebActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class WebActivityTest extends AppTestBase {

    private static WebActivity open(String url, String title, boolean share, boolean forum) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("needShare", share);
        intent.putExtra("isforum", forum);
        return start(WebActivity.class, intent);
    }

    private static WebView webView(WebActivity screen) {
        LinearLayout parent = screen.findViewById(R.id.ll_web);
        // The WebView is the first child of the first child of ll_web; the casts fail if that
        // nesting changes.
        return (WebView) ((android.view.ViewGroup) parent.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void loadsItsUrlAndAnswersTheNativeToken() {
        LoginRsp.DataEntity user = signIn("13900000001");
        WebActivity screen = open("http://app.example/phone/#/notice", "平台公告", false, false);
        assertEquals("平台公告", text(screen, R.id.tv_bar_title));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_share).getVisibility());
        ShadowWebView web = shadowOf(webView(screen));
        assertEquals("http://app.example/phone/#/notice", web.getLastLoadedUrl());

        // Pages reach native code through the interface registered as android. Each getNativeToken
        // call answers by evaluating nativeTokenCall, with the token as a quoted argument or with
        // no argument.
        AndroidInterface js = (AndroidInterface) web.getJavascriptInterface("android");
        js.getNativeToken();
        settle();
        assertEquals("nativeTokenCall(\"" + user.getToken() + "\")", web.getLastEvaluatedJavascript());
        // With no signed-in user the answer carries no argument.
        App.getApp().setUserInfo(null);
        js.getNativeToken();
        settle();
        assertEquals("nativeTokenCall()", web.getLastEvaluatedJavascript());
    }

    @Test
    public void tokenOnlyForTheAppsOwnPages() {
        LoginRsp.DataEntity user = signIn("13900000001");
        // A page under ServerApi.Base gets the token, but after the WebView moves to another host
        // the same interface object answers empty. The check therefore follows the current URL,
        // not the one the screen opened with.
        WebView page = webView(open(ServerApi.Base + "page", null, false, false));
        AndroidInterface js = (AndroidInterface) shadowOf(page).getJavascriptInterface("android");
        js.getNativeToken();
        settle();
        assertEquals("nativeTokenCall(\"" + user.getToken() + "\")", shadowOf(page).getLastEvaluatedJavascript());
        page.loadUrl("http://elsewhere.example/page");
        js.getNativeToken();
        settle();
        assertEquals("nativeTokenCall()", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void opensWithoutAUrl() {
        // controller is used instead of start so the lifecycle can be driven by hand. Without a
        // url the screen must survive pause and resume, finish on back, and tear down without
        // throwing.
        ActivityController<WebActivity> controller = controller(WebActivity.class, new Intent());
        controller.pause().resume();
        click(controller.get().findViewById(R.id.iv_back));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void shareSendsThePageOrTheForumPost() {
        // Signed out and outside forum mode, the shared link is the page URL unchanged and the
        // title is a fixed text.
        WebActivity screen = open("http://share.example/phone/#/shareRegister?fid=9", null, true, false);
        click(screen.findViewById(R.id.iv_share));
        assertEquals("http://share.example/phone/#/shareRegister?fid=9", ShareAction.lastShared.toUrl());
        assertEquals("一个专注家长成长和家庭幸福的教育超市", ShareAction.lastShared.getTitle());

        LoginRsp.DataEntity user = signIn("13900000001");
        screen = open("http://app.example/phone/#/forum", null, true, true);
        WebView page = webView(screen);
        // In forum mode the share follows the page the WebView moved to and the title the chrome
        // client received. The URL also gains type=download and fid set to the user id: with id 42
        // it would end in &type=download&fid=42.
        page.loadUrl("http://app.example/phone/#/postdetail?id=7");
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "读书心得");
        click(screen.findViewById(R.id.iv_share));
        assertEquals("http://app.example/phone/#/postdetail?id=7&type=download&fid=" + user.getId(),
                ShareAction.lastShared.toUrl());
        assertEquals("读书心得", ShareAction.lastShared.getTitle());
    }
}
