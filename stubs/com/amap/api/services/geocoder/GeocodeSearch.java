/*
 * Stand-in for the AMap SDK (com.amap.api.services.geocoder.GeocodeSearch): a working replacement of the search services over the small place list in services.core.Places
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Address -> places: the places whose name or address holds it, in the query's city. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> addresses = new ArrayList<>();
        for (Places.Place place : Places.find(query.getLocationName(), query.getCity())) {
            addresses.add(new GeocodeAddress(place));
        }
        Places.answer(() -> listener.onGeocodeSearched(new GeocodeResult(addresses), AMapException.CODE_AMAP_SUCCESS));
    }

    /** Point -> address: the nearest place within the radius, else the district around it. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        Places.Place nearest = Places.nearest(query.getPoint());
        boolean near = Places.distance(nearest.point, query.getPoint()) <= query.getRadius();
        String address = near ? nearest.formatAddress() : nearest.province + (nearest.province.equals(nearest.city) ? "" : nearest.city) + nearest.district;
        RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(address, nearest));
        Places.answer(() -> listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }
}
