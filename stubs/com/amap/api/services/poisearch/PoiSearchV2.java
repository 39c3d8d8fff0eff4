/*
 * Stand-in for the AMap SDK (com.amap.api.services.poisearch.PoiSearchV2): a working replacement of the search services over the small place list in services.core.Places
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class PoiSearchV2 {
    private Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int rCode);

        void onPoiItemSearched(PoiItemV2 item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /**
     * The context is ignored here and nothing is thrown, whereas the SDK's constructor can throw
     * AMapException.
     */
    public PoiSearchV2(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** The points of interest that match keyword, type (codes, "|"-separated; trailing zeros name a category) and city. */
    static List<Places.Place> match(Query q) {
        List<Places.Place> found = new ArrayList<>();
        for (Places.Place place : Places.find(q.keyword, q.cityLimit ? q.city : "")) {
            boolean typed = q.type == null || q.type.isEmpty();
            for (String code : typed ? new String[0] : q.type.split("\\|")) {
                typed |= place.typeCode.startsWith(code.replaceAll("0+$", "")); // "150000" is the whole category 15
            }
            if (typed && "兴趣点".equals(place.level)) {
                found.add(place);
            }
        }
        return found;
    }

    /** The query's page (from 1) of what was found. */
    static <T> ArrayList<T> page(List<Places.Place> found, Query q, Function<Places.Place, T> item) {
        ArrayList<T> page = new ArrayList<>();
        int from = (Math.max(q.pageNum, 1) - 1) * q.pageSize;
        for (int i = from; i < Math.min(found.size(), from + q.pageSize); i++) {
            page.add(item.apply(found.get(i)));
        }
        return page;
    }

    public void searchPOIAsyn() {
        Query q = query;
        ArrayList<PoiItemV2> page = page(match(q), q, PoiItemV2::new);
        // The listener always hears CODE_AMAP_SUCCESS, unlike the SDK, which passes an error code
        // when a search fails.
        Places.answer(() -> listener.onPoiSearched(new PoiResultV2(q, page), AMapException.CODE_AMAP_SUCCESS));
    }
}
