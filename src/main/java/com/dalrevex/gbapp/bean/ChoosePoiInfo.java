/*
 * Holds a chosen place as eight strings, so the whole object can go through Serializable extras
 * with no field needing its own serialization. Latitude and longitude stay strings, as they do in
 * MapLocationInfo, and must be parsed before they are used as numbers. cityName, adName and
 * snippet mirror the PoiItem getters that PoiSearchResultAdapter joins into its address line.
 */
package com.dalrevex.gbapp.bean;

import java.io.Serializable;

/**
 * 地图上选中的地点(页面间经 Intent 传递)
 */
public class ChoosePoiInfo implements Serializable {
    private String locationName;
    private String address;
    private String latitude;
    private String longitude;
    private String provinceName;
    private String cityName;
    private String adName;
    private String snippet;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
