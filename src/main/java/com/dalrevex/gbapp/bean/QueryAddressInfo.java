/*
 * Carries two areas side by side, a chosen service area and a located area, along with
 * coordinates, city details, an address and an error state. The fields are plain, and the class
 * implements Serializable so the whole object can be passed as one value. Each accessor reads or
 * writes its own field only, so setting one area's code touches neither its name nor the other
 * area.
 */
package com.dalrevex.gbapp.bean;

import java.io.Serializable;

/**
 * 选中的服务地区与定位到的地区
 */
public class QueryAddressInfo implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class declaration; adding or
     * removing a field changes it, and objects serialized with the old shape no longer read back.
     */
    private String serviceAreaName;
    private String serviceAreaCode;
    private String locationAreaCode;
    private String locationAreaName;
    /**
     * Coordinates are kept as text; numeric use must parse them, and a null or empty value fails
     * to parse with the standard Java parsers.
     */
    private String lon;
    private String lat;
    private String city;
    private String citycode;
    private String adcode;
    private String address;
    /**
     * Stays null, with the flag false, until set, so a fresh object reads as valid data with no
     * message.
     */
    private String errorMsg;
    private boolean isErrorData;

    public String getServiceAreaName() {
        return serviceAreaName;
    }

    public void setServiceAreaName(String serviceAreaName) {
        this.serviceAreaName = serviceAreaName;
    }

    public String getServiceAreaCode() {
        return serviceAreaCode;
    }

    public void setServiceAreaCode(String serviceAreaCode) {
        this.serviceAreaCode = serviceAreaCode;
    }

    public String getLocationAreaCode() {
        return locationAreaCode;
    }

    public void setLocationAreaCode(String locationAreaCode) {
        this.locationAreaCode = locationAreaCode;
    }

    public String getLocationAreaName() {
        return locationAreaName;
    }

    public void setLocationAreaName(String locationAreaName) {
        this.locationAreaName = locationAreaName;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean getIsErrorData() {
        return isErrorData;
    }

    public void setIsErrorData(boolean isErrorData) {
        this.isErrorData = isErrorData;
    }
}
