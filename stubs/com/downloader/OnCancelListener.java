/*
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves:
 * the calls the app makes, doing a real HTTP download on a worker thread with callbacks on the
 * main thread.
 */
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
