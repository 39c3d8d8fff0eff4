/*
 * Holds one page of nearby activities: a total count and that page's records, each a flat set of
 * strings for display and location.
 */
package com.dalrevex.gbapp.bean;

import java.util.List;

/**
 * 附近活动的分页结果
 */
public class ServiceAllActivityData {
    /**
     * An int, so an unset total reads 0 rather than null, unlike the Integer total in OrgListData.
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
     * Every field, including start time, distance and coordinates, is kept as a String; nothing
     * here formats or parses them, so sorting by distance or time needs a conversion first.
     */
    public static class RecordsBean {
        private String id;
        private String title;
        private String coverUrl;
        /**
         * Called activeStartTime here but startTime in ServiceMyActivityData.ListBean, so code
         * that shares a layout between the two lists reads different getters.
         */
        private String activeStartTime;
        private String address;
        /**
         * Named distant, as in ServiceMyActivityData.ListBean, so both activity lists expose
         * distance under the same accessor name.
         */
        private String distant;
        private String latitude;
        private String longitude;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getActiveStartTime() {
            return activeStartTime;
        }

        public void setActiveStartTime(String activeStartTime) {
            this.activeStartTime = activeStartTime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDistant() {
            return distant;
        }

        public void setDistant(String distant) {
            this.distant = distant;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
