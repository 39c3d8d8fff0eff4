/*
 * Copies plain text to the system clipboard under the label "text" and confirms it with a "已复制"
 * toast, using the context given at construction.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文字到剪贴板
 */
public class ClipboardHelper {

    private final Context context;

    public ClipboardHelper(Context context) {
        this.context = context;
    }

    public void copyText(String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        LogUtil.showToast(context, "已复制");
    }
}
