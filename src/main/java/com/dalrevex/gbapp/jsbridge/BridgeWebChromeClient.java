/*
 * Routes web file pickers to openChooseFile, which subclasses override to show a chooser and
 * report the picked URIs.
 */
package com.dalrevex.gbapp.jsbridge;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页里 <input type="file"> 选文件时交给 openChooseFile(文件类型取 accept)
 */
public class BridgeWebChromeClient extends WebChromeClient {

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        String fileType = acceptTypes == null || acceptTypes.length == 0 || acceptTypes[0].isEmpty() ? "*/*" : String.join(",", acceptTypes);
        openChooseFile(webView, filePathCallback, null, fileType);
        // Returning true tells WebView the callback will be answered, so openChooseFile must call
        // onReceiveValue.
        return true;
    }

    /**
     * 子类打开选择界面, 选完后把结果交给 filePathCallback(未选时交 null)
     */
    public void openChooseFile(WebView webView, ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> uploadMessage, String fileType) {
        // The default answers null at once, which cancels the pick.
        filePathCallback.onReceiveValue(null);
    }
}
