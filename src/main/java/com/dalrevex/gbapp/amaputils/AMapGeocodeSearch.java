/*
 * Geocodes a place name within a city and reports the matching addresses to a listener as
 * QueryTipInfo entries. doSearchQuery builds one GeocodeSearch on first use, binds it to
 * onGeocodeSearchListener and fires an asynchronous query. The SDK later calls onGeocodeSearched,
 * which filters and converts the addresses. It then passes the list, or null on any failure, to
 * the listener. The listener is never null, so every result path calls it without checks.
 */
package com.dalrevex.gbapp.amaputils;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AMapGeocodeSearch {
    Context context;
    GeocodeSearch geocodeSearch;
    AMapPoiSearchHelper.QueryCallBackListener queryCallBackListener;

    /**
     * A null listener is replaced by a no-op one, so the result paths below can call onCallBack
     * unconditionally.
     */
    public AMapGeocodeSearch(Context context, AMapPoiSearchHelper.QueryCallBackListener queryCallBackListener) {
        this.context = context;
        if (queryCallBackListener != null) {
            this.queryCallBackListener = queryCallBackListener;
        } else {
            this.queryCallBackListener = new AMapPoiSearchHelper.QueryCallBackListener() {
                @Override
                public void onCallBack(List<QueryTipInfo> list) {

                }
            };
        }

    }

    /**
     * Results arrive later in onGeocodeSearched, not as a return value; only an AMapException
     * thrown inside this method reports null straight away, on the calling thread.
     */
    public void doSearchQuery(String inputSearchKey, String cityName) {
        LogUtil.showLog("doSearchQuery inputSearchKey", inputSearchKey);
        try {
            // The search client is built once and reused for later queries, and its listener is
            // attached only here.
            if (geocodeSearch == null) {
                geocodeSearch = new GeocodeSearch(context);
                geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
            }

            GeocodeQuery query = new GeocodeQuery(inputSearchKey, cityName);
            geocodeSearch.getFromLocationNameAsyn(query);

        } catch (AMapException e) {
            e.printStackTrace();
            LogUtil.showLog("e", e);
            queryCallBackListener.onCallBack(null);
        }
    }

    /**
     * As a field initializer this runs before the constructor body, so the listener already exists
     * when doSearchQuery first attaches it.
     */
    GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            // Only result code 1000 is handled; any other code reports null to the listener.
            if (i == 1000) {
                if (null != geocodeResult) {
                    List<GeocodeAddress> geocodeAddressList = geocodeResult.getGeocodeAddressList();
                    // An empty or missing address list counts as failure and reports null.
                    if (ListUtils.listIsHasData(geocodeAddressList)) {
                        List<QueryTipInfo> queryTipInfoList = new ArrayList<>();

                        for (GeocodeAddress geocodeAddress : geocodeAddressList) {
                            QueryTipInfo queryTipInfo = new QueryTipInfo();
                            // Only addresses that have coordinates and whose level text contains
                            // 省, 市 or 区 are kept, so a successful search can still report an empty
                            // list rather than null.
                            if (geocodeAddress.getLatLonPoint() != null &&
                                    (geocodeAddress.getLevel().contains("省") || geocodeAddress.getLevel().contains("市") || geocodeAddress.getLevel().contains("区"))
                            ) {
                                // 获取经纬度
                                String latitude = geocodeAddress.getLatLonPoint().getLatitude() + "";
                                String longitude = geocodeAddress.getLatLonPoint().getLongitude() + "";
                                if (!StringUtils.isStringToNUll(latitude) && !StringUtils.isStringToNUll(longitude)) {
                                    queryTipInfo.setLat(latitude);
                                    queryTipInfo.setLon(longitude);
                                }
                                LogUtil.showLog("onGeocodeSearched 地址", geocodeAddress.getFormatAddress());
                                // The formatted address fills both the name and the address
                                // fields.
                                queryTipInfo.setName(geocodeAddress.getFormatAddress());
                                queryTipInfo.setAddress(geocodeAddress.getFormatAddress());

                                queryTipInfo.setAdcode(geocodeAddress.getAdcode());
                                queryTipInfo.setDistrict(geocodeAddress.getDistrict());

                                queryTipInfo.setPostion(geocodeAddress.getLatLonPoint());

                                // Geocode results supply no type code or POI id here, so both are
                                // set to empty strings rather than left unset.
                                queryTipInfo.setTypeCode("");
                                queryTipInfo.setID("");
                                queryTipInfoList.add(queryTipInfo);
                            }
                        }
                        queryCallBackListener.onCallBack(queryTipInfoList);
                    } else {
                        queryCallBackListener.onCallBack(null);
                    }
                } else {
                    queryCallBackListener.onCallBack(null);
                }

            } else {
                queryCallBackListener.onCallBack(null);
            }
        }

        // Reverse-geocode results are ignored by this class.
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

        }


    };
}
