package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK's ShareAction (a plain stand-in: there is no share board or
 * platform app here). open() shares to the first platform of the display list and reports it
 * done to the listener on the main thread (onStart, then onResult).
 *
 * Test-visible: the static field {@link #lastShared} holds the web page of the last open().
 */
public class ShareAction {

    /** The UMWeb of the last share opened in this process (for tests). */
    public static volatile UMWeb lastShared;

    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        lastShared = web;
        if (listener == null || displayList.length == 0) {
            return;
        }
        final UMShareListener shareListener = listener;
        final SHARE_MEDIA platform = displayList[0];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shareListener.onStart(platform);
                shareListener.onResult(platform);
            }
        });
    }
}
