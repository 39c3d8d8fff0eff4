/*
 * Stand-in for the AMap SDK (com.amap.api.maps.AMap): the map is a renderer: this keeps what the app gives it (markers, camera) and answers from that
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.906892, 116.345321), 10f);

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public float getMaxZoomLevel() {
        return 20f;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /** Metres per screen pixel at the camera's zoom (web mercator, 256 px tiles at 3x density). */
    public float getScalePerPixel() {
        double equator = 156543.03392 * Math.cos(Math.toRadians(cameraPosition.target.latitude));
        return (float) (equator / Math.pow(2, cameraPosition.zoom) / 3);
    }
}
