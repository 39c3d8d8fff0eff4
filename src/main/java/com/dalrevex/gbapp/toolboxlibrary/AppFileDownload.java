/*
 * Downloads a URL into the app's download directory with PRDownloader and can show an
 * ApkDownloadDialog with progress. downFile and downloadApk each work out the target file name and
 * downloadFilePath, then hand off to startPRDownloader. The listeners in startPRDownloader update
 * the dialog and fire the single OnDownloadFinish callback. downloadFilePath and isDownLoadApk are
 * overwritten by each call, so they describe only the latest download.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.Context;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.dalrevex.gbapp.dialog.ApkDownloadDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 文件下载 现在用的是PRDownloader
 */
public class AppFileDownload {

    private String downloadFilePath = "";
    private String Tag = "AppFileDownload";
    /**
     * Set by the entry methods; decides whether the dialog closes itself when a download
     * completes.
     */
    private boolean isDownLoadApk = false;
    private int downloadId;
    private Context mContext;

    public AppFileDownload(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Null unless a non-empty title was given; with no dialog there is no progress display and no
     * completion toast, and non-APK errors show nothing.
     */
    private ApkDownloadDialog alert;

    public AppFileDownload(Context mContext, String title) {
        this.mContext = mContext;
        if (!StringUtils.isStringToNUll(title)) {
            alert = new ApkDownloadDialog(mContext, title);
        }
    }

    public void downFileWithUrl(String url) {
        downFile(url, "");
    }

    /**
     * If localName is empty, it becomes the URL's last path segment, URL-decoded and reduced to a
     * plain file name; on a decoding error the raw segment is kept. For example, .../img/a%20b.png
     * gives "a b.png". The BitmapUtils.md5 value of the URL is always prefixed, so equal names
     * from different URLs do not collide. An existing file is reported as finished at once without
     * downloading, so setOnDownloadFinish must be called first.
     */
    public void downFile(String url, String localName) {
        isDownLoadApk = false;

        if (StringUtils.isStringToNUll(localName)) {
            localName = url.substring(url.lastIndexOf("/") + 1);
            try {
                localName = new File(URLDecoder.decode(localName, "UTF-8")).getName();
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        localName = BitmapUtils.md5(url.getBytes()) + localName;
        downloadFilePath = FileUtils.createFile(mContext) + "/" + localName;
        File file = new File(downloadFilePath);
        if (file.isFile()) {
            LogUtil.showLog(Tag, "isFile isFile:" + downloadFilePath);
            getOnDownloadFinish().onDownloadFinish();
        } else {
            LogUtil.showLog(Tag, "downFile url:" + url);
            LogUtil.showLog(Tag, "downFile downloadFilePath:" + downloadFilePath);
            startPRDownloader(url, FileUtils.createFile(mContext), localName, false
            );
        }
    }


    /**
     * Always downloads, even if the file exists, and names it localName + "_" + the raw last URL
     * segment, with no decoding or md5 prefix. For example, localName app and .../v2/app.apk give
     * app_app.apk. Passing true keeps the dialog open after completion and sends errors to the
     * update toast.
     */
    public void downloadApk(String url, String localName) {
        isDownLoadApk = true;
        String path = FileUtils.createFile(mContext);
        String name = url.substring(url.lastIndexOf("/") + 1);
        downloadFilePath = path + "/" + localName + "_" + name;
        LogUtil.showLog(Tag, "downloadApk 文件地址url:" + url);
        LogUtil.showLog(Tag, "downloadApk 下载地址:" + downloadFilePath);

        startPRDownloader(url, path, localName + "_" + name, true);
    }

    public interface OnDownloadFinish {
        void onDownloadFinish();
    }

    public String getDownLoadFilePath() {
        return downloadFilePath;
    }

    OnDownloadFinish onDownloadFinish;

    private OnDownloadFinish getOnDownloadFinish() {
        return onDownloadFinish;
    }

    public void setOnDownloadFinish(OnDownloadFinish onDownloadFinish) {
        this.onDownloadFinish = onDownloadFinish;
    }

    /**
     * isShow marks an APK download: it is passed to the dialog and chooses the error message. The
     * callback handed to the dialog fires the finish listener and cancels every PRDownloader
     * download.
     */
    private void startPRDownloader(String url, String dirPath, String fileName, boolean isShow) {

        if (alert != null) {
            alert.show();
            alert.isShowInstall(isShow, () -> {
                getOnDownloadFinish().onDownloadFinish();
                PRDownloader.cancelAll();
            });
        }

        downloadId = PRDownloader.download(url, dirPath, fileName)
                .build()
                .setOnStartOrResumeListener(() -> {

                })
                .setOnPauseListener(() -> {

                })
                .setOnCancelListener(() -> {

                })
                .setOnProgressListener((Progress progress) -> {
                    // An unknown or zero total size skips the update. Otherwise, for example, 512
                    // of 2048 bytes gives 25.0, which is shown as 25.
                    if (progress == null || progress.totalBytes <= 0) {
                        return;
                    }
                    double percent = (double) progress.currentBytes / progress.totalBytes * 100;
                    if (alert != null) {
                        alert.setTip((int) percent);
                    }

                    LogUtil.showLog(Tag, "percent:" + percent);
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (alert != null) {
                            alert.setTip(100);
                            // APK downloads leave the dialog showing at 100.
                            if (!isDownLoadApk) {
                                alert.dismiss();
                            }

                            LogUtil.showToast(mContext, "下载完成");
                        }
                        // Runs on every completion, with or without a dialog; errors never reach
                        // this callback.
                        getOnDownloadFinish().onDownloadFinish();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // Update downloads always toast the server message; other failures toast
                        // only when a dialog exists, after closing it.
                        if (isShow) {
                            LogUtil.showToast(mContext, "App更新下载异常" + error.getServerErrorMessage());
                        } else if (alert != null) {
                            alert.dismiss();
                            LogUtil.showToast(mContext, "下载失败");
                        }
                    }
                });
    }

}
