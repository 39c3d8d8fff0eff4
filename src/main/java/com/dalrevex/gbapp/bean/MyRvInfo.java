/*
 * Data entry for one menu-style item: an icon resource, a display name, a jump URL, a jump flag
 * and an action id. The icon defaults to R.mipmap.my_icon1 and the strings default to empty, so an
 * item built with the no-argument constructor still has an icon and never holds null strings
 * unless a setter is given one.
 */
package com.dalrevex.gbapp.bean;

import com.dalrevex.qzapp.R;

public class MyRvInfo {
    private int iconRes = R.mipmap.my_icon1;
    private String name = "";
    private String jumpUrl = "";
    private String jumpFlag = "";
    private String actionId = "";

    public MyRvInfo() {
    }

    /**
     * Leaves actionId as an empty string; use the five-argument constructor to set it.
     */
    public MyRvInfo(int iconRes,String name,String jumpUrl,String jumpFlag) {
        this.iconRes = iconRes;
        this.name = name;
        this.jumpUrl = jumpUrl;
        this.jumpFlag = jumpFlag;
    }

    public MyRvInfo(int iconRes, String name, String jumpUrl, String jumpFlag, String actionId) {
        this.iconRes = iconRes;
        this.name = name;
        this.jumpUrl = jumpUrl;
        this.jumpFlag = jumpFlag;
        this.actionId = actionId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpFlag() {
        return jumpFlag;
    }

    public void setJumpFlag(String jumpFlag) {
        this.jumpFlag = jumpFlag;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
