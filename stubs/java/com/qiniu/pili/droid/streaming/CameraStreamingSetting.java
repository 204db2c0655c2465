package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu Pili streaming SDK's CameraStreamingSetting (a plain stand-in: there is no
 * camera here): which camera to stream and how. The settings are accepted and not used.
 */
public class CameraStreamingSetting {

    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK, CAMERA_FACING_FRONT
    }

    public enum PREVIEW_SIZE_LEVEL {
        MEDIUM
    }

    public enum PREVIEW_SIZE_RATIO {
        RATIO_16_9
    }

    public CameraStreamingSetting setCameraFacingId(CAMERA_FACING_ID id) {
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
        return this;
    }

    public CameraStreamingSetting setFocusMode(String mode) {
        return this;
    }

    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) {
        return this;
    }

    public CameraStreamingSetting setFrontCameraPreviewMirror(boolean mirror) {
        return this;
    }

    public CameraStreamingSetting setFrontCameraMirror(boolean mirror) {
        return this;
    }

    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) {
        return this;
    }
}
