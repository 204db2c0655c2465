package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo 3's CacheMode. NO_CACHE (the default) only asks the network;
 * FIRST_CACHE_THEN_REQUEST first hands the answer kept from the last successful call of the same
 * request to onCacheSuccess, then asks the network. The cache is kept in memory.
 */
public enum CacheMode {
    NO_CACHE,
    FIRST_CACHE_THEN_REQUEST
}
