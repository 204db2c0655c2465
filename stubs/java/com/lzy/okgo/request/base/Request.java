package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for OkGo 3's base Request: the url, tag, parameters and cache mode of one request.
 * execute() sends it through OkGo's OkHttpClient on OkHttp's dispatcher threads, with OkGo's
 * common headers, and delivers every callback on the Android main thread. A 2xx answer goes to
 * onSuccess; any other status, an IO failure or a cancel goes to onError. With
 * FIRST_CACHE_THEN_REQUEST the body kept from the last successful answer of the same request
 * (url and parameters) goes to onCacheSuccess first; that cache lives in memory.
 */
public abstract class Request<T, R extends Request> {

    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private Object tag;
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return self();
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** The OkHttp request with url, method and body; tag and headers are added by execute(). */
    protected abstract okhttp3.Request.Builder generateRequest();

    /** What, beside the url, tells this request apart from another to the same url (for the cache). */
    protected abstract String bodyKey();

    public void execute(final StringCallback callback) {
        okhttp3.Request.Builder builder = generateRequest().tag(tag);
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().getHeadersMap().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        okhttp3.Request request = builder.build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String cacheKey = cacheMode == CacheMode.NO_CACHE ? null : request.url() + "\n" + bodyKey();
        if (cacheKey != null) {
            final String cached = CACHE.get(cacheKey);
            if (cached != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCacheSuccess(Response.success(cached));
                    }
                });
            }
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        postError(new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    if (cacheKey != null) {
                        CACHE.put(cacheKey, body);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(Response.success(body));
                        }
                    });
                } catch (IOException e) {
                    postError(e);
                } finally {
                    response.close();
                }
            }

            private void postError(final Throwable e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(Response.<String>error(e));
                    }
                });
            }
        });
    }
}
