/*
 * Sets up the app's credential storage folders and small helpers around them. The credential and
 * authorisation roots use app-specific external storage when it is mounted or not removable, and
 * internal files otherwise. Certificate, transfer, welfare, honor and any named sort folder sit
 * under the credential root. init creates the fixed folders, saveDownloadFile streams a response
 * body to a file, and the is* methods match a credential's type against a template list.
 */
package com.dordevik.digitalcard.util;

import android.content.Context;
import android.os.Environment;

import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.response.TemplateVersionRspBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 文件目录工具类
 *
 */
public class TemplateUtils {


    /**
     * 初始化目录
     */
    public static void init(Context mContext) {
        // An exception stops the remaining folders from being created and is only printed, so
        // callers get no error.
        try {
            File file1 = new File(getCertificateDir(mContext));
            if (!file1.exists()) {
                file1.mkdirs();// 创建文件夹
            }

            File file2 = new File(getTransferDir(mContext));
            if (!file2.exists()) {
                file2.mkdirs();// 创建文件夹
            }

            File file3 = new File(getWelfareDir(mContext));
            if (!file3.exists()) {
                file3.mkdirs();// 创建文件夹
            }

            File file4 = new File(getHonorDir(mContext));
            if (!file4.exists()) {
                file4.mkdirs();// 创建文件夹
            }

            File file5 = getAuthorisationDir(mContext);
            if (!file5.exists()) {
                file5.mkdirs();// 创建文件夹
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getCredentialDir(Context mContext) {
        File file = null;
        // getExternalFilesDir needs no storage permission and its contents are removed with the
        // app; the else branch uses internal storage instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // 有SD卡，或者外部存储不可移除
            file = mContext.getExternalFilesDir("credential");
        } else {
            file = new File(mContext.getFilesDir() + "/credential");
        }

        return file;
    }

    public static File getAuthorisationDir(Context mContext) {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // 有SD卡，或者外部存储不可移除
            file = mContext.getExternalFilesDir("authorisation");
        } else {
            file = new File(mContext.getFilesDir() + "/authorisation");
        }

        return file;
    }

    public static String getCertificateDir(Context mContext) {
        // Appends to the root's path, so ".../files/credential" becomes
        // ".../files/credential/certificate"; unlike getSortDir, the folder is not created here.
        return getCredentialDir(mContext) + "/certificate";
    }

    public static String getTransferDir(Context mContext) {
        return getCredentialDir(mContext) + "/transfer";
    }

    public static String getWelfareDir(Context mContext) {
        return getCredentialDir(mContext) + "/welfare";
    }

    public static String getHonorDir(Context mContext) {
        return getCredentialDir(mContext) + "/honor";
    }

    /**
     * Creates the folder on demand, so any sort name works without init; the name is joined to the
     * path as given.
     */
    public static String getSortDir(Context mContext, String sort) {
        String dir = getCredentialDir(mContext) + "/" + sort;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        return dir;
    }


    /**
     * 将下载的响应体保存到文件
     *
     * @throws IOException
     */
    public static void saveDownloadFile(ResponseBody body, File file)throws IOException {

        // Copies in 4 KB chunks, so the whole body never has to be held in memory.
        byte[] fileReader = new byte[4096];
        body.contentLength();

        InputStream inputStream = null;
        OutputStream outputStream = null;


        try {
        inputStream = body.byteStream();
        outputStream = new FileOutputStream(file);



        while (true) {
            int read = inputStream.read(fileReader);

            // -1 marks the end of the stream; a read of 0 bytes writes nothing and the loop goes
            // on.
            if (read == -1) {
                break;
            }
            outputStream.write(fileReader, 0, read);
        }
        outputStream.flush();
        } finally {
            // The nested finally still closes the output stream if closing the input throws; any
            // copy exception still reaches the caller.
            try {
                if (inputStream!=null)
                    inputStream.close();
            } finally {
                if (outputStream != null)
                    outputStream.close();
            }
        }





    }


    /**
     * Returns true on the first template whose vcType equals the credential's and copies that
     * template's sort onto vcBean as a side effect; an empty list returns false and leaves the
     * bean unchanged.
     */
    public static boolean isCertificate(LocalVcBean vcBean, List<TemplateVersionRspBean> list) {
        for (TemplateVersionRspBean template : list) {
            if (vcBean.getVcType().equals(template.getVcType())) {
                vcBean.setSort(template.getSort());
                return true;
            }
        }

        return false;
    }

    /**
     * Same matching as isCertificate; which category is meant depends only on the list passed in.
     */
    public static boolean isWelfare(LocalVcBean vcBean, List<TemplateVersionRspBean> list) {
        for (TemplateVersionRspBean template : list) {
            if (vcBean.getVcType().equals(template.getVcType())) {
                vcBean.setSort(template.getSort());
                return true;
            }
        }

        return false;
    }

    /**
     * Same matching as isCertificate, so the result depends only on the list passed in.
     */
    public static boolean isHonor(LocalVcBean vcBean, List<TemplateVersionRspBean> list) {
        for (TemplateVersionRspBean template : list) {
            if (vcBean.getVcType().equals(template.getVcType())) {
                vcBean.setSort(template.getSort());
                return true;
            }
        }

        return false;
    }
}
