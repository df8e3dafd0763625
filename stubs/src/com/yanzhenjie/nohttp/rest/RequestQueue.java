// Replacement of NoHttp's RequestQueue for this project: runs requests on three daemon worker threads
// and posts the listener callbacks to the Android main looper.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Http;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;

public class RequestQueue {
    private final ExecutorService workers = Http.newWorkers("NoHttp-request", 3);
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        main.post(() -> listener.onStart(what));
        workers.execute(() -> {
            Response<T> response = execute(request);
            main.post(() -> {
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    /** Runs the request on the calling thread; status 400 and above counts as a failure. */
    static <T> Response<T> execute(Request<T> request) {
        HttpURLConnection conn = null;
        try {
            conn = Http.open(request.url(), request.method(), request.body());
            Http.checkStatus(conn);
            return new Response<>(request.parse(Http.readString(conn.getInputStream())), null);
        } catch (Exception e) {
            return new Response<>(null, Http.mapError(e));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
