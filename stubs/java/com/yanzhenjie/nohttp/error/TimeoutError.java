// Stand-in for NoHttp's TimeoutError (NoHttp is served by no registry).
package com.yanzhenjie.nohttp.error;

/**
 * The server did not connect or answer within the timeout.
 */
public class TimeoutError extends Exception {
    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}
