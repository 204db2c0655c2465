package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu Pili streaming SDK's CameraStreamingSetting: which camera to stream and how
 * (preview size, focus, mirroring, face beauty). There is no camera here; the stand-in keeps the
 * values it is given.
 */
public class CameraStreamingSetting {

    public static final String FOCUS_MODE_AUTO = "auto";
    public static final String FOCUS_MODE_CONTINUOUS_PICTURE = "continuous-picture";
    public static final String FOCUS_MODE_CONTINUOUS_VIDEO = "continuous-video";

    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK, CAMERA_FACING_FRONT
    }

    public enum PREVIEW_SIZE_LEVEL {
        SMALL, MEDIUM, LARGE
    }

    public enum PREVIEW_SIZE_RATIO {
        RATIO_4_3, RATIO_16_9
    }

    private CAMERA_FACING_ID cameraFacingId = CAMERA_FACING_ID.CAMERA_FACING_BACK;
    private PREVIEW_SIZE_LEVEL prvSizeLevel = PREVIEW_SIZE_LEVEL.MEDIUM;
    private PREVIEW_SIZE_RATIO prvSizeRatio = PREVIEW_SIZE_RATIO.RATIO_16_9;
    private String focusMode = FOCUS_MODE_AUTO;
    private boolean continuousFocusModeEnabled;
    private boolean frontCameraPreviewMirror;
    private boolean frontCameraMirror;
    private boolean builtInFaceBeautyEnabled;

    public CameraStreamingSetting setCameraFacingId(CAMERA_FACING_ID id) {
        this.cameraFacingId = id;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
        this.prvSizeLevel = level;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
        this.prvSizeRatio = ratio;
        return this;
    }

    public CameraStreamingSetting setFocusMode(String mode) {
        this.focusMode = mode;
        return this;
    }

    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) {
        this.continuousFocusModeEnabled = enabled;
        return this;
    }

    public CameraStreamingSetting setFrontCameraPreviewMirror(boolean mirror) {
        this.frontCameraPreviewMirror = mirror;
        return this;
    }

    public CameraStreamingSetting setFrontCameraMirror(boolean mirror) {
        this.frontCameraMirror = mirror;
        return this;
    }

    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) {
        this.builtInFaceBeautyEnabled = enabled;
        return this;
    }
}
