/*
 * Holds the share link, title, description and shareCorver image address as four strings, each
 * null until set.
 */
package com.dalrevex.gbapp.bean;

/**
 * H5 交给 App 的分享内容
 */
public class ShareInfo {
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    /**
     * The accessor names follow this spelling, getShareCorver and setShareCorver, so code that
     * fills or reads it must use the same name.
     */
    private String shareCorver;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareCorver() {
        return shareCorver;
    }

    public void setShareCorver(String shareCorver) {
        this.shareCorver = shareCorver;
    }
}
