/*
 * Stand-in for the AMap SDK (com.amap.api.location.AMapLocation): the location client is a device: it reports the place set in the system property qzapp.location ("lat,lon")
 */
package com.amap.api.location;

import com.amap.api.services.core.Places;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final Places.Place place;

    AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, Places.Place place) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.place = place;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The fix with the address of the nearest place (when the address was asked for). */
    public JSONObject toJson(int type) throws JSONException {
        JSONObject json = new JSONObject().put("lat", latitude).put("lon", longitude);
        if (place != null) {
            json.put("province", place.province).put("city", place.city).put("citycode", place.cityCode)
                    .put("adcode", place.adCode).put("district", place.district).put("address", place.formatAddress())
                    .put("aoiname", place.name).put("street", place.address).put("number", "");
        }
        return json;
    }
}
