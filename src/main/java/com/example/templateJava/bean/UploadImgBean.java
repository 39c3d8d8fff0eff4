/*
 * Pairs an image File with a type code and exposes it as a list item with two possible item types.
 */
package com.example.templateJava.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

public class UploadImgBean implements MultiItemEntity {
    File url;
    int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UploadImgBean(File url, int type) {
        this.url = url;
        this.type = type;
    }

    public File getUrl() {
        return url;
    }

    public void setUrl(File url) {
        this.url = url;
    }

    /**
     * Collapses type to two item types: 0 stays 0, and any other value, such as 5 or -1, becomes
     * 1.
     */
    @Override
    public int getItemType() {
        if (type == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
