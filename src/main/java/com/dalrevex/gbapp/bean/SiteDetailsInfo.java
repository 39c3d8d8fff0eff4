/*
 * Holds the full details of one site as a Serializable object so it can travel as a single value.
 * Its nested ServiceFacilityListBean entries are Serializable too, which the list needs in order
 * to be written out.
 */
package com.dalrevex.gbapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 驿站详情(评分后经 Intent 带回地图页); serviceTime 是 SiteInfo.ServiceTimeInfo 数组的 JSON 文字
 */
public class SiteDetailsInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so adding or removing a field changes the derived one, and
     * objects written with the old shape no longer read back.
     */
    private String id;
    private String siteName;
    private String address;
    private String contactName;
    private String contactPhone;
    private String introduction;
    /**
     * Coordinates are strings and must be parsed before any numeric use.
     */
    private String latitude;
    private String longitude;
    /**
     * Kept as the raw JSON string; no method here parses it, so readers decode it themselves each
     * time.
     */
    private String serviceTime;
    /**
     * An int here, while MapTypeChooseInfo keeps stars as a String; an unset value reads 0.
     */
    private int stars;
    /**
     * A List<String>, where QuerySiteDetailsInfo holds picture URLs as one joined string; the list
     * object itself must also be serializable, such as an ArrayList, or writing the object fails.
     */
    private List<String> sitePictureUrls;
    private List<ServiceFacilityListBean> serviceFacilityList;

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

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public List<String> getSitePictureUrls() {
        return sitePictureUrls;
    }

    public void setSitePictureUrls(List<String> sitePictureUrls) {
        this.sitePictureUrls = sitePictureUrls;
    }

    public List<ServiceFacilityListBean> getServiceFacilityList() {
        return serviceFacilityList;
    }

    public void setServiceFacilityList(List<ServiceFacilityListBean> serviceFacilityList) {
        this.serviceFacilityList = serviceFacilityList;
    }
}
