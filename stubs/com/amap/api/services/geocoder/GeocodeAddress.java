/*
 * Stand-in for the AMap SDK (com.amap.api.services.geocoder.GeocodeAddress): a working replacement of the search services over the small place list in services.core.Places
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class GeocodeAddress {
    private final Places.Place place;

    GeocodeAddress(Places.Place place) {
        this.place = place;
    }

    public LatLonPoint getLatLonPoint() {
        return place.point;
    }

    public String getLevel() {
        return place.level;
    }

    public String getFormatAddress() {
        return place.formatAddress();
    }

    public String getAdcode() {
        return place.adCode;
    }

    public String getDistrict() {
        return place.district;
    }
}
