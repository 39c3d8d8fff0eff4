/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model.Marker): the map is a renderer: this keeps what the app gives it (markers, camera) and answers from that
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private Object object;
    private float zIndex;
    private Animation animation;
    private int screenX, screenY;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /** Where the marker stands on the screen, when fixed there (x, y in pixels). */
    public void setPositionByPixels(int x, int y) {
        screenX = x;
        screenY = y;
    }

    public int[] getPositionByPixels() {
        return new int[]{screenX, screenY};
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** An animation has nothing to draw here: it is done at once. */
    public boolean startAnimation() {
        return animation != null;
    }

    public void remove() {
        map.getMapScreenMarkers().remove(this);
    }
}
