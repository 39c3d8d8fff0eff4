/*
 * Holds two separate lists, list1 and list2, of the same CmsInfo entry type, each set and read as
 * a plain reference with no copying or checks. CmsInfo is a flat set of text fields for one
 * content item, including its title, H5 link and publishing details.
 */
package com.dalrevex.gbapp.bean;

import java.util.List;

public class HomeTopCmsInfo {
    /**
     * Nothing ties list1 to list2; they may differ in length or be null independently of each
     * other.
     */
    private List<CmsInfo> list1;
    private List<CmsInfo> list2;

    public List<CmsInfo> getList1() {
        return list1;
    }

    public void setList1(List<CmsInfo> list1) {
        this.list1 = list1;
    }

    public List<CmsInfo> getList2() {
        return list2;
    }

    public void setList2(List<CmsInfo> list2) {
        this.list2 = list2;
    }


    /**
     * Every field is a String and starts null; serialNumber is text too, so sorting by it as a
     * string puts "10" before "9".
     */
    public static class CmsInfo {
        private String id;
        private String serialNumber;
        private String title;
        private String linkUrlH5;
        private String author;
        private String edit;
        private String dataSources;
        private String publishDate;

        /**
         * Independent of publishDate: neither setter touches the other field, so the two dates can
         * disagree, or one can be null while the other is set.
         */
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
