/*
 * Holds display settings shared by every row of a CMS list: width-to-height ratios for each image
 * style, switches for the three meta text views, the image corner radius and an optional list
 * background. The adapter uses each ratio as an integer numerator and denominator at every bind,
 * so the width values must be non-zero. Defaults are 5:3 for side and multi images and 16:9 for
 * the large image.
 */
package com.dalrevex.gbapp.component.cms;

public class AppCmsRyConfig {
    private int leftRightImageWidth = 5;
    private int leftRightImageHeight = 3;
    /**
     * Width part of the big-image ratio; the adapter computes height as card width *
     * BigImageHeight / BigImageWidth.
     */
    private int BigImageWidth = 16;
    private int BigImageHeight = 9;
    private int moreImageWidth = 5;
    private int moreImageHeight = 3;
    private boolean isShowCmsTime = true;
    private boolean isShowCmsLook = true;
    private boolean isShowCmsThm = true;
    /**
     * Passed unchanged as the radius argument to the image loader for every cover image.
     */
    private int corner = 10;
    /**
     * -1 means no background: AppCmsRyView applies this resource only when the value is above -1.
     */
    private int cmsRyBgRes = -1;

    public int getLeftRightImageWidth() {
        return leftRightImageWidth;
    }

    public void setLeftRightImageWidth(int leftRightImageWidth) {
        this.leftRightImageWidth = leftRightImageWidth;
    }

    public int getLeftRightImageHeight() {
        return leftRightImageHeight;
    }

    public void setLeftRightImageHeight(int leftRightImageHeight) {
        this.leftRightImageHeight = leftRightImageHeight;
    }

    public int getBigImageWidth() {
        return BigImageWidth;
    }

    public void setBigImageWidth(int bigImageWidth) {
        BigImageWidth = bigImageWidth;
    }

    public int getBigImageHeight() {
        return BigImageHeight;
    }

    public void setBigImageHeight(int bigImageHeight) {
        BigImageHeight = bigImageHeight;
    }

    public int getMoreImageWidth() {
        return moreImageWidth;
    }

    public void setMoreImageWidth(int moreImageWidth) {
        this.moreImageWidth = moreImageWidth;
    }

    public int getMoreImageHeight() {
        return moreImageHeight;
    }

    public void setMoreImageHeight(int moreImageHeight) {
        this.moreImageHeight = moreImageHeight;
    }

    public boolean isShowCmsTime() {
        return isShowCmsTime;
    }

    public void setShowCmsTime(boolean showCmsTime) {
        isShowCmsTime = showCmsTime;
    }

    public boolean isShowCmsLook() {
        return isShowCmsLook;
    }

    public void setShowCmsLook(boolean showCmsLook) {
        isShowCmsLook = showCmsLook;
    }

    public boolean isShowCmsThm() {
        return isShowCmsThm;
    }

    public void setShowCmsThm(boolean showCmsThm) {
        isShowCmsThm = showCmsThm;
    }

    public int getCmsRyBgRes() {
        return cmsRyBgRes;
    }

    public void setCmsRyBgRes(int cmsRyBgRes) {
        this.cmsRyBgRes = cmsRyBgRes;
    }

    public int getCorner() {
        return corner;
    }

    public void setCorner(int corner) {
        this.corner = corner;
    }
}
