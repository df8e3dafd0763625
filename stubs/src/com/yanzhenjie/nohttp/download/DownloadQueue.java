// Replacement of NoHttp's DownloadQueue for this project: downloads files on three daemon worker
// threads and posts the listener callbacks to the Android main looper. No resume (isRange is
// ignored): the whole file is fetched every time.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;

public class DownloadQueue {
    private final ExecutorService workers = Http.newWorkers("NoHttp-download", 3);
    private final Handler main = new Handler(Looper.getMainLooper());

    public void add(int what, DownloadRequest request, DownloadListener listener) {
        workers.execute(() -> {
            try {
                String path = download(what, request, listener);
                main.post(() -> listener.onFinish(what, path));
            } catch (Exception e) {
                Exception error = Http.mapError(e);
                main.post(() -> listener.onDownloadError(what, error));
            }
        });
    }

    /**
     * Saves the body to fileFolder/fileName and returns its absolute path. The bytes go to a
     * unique ".part" file first, renamed only when complete, so a failed or concurrent download
     * never leaves a truncated file under the final name.
     */
    private String download(int what, DownloadRequest request, DownloadListener listener) throws Exception {
        File folder = new File(request.fileFolder);
        File target = new File(folder, request.fileName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create folder " + folder);
        }
        if (request.isDeleteOld && target.exists() && !target.delete()) {
            throw new IOException("Cannot delete old file " + target);
        }
        HttpURLConnection conn = Http.open(request.url, request.method, null);
        File part = null;
        try {
            Http.checkStatus(conn);
            long allCount = conn.getContentLengthLong();
            Headers headers = new Headers(conn.getHeaderFields());
            main.post(() -> listener.onStart(what, false, 0, headers, allCount));

            long start = System.currentTimeMillis();
            long lastPost = start;
            long done = 0;
            int lastPercent = -1;
            part = File.createTempFile(request.fileName + ".dl-", ".part", folder);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    int percent = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                    // Post when the percentage moves, or every half second when the length is unknown.
                    if (percent != lastPercent || now - lastPost >= 500) {
                        postProgress(what, listener, percent, done, start, now);
                        lastPercent = percent;
                        lastPost = now;
                    }
                }
            }
            if (allCount >= 0 && done != allCount) {
                throw new IOException("Download incomplete: " + done + " of " + allCount + " bytes");
            }
            if (lastPercent != 100) {
                postProgress(what, listener, 100, done, start, System.currentTimeMillis());
            }
            if (!part.renameTo(target)) {
                throw new IOException("Cannot rename " + part + " to " + target);
            }
            return target.getAbsolutePath();
        } finally {
            conn.disconnect();
            if (part != null) part.delete(); // only still there if something failed
        }
    }

    private void postProgress(int what, DownloadListener listener, int percent, long done, long start, long now) {
        long speed = done * 1000 / Math.max(1, now - start);
        main.post(() -> listener.onProgress(what, percent, done, speed));
    }
}
