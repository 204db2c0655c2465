package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

/**
 * Stand-in for GSYVideoPlayer's base player view, a renderer: a plain FrameLayout that keeps the
 * URL and title it is set up with and whether it is playing; nothing is decoded or drawn. As in the
 * library one video plays at a time: starting a player stops the one playing before, and
 * releaseAllVideos() stops the one playing now.
 */
public abstract class GSYVideoPlayer extends FrameLayout {

    private static GSYVideoPlayer current;

    protected String mUrl;
    protected String mTitle;
    private boolean mPlaying;

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    /** Keeps the URL and title; caching and the cache folder do not apply to a stand-in. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mTitle = title;
        return true;
    }

    protected void startPlaying() {
        if (current != null && current != this) {
            current.release();
        }
        current = this;
        mPlaying = true;
    }

    public void release() {
        mPlaying = false;
        if (current == this) {
            current = null;
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    /** True from startPlayLogic until release. */
    public boolean isInPlayingState() {
        return mPlaying;
    }
}
