/*
 * Stand-in for the AMap SDK (com.amap.api.maps.Projection): the map is a renderer: this keeps what the app gives it (markers, camera) and answers from that
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /** Where the point stands in a 1080 x 1920 px view centred on the camera. */
    public Point toScreenLocation(LatLng latLng) {
        LatLng target = map.getCameraPosition().target;
        double metersPerPixel = map.getScalePerPixel();
        double dx = (latLng.longitude - target.longitude) * 111320d * Math.cos(Math.toRadians(target.latitude)) / metersPerPixel;
        double dy = (target.latitude - latLng.latitude) * 111320d / metersPerPixel;
        return new Point((int) Math.round(540 + dx), (int) Math.round(960 + dy));
    }

    /** What a 1080 x 1920 px view shows around the camera at its zoom. */
    public VisibleRegion getVisibleRegion() {
        LatLng target = map.getCameraPosition().target;
        double metersPerPixel = map.getScalePerPixel();
        double halfHeight = 960 * metersPerPixel / 111320d;
        double halfWidth = 540 * metersPerPixel / (111320d * Math.cos(Math.toRadians(target.latitude)));
        return new VisibleRegion(new LatLngBounds(new LatLng(target.latitude - halfHeight, target.longitude - halfWidth),
                new LatLng(target.latitude + halfHeight, target.longitude + halfWidth)));
    }
}
