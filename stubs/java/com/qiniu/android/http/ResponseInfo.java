package com.qiniu.android.http;

/**
 * Stand-in for the Qiniu Android SDK's ResponseInfo: the outcome of an upload, its HTTP status
 * (-1 when no answer came) and the error text of a failed one.
 */
public final class ResponseInfo {

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
