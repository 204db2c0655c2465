package com.qiniu.pili.droid.streaming;

import android.content.Context;

/**
 * Stand-in for Qiniu Pili streaming SDK's WatermarkSetting: an image drawn over the streamed
 * picture, its place, size and alpha. The stand-in keeps the values it is given.
 */
public class WatermarkSetting {

    public enum WATERMARK_LOCATION {
        NORTH_WEST, NORTH_EAST, SOUTH_WEST, SOUTH_EAST
    }

    public enum WATERMARK_SIZE {
        LARGE, MEDIUM, SMALL
    }

    private final Context context;
    private int resourceId;
    private int alpha = 255;
    private WATERMARK_SIZE size = WATERMARK_SIZE.MEDIUM;
    private WATERMARK_LOCATION location = WATERMARK_LOCATION.SOUTH_EAST;
    private float customX;
    private float customY;

    public WatermarkSetting(Context context) {
        this.context = context;
    }

    public WatermarkSetting setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public WatermarkSetting setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public WatermarkSetting setSize(WATERMARK_SIZE size) {
        this.size = size;
        return this;
    }

    public WatermarkSetting setLocation(WATERMARK_LOCATION location) {
        this.location = location;
        return this;
    }

    public WatermarkSetting setCustomPosition(float x, float y) {
        this.customX = x;
        this.customY = y;
        return this;
    }
}
