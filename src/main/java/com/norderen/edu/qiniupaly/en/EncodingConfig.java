/*
 * Holds encoding settings that AVStreamingActivity turns into a StreamingProfile. Boolean
 * "Is…Preset" flags choose between a preset value and the profile default, or, for size, the
 * custom width and height. Being Serializable lets it travel as an intent extra.
 */
package com.norderen.edu.qiniupaly.en;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.WatermarkSetting;

import java.io.Serializable;

/**
 * 推流的编码设置。字段名与 ClassDirectoryActivity 里的 JSON 预设一致，Gson 按字段名读入，
 * 再作为 intent 的 extra 交给 AVStreamingActivity。
 */
public class EncodingConfig implements Serializable {
    public boolean mIsAudioOnly;
    /**
     * Null falls back to software video and audio codecs.
     */
    public AVCodecType mCodecType;

    /**
     * When false, no video quality is set and the profile keeps its default.
     */
    public boolean mIsVideoQualityPreset;
    public int mVideoQualityPreset;
    public int mVideoQualityCustomFPS;
    public int mVideoQualityCustomBitrate;
    public int mVideoQualityCustomMaxKeyFrameInterval;

    /**
     * When true, mVideoSizePreset becomes the encoding size level. When false, the custom width
     * and height are passed as the preferred size.
     */
    public boolean mIsVideoSizePreset;
    public int mVideoSizePreset;
    public int mVideoSizeCustomWidth;
    public int mVideoSizeCustomHeight;

    public boolean mVideoOrientationPortrait;
    public boolean mVideoRateControlQuality;
    public StreamingProfile.BitrateAdjustMode mBitrateAdjustMode;
    /**
     * Given in kbps and multiplied by 1024 only when mBitrateAdjustMode is Auto; for example, 300
     * becomes 307200.
     */
    public int mAdaptiveBitrateMin;
    public int mAdaptiveBitrateMax;
    public boolean mVideoFPSControl;
    /**
     * Applied only when non-null.
     */
    public StreamingProfile.YuvFilterMode mYuvFilterMode;

    public boolean mIsAudioQualityPreset;
    public int mAudioQualityPreset;
    public int mAudioQualityCustomSampleRate;
    public int mAudioQualityCustomBitrate;

    public boolean mIsWatermarkEnabled;
    public int mWatermarkAlpha;
    public WatermarkSetting.WATERMARK_SIZE mWatermarkSize;
    public boolean mIsWatermarkLocationPreset;
    public WatermarkSetting.WATERMARK_LOCATION mWatermarkLocationPreset;
    public float mWatermarkLocationCustomX;
    public float mWatermarkLocationCustomY;

    public boolean mIsPictureStreamingEnabled;
}
