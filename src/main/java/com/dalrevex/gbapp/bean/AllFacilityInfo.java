/*
 * Holds one service facility as an id, a display name and an icon URL, all strings with no checks.
 */
package com.dalrevex.gbapp.bean;

/**
 * 全部服务设施的一项
 */
public class AllFacilityInfo {
    private String id;
    private String name;
    private String iconUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
