package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the Qiniu Android SDK's UploadManager. The served SDK only reaches Qiniu's cloud,
 * so this one does a form upload through OkHttp: a multipart POST with the fields "token", "key"
 * and "file" to the upload host named by the system property "qiniu.upload.url" (default
 * "https://upload.qiniup.com"), off the main thread. The answer goes to the completion handler
 * on the main thread: the HTTP status (OK when 200) and the JSON body, or null if it is not JSON.
 */
public final class UploadManager {

    public static final String UPLOAD_URL_PROPERTY = "qiniu.upload.url";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void put(String filePath, final String key, String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        String mimeType = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("key", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file))
                .build();
        Request request = new Request.Builder()
                .url(System.getProperty(UPLOAD_URL_PROPERTY, "https://upload.qiniup.com"))
                .post(body)
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(new ResponseInfo(-1, String.valueOf(e)), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(text);
                    } catch (JSONException notJson) {
                        // the answer is reported without a JSON body
                    }
                    String error = response.code() == 200 ? null : (json != null ? json.optString("error", text) : text);
                    if (error == null && options != null && options.progressHandler != null) {
                        progress(options.progressHandler);
                    }
                    report(new ResponseInfo(response.code(), error), json);
                } catch (IOException e) {
                    report(new ResponseInfo(-1, String.valueOf(e)), null);
                } finally {
                    response.close();
                }
            }

            private void progress(final UpProgressHandler progressHandler) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressHandler.progress(key, 1.0);
                    }
                });
            }

            private void report(final ResponseInfo info, final JSONObject json) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        completionHandler.complete(key, info, json);
                    }
                });
            }
        });
    }
}
