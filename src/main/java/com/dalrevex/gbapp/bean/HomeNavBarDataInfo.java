/*
 * Holds one page of the home navigation bar's recommended content as nested plain beans. The outer
 * object carries a total and a list of RecordsBean groups; each group carries a list of
 * DataListBean blocks; each block may carry a banner and a list of SubListItemBean entries. Every
 * accessor reads or writes one field directly, storing and returning list references as given, so
 * a caller that edits a returned list edits the bean's content. Nothing here parses or validates,
 * and until set, strings and lists are null, ints 0 and booleans false.
 */
package com.dalrevex.gbapp.bean;

import java.util.List;

/**
 * 首页导航栏(推荐)的分块内容
 */
public class HomeNavBarDataInfo {
    /**
     * Kept apart from records and never checked against records.size(), so a page may report a
     * larger total than the records it holds.
     */
    private int total;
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
     * A group whose blocks sit in dataList; dataList stays null until set, so readers must check
     * for null as well as for an empty list.
     */
    public static class RecordsBean {
        private String title;
        private String appName;
        private String linkedUrl;
        private List<DataListBean> dataList;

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

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * subList 是 SubListItemBean 数组的 JSON 文字; contentList 是解析后按模板设好样式的内容
         */
        public static class DataListBean {
            private String title;
            private String appName;
            private String appIcon;
            /**
             * Selects the template the block is styled by; an unset value reads 0.
             */
            private int templateId;
            private String moreLink;
            private String subList;
            /**
             * Not filled from subList here: it stays null until a caller parses subList and calls
             * setContentList, so the two fields can disagree.
             */
            private List<SubListItemBean> contentList;
            /**
             * Reuses the banner type from HomeTopBannerInfo rather than a type of its own.
             */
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

            public String getAppIcon() {
                return appIcon;
            }

            public void setAppIcon(String appIcon) {
                this.appIcon = appIcon;
            }

            public int getTemplateId() {
                return templateId;
            }

            public void setTemplateId(int templateId) {
                this.templateId = templateId;
            }

            public String getMoreLink() {
                return moreLink;
            }

            public void setMoreLink(String moreLink) {
                this.moreLink = moreLink;
            }

            public String getSubList() {
                return subList;
            }

            public void setSubList(String subList) {
                this.subList = subList;
            }

            public List<SubListItemBean> getContentList() {
                return contentList;
            }

            public void setContentList(List<SubListItemBean> contentList) {
                this.contentList = contentList;
            }

            public HomeTopBannerInfo.BannerInfo getBannerInfo() {
                return bannerInfo;
            }

            public void setBannerInfo(HomeTopBannerInfo.BannerInfo bannerInfo) {
                this.bannerInfo = bannerInfo;
            }
        }
    }

    /**
     * Declared in the outer class, not inside DataListBean, so it is named
     * HomeNavBarDataInfo.SubListItemBean wherever the parsed entries are built.
     */
    public static class SubListItemBean {
        private String title;
        private String linkUrl;
        private String coverUrl;
        private int cmsStyleType;
        private boolean isShowCutLine;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public int getCmsStyleType() {
            return cmsStyleType;
        }

        public void setCmsStyleType(int cmsStyleType) {
            this.cmsStyleType = cmsStyleType;
        }

        /**
         * By JavaBeans naming, the getIsShowCutLine/setIsShowCutLine pair describes a property
         * called isShowCutLine, matching the field; a plain isShowCutLine() getter would instead
         * describe showCutLine.
         */
        public boolean getIsShowCutLine() {
            return isShowCutLine;
        }

        public void setIsShowCutLine(boolean isShowCutLine) {
            this.isShowCutLine = isShowCutLine;
        }
    }
}
