/*
 * start creates the single-thread executor and records a shared listener. download then queues a
 * task on that executor which fetches the URL, writes the body to path only on HTTP 200, and posts
 * the outcome to the main thread. The per-call listener and the shared one both get the same
 * result, in that order, and either may be null.
 */
package com.tallerel.sdk.common.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tallerel.framework.download.core.DownloadFile;
import com.tallerel.framework.download.core.IProgressListener;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads over HTTP to a file on one worker thread; callbacks come on the main thread, and
 * progress 5 means done. The listener given to start hears every download.
 */
public class DownloadManager {

    private static ExecutorService worker;
    private static IProgressListener globalListener;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Stands for a started download worker. */
    public static class DownloadHandle {
    }

    public static synchronized DownloadHandle start(Context context, IProgressListener listener) {
        if (!isRunning()) {
            // A shut-down executor is replaced and a live one is kept, so repeated start calls
            // reuse one thread and only swap the shared listener.
            worker = Executors.newSingleThreadExecutor();
        }
        globalListener = listener;
        return new DownloadHandle();
    }

    public static synchronized boolean isRunning() {
        return worker != null && !worker.isShutdown();
    }

    /**
     * start must have run first, because worker is null until then and execute would throw; queued
     * downloads run one at a time in the order they were submitted.
     */
    public static void download(final String url, final String path, final IProgressListener listener) {
        final DownloadFile df = new DownloadFile(url, path);
        worker.execute(() -> {
            int code;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                        in.transferTo(out);
                    }
                }
            } catch (Exception e) {
                // Any exception, from opening the connection to writing the file, is reported as
                // code -1.
                code = -1;
            }
            // The final copy lets the lambda posted to the main thread capture the code.
            final int result = code;
            mainHandler.post(() -> {
                for (IProgressListener l : new IProgressListener[]{listener, globalListener}) {
                    // Example: a 404 reply skips the copy and each non-null listener gets
                    // onError(df, 404), while a 200 reply gives onProgressChanged(df, 5).
                    if (l != null && result == HttpURLConnection.HTTP_OK) {
                        l.onProgressChanged(df, 5);
                    } else if (l != null) {
                        l.onError(df, result);
                    }
                }
            });
        });
    }
}
