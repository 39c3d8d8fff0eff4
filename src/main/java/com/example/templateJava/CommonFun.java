/*
 * Holds one process-wide instance, and Lombok gives its fields getters and setters.
 * CommonParamsInterceptor reads userInfo on every request, so setting or clearing it changes the
 * header of the next request. The other methods keep no state and handle the keyboard, the
 * clipboard, text checks and files.
 */
package com.example.templateJava;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.templateJava.bean.Options;
import com.example.templateJava.bean.UserInfo;
import com.example.templateJava.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The chat's shared state (the logged-in user, the open dialogue and its title, the feedback
 * options) and small helpers of its screens.
 */
@Getter
@Setter
public class CommonFun {
    private static final CommonFun INSTANCE = new CommonFun();
    private UserInfo userInfo;
    /** -1: a new chat, not saved yet. */
    private int dialogueId = -1;
    private String title;
    private List<Options> optionsList;

    public static CommonFun getInstance() {
        return INSTANCE;
    }

    public interface OnSearchListener {
        void onSearch(String text);
    }

    /** The keyboard's search key searches for the field's text. */
    public void addSearchListener(EditText editText, OnSearchListener listener) {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Returns false for other actions, so the editor's default handling still runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            hideSoftKeyboard(v);
            // The text is trimmed, so input made only of spaces reaches the listener as an empty
            // string.
            listener.onSearch(v.getText().toString().trim());
            return true;
        });
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void copyTextToClipboard(Context context, String text, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.show(context, toast);
    }

    public boolean isBlank(String text) {
        // Text made only of whitespace, such as three spaces, counts as blank too.
        return text == null || text.trim().isEmpty();
    }

    /** The camera's picture as a file of its own. */
    public Uri saveImage(Bitmap bitmap) {
        try {
            // Each call creates a new camera…jpg file in the default temp directory and writes it
            // at JPEG quality 90; an IOException yields null.
            File file = File.createTempFile("camera", ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        }
    }

    public String getFilePathFromUri(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks MediaStore for the DATA column. Try-with-resources accepts a null cursor and closes
        // a real one.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        }
        // Fallback when no path is found: only the uri's last segment, not a full path.
        return uri.getLastPathSegment();
    }

    public String getFileNameFromPath(String path) {
        // "/a/b.jpg" gives "b.jpg"; without a slash, lastIndexOf returns -1 and the whole string
        // comes back.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Copies what the uri holds into the app's own files; null when it can't be read. */
    public File copyUriToPrivateStorage(Context context, Uri uri, String name) {
        // Overwrites any existing file of that name in getFilesDir.
        File file = new File(context.getFilesDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Any failure, including a null stream from the resolver, yields null.
            return null;
        }
    }

    public boolean isFileLargerThan3MB(File file) {
        // The limit is 3 × 1024 × 1024 = 3,145,728 bytes and the test is strictly greater; a
        // missing file has length 0, so it gives false.
        return file.length() > 3L * 1024 * 1024;
    }
}
