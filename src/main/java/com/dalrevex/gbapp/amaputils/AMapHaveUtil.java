/*
 * Static helpers for AMap markers and distances. They cover fade-in and scale animations for
 * markers, and straight-line distance checks between coordinates given as strings or as LatLng.
 * They also build driving-route URLs for external map apps and a static map image URL. The
 * string-based checks parse coordinates with new Double and delegate to
 * AMapUtils.calculateLineDistance, so distances are in meters.
 */
package com.dalrevex.gbapp.amaputils;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;

/**
 * 高德地图帮助类
 */
public class AMapHaveUtil {

    /**
     * 启动标注透明度显示动画
     * @param marker
     */
    public static void setMarkerAlphaAnimation(Marker marker) {
        // Fades from fully transparent to fully opaque over 300 ms.
        Animation animation = new AlphaAnimation(0, 1);
        // 设置动画时间
        animation.setDuration(300);
        animation.setFillMode(0);
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    /**
     * 启动标注大小变换动画
     * @param marker
     */
    public static void setMarkerScaleAnimation(Marker marker,  float start,  float end) {
        // The same start and end factors are used on both axes, so the marker scales uniformly.
        Animation animation = new ScaleAnimation(start, end, start, end );
        // 设置动画时间
        animation.setDuration(300);
        animation.setFillMode(0);
        marker.setAnimation(animation);
        marker.startAnimation();
        // A shrinking marker drops to z-index 0 and a growing one rises to 1, so the enlarged
        // marker draws above the others; equal factors count as growing.
        if(start > end){
            marker.setZIndex(0);
        }else{
            marker.setZIndex(1);
        }

    }

    /**
     * 是否在范围内
     * @param lat
     * @param lon
     * @param centerLat
     * @param centerLon
     * @return
     */
    public static boolean isInRange( String lat, String lon, String  centerLat, String centerLon){
        // Any blank coordinate yields false without parsing; text that is not a number still makes
        // new Double throw NumberFormatException.
        if(StringUtils.isStringToNUll(lat) || StringUtils.isStringToNUll(lon) || StringUtils.isStringToNUll(centerLat) || StringUtils.isStringToNUll(centerLon)){
            return false;
        }

        return isInRange(new LatLng(new Double (lat), new Double(lon)), new LatLng(new Double(centerLat), new Double(centerLon)));
    }

    /**
     * Used only by the LatLng overload of isInRange; isExceedMarginWithDistance has a parameter of
     * the same name that shadows it.
     */
    private static float defaultDistance = 300;// 默认300 米

    /**
     * 判断 两个经纬度是否在范围内
     * @param markerlocation 中心点
     * @param diliverylatLng 判断点
     * @return   true 范围内     false 不在范围内
     */
    public static boolean isInRange(LatLng markerlocation, LatLng diliverylatLng){

        float dis = (AMapUtils.calculateLineDistance( markerlocation,diliverylatLng));
        // The bound is inclusive: 250 m or exactly 300 m gives true, 300.5 m gives false.
        if(Math.abs(dis) <= defaultDistance){
            return true;
        }

        return  false;
    }

    /**
     * 是否在超出某个范围
     * @param lat
     * @param lon
     * @param centerLat
     * @param centerLon
     * @return
     */
    public static boolean isExceedMargin( String lat, String lon, String  centerLat, String centerLon){
        // Negates the within-2499-m test, so the result is true only when the distance exceeds
        // 2499 m. Example: 3000 m fails 3000 <= 2499, so this returns true. A blank coordinate
        // makes the distance 0, which returns false.
        boolean isExceedMargin = !isExceedMarginWithDistance(lat, lon, centerLat, centerLon, 2499);
        return isExceedMargin;
    }

    /**
     * 是否在超出某个范围
     * @param lat
     * @param lon
     * @param centerLat
     * @param centerLon
     * @param defaultDistance
     * @return
     */
    public static boolean isExceedMarginWithDistance( String lat, String lon, String  centerLat, String centerLon, float defaultDistance){
       float distance = calculateDistance(lat, lon, centerLat, centerLon);
        LogUtil.showLog("isExceedMarginWithDistance 距离:",distance+"");
        LogUtil.showLog("isExceedMarginWithDistance defaultDistance:",defaultDistance+"");
        // Inclusive comparison against the caller's distance, not the static 300 m default.
        return Math.abs(distance) <= defaultDistance;
    }


    /**
     * 计算距离
     * @param lat
     * @param lon
     * @param centerLat
     * @param centerLon
     * @return
     */
    public static float calculateDistance( String lat, String lon, String  centerLat, String centerLon){
        // Blank input yields 0, which isExceedMarginWithDistance then treats as within range.
        if(StringUtils.isStringToNUll(lat) || StringUtils.isStringToNUll(lon) || StringUtils.isStringToNUll(centerLat) || StringUtils.isStringToNUll(centerLon)){
            return 0;
        }

        // Straight-line distance in meters between the two parsed points, taken as an absolute
        // value.
        return Math.abs(AMapUtils.calculateLineDistance(new LatLng(new Double (lat), new Double(lon)), new LatLng(new Double(centerLat), new Double(centerLon))));
    }

    /**
     * 返回 高德地图 app 的url
     * @param context
     * @param startAddressName
     * @param startlatitude
     * @param startlogitude
     * @param disaddressname
     * @param deslatitude
     * @param deslogitude
     * @param mapType
     * @return
     */
    public static String backOpenAMapAppUrl( Context context,String startAddressName,String startlatitude, String startlogitude,String disaddressname,
                                           String deslatitude, String deslogitude, String mapType){
        // An unrecognised mapType, including null, leaves the URL empty.
        String url = "";
        LogUtil.showLog("定位导航 startAddressName:", startAddressName);
        LogUtil.showLog("定位导航 startLatitude:", startlatitude);
        LogUtil.showLog("定位导航 startLongitude:", startlogitude);
        // Each branch builds one map app's scheme URL by plain concatenation, so names and
        // coordinates must already be valid inside a URL. The context is read only in the baidumap
        // branch, for the src parameter.
        if("amap".equals(mapType)){
            //高德
            url = "androidamap://route?sourceApplication=amap&sname="
                    + startAddressName
                    + "&slat="+startlatitude+"&slon="+startlogitude
                    + "&dlat="+deslatitude+"&dlon="+deslogitude
                    + "&dname="+disaddressname;
        }else if("qqmap".equals(mapType)){
            //2、腾讯地图
            url = "qqmap://map/routeplan?type=drive"
                    + "&from="+startAddressName
                    + "&fromcoord="+startlatitude+","+startlogitude
                    + "&to="+disaddressname
                    + "&tocoord="+deslatitude+","+deslogitude
                    + "&referer=YOUR_QQMAP_KEY";
        }else if("baidumap".equals(mapType)){
            //百度
            url = "baidumap://map/direction?"
                    + "origin=name:"+startAddressName+"|latlng:"+startlatitude + "," +startlogitude
                    + "&destination=name:"+disaddressname+"|latlng:"+ deslatitude +"," + deslogitude
                    + "&coord_type=bd09ll&mode=driving"
                    + "&src=andr."
                    + context.getPackageName();
        }

        return url;
    }

    /**
     * location is inserted twice, once as the map center and once as the position of the single
     * marker; size is passed through unchanged.
     */
    public static String backAMapImgUrl(String location, String size){
        String imgUrl = "https://restapi.amap.com/v3/staticmap?location="+location+"&key=YOUR_AMAP_WEB_KEY&zoom=16&size="+size+"&markers=-1,https://media.example:4431/static/images/location.png,0:"+location;
        LogUtil.showLog("backAMapImgUrl imgUrl:", imgUrl);

        return imgUrl;
    }
}
