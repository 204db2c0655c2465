package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu Pili streaming SDK's AVCodecType: which encoders (software or hardware) the
 * streaming manager uses for video and audio. There is no encoder here; it is only a value.
 */
public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
