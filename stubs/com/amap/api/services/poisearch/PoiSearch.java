/*
 * Stand-in for the AMap SDK (com.amap.api.services.poisearch.PoiSearch): a working replacement of the
 * search services over the small place list in services.core.Places (keyword, type, city, and a
 * circle round a point, nearest first when asked).
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query extends PoiSearchV2.Query {
        public Query(String keyword, String type, String city) {
            super(keyword, type, city);
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    /**
     * This stub ignores the context and never throws, whereas the SDK's constructor declares
     * AMapException and can throw it.
     */
    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** PoiSearchV2's search, kept to the bound's circle (nearest first when asked). */
    public void searchPOIAsyn() {
        Query q = query;
        SearchBound b = bound;
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place place : PoiSearchV2.match(q)) {
            if (b == null || Places.distance(b.center, place.point) <= b.radiusInMeters) {
                found.add(place);
            }
        }
        if (b != null && b.distanceSort) {
            found.sort(Comparator.comparingDouble(place -> Places.distance(b.center, place.point)));
        }
        ArrayList<PoiItem> page = PoiSearchV2.page(found, q, PoiItem::new);
        // Unlike the SDK, this always reports CODE_AMAP_SUCCESS, and there is no network error
        // code.
        Places.answer(() -> listener.onPoiSearched(new PoiResult(q, page), AMapException.CODE_AMAP_SUCCESS));
    }
}
