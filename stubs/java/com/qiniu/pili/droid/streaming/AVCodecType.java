package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu Pili streaming SDK's AVCodecType: which encoders (software or hardware) the
 * streaming manager uses for video and audio. The stand-in only carries the value.
 */
public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC,
    SW_VIDEO_WITH_HW_AUDIO_CODEC,
    HW_VIDEO_WITH_HW_AUDIO_CODEC,
    HW_VIDEO_WITH_SW_AUDIO_CODEC,
    SW_AUDIO_CODEC,
    HW_AUDIO_CODEC
}
