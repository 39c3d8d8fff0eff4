/*
 * Holds one hot search word for the map as a single string field, null until set.
 */
package com.dalrevex.gbapp.bean;

/**
 * 地图的热门搜索词
 */
public class MapHotSearchKey {
    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
