package com.qiniu.android.storage;

/**
 * Stand-in for the Qiniu Android SDK's UpProgressHandler: told the share (0 to 1) of the file sent.
 */
public interface UpProgressHandler {
    void progress(String key, double percent);
}
