/*
 * Stand-in for the AMap SDK (com.amap.api.location.AMapLocationListener): the location client is a device: it reports the place set in the system property qzapp.location ("lat,lon")
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
