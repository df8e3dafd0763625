/*
 * Sends NoHttp requests through one lazily created, process-wide request queue. Each caller's
 * listener is wrapped in HttpResponseListener, so every request gets the shared wait-dialog and
 * failure-toast handling.
 */
package com.example.fivesky.nohttp;

import android.app.Activity;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class CallServer {
    private static CallServer callServer;
    private RequestQueue mQueue;

    /**
     * Synchronized so that two threads calling it first cannot each build their own queue.
     */
    public synchronized static CallServer getInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }

        return callServer;
    }

    private CallServer() {
        mQueue = NoHttp.newRequestQueue();
    }

    /**
     *  添加请求队列
     *
     * @param activity
     * @param what 请求码
     * @param request 请求
     * @param httpListener 回调接口
     * @param canCancle 等待框是否可被取消
     * @param isLoading 是否显示等待框
     * @param <T>
     */
    public <T> void add(Activity activity, int what, Request<T> request,
                        HttpListener<T> httpListener,
                        boolean canCancle, boolean isLoading) {
        // what is passed back unchanged to every callback, so one listener can tell several
        // requests apart.
        mQueue.add(what, request,
                new HttpResponseListener<T>(activity, httpListener, request, canCancle, isLoading));
    }
}
