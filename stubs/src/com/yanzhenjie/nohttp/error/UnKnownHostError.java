// Replacement of NoHttp's UnKnownHostError for this project: the host name could not be resolved.
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(Throwable cause) {
        super(cause);
    }
}
