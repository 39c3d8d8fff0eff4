/*
 * Serializable holder for one image's width, height and source path, plus an output path and a
 * rotate flag that are filled in later through setters. Fields start at zero, empty strings and
 * false, so the getters return null only if a setter was given null.
 */
package com.dalrevex.gbapp.bean;

import java.io.Serializable;

public class LocalPicInfo implements Serializable {
    int width = 0;
    int height = 0;
    String oldPicFilePath = "";
    String newFilePath = "";
    boolean isNeedRotate = false;
    public LocalPicInfo() {}
    /**
     * Only size and source path are set here; newFilePath and isNeedRotate keep their defaults.
     */
    public LocalPicInfo(int width,int height,String oldPicFilePath) {
        this.width = width;
        this.height = height;
        this.oldPicFilePath = oldPicFilePath;
    }
    public int getWidth() {
        return width;
    }
    public void setWidth(int width) {
        this.width = width;
    }
    public int getHeight() {
        return height;
    }
    public void setHeight(int height) {
        this.height = height;
    }
    public String getOldPicFilePath() {
        return oldPicFilePath;
    }
    public void setOldPicFilePath(String oldPicFilePath) {
        this.oldPicFilePath = oldPicFilePath;
    }
    public String getNewFilePath() {
        return newFilePath;
    }
    public void setNewFilePath(String newFilePath) {
        this.newFilePath = newFilePath;
    }
    public boolean getIsNeedRotate() {
        return isNeedRotate;
    }
    public void setIsNeedRotate(boolean needRotate) {
        isNeedRotate = needRotate;
    }
}
