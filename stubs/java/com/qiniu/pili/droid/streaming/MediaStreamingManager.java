package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Qiniu Pili streaming SDK's MediaStreamingManager (camera live-streaming; a plain
 * stand-in: there is no camera or encoder here). It keeps the settings and the publish URL from
 * the StreamingProfile and reports its states to the StreamingStateChangedListener on the main
 * thread: READY after resume(), CONNECTING then STREAMING (extra = the publish URL) after
 * startStreaming(), SHUTDOWN after stopStreaming() or pause().
 */
public class MediaStreamingManager {

    private final Context context;
    private final View preview;
    private final AVCodecType codecType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraStreamingSetting cameraSetting;
    private StreamingProfile profile;
    private StreamingStateChangedListener listener;
    private boolean prepared;
    private boolean resumed;
    private boolean streaming;

    public MediaStreamingManager(Context context, View preview, AVCodecType codecType) {
        this.context = context;
        this.preview = preview;
        this.codecType = codecType;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        this.profile = profile;
        prepared = true;
        report(StreamingState.PREPARING, null);
        return true;
    }

    public boolean resume() {
        if (!prepared) {
            return false;
        }
        resumed = true;
        report(StreamingState.READY, null);
        return true;
    }

    public void pause() {
        if (streaming) {
            stopStreaming();
        }
        resumed = false;
    }

    public void destroy() {
        pause();
        prepared = false;
        listener = null;
    }

    /** Starts streaming to the profile's publish URL; false when not ready or no URL is set. */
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
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateChanged(state, extra);
                }
            }
        });
    }
}
