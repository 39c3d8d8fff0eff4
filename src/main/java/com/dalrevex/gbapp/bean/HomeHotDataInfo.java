/*
 * Holds a page of hot-list entries, where total is a separate count not tied to the size of
 * records. Each RecordsBean carries text fields (title, appName, linkedUrl) next to display
 * fields: an int background, a cut-line flag and a HomeTopBannerInfo.BannerInfo.
 */
package com.dalrevex.gbapp.bean;

import java.util.List;

/**
 * 首页热榜
 */
public class HomeHotDataInfo {
    private int total;
    /**
     * Stays null until set.
     */
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * showBgRes: 按在列表中的位置选的背景
     */
    public static class RecordsBean {
        private String title;
        private String appName;
        private String linkedUrl;
        /**
         * Defaults to 0 when never set.
         */
        private int showBgRes;
        /**
         * Defaults to false until setIsShowCutLine(true) is called.
         */
        private boolean isShowCutLine;
        private HomeTopBannerInfo.BannerInfo bannerInfo;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getLinkedUrl() {
            return linkedUrl;
        }

        public void setLinkedUrl(String linkedUrl) {
            this.linkedUrl = linkedUrl;
        }

        public int getShowBgRes() {
            return showBgRes;
        }

        public void setShowBgRes(int showBgRes) {
            this.showBgRes = showBgRes;
        }

        public boolean getIsShowCutLine() {
            return isShowCutLine;
        }

        public void setIsShowCutLine(boolean isShowCutLine) {
            this.isShowCutLine = isShowCutLine;
        }

        public HomeTopBannerInfo.BannerInfo getBannerInfo() {
            return bannerInfo;
        }

        public void setBannerInfo(HomeTopBannerInfo.BannerInfo bannerInfo) {
            this.bannerInfo = bannerInfo;
        }
    }
}
