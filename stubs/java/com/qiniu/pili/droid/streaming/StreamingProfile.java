package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for Qiniu Pili streaming SDK's StreamingProfile: the encoding settings and the publish
 * URL of a stream. The stand-in keeps the values it is given; MediaStreamingManager reads the
 * publish URL from it.
 */
public class StreamingProfile {

    public enum YuvFilterMode {
        None, Linear, Bilinear, Box
    }

    public enum BitrateAdjustMode {
        Auto, Manual, Disable
    }

    public enum EncoderRCModes {
        QUALITY_PRIORITY, BITRATE_PRIORITY
    }

    public enum ENCODING_ORIENTATION {
        LAND, PORT
    }

    private String publishUrl;
    private int videoQuality;
    private int audioQuality;
    private int encodingSizeLevel;
    private int preferredWidth;
    private int preferredHeight;
    private EncoderRCModes encoderRCMode = EncoderRCModes.QUALITY_PRIORITY;
    private BitrateAdjustMode bitrateAdjustMode = BitrateAdjustMode.Disable;
    private int adaptiveBitrateMin;
    private int adaptiveBitrateMax;
    private YuvFilterMode yuvFilterMode = YuvFilterMode.None;
    private ENCODING_ORIENTATION encodingOrientation = ENCODING_ORIENTATION.PORT;
    private boolean fpsControllerEnable;

    /** Checks that the URL parses, then keeps it. */
    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        new URI(url);
        this.publishUrl = url;
        return this;
    }

    String getPublishUrl() {
        return publishUrl;
    }

    public StreamingProfile setVideoQuality(int quality) {
        this.videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        this.audioQuality = quality;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        this.encodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        this.preferredWidth = width;
        this.preferredHeight = height;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        this.encoderRCMode = mode;
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        this.bitrateAdjustMode = mode;
        return this;
    }

    public StreamingProfile setAdaptiveBitrateEnableRange(int min, int max) {
        this.adaptiveBitrateMin = min;
        this.adaptiveBitrateMax = max;
        return this;
    }

    public StreamingProfile setYuvFilterMode(YuvFilterMode mode) {
        this.yuvFilterMode = mode;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        this.encodingOrientation = orientation;
        return this;
    }

    public StreamingProfile setFpsControllerEnable(boolean enable) {
        this.fpsControllerEnable = enable;
        return this;
    }
}
