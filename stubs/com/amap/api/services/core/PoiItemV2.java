/*
 * Stand-in for the AMap SDK (com.amap.api.services.core.PoiItemV2): a working replacement of the search services over the small place list in services.core.Places
 */
package com.amap.api.services.core;

public class PoiItemV2 {
    private final Places.Place place;

    public PoiItemV2(Places.Place place) {
        this.place = place;
    }

    public LatLonPoint getLatLonPoint() {
        return place.point;
    }

    public String getTitle() {
        return place.name;
    }

    public String getSnippet() {
        return place.address;
    }

    public String getAdCode() {
        return place.adCode;
    }

    public String getTypeCode() {
        return place.typeCode;
    }

    public String getPoiId() {
        return place.poiId;
    }
}
