package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Stand-in for the Qiniu Android SDK's UpCompletionHandler: told on the main thread when an
 * upload ends, with the key, the outcome and the upload host's JSON answer (null if none).
 */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
