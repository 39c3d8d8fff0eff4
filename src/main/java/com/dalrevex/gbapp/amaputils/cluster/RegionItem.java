/*
 * A clusterable map point with a position, a title, an optional payload object, a sort value, and
 * star and view-count strings for display.
 */
package com.dalrevex.gbapp.amaputils.cluster;

import com.amap.api.maps.model.LatLng;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;

public class RegionItem implements ClusterItem {

    /**
     * 位置
     */
    private LatLng mLatLng;

    /**
     * 标题
     */
    private String mTitle;

    /**
     * 排序用
     */
    private int sortMargin = 0;

    /**
     * 数据
     */
    private Object otherData;
    /**
     * stars and pvs start as "0.0" and "0". The getters pass the stored value to
     * StringUtils.backDefaultStr with those same strings as the fallback, so a value set here is
     * not returned directly.
     */
    private String stars = "0.0";
    private String pvs = "0";

    public void setStars(String stars) {
        this.stars = stars;
    }

    public void setPvs(String pvs) {
        this.pvs = pvs;
    }

    public String getStars() {
        return StringUtils.backDefaultStr(stars, "0.0");
    }

    public String getPvs() {
        return StringUtils.backDefaultStr(pvs, "0");
    }

    public RegionItem(LatLng latLng, String title) {
        this.mLatLng = latLng;
        this.mTitle = title;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public String getTitle() {
        return mTitle;
    }

    public Object getOtherData() {
        return otherData;
    }

    public void setOtherData(Object otherData) {
        this.otherData = otherData;
    }

    public int getSortMargin() {
        return sortMargin;
    }

    public void setSortMargin(int sortMargin) {
        this.sortMargin = sortMargin;
    }

    @Override
    public String toString() {
        // mLatLng.toString() is called explicitly, so this needs a non-null position; otherData is
        // concatenated and may be null.
        return "{" +
                "mLatLng:" + mLatLng.toString() +
                ", mTitle:'" + mTitle + '\'' +
                ", otherData:" + otherData +
                '}';
    }
}
