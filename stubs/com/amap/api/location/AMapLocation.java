/*
 * Stand-in for the AMap SDK (com.amap.api.location.AMapLocation): the location client is a device: it reports the place set in the system property qzapp.location ("lat,lon")
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.Places;

import org.json.JSONException;
import org.json.JSONObject;

/** A fix, as the SDK's: an android.location.Location with the address of the nearest place. */
public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;
    private final Places.Place place;

    AMapLocation(int errorCode, String errorInfo, double latitude, double longitude, Places.Place place) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.place = place;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** The fix with the address of the nearest place (when the address was asked for). */
    public JSONObject toJson(int type) throws JSONException {
        JSONObject json = new JSONObject().put("lat", getLatitude()).put("lon", getLongitude());
        if (place != null) {
            json.put("province", place.province).put("city", place.city).put("citycode", place.cityCode)
                    .put("adcode", place.adCode).put("district", place.district).put("address", place.formatAddress())
                    .put("aoiname", place.name).put("street", place.address).put("number", "");
        }
        return json;
    }

    /** "key=value" pairs joined by '#', as the SDK writes a fix. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("latitude=" + getLatitude() + "#longitude=" + getLongitude());
        if (place != null) {
            sb.append("#province=").append(place.province).append("#city=").append(place.city)
                    .append("#district=").append(place.district).append("#cityCode=").append(place.cityCode)
                    .append("#adCode=").append(place.adCode).append("#address=").append(place.formatAddress())
                    .append("#poiName=").append(place.name).append("#street=").append(place.address);
        }
        return sb.append("#errorCode=").append(errorCode).append("#errorInfo=").append(errorInfo).toString();
    }
}
