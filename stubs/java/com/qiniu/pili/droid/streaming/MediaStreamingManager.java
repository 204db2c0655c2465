package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Qiniu Pili streaming SDK's MediaStreamingManager (camera live-streaming; a plain
 * stand-in: there is no camera or encoder here, so no picture is sent). It takes the publish URL
 * from the StreamingProfile and reports its states to the StreamingStateChangedListener on the
 * main thread: PREPARING after prepare(), READY after resume(), CONNECTING then STREAMING
 * (extra = the publish URL) after startStreaming(), SHUTDOWN when streaming stops (stopStreaming,
 * pause or destroy).
 */
public class MediaStreamingManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StreamingProfile profile;
    private StreamingStateChangedListener listener;
    private boolean resumed;
    private boolean streaming;

    public MediaStreamingManager(Context context, View preview, AVCodecType codecType) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, StreamingProfile profile) {
        this.profile = profile;
        report(StreamingState.PREPARING, null);
        return true;
    }

    public boolean resume() {
        if (profile == null) {
            return false;
        }
        resumed = true;
        report(StreamingState.READY, null);
        return true;
    }

    public void pause() {
        stopStreaming();
        resumed = false;
    }

    public void destroy() {
        pause();
        profile = null;
        listener = null;
    }

    /** Starts streaming to the profile's publish URL; false when not resumed or no URL is set. */
    public boolean startStreaming() {
        String url = profile == null ? null : profile.getPublishUrl();
        if (!resumed || url == null) {
            return false;
        }
        streaming = true;
        report(StreamingState.CONNECTING, null);
        report(StreamingState.STREAMING, url);
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN, null);
        return true;
    }

    private void report(final StreamingState state, final Object extra) {
        final StreamingStateChangedListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onStateChanged(state, extra);
            }
        });
    }
}
