/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves:
 * the calls the app makes, doing a real HTTP download on a worker thread with callbacks on the
 * main thread.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final AtomicInteger ids = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private volatile boolean cancelled;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, new File(dirPath, fileName));
        }
    }

    private DownloadRequest(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /**
     * This stub stores the pause listener but never calls it, because it cannot pause;
     * PRDownloader can pause a download by its id and later resume it.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    void cancel() {
        cancelled = true;
    }

    /** Starts the download; the listener hears on the main thread. Returns the download id. */
    public int start(OnDownloadListener listener) {
        synchronized (PRDownloader.running) {
            PRDownloader.running.add(this);
        }
        new Thread(() -> {
            main.post(() -> { if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume(); });
            File part = new File(file.getPath() + ".part");
            try {
                file.getParentFile().mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() >= 400) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                long done = 0;
                // Every start writes the .part file from its first byte, with no Range request, so
                // a download that stopped starts again from zero; PRDownloader resumes a partial
                // download from where it stopped.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; !cancelled && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        Progress progress = new Progress(done, total > 0 ? total : done);
                        main.post(() -> { if (onProgressListener != null) onProgressListener.onProgress(progress); });
                    }
                }
                if (cancelled) {
                    part.delete();
                    main.post(() -> { if (onCancelListener != null) onCancelListener.onCancel(); });
                } else if (part.renameTo(file)) {
                    main.post(listener::onDownloadComplete);
                } else {
                    throw new java.io.IOException("cannot write " + file);
                }
            } catch (Exception e) {
                part.delete();
                main.post(() -> listener.onError(new Error(e.getMessage())));
            } finally {
                synchronized (PRDownloader.running) {
                    PRDownloader.running.remove(this);
                }
            }
        }).start();
        return ids.incrementAndGet();
    }
}
