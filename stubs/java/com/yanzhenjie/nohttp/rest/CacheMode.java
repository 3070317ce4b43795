// Stand-in for NoHttp's CacheMode (NoHttp is served by no registry).
package com.yanzhenjie.nohttp.rest;

/**
 * Where a request's answer comes from. Only the network: nothing is cached.
 */
public enum CacheMode {
    ONLY_REQUEST_NETWORK
}
