package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu Pili streaming SDK's WatermarkSetting: only its place and size values, which
 * the app's encoding presets hold (the app draws no watermark).
 */
public class WatermarkSetting {

    public enum WATERMARK_LOCATION {
        NORTH_EAST, SOUTH_EAST
    }

    public enum WATERMARK_SIZE {
        MEDIUM
    }
}
