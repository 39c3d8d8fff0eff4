/*
 * Holds one content block as plain data: a name, a display image, a target URL and a list of
 * entries. Each entry carries an id, serial number, title, logo file, H5 link, author, editor,
 * data source and two date strings. Every member is a getter or setter that stores or returns the
 * field exactly as given, with no checks or conversion, and the nested entry class can be built
 * and filled on its own.
 */
package com.dalrevex.gbapp.bean;

import java.util.List;

public class QueryZGWCmsInfo {
    /**
     * Only name has a default: getName returns an empty string until it is set, while the other
     * fields return null until their setters run.
     */
    private String name = "";
    private String img_show;
    private String target_url;
    /**
     * Stays null until setCnt_list is called; the getter hands back the same list reference that
     * was set, so later changes to that list are seen through this object.
     */
    private List<CntListBean> cnt_list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_show() {
        return img_show;
    }

    public void setImg_show(String img_show) {
        this.img_show = img_show;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }


    public List<CntListBean> getCnt_list() {
        return cnt_list;
    }

    public void setCnt_list(List<CntListBean> cnt_list) {
        this.cnt_list = cnt_list;
    }

    /**
     * Static, so an entry holds no link to an enclosing block and can be created without one.
     */
    public static class CntListBean {
        private String id;
        private String serialNumber;
        private String title;
        private String logoFile;
        private String linkUrlH5;
        private String author;
        private String edit;
        private String dataSources;
        /**
         * publishDate and pubdate are independent fields; setting one leaves the other unchanged.
         */
        private String publishDate;
        private String pubdate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogoFile() {
            return logoFile;
        }

        public void setLogoFile(String logoFile) {
            this.logoFile = logoFile;
        }

        public String getLinkUrlH5() {
            return linkUrlH5;
        }

        public void setLinkUrlH5(String linkUrlH5) {
            this.linkUrlH5 = linkUrlH5;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getEdit() {
            return edit;
        }

        public void setEdit(String edit) {
            this.edit = edit;
        }

        public String getDataSources() {
            return dataSources;
        }

        public void setDataSources(String dataSources) {
            this.dataSources = dataSources;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        public String getPubdate() {
            return pubdate;
        }

        public void setPubdate(String pubdate) {
            this.pubdate = pubdate;
        }
    }
}
