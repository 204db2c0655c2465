/*
 * Holds plain camera settings copied into a CameraStreamingSetting before preparing the stream.
 * Being Serializable lets it travel as an intent extra.
 */
package com.norderen.edu.qiniupaly.en;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;

import java.io.Serializable;

/**
 * 推流的摄像头设置。字段名与 ClassDirectoryActivity 里的 JSON 预设一致，Gson 按字段名读入，
 * 再作为 intent 的 extra 交给 AVStreamingActivity。
 */
public class CameraConfig implements Serializable {
    public boolean mFrontFacing;
    /**
     * The three object-typed fields may be null. A null value is skipped, and the camera keeps the
     * library default.
     */
    public CameraStreamingSetting.PREVIEW_SIZE_LEVEL mSizeLevel;
    public CameraStreamingSetting.PREVIEW_SIZE_RATIO mSizeRatio;
    public String mFocusMode;
    public boolean mContinuousAutoFocus;
    public boolean mPreviewMirror;
    public boolean mEncodingMirror;
    public boolean mIsFaceBeautyEnabled;
    public boolean mIsCustomFaceBeauty;
}
