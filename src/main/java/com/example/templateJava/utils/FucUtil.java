/*
 * Reads app assets, either loading a whole asset file into a String or copying one asset file or
 * an asset directory tree to a filesystem path, with success reported as a boolean.
 */
package com.example.templateJava.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FucUtil {


    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    public static String readAssetFile(Context context, String file, String code) {
        int len = 0;
        byte[] buf = null;
        String result = "";
        // Reads available() bytes in one call. Any failure, such as a missing file or an unknown
        // charset, is printed and returns "", so callers cannot tell it apart from an empty file.
        try (InputStream in = context.getAssets().open(file)) {
            len = in.available();
            buf = new byte[len];
            in.read(buf, 0, len);

            result = new String(buf, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean copyAssetFolder(Context context, String fromAssetFath, String newPath) {
        try {
            // An empty listing is treated as a single file and copied; when the path does not
            // exist, that copy fails and returns false.
            String[] assets = context.getAssets().list(fromAssetFath);
            if(assets == null) {
                return false;
            }
            boolean res = true;

            if (assets.length == 0) {
                res &= copyAssetFile(context, fromAssetFath, newPath);
            } else {
                // Using &= keeps copying the remaining children after a failure. mkdirs returns
                // false for a directory that already exists, so copying into an existing tree
                // reports false.
                res &= new File(newPath).mkdirs();
                for (String asset : assets) {
                    res &= copyAssetFolder(context, fromAssetFath + File.separator + asset, newPath + File.separator + asset);
                }
            }
            return res;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyAssetFile(Context context, String fromAssetPath, String newPath) {
        try {
            InputStream in = context.getAssets().open(fromAssetPath);
            File file = new File(newPath);
            if(!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // Opening a FileOutputStream overwrites any existing file, and data is copied in
            // 1024-byte chunks.
            OutputStream fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int i;
            while ((i = in.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
            in.close();
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
