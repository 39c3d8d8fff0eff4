/*
 * Holds the activities the user signed up for as one list, with no total or paging count, unlike
 * ServiceAllActivityData.
 */
package com.dalrevex.gbapp.bean;

import java.util.List;

/**
 * 我报名的活动
 */
public class ServiceMyActivityData {
    /**
     * Null until set, so callers must treat a missing list apart from an empty one.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Each entry is a flat set of strings; start time and distance are text and are neither
     * formatted nor parsed here.
     */
    public static class ListBean {
        private String id;
        private String activityName;
        /**
         * Named startTime, while the nearby-activity records call the same kind of value
         * activeStartTime.
         */
        private String startTime;
        /**
         * sn is stored and returned exactly as received.
         */
        private String sn;
        private String address;
        private String coverUrl;
        private String distant;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getDistant() {
            return distant;
        }

        public void setDistant(String distant) {
            this.distant = distant;
        }
    }
}
