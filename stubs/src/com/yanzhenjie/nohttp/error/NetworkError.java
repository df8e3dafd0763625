// Replacement of NoHttp's NetworkError for this project: the request failed on the network or the server answered with status 400 or above.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
