/*
 * Holds one site that shares a name with another: its id, name and address as strings, so entries
 * with the same siteName are told apart by id and address.
 */
package com.dalrevex.gbapp.bean;

/**
 * 同名驿站的一项
 */
public class ShowSiteNameListInfo {
    private String id;
    private String siteName;
    private String address;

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
}
