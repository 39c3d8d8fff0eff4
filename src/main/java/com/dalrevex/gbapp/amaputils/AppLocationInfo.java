/*
 * Holds one location result as plain fields with getters and setters; nothing here computes or
 * checks values. Coordinates are kept as doubles, while the address parts (province, city,
 * district, street, number, address, aoiname) and the codes (citycode, adcode) are strings. code,
 * errorMsg and isErrorData are set independently, and nothing keeps them consistent with each
 * other or with the coordinates.
 */
package com.dalrevex.gbapp.amaputils;

/**
 * 定位结果(或定位失败时的默认位置); locationInfo 是定位的原始 JSON
 */
public class AppLocationInfo {
    private int code;
    private String locationInfo;
    private String errorMsg;
    /**
     * Defaults to false, so a freshly built instance reads as normal data until
     * setIsErrorData(true) is called.
     */
    private boolean isErrorData;
    /**
     * lat and lon default to 0.0 when never set, which is a real coordinate rather than a missing
     * one; every String field defaults to null.
     */
    private double lat;
    private double lon;
    private String province;
    private String city;
    private String citycode;
    private String adcode;
    private String district;
    private String street;
    private String number;
    private String address;
    private String aoiname;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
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

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAoiname() {
        return aoiname;
    }

    public void setAoiname(String aoiname) {
        this.aoiname = aoiname;
    }
}
