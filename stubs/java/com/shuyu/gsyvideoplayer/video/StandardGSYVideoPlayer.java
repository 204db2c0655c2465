package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer, a renderer (plain stand-in): a black
 * FrameLayout with a title TextView and a back button at the top and a fullscreen button at the
 * bottom right; nothing is decoded or drawn. For tests: getUrl() and getTitle() give what setUp
 * was given, isInPlayingState() whether startPlayLogic ran, isIfCurrentIsFullscreen() whether it
 * is "fullscreen". startPlayLogic reports onPrepared; startWindowFullscreen marks it fullscreen,
 * shows the back button and reports onEnterFullscreen; a click on the back button while fullscreen
 * leaves fullscreen and reports onQuitFullscreen. Every report gets (url, title). The options the
 * app sets (looping, pause cover, Wi-Fi tip, lock, control hide time) have nothing to act on.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private VideoAllCallBack videoAllCallBack;
    private boolean ifCurrentIsFullscreen;
    private int backVisibilityBeforeFull;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.TOP);
        titleParams.leftMargin = size;
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleTextView, titleParams);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT));
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ifCurrentIsFullscreen) {
                    ifCurrentIsFullscreen = false;
                    backButton.setVisibility(backVisibilityBeforeFull);
                    if (videoAllCallBack != null) {
                        videoAllCallBack.onQuitFullscreen(mUrl, mTitle);
                    }
                }
            }
        });
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        super.setUp(url, cacheWithPlay, cachePath, title);
        titleTextView.setText(title);
        return true;
    }

    public void startPlayLogic() {
        startPlaying();
        if (videoAllCallBack != null) {
            videoAllCallBack.onPrepared(mUrl, mTitle);
        }
    }

    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (ifCurrentIsFullscreen) {
            return;
        }
        ifCurrentIsFullscreen = true;
        backVisibilityBeforeFull = backButton.getVisibility();
        backButton.setVisibility(VISIBLE);
        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterFullscreen(mUrl, mTitle);
        }
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        this.ifCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    /** The one callback a player reports to; null stops the reports. */
    public void setStandardVideoAllCallBack(VideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
    }

    public void setLooping(boolean looping) {
    }

    public void setShowPauseCover(boolean showPauseCover) {
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
    }

    public void setNeedLockFull(boolean needLockFull) {
    }

    public void setDismissControlTime(int dismissControlTime) {
    }
}
