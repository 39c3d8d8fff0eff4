/*
 * Stand-in for the AMap SDK (com.amap.api.services.help.Tip): a working replacement of the search services over the small place list in services.core.Places
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class Tip {
    private final Places.Place place;

    Tip(Places.Place place) {
        this.place = place;
    }

    public LatLonPoint getPoint() {
        return place.point;
    }

    public String getName() {
        return place.name;
    }

    public String getAddress() {
        return place.address;
    }

    public String getAdcode() {
        return place.adCode;
    }

    public String getDistrict() {
        return place.province + place.district;
    }

    public String getTypeCode() {
        return place.typeCode;
    }

    public String getPoiID() {
        return place.poiId;
    }
}
