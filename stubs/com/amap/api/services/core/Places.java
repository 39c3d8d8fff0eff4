/*
 * Stand-in for the AMap SDK (com.amap.api.services.core.Places): a working replacement of the search services over the small place list in services.core.Places
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The place list the search services and the location client answer from. */
public final class Places {

    public static final class Place {
        public final String poiId, name, address, province, city, cityCode, adCode, district, level, typeCode;
        public final LatLonPoint point;

        Place(String poiId, String name, String address, String province, String city, String cityCode, String adCode,
              String district, String level, String typeCode, double lat, double lon) {
            this.poiId = poiId;
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.cityCode = cityCode;
            this.adCode = adCode;
            this.district = district;
            this.level = level;
            this.typeCode = typeCode;
            this.point = new LatLonPoint(lat, lon);
        }

        public String formatAddress() {
            return province + (province.equals(city) ? "" : city) + district + address;
        }
    }

    /**
     * The SDK's searches ask AMap's online service, whereas here only these ten places in Beijing
     * and Shanghai can ever be found or reported.
     */
    public static final List<Place> ALL = List.of(
            new Place("B000A1", "北京市", "", "北京市", "北京市", "010", "110000", "", "市", "190104", 39.904989, 116.405285),
            new Place("B000A2", "西城区", "", "北京市", "北京市", "010", "110102", "西城区", "区县", "190105", 39.912289, 116.365868),
            new Place("B000A3", "北京西站", "莲花池东路118号", "北京市", "北京市", "010", "110106", "丰台区", "兴趣点", "150200", 39.894912, 116.321592),
            new Place("B000A4", "职工之家服务驿站(西城)", "复兴门外大街1号", "北京市", "北京市", "010", "110102", "西城区", "兴趣点", "141200", 39.906892, 116.345321),
            new Place("B000A5", "劳动者港湾(东城)", "东长安街10号", "北京市", "北京市", "010", "110101", "东城区", "兴趣点", "141200", 39.907530, 116.412211),
            new Place("B000A6", "北京市总工会职工服务中心", "西城区复兴门外大街", "北京市", "北京市", "010", "110102", "西城区", "兴趣点", "130100", 39.905900, 116.352100),
            new Place("B000B1", "上海市", "", "上海市", "上海市", "021", "310000", "", "市", "190104", 31.230416, 121.473701),
            new Place("B000B2", "黄浦区", "", "上海市", "上海市", "021", "310101", "黄浦区", "区县", "190105", 31.231763, 121.484443),
            new Place("B000B3", "职工之家服务驿站(黄浦)", "南京东路100号", "上海市", "上海市", "021", "310101", "黄浦区", "兴趣点", "141200", 31.238068, 121.485145),
            new Place("B000B4", "上海火车站", "秣陵路303号", "上海市", "上海市", "021", "310106", "静安区", "兴趣点", "150200", 31.249857, 121.455690));

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Places whose name or address holds the keyword, in the given city when it is not empty. */
    public static List<Place> find(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        for (Place place : ALL) {
            boolean inCity = city == null || city.isEmpty() || place.city.startsWith(city) || place.cityCode.equals(city) || place.adCode.equals(city);
            boolean matches = keyword == null || keyword.isEmpty() || place.name.contains(keyword) || place.address.contains(keyword);
            if (inCity && matches) {
                found.add(place);
            }
        }
        return found;
    }

    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The place nearest to the point. */
    public static Place nearest(LatLonPoint point) {
        return ALL.stream().min(Comparator.comparingDouble(p -> distance(p.point, point))).get();
    }

    /** Answers on the main thread, as the SDK's asynchronous calls do. */
    public static void answer(Runnable runnable) {
        MAIN.post(runnable);
    }
}
