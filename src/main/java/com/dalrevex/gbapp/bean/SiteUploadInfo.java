/*
 * Holds the single address string returned for an uploaded picture; it is null until set.
 */
package com.dalrevex.gbapp.bean;

/**
 * 上传图片后的地址
 */
public class SiteUploadInfo {
    private String fileAddress;

    public String getFileAddress() {
        return fileAddress;
    }

    public void setFileAddress(String fileAddress) {
        this.fileAddress = fileAddress;
    }
}
