// Stand-in for NoHttp's Response (NoHttp is served by no registry).
package com.yanzhenjie.nohttp.rest;

/**
 * The outcome of one request: the parsed answer, or the exception that ended it.
 */
public class Response<T> {
    private final int responseCode;
    private final T result;
    private final Exception exception;

    Response(int responseCode, T result, Exception exception) {
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    /** The parsed answer (null on failure). */
    public T get() {
        return result;
    }

    /** Null when the request succeeded. */
    public Exception getException() {
        return exception;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    /** The HTTP status, or -1 when no answer came. */
    public int responseCode() {
        return responseCode;
    }
}
