package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's OrientationUtils: resolveByClick turns the activity to landscape,
 * and back to portrait on the next call. The sensor-driven rotation is left out, so
 * releaseListener has no listener to release.
 */
public class OrientationUtils {

    private final Activity activity;
    private boolean isLand;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
    }

    public void resolveByClick() {
        isLand = !isLand;
        activity.setRequestedOrientation(isLand
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void releaseListener() {
    }
}
