// Stand-in for NoHttp's RequestMethod (NoHttp is served by no registry).
package com.yanzhenjie.nohttp;

/**
 * The HTTP methods the app uses.
 */
public enum RequestMethod {
    GET,
    POST
}
