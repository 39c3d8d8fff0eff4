/*
 * Holds one map cluster: a fixed center LatLng, the ClusterItems added to it, the Marker drawn for
 * it and a hide flag. Items are only appended, so getClusterCount equals the number of
 * addClusterItem calls since construction. The marker and the hide flag are plain slots that
 * callers set and read.
 */
package com.dalrevex.gbapp.amaputils.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class Cluster {
    private LatLng mLatLng;
    private List<ClusterItem> clusterItemList;
    /**
     * Stays null until setMarker is called.
     */
    private Marker mMarker;
    //这个marker是否需要隐藏
    private boolean markerHide = false;

    public Cluster(LatLng latLng) {
        this.mLatLng = latLng;
        clusterItemList = new ArrayList<>();
    }

    public void addClusterItem(ClusterItem clusterItem) {
        clusterItemList.add(clusterItem);
    }

    /**
     * 获取该聚合点上的item数量
     */
    public int getClusterCount() {
        return clusterItemList.size();
    }

    /**
     * 获取聚合点的中心点
     */
    public LatLng getCenterLatLng() {
        return mLatLng;
    }

    public void setMarker(Marker marker) {
        mMarker = marker;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public List<ClusterItem> getClusterItemList() {
        // Returns the backing list itself, so changes made through it also change getClusterCount
        // and toString.
        return clusterItemList;
    }

    public boolean getMarkerHide() {
        return markerHide;
    }

    public void setMarkerHide(boolean Hide) {
        markerHide = Hide;
    }

    @Override
    public String toString() {
        return "{" +
                "mLatLng:" + mLatLng +
                ", clusterItemList.size:" + clusterItemList.size() +
                '}';
    }
}
