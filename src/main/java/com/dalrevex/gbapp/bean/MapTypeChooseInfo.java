/*
 * Holds one map filter option as plain fields, with a selection flag that starts false.
 */
package com.dalrevex.gbapp.bean;

/**
 * 地图筛选的一个选项
 */
public class MapTypeChooseInfo {

    private String name;
    private String key;
    private String value;
    /**
     * Stored and returned as given; an unset value reads 0.
     */
    private int ryIndex;
    /**
     * Kept as a String here, while SiteDetailsInfo holds its stars as an int, so moving a value
     * between them needs a conversion.
     */
    private String stars;
    private boolean isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getRyIndex() {
        return ryIndex;
    }

    public void setRyIndex(int ryIndex) {
        this.ryIndex = ryIndex;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
