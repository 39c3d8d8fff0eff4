/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model.animation.Animation): the map is a renderer: this keeps what the app gives it (markers, camera) and answers from that
 */
package com.amap.api.maps.model.animation;

public abstract class Animation {
    private long duration;
    private int fillMode;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }
}
