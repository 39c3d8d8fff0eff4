/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves:
 * the calls the app makes, doing a real HTTP download on a worker thread with callbacks on the
 * main thread.
 */
package com.downloader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PRDownloader {

    static final List<DownloadRequest> running = new ArrayList<>();

    public static void initialize(Context context) {
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    public static void cancelAll() {
        synchronized (running) {
            for (DownloadRequest request : new ArrayList<>(running)) {
                request.cancel();
            }
        }
    }
}
