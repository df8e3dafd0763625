// Helper of this project's NoHttp replacement (not part of NoHttp's API): opens HttpURLConnections
// with 10 s timeouts, reads bodies, makes worker threads and maps failures to NoHttp's error types.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Http {
    private static final int TIMEOUT_MS = 10_000;

    private Http() {
    }

    /**
     * Opens a connection to an http or https URL (the JVM's default SSL trust applies) and, when
     * formBody is not null, sends it as an application/x-www-form-urlencoded body.
     */
    public static HttpURLConnection open(String url, RequestMethod method, String formBody) throws IOException {
        URL u = new URL(url);
        if (!"http".equals(u.getProtocol()) && !"https".equals(u.getProtocol())) {
            throw new MalformedURLException("Not an http(s) URL: " + url);
        }
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(method.name());
        if (formBody != null) {
            byte[] bytes = formBody.getBytes(StandardCharsets.UTF_8);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
        }
        return conn;
    }

    /** Waits for the response status and throws an IOException for status 400 and above. */
    public static void checkStatus(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code >= 400) {
            throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
        }
    }

    /** Reads the whole stream as UTF-8 and closes it. */
    public static String readString(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Turns a failure into the error type the app checks for; other exceptions pass through. */
    public static Exception mapError(Exception e) {
        if (e instanceof UnknownHostException) return new UnKnownHostError(e);
        if (e instanceof SocketTimeoutException) return new TimeoutError(e);
        if (e instanceof MalformedURLException || e instanceof URISyntaxException
                || e instanceof IllegalArgumentException) return new URLError(e);
        if (e instanceof ProtocolException) return e;
        if (e instanceof IOException) return new NetworkError(e);
        return e;
    }

    /** A fixed pool of daemon threads, so idle workers never keep the process alive. */
    public static ExecutorService newWorkers(String name, int count) {
        AtomicInteger number = new AtomicInteger();
        return Executors.newFixedThreadPool(count, runnable -> {
            Thread thread = new Thread(runnable, name + "-" + number.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }
}
