/*
 * Stand-in for the AMap SDK (com.amap.api.location.AMapLocationClient): the location client is a device: it reports the place set in the system property qzapp.location ("lat,lon")
 */
package com.amap.api.location;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

public class AMapLocationClient {
    /** The setting that gives the device's position, "lat,lon". */
    public static final String LOCATION_PROPERTY = "qzapp.location";
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public static void updatePrivacyShow(Context context, boolean show, boolean contains) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** One fix from the setting; without it the client fails as a device without a fix does (code 12). */
    public void startLocation() {
        started = true;
        String setting = System.getProperty(LOCATION_PROPERTY);
        AMapLocation location;
        try {
            String[] latLon = setting.split(",");
            double lat = Double.parseDouble(latLon[0].trim());
            double lon = Double.parseDouble(latLon[1].trim());
            location = new AMapLocation(0, "success", lat, lon, option.isNeedAddress() ? Places.nearest(new LatLonPoint(lat, lon)) : null);
        } catch (RuntimeException e) {
            location = new AMapLocation(12, "缺少定位权限或无法获取位置", 0, 0, null);
        }
        AMapLocation fix = location;
        Places.answer(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(fix);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
