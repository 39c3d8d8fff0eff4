/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model.BitmapDescriptor): the map is a renderer: this keeps what the app gives it (markers, camera) and answers from that
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
