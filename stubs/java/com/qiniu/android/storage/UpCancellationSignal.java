package com.qiniu.android.storage;

/**
 * Stand-in for the Qiniu Android SDK's UpCancellationSignal, the type of UploadOptions' last
 * argument. The app passes null; the stand-in upload does not ask it.
 */
public interface UpCancellationSignal {
}
