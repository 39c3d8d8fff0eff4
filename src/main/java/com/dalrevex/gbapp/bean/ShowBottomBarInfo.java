/*
 * Describes one bottom navigation entry: text fields for its name, status, addresses, image URL
 * and colors, alongside two int resource ids for the selected and default states.
 */
package com.dalrevex.gbapp.bean;

/**
 * 底部导航的一项
 */
public class ShowBottomBarInfo {

    private String name;
    /**
     * status is a String, not a boolean, so any meaning of its values lives in the code that reads
     * it.
     */
    private String status;
    private String url;
    private String linkUrl;
    private String defaultImageUrl;
    /**
     * Android resource ids; an unset field reads 0, which is not a valid resource id, so a caller
     * needs to check for 0 before using it.
     */
    private int selectRes;
    private int defaultRes;
    /**
     * Colors are kept as text and not parsed here, so a malformed value only fails where it is
     * turned into a color.
     */
    private String selectColor;
    private String defaultColor;
    private String actionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public void setDefaultImageUrl(String defaultImageUrl) {
        this.defaultImageUrl = defaultImageUrl;
    }

    public int getSelectRes() {
        return selectRes;
    }

    public void setSelectRes(int selectRes) {
        this.selectRes = selectRes;
    }

    public int getDefaultRes() {
        return defaultRes;
    }

    public void setDefaultRes(int defaultRes) {
        this.defaultRes = defaultRes;
    }

    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
