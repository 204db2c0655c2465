package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo 3's StringCallback: gets the answer of a request as a String, on the main
 * thread. onError is called for a non-2xx status or an IO failure; onCacheSuccess with the cached
 * answer when the request's cache mode asks for it.
 */
public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onCacheSuccess(Response<String> response) {
    }

    public void onError(Response<String> response) {
        Log.w("OkGo", "request failed", response.getException());
    }
}
