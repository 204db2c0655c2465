package com.qiniu.android.storage;

import java.util.Map;

/**
 * Stand-in for the Qiniu Android SDK's UploadOptions. The stand-in upload uses the MIME type of
 * the file (default application/octet-stream) and the progress handler (told 1.0 when the file is
 * sent); the app passes null params, no CRC check and no cancellation signal.
 */
public final class UploadOptions {

    final String mimeType;
    final UpProgressHandler progressHandler;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.mimeType = mimeType;
        this.progressHandler = progressHandler;
    }
}
