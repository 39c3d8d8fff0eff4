/*
 * Holds one reported site as flat fields plus a list of weekly service times, in the same shape
 * whether the values come from the server or from a local draft. Accessors only read or write
 * single fields. No method joins or splits the comma-separated lists, converts the coordinates or
 * checks that ids and names agree, so callers do that. Every String and the list start null, and
 * every flag starts 0.
 */
package com.dalrevex.gbapp.bean;

import java.util.List;

/**
 * 上报驿站的内容(服务端的或本地草稿); sitePictureUrls、serviceFacilityIds 是逗号分隔的文字, 标志位 1 为是
 */
public class QuerySiteDetailsInfo {
    /**
     * id and localId are separate fields; setting one leaves the other as it was, so a record can
     * carry either, both or neither.
     */
    private String id;
    private String localId;
    private String siteName;
    /**
     * siteTypeId and siteTypeName are stored independently; changing the id does not update the
     * name, so both must be set together to stay in step.
     */
    private String siteTypeId;
    private String siteTypeName;
    private String beautifulSiteTypeIds;
    /**
     * Same pairing as the site type: orgId and orgName are set separately, and nothing keeps them
     * matched.
     */
    private String orgId;
    private String orgName;
    private String province;
    private String city;
    private String county;
    private String address;
    private String showMapName;
    /**
     * Latitude and longitude are text, so a map coordinate must be parsed from them and written
     * back as a string.
     */
    private String latitude;
    private String longitude;
    /**
     * contactName and contactPhone are stored as given; no format check happens here.
     */
    private String contactName;
    private String contactPhone;
    private String introduction;
    /**
     * Holds the joined string, not a list; SiteDetailsInfo holds its picture URLs as a
     * List<String>, so copying between the two needs a split or a join.
     */
    private String sitePictureUrls;
    private String serviceFacilityIds;
    /**
     * An int rather than a boolean, so values other than 0 and 1 can be stored; 0 is also what an
     * unset flag reads.
     */
    private int openOutsideFlag;
    private int unmannedIntelligentSiteFlag;
    private int navigationMapDisplayFlag;
    /**
     * Null until set, so code that iterates it must check for null first.
     */
    private List<ServiceTimeArrBean> serviceTimeArr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteTypeId() {
        return siteTypeId;
    }

    public void setSiteTypeId(String siteTypeId) {
        this.siteTypeId = siteTypeId;
    }

    public String getSiteTypeName() {
        return siteTypeName;
    }

    public void setSiteTypeName(String siteTypeName) {
        this.siteTypeName = siteTypeName;
    }

    public String getBeautifulSiteTypeIds() {
        return beautifulSiteTypeIds;
    }

    public void setBeautifulSiteTypeIds(String beautifulSiteTypeIds) {
        this.beautifulSiteTypeIds = beautifulSiteTypeIds;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShowMapName() {
        return showMapName;
    }

    public void setShowMapName(String showMapName) {
        this.showMapName = showMapName;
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

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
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

    public String getSitePictureUrls() {
        return sitePictureUrls;
    }

    public void setSitePictureUrls(String sitePictureUrls) {
        this.sitePictureUrls = sitePictureUrls;
    }

    public String getServiceFacilityIds() {
        return serviceFacilityIds;
    }

    public void setServiceFacilityIds(String serviceFacilityIds) {
        this.serviceFacilityIds = serviceFacilityIds;
    }

    public int getOpenOutsideFlag() {
        return openOutsideFlag;
    }

    public void setOpenOutsideFlag(int openOutsideFlag) {
        this.openOutsideFlag = openOutsideFlag;
    }

    public int getUnmannedIntelligentSiteFlag() {
        return unmannedIntelligentSiteFlag;
    }

    public void setUnmannedIntelligentSiteFlag(int unmannedIntelligentSiteFlag) {
        this.unmannedIntelligentSiteFlag = unmannedIntelligentSiteFlag;
    }

    public int getNavigationMapDisplayFlag() {
        return navigationMapDisplayFlag;
    }

    public void setNavigationMapDisplayFlag(int navigationMapDisplayFlag) {
        this.navigationMapDisplayFlag = navigationMapDisplayFlag;
    }

    public List<ServiceTimeArrBean> getServiceTimeArr() {
        return serviceTimeArr;
    }

    public void setServiceTimeArr(List<ServiceTimeArrBean> serviceTimeArr) {
        this.serviceTimeArr = serviceTimeArr;
    }

    /**
     * One service-time entry, with week, timePeriod and type all kept as free text and never
     * parsed here.
     */
    public static class ServiceTimeArrBean {
        private String week;
        private String timePeriod;
        private String type;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
