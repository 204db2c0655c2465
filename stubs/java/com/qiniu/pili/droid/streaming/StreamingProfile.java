package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for Qiniu Pili streaming SDK's StreamingProfile (a plain stand-in: there is no encoder
 * here). It keeps the publish URL, which MediaStreamingManager streams to; the encoding settings
 * are accepted and not used.
 */
public class StreamingProfile {

    public enum YuvFilterMode {
        None, Linear
    }

    public enum BitrateAdjustMode {
        Auto
    }

    public enum ENCODING_ORIENTATION {
        LAND, PORT
    }

    private String publishUrl;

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
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        return this;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        return this;
    }

    public StreamingProfile setAdaptiveBitrateEnableRange(int min, int max) {
        return this;
    }

    public StreamingProfile setYuvFilterMode(YuvFilterMode mode) {
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        return this;
    }

    public StreamingProfile setFpsControllerEnable(boolean enable) {
        return this;
    }
}
