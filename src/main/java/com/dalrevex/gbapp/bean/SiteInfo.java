/*
 * Carries a list of site entries, each a flat set of getters and setters over its own fields, with
 * no checks and no parsing. Nearly every value, numbers and coordinates included, is kept as a
 * String, so callers convert it themselves and must handle null or text that is not a number.
 * ServiceTimeInfo is a separate pair of strings with no link to SiteItemInfo in the code; the two
 * meet only through the serviceTime text. Fields that are never set stay null, and the boolean
 * fields stay false.
 */
package com.dalrevex.gbapp.bean;

import java.util.List;

/**
 * 驿站列表; serviceTime 是 ServiceTimeInfo 数组的 JSON 文字
 */
public class SiteInfo {
    /**
     * Null until setList is called; getList hands back this same list object, so a caller that
     * adds or removes items changes the stored list.
     */
    private List<SiteItemInfo> list;

    public List<SiteItemInfo> getList() {
        return list;
    }

    public void setList(List<SiteItemInfo> list) {
        this.list = list;
    }

    /**
     * One site. Every field starts as null or false and is written only through its setter, so a
     * partly filled item is normal and any getter may return null.
     */
    public static class SiteItemInfo {
        private String id;
        private String siteName;
        private String address;
        private String province;
        private String city;
        private String county;
        private String contactPhone;
        private String introduction;
        private String distant;
        /**
         * Latitude and longitude are text; a caller that needs a number must parse them and cope
         * with null or an empty string, both of which parsing rejects.
         */
        private String latitude;
        private String longitude;
        private String openOutsideFlag;
        /**
         * A primitive, so an item that was never set reads as closed (false); openOutsideFlag
         * above is a separate String, and nothing here keeps the two in step.
         */
        private boolean open;
        private String pvs;
        private String stars;
        private String serviceTime;
        /**
         * The getter returns this array itself, not a copy, so writing into its slots changes the
         * item.
         */
        private String[] sitePictureUrls;
        private String siteTypeIconUrl;
        private String siteTypeName;
        private String siteTypeId;
        /**
         * A single String, not a collection; nothing in this class splits it.
         */
        private String serviceFacilityIdList;
        private String searchKey;
        /**
         * Both flags default to false. Their accessors are getIsNetSearch and setIsNetSearch
         * rather than isNetSearch, so under JavaBeans naming the property is called isNetSearch,
         * and isShowMore works the same way.
         */
        private boolean isNetSearch;
        private boolean isShowMore;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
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

        public String getOpenOutsideFlag() {
            return openOutsideFlag;
        }

        public void setOpenOutsideFlag(String openOutsideFlag) {
            this.openOutsideFlag = openOutsideFlag;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public String getPvs() {
            return pvs;
        }

        public void setPvs(String pvs) {
            this.pvs = pvs;
        }

        public String getStars() {
            return stars;
        }

        public void setStars(String stars) {
            this.stars = stars;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String[] getSitePictureUrls() {
            return sitePictureUrls;
        }

        public void setSitePictureUrls(String[] sitePictureUrls) {
            this.sitePictureUrls = sitePictureUrls;
        }

        public String getSiteTypeIconUrl() {
            return siteTypeIconUrl;
        }

        public void setSiteTypeIconUrl(String siteTypeIconUrl) {
            this.siteTypeIconUrl = siteTypeIconUrl;
        }

        public String getSiteTypeName() {
            return siteTypeName;
        }

        public void setSiteTypeName(String siteTypeName) {
            this.siteTypeName = siteTypeName;
        }

        public String getSiteTypeId() {
            return siteTypeId;
        }

        public void setSiteTypeId(String siteTypeId) {
            this.siteTypeId = siteTypeId;
        }

        public String getServiceFacilityIdList() {
            return serviceFacilityIdList;
        }

        public void setServiceFacilityIdList(String serviceFacilityIdList) {
            this.serviceFacilityIdList = serviceFacilityIdList;
        }

        public String getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
        }

        public boolean getIsNetSearch() {
            return isNetSearch;
        }

        public void setIsNetSearch(boolean isNetSearch) {
            this.isNetSearch = isNetSearch;
        }

        public boolean getIsShowMore() {
            return isShowMore;
        }

        public void setIsShowMore(boolean isShowMore) {
            this.isShowMore = isShowMore;
        }
    }

    /**
     * One entry of service hours, with the day and the period both kept as plain text; no format
     * is checked here.
     */
    public static class ServiceTimeInfo {
        private String week;
        private String timePeriod;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getTimePeriod() {
            return timePeriod;
        }

        public void setTimePeriod(String timePeriod) {
            this.timePeriod = timePeriod;
        }
    }
}
