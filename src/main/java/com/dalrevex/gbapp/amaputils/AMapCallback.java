/*
 * Callback receiving each location or reverse-geocoding result as AppLocationInfo.
 */
package com.dalrevex.gbapp.amaputils;

public interface AMapCallback {
    public void onLocationBackData(AppLocationInfo appLocationInfo);
}
