/*
 * Holds one map location as strings and builds it from text made of key=value pairs joined by '#'.
 * backLocationInfo first parses the text into a map and then copies the known keys into the
 * fields. Because of this, the order of pairs and any unknown keys in the text have no effect.
 */
package com.dalrevex.gbapp.amaputils;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图上的一次定位: 由定位结果的文字(以 # 分隔的 key=value)解析; locationName 取 poiName, snippet 取 street
 */
public class MapLocationInfo {
    private String latitude;
    private String longitude;
    private String province;
    private String city;
    private String district;
    private String locationName;
    private String address;
    private String snippet;
    private String errorCode;
    private String errorInfo;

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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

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

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public static MapLocationInfo backLocationInfo(String location) {
        Map<String, String> values = new HashMap<>();
        // Null input yields an instance with every field null.
        for (String pair : location == null ? new String[0] : location.split("#")) {
            int eq = pair.indexOf('=');
            // eq > 0 drops pieces with no '=' and pieces whose key would be empty, such as "=x";
            // only the first '=' splits, so a value may itself contain '='.
            if (eq > 0) {
                // Keys are trimmed but values are kept as is; a repeated key keeps its last value.
                values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
            }
        }
        // Example: "latitude=30.6#poiName=Park#street=Main" gives latitude "30.6", locationName
        // "Park" and snippet "Main", with null for every key that is absent.
        MapLocationInfo info = new MapLocationInfo();
        info.setLatitude(values.get("latitude"));
        info.setLongitude(values.get("longitude"));
        info.setProvince(values.get("province"));
        info.setCity(values.get("city"));
        info.setDistrict(values.get("district"));
        info.setLocationName(values.get("poiName"));
        info.setAddress(values.get("address"));
        info.setSnippet(values.get("street"));
        info.setErrorCode(values.get("errorCode"));
        info.setErrorInfo(values.get("errorInfo"));
        return info;
    }
}
