// Replacement of NoHttp's URLError for this project: the URL is malformed or not http(s).
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {
    public URLError(Throwable cause) {
        super(cause);
    }
}
