/*
 * Compresses a batch of picked image URIs with Luban and reports each result back to the picture
 * selector through its key-value callback. Luban loads the list, leaves files under 100 KB as they
 * are, names each output with a CMP_ timestamp plus the source extension, and compresses only
 * paths the filter accepts. For each source it calls back with the compressed absolute path, or
 * with null on error.
 */
package com.dordevik.digitalcard.util;

import android.content.Context;
import android.net.Uri;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;

public class ImageFileCompressEngine implements CompressFileEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> list, OnKeyValueResultCallbackListener call) {
        Luban.with(context).load(list).ignoreBy(100).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                // 获取原文件扩展名
                int indexOf = filePath.lastIndexOf(".");
                // The extension keeps its dot, so "/a/photo.png" gives ".png" and the new name
                // ends in ".png"; a path with no dot falls back to ".jpg".
                String extension = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                return DateUtils.getCreateFileName("CMP_") + extension;
            }
        }).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Local image paths are always compressed; any other path, including a remote one,
                // is compressed unless it is a GIF.
                if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                    return true;
                } else {
                    return !PictureMimeType.isUrlHasGif(path);
                }
            }
        }).setCompressListener(new OnNewCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String source, File compressFile) {
                if (call != null) {
                    call.onCallback(source, compressFile.getAbsolutePath());
                }
            }

            @Override
            public void onError(String source, Throwable e) {
                if (call != null) {
                    // A failed source still gets a callback, with a null path in place of the
                    // compressed file.
                    call.onCallback(source, null);
                }
            }
        }).launch();
    }


}
