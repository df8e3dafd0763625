// Replacement of NoHttp's Response for this project: the parsed result of a request, or the
// exception that made it fail.
package com.yanzhenjie.nohttp.rest;

public final class Response<T> {
    private final T result;
    private final Exception exception;

    Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** The parsed body, or null when the request failed. */
    public T get() {
        return result;
    }

    /** Why the request failed, or null when it succeeded. */
    public Exception getException() {
        return exception;
    }
}
