/*
 * Anything that can be clustered only has to report its map position.
 */
package com.dalrevex.gbapp.amaputils.cluster;

import com.amap.api.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
