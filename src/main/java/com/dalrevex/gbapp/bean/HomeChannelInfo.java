/*
 * Groups a list of channel entries under one type code and its description, and nests ChannelInfo,
 * the entry type that HomeChannelViewInfo later filters and decorates. The outer constructor sets
 * type and typeDesc to empty strings but leaves list null, so code that iterates getList needs a
 * list to have been set first. Each ChannelInfo carries area identity, URLs, QR strings,
 * connection and redirect fields, and the display fields type, isShowType and isShowBgGif, which
 * HomeChannelViewInfo writes from the parent group and the current query address.
 */
package com.dalrevex.gbapp.bean;

import java.io.Serializable;
import java.util.List;

public class HomeChannelInfo implements Serializable {
    String type, typeDesc;
    /**
     * Has no default and stays null until setList is called. The list is stored and returned
     * without copying, so changes made through the returned list, or to its entries, are seen by
     * every holder of this object.
     */
    List<ChannelInfo> list;

    public HomeChannelInfo() {
        type = "";
        typeDesc = "";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public List<ChannelInfo> getList() {
        return list;
    }

    public void setList(List<ChannelInfo> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * HomeChannelInfo. Creating one needs an outer instance, and serializing a ChannelInfo also
     * serializes that enclosing group.
     */
    public class ChannelInfo implements Serializable {
        private String id, name, areaCode, areaName, areaImgUrl, areaBackgroundUrl, imgUrl, manageUrl, mobileUrl;
        /**
         * These primitive ints read 0 when unset. HomeChannelViewInfo keeps only entries whose
         * connectState equals 2.
         */
        private int sort, connectState;
        private String weixinComQr, appQr;
        /**
         * String-typed state and redirect URL, kept alongside the int connectState. Nothing in
         * this class relates the two.
         */
        private String connectedState, connectedRedirectUrl;
        /**
         * Package-private. HomeChannelViewInfo.filterShowData copies the parent group's type into
         * it, so it stays empty until that filter has run on the entry.
         */
        String type;
        private boolean isShowBgGif, isShowType;
        private String isRedirect, redirectUrl;

        /**
         * The display flags start false and the type and redirect strings start empty, so those
         * getters return non-null values before any setter runs. The remaining strings start null.
         */
        public ChannelInfo() {
            type = "";
            isShowBgGif = false;
            isShowType = false;
            isRedirect = "";
            redirectUrl = "";
        }


        /**
         * isRedirect is a String, not a boolean, so callers must compare its text. It is empty by
         * default.
         */
        public String getIsRedirect() {
            return isRedirect;
        }

        public void setIsRedirect(String isRedirect) {
            this.isRedirect = isRedirect;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getConnectedState() {
            return connectedState;
        }

        public void setConnectedState(String connectedState) {
            this.connectedState = connectedState;
        }

        public String getConnectedRedirectUrl() {
            return connectedRedirectUrl;
        }

        public void setConnectedRedirectUrl(String connectedRedirectUrl) {
            this.connectedRedirectUrl = connectedRedirectUrl;
        }

        public boolean getIsShowType() {
            return isShowType;
        }

        public void setIsShowType(boolean isShowType) {
            this.isShowType = isShowType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaImgUrl(String areaImgUrl) {
            this.areaImgUrl = areaImgUrl;
        }

        public String getAreaImgUrl() {
            return areaImgUrl;
        }

        public void setAreaBackgroundUrl(String areaBackgroundUrl) {
            this.areaBackgroundUrl = areaBackgroundUrl;
        }

        public String getAreaBackgroundUrl() {
            return areaBackgroundUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setManageUrl(String manageUrl) {
            this.manageUrl = manageUrl;
        }

        public String getManageUrl() {
            return manageUrl;
        }


        public void setMobileUrl(String mobileUrl) {
            this.mobileUrl = mobileUrl;
        }

        public String getMobileUrl() {
            return mobileUrl;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }

        public void setConnectState(int connectState) {
            this.connectState = connectState;
        }

        public int getConnectState() {
            return connectState;
        }

        public void setAppQr(String appQr) {
            this.appQr = appQr;
        }

        public String getAppQr() {
            return appQr;
        }

        public void setWeixinComQr(String weixinComQr) {
            this.weixinComQr = weixinComQr;
        }

        public String getWeixinComQr() {
            return weixinComQr;
        }

        public void setIsShowBgGif(boolean isShowBgGif) {
            this.isShowBgGif = isShowBgGif;
        }

        public boolean getIsShowBgGif() {
            return false;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
