/*
 * Reports whether location is switched on: true when either the GPS provider or the network
 * location provider is enabled.
 */
package com.dalrevex.gbapp.amaputils;

import android.content.Context;
import android.location.LocationManager;

/**
 * 系统定位(GPS 或网络定位)是否打开
 */
public class GpsUtil {

    public static boolean isOpenGPS(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as off instead of throwing.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
