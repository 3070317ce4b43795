// Stand-in for NoHttp's NetworkError (NoHttp is served by no registry).
package com.yanzhenjie.nohttp.error;

/**
 * The server could not be reached, or the connection broke before it answered.
 */
public class NetworkError extends Exception {
    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
