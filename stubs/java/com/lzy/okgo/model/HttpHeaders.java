package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for OkGo 3's HttpHeaders: header names and values in the order they were put; putting
 * a name again replaces its value (an empty value is kept as an empty header).
 */
public class HttpHeaders {

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public Map<String, String> getHeadersMap() {
        return headersMap;
    }
}
