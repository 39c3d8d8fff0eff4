/*
 * Wraps AMap positioning to get a single location fix and report it to an AMapCallback as
 * AppLocationInfo. When the fix fails or cannot be parsed, a fixed default location is reported
 * instead. It can also reverse-geocode coordinates into an address through the same callback.
 * startLocation replaces the client and the callback; the SDK then calls mLocationListener, which
 * fills the shared appLocationInfo field and stops the client. gpsToAddress reports to whichever
 * callback the constructor or the latest startLocation stored.
 */
package com.dalrevex.gbapp.amaputils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;

import org.json.JSONObject;

public class AMapHelper {
    /**
     * Recreated by every startLocation, which destroys the previous client first, so only the
     * newest client is kept.
     */
    private AMapLocationClient mLocationClient = null;
    AMapCallback aMapCallback;

    public AMapHelper() {

    }

    public AMapHelper(AMapCallback aMapCallback) {
        this.aMapCallback = aMapCallback;
    }

    private AMapLocationClientOption aMapLocationClientOption;
    /**
     * Holds the latest result; the listener and backDefaultAddInfo replace the object, apart from
     * the error code set on failure.
     */
    AppLocationInfo appLocationInfo = new AppLocationInfo();

    /**
     * A null location is ignored: no callback fires and the client is not stopped.
     */
    private AMapLocationListener mLocationListener = (location) -> {
        if (null != location) {
            //解析定位结果
            if (location.getErrorCode() == 0) {
                try {
                    // The SDK location is serialised with toJson(1), tagged with code 1 and parsed
                    // by FastJsonUtils into AppLocationInfo; the raw JSON text is also stored in
                    // locationInfo.
                    JSONObject jsonObject = location.toJson(1);
                    jsonObject.put("code", 1);

                    String locationInfo = jsonObject.toString();
                    appLocationInfo = FastJsonUtils.jsonToBean(locationInfo, AppLocationInfo.class);

                    if (appLocationInfo != null) {
                        appLocationInfo.setLocationInfo(locationInfo);
                        appLocationInfo.setCode(1);
                        appLocationInfo.setIsErrorData(false);
                        LogUtil.showLog("mLocationListener 定位成功", locationInfo);
                    } else {
                        // If parsing yields null, the default location is reported instead,
                        // flagged with isErrorData true.
                        backDefaultAddInfo();
                    }

                    if (aMapCallback != null) {

                        aMapCallback.onLocationBackData(appLocationInfo);
                    }
                } catch (Exception e) {
                    // An exception here skips the callback entirely; the client is still stopped
                    // below.
                    e.printStackTrace();
                }

                // The fix is treated as final, so the client is stopped after success just as
                // after failure.
                if (mLocationClient != null) {
                    mLocationClient.stopLocation();
                }

            } else {
                LogUtil.showLog("mLocationListener 定位失败", " errCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                // This code lasts only until backDefaultAddInfo below replaces the object, so the
                // callback receives code 0 and isErrorData true.
                appLocationInfo.setCode(location.getErrorCode());
                if (mLocationClient != null) {
                    mLocationClient.stopLocation();
                }
                backDefaultAddInfo();
                if (aMapCallback != null) {
                    aMapCallback.onLocationBackData(appLocationInfo);
                }
                mLocationClient.stopLocation();
            }
        }
    };

    /**
     * Builds a fresh default result with a fixed city, adcode and coordinates, no raw JSON, an
     * error message, code 0 and isErrorData true; callers tell it apart from a real fix by
     * isErrorData.
     */
    private void backDefaultAddInfo() {
        appLocationInfo = new AppLocationInfo();
        appLocationInfo.setCity("北京");
        appLocationInfo.setAdcode("1000210000");
        appLocationInfo.setLat(39.906892);
        appLocationInfo.setLon(116.345321);
        appLocationInfo.setLocationInfo(null);
        appLocationInfo.setErrorMsg("定位失败");
        appLocationInfo.setCode(0);
        appLocationInfo.setIsErrorData(true);
    }


    /**
     * Destroys any previous client, creates a new one bound to mLocationListener and starts a
     * single high-accuracy fix. The result arrives later through the callback passed here, which
     * replaces the stored one. isNeedAddress controls whether the SDK also resolves an address.
     */
    public void startLocation(Context context, AMapCallback aMapCallback, boolean isNeedAddress) {
        LogUtil.showLog("mLocationListener", "开始定位");
        this.aMapCallback = aMapCallback;
        // 获取定位
        try {
            if (mLocationClient != null) {
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(context);
            // 设置定位监听
            mLocationClient.setLocationListener(mLocationListener);

            // The option is built only on the first call. It is applied to every new client,
            // with the isNeedAddress value passed on that call.
            if (aMapLocationClientOption == null) {
                // 设置定位的相关属性
                aMapLocationClientOption = new AMapLocationClientOption();
                aMapLocationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
                aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // One fix per start, with a 20000 ms network timeout.
                aMapLocationClientOption.setOnceLocation(true);
                aMapLocationClientOption.setHttpTimeOut(20000);
            }
            aMapLocationClientOption.setNeedAddress(isNeedAddress);
            // 设置定位参数
            mLocationClient.setLocationOption(aMapLocationClientOption);
            // 启动定位
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
            }

        } catch (Exception e) {
            // Exceptions from creating or starting the client are only logged and no callback
            // fires.
            LogUtil.showLog("定位SDKException", e);
        }
    }

    // 停止定位
    public void stopLocation() {
        // 停止定位
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    // 取消定位
    public void onDesLocation() {
        // 销毁定位客户端
        if (mLocationClient != null) {
            // The field still refers to the destroyed client until the next startLocation replaces
            // it.
            mLocationClient.onDestroy();
        }
    }

    /**
     * 逆地址解析 坐标 转地址
     * @param context
     * @param latitude
     * @param longitude
     */
    public void gpsToAddress(Context context, String latitude, String longitude) {
        // A new GeocodeSearch is created on every call. Any exception, such as a null or
        // non-numeric coordinate string failing in new Double, is swallowed without a callback.
        try {
            GeocodeSearch geocoderSearch = new GeocodeSearch(context);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    // rCode是返回结果码，1000为成功
                    if (regeocodeResult != null) {
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();

                        String formatAddress = "";
                        String cityCode = "" ;
                        if (address != null) {
                            formatAddress = address.getFormatAddress(); // 地址字符串
                            cityCode = address.getCityCode(); // 城市编码

                        }
                        LogUtil.showLog("gpsToAddress getFormatAddress:", formatAddress);
                        LogUtil.showLog("gpsToAddress 城市编码:", cityCode);
                        // The result goes to the callback from the constructor or from the latest
                        // startLocation; with none set, it is only logged.
                        if(aMapCallback !=null){
                            AppLocationInfo appLocationInfo = new AppLocationInfo();
                            appLocationInfo.setLocationInfo(formatAddress);
                            appLocationInfo.setCitycode(cityCode);
                            // Coordinates come from the original query echoed in the result, not
                            // from the resolved address.
                            appLocationInfo.setLon(regeocodeResult.getRegeocodeQuery().getPoint().getLongitude());
                            appLocationInfo.setLat(regeocodeResult.getRegeocodeQuery().getPoint().getLatitude());
                            aMapCallback.onLocationBackData(appLocationInfo);
                        }

                    }
                }


                @Override
                public void onGeocodeSearched(GeocodeResult result, int rCode) {

                }

            }
            );

            LatLonPoint latLonPoint = new LatLonPoint(new Double(latitude), new Double(longitude));
            // 逆地址编码查询条件：逆地址编码查询的地理坐标point，radius表示查询范围，GeocodeSearch.AMAP表示高德坐标类型
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        } catch (Exception e) {
        }


    }

}
