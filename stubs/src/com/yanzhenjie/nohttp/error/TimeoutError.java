// Replacement of NoHttp's TimeoutError for this project: connecting or reading took longer than 10 s.
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
