package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo 3's PostRequest: a POST whose parameters go in a form body, or whose body is
 * the JSON that upJson gives (application/json; charset=utf-8).
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        if (json != null) {
            return new okhttp3.Request.Builder().url(url).post(RequestBody.create(MEDIA_TYPE_JSON, json));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return new okhttp3.Request.Builder().url(url).post(form.build());
    }

    @Override
    protected String bodyKey() {
        return json != null ? json : params.toString();
    }
}
