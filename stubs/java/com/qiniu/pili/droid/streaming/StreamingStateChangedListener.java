package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu Pili streaming SDK's StreamingStateChangedListener: told of each state change
 * of the MediaStreamingManager, with an extra value (the publish URL for STREAMING).
 */
public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
