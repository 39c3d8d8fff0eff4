/*
 * Gson target for a share response that pairs a share key with its url. Either field stays null if
 * the JSON lacks it.
 */
package com.example.templateJava.bean;

import com.google.gson.annotations.SerializedName;

public class ShareLink {

    @SerializedName("shareKey")
    private String shareKey;     //key
    @SerializedName("url")
    private String url;  //地址

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
