package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu Pili streaming SDK's StreamingState: the states MediaStreamingManager reports
 * to its StreamingStateChangedListener.
 */
public enum StreamingState {
    PREPARING,
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN
}
