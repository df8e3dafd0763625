// Replacement of NoHttp's NotFoundCacheError for this project: only exists for the app's instanceof
// check; this replacement has no cache, so it is never thrown.
package com.yanzhenjie.nohttp.error;

public class NotFoundCacheError extends Exception {
    public NotFoundCacheError(String message) {
        super(message);
    }
}
