/*
 * Carries one area's names and codes, image and page URLs, sort order, connection state and two QR
 * strings in a serializable mutable bean. The constructor sets three defaults and leaves every
 * other field null, so code reading the URL, QR or name getters must handle null until a setter or
 * deserializer fills them.
 */
package com.dalrevex.gbapp.bean;

import java.io.Serializable;

public class AreaLocalInfo implements Serializable {
    private String id, name, areaCode, areaName, areaImgUrl, areaBackgroundUrl, imgUrl, manageUrl, mobileUrl;
    /**
     * Both fields are boxed Integers. sort has no default and stays null until it is set, so
     * unboxing it into an int before then throws NullPointerException. connectState starts at 0
     * from the constructor.
     */
    private Integer sort, connectState;
    private boolean isShowLeft;
    private String cityName;
    private String appQr, weixinComQr;

    /**
     * Only these three fields get starting values. cityName starts as an empty string, unlike the
     * other strings, which start null.
     */
    public AreaLocalInfo() {
        connectState = 0;//接入状态 0：未接入，1：申请中，2：已接入
        cityName = "";
        isShowLeft = false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaImgUrl() {
        return areaImgUrl;
    }

    public void setAreaImgUrl(String areaImgUrl) {
        this.areaImgUrl = areaImgUrl;
    }

    public String getAreaBackgroundUrl() {
        return areaBackgroundUrl;
    }

    public void setAreaBackgroundUrl(String areaBackgroundUrl) {
        this.areaBackgroundUrl = areaBackgroundUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getManageUrl() {
        return manageUrl;
    }

    public void setManageUrl(String manageUrl) {
        this.manageUrl = manageUrl;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getConnectState() {
        return connectState;
    }

    public void setConnectState(Integer connectState) {
        this.connectState = connectState;
    }

    public String getAppQr() {
        return appQr;
    }

    public void setAppQr(String appQr) {
        this.appQr = appQr;
    }

    public String getWeixinComQr() {
        return weixinComQr;
    }

    public void setWeixinComQr(String weixinComQr) {
        this.weixinComQr = weixinComQr;
    }

    /**
     * The getIs/setIs naming, instead of isShowLeft(), makes bean introspection that derives
     * property names from accessors see a property named isShowLeft.
     */
    public boolean getIsShowLeft() {
        return isShowLeft;
    }

    public void setIsShowLeft(boolean isShowLeft) {
        this.isShowLeft = isShowLeft;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
