/*
 * Stand-in for the AMap SDK (com.amap.api.services.geocoder.GeocodeQuery): a working replacement of the search services over the small place list in services.core.Places
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
