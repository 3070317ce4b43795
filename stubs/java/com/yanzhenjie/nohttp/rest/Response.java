// Stand-in for NoHttp's Response (NoHttp is served by no registry).
package com.yanzhenjie.nohttp.rest;

/**
 * The outcome of one request: the parsed answer, or the exception that ended it.
 */
public class Response<T> {
    private final Object tag;
    private final int responseCode;
    private final T result;
    private final Exception exception;

    Response(Object tag, int responseCode, T result, Exception exception) {
        this.tag = tag;
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    /** The tag that its request was given. */
    public Object getTag() {
        return tag;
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
