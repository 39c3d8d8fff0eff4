/*
 * Holds one result from a place search, an input tip or a geocoding query as plain fields. The
 * coordinate can appear twice, as the lat and lon strings and as the LatLonPoint postion. Their
 * setters are independent, so nothing keeps the two forms in step, and a result may carry either
 * form or both.
 */
package com.dalrevex.gbapp.amaputils;

import com.amap.api.services.core.LatLonPoint;

/**
 * 地点搜索、输入提示、地理编码的一条结果
 */
public class QueryTipInfo {
    private String ID;
    private String name;
    private String address;
    private String district;
    private String adcode;
    private String typeCode;
    private String lat;
    private String lon;
    private LatLonPoint postion;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public LatLonPoint getPostion() {
        return postion;
    }

    public void setPostion(LatLonPoint postion) {
        this.postion = postion;
    }
}
