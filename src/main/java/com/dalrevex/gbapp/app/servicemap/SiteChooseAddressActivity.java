/*
 * Lets the user pick a place by panning an AMap map under a centred marker, then returns it to the
 * caller as a ChoosePoiInfo. Startup reads any previous coordinates from the intent and asks for
 * location permission. The permission callback configures the map and picks the starting centre:
 * the previous choice, the live my-location fix, or a one-shot fix from AMapHelper. Each time the
 * camera stops, its target is stored in mapLocationInfo and reverse-geocoded asynchronously.
 * onRegeocodeSearched then redraws the marker label and fills the address fields of that same
 * object, which the confirm tap copies into the result intent.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalrevex.gbapp.amaputils.AMapHelper;
import com.dalrevex.gbapp.amaputils.AppLocationInfo;
import com.dalrevex.gbapp.amaputils.GpsUtil;
import com.dalrevex.gbapp.amaputils.MapLocationInfo;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.ChoosePoiInfo;
import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PermissionUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.qzapp.R;

/**
 * 网点地址选择
 **/
public class SiteChooseAddressActivity extends AppBaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private ImageView siteChooseAddressBackIv;
    private MapView serviceMapMapView;
    private TextView siteChooseAddressTv;
    private AMap aMap;
    /**
     * Camera target after the last pan, rebuilt by parsing the coordinate strings just stored in
     * mapLocationInfo.
     */
    private LatLng moveLatLng = null;
    /**
     * Centre taken from passed-in or one-shot coordinates; the location button falls back to it
     * when no live fix exists.
     */
    private LatLng defaultLatLng = null;
    /**
     * Latest live fix from the my-location layer; null until the first successful callback.
     */
    private LatLng realLatLng = null;
    /**
     * Zoom level used for every camera move in this screen.
     */
    private float defaultZoom = 19f;
    /**
     * Single record shared by the camera listener, the geocode callback and the confirm click;
     * whatever it holds at confirm time becomes the result.
     */
    private MapLocationInfo mapLocationInfo;
    private MyLocationStyle myLocationStyle;
    // 经纬度
    private LatLonPoint searchLatLonPoint;
    /**
     * Created in initAMapConfig, so geoAddress may only run after that call.
     */
    private GeocodeSearch geocodeSearch;
    private LinearLayout loadingLayout;
    private ImageView loadingGifIv;
    private View locationButtonView;
    /**
     * Coordinates of a previous choice passed in the intent; empty strings when the activity
     * starts.
     */
    private String lastChooseLatitude = "", lastChooseLongitude = "";
    private boolean isHasLastAddress = false;

    @Override
    public void initBundleData() {
        lastChooseLatitude = IntentDataUtils.getStringData(getIntent(), "chooseLatitude");
        lastChooseLongitude = IntentDataUtils.getStringData(getIntent(), "chooseLongitude");

        // True only when neither coordinate is flagged by StringUtils.isStringToNUll; one missing
        // value discards the whole previous choice.
        isHasLastAddress = (StringUtils.isStringToNUll(lastChooseLatitude) ||
                StringUtils.isStringToNUll(lastChooseLongitude)) ? false : true ;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_site_choose_address_layout;
    }

    @Override
    public void initView() {
        mapLocationInfo = new MapLocationInfo();
        siteChooseAddressBackIv = findViewById(R.id.site_choose_address_back_iv);
        serviceMapMapView = findViewById(R.id.site_address_map_view);
        siteChooseAddressTv = findViewById(R.id.site_choose_address_tv);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingGifIv = findViewById(R.id.loading_gif_iv);
        // The loading overlay stays up until a live fix arrives or a starting centre is applied,
        // both of which hide it.
        loadingLayout.setVisibility(View.VISIBLE);
        locationButtonView = findViewById(R.id.location_button_view);
        siteChooseAddressTv.setOnClickListener(this);
        siteChooseAddressBackIv.setOnClickListener(this);
        locationButtonView.setOnClickListener(this);
        ImageViewUtils.getInstance().showGifFromAsset(CTX, "appLoading.gif", loadingGifIv);
        // Only starts the permission check; the map is not created here, since initAMapConfig runs
        // only from onGpsPermissionCallback.
        backPermissionUtils(AppConfig.CHECK_GPS).checkUsePermission(CTX,PermissionUtils.LOCATION);
    }
    /*******************************************************
     * 描述：根据传递来的经纬度定位中心点
     ******************************************************/
    private void initShowAddressCenter(String mLatitude,String mLongitude){
        // Coordinates arrive as strings; if new Double cannot parse one, the empty catch skips
        // everything after it, leaving camera, overlay and search point untouched.
        try {
            defaultLatLng = new LatLng(new Double(mLatitude),new Double(mLongitude));
            if (aMap != null){
                // aMap is null only before initAMapConfig; both callers run that first.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, defaultZoom));
            }
            if (loadingLayout.getVisibility()==View.VISIBLE){
                loadingLayout.setVisibility(View.GONE);
            }
            // The point is geocoded immediately rather than waiting on the camera listener;
            // because geoAddress needs geocodeSearch, this method must follow initAMapConfig.
            searchLatLonPoint = new LatLonPoint(new Double(mLatitude),new Double(mLongitude));
            geoAddress();
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == siteChooseAddressBackIv){
            finish();
        }else if (v == siteChooseAddressTv){
            // Fields are copied as they stand: coordinates from the last camera stop, address
            // parts from the last completed reverse geocode.
            if (mapLocationInfo != null){
                ChoosePoiInfo poiInfo = new ChoosePoiInfo();
                poiInfo.setLocationName(mapLocationInfo.getLocationName());
                poiInfo.setLatitude(mapLocationInfo.getLatitude());
                poiInfo.setLongitude(mapLocationInfo.getLongitude());
                poiInfo.setProvinceName(mapLocationInfo.getProvince());
                poiInfo.setCityName(mapLocationInfo.getCity());
                poiInfo.setSnippet(mapLocationInfo.getSnippet());
                poiInfo.setAdName(mapLocationInfo.getDistrict());
                Intent intent = new Intent();
                intent.putExtra(AppConfig.ChooseAddressKey,poiInfo);
                // The result code is AppConfig.CHOOSE_POI_CODE rather than RESULT_OK, so the
                // caller must check for that value.
                setResult(AppConfig.CHOOSE_POI_CODE,intent);
                finish();
            }else {
                showToast("请先选择出站点上报地址");
            }
        }else if (v == locationButtonView){
            if (aMap != null){
                // Prefers the live fix; without one it recentres on defaultLatLng.
                if (realLatLng != null){
                    defaultLatLng = realLatLng;
                }
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, defaultZoom));
            }
        }
    }

    /*******************************************************
     * 描述：生命周期管理
     ******************************************************/
    protected void onDestroy() {
        // AMap's MapView must receive the activity's lifecycle calls; destroy is forwarded before
        // the activity's own teardown.
        if (null != serviceMapMapView) {
            serviceMapMapView.onDestroy();
        }
        super.onDestroy();
    }
    protected void onResume() {
        if (null != serviceMapMapView) {
            serviceMapMapView.onResume();
        }
        super.onResume();
    }
    protected void onPause() {
        if (null != serviceMapMapView) {
            serviceMapMapView.onPause();
        }
        super.onPause();
    }
    protected void onSaveInstanceState(Bundle outState) {
        // The MapView stores its state in the same bundle the activity saves.
        super.onSaveInstanceState(outState);
        if (null != serviceMapMapView) {
            serviceMapMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onGpsPermissionCallback(boolean mTag) {
        super.onGpsPermissionCallback(mTag);
        boolean isGPSOpen = GpsUtil.isOpenGPS(CTX);
        // A previous choice wins: the my-location layer is turned on, but because isHasLastAddress
        // is true its listener never moves the camera off the passed-in point.
        if(isHasLastAddress){
            initAMapConfig(true);
            initShowAddressCenter(lastChooseLatitude, lastChooseLongitude);
        } else if (mTag && isGPSOpen){
            initAMapConfig(true);
        }else {
            // Otherwise the my-location layer is off and a one-shot fix from AMapHelper supplies
            // the centre, which is then geocoded.
            initAMapConfig(false);
            new AMapHelper().startLocation(CTX, (AppLocationInfo info) -> {
                if (info != null){
                    initShowAddressCenter(""+info.getLat(),""+info.getLon());
                    // When getIsErrorData() returns true, a new mapLocationInfo is seeded with the
                    // fix's coordinates, province and city, and the asynchronous geocode started
                    // above writes into whichever object the field then holds; otherwise a
                    // settings prompt for location permission is shown.
                    if(info.getIsErrorData()){
                        mapLocationInfo = new MapLocationInfo();
                        mapLocationInfo.setLongitude(""+info.getLon());
                        mapLocationInfo.setLatitude(""+info.getLat());
                        mapLocationInfo.setProvince(info.getProvince());
                        mapLocationInfo.setCity(info.getCity());
                    }else {
                        showGoToSetting("应用程序没有权限访问您的当前位置,无法正常使用定位功能。您可以在App应用设置，权限管理启用定位权限",
                                AppConfig.CHECK_GPS);
                    }
                }
            },true);
        }

    }

    /*******************************************************
     * 描述：高德地图配置
     ******************************************************/
    private void initAMapConfig(boolean isOpenLocation) {
        // Map and location style are created once, with MapView.onCreate receiving the base
        // class's onCreateBundle; later calls only reapply settings and listeners.
        if (aMap == null) {
            serviceMapMapView.onCreate(onCreateBundle);
            aMap = serviceMapMapView.getMap();
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(0);
        }
        myLocationStyle.interval(2000);
        UiSettings settings = aMap.getUiSettings();
        // The built-in location button is hidden; locationButtonView takes that role through
        // onClick.
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomControlsEnabled(true);
        // 设置自定义地图样式
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleDataPath(FileUtils.backAMapStylePath(CTX, "style.data"))
                .setStyleExtraPath(FileUtils.backAMapStylePath(CTX, "style_extra.data")));
        // Only the end of a camera move does work, so one geocode request goes out per pan instead
        // of one per frame.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                try {
                    // The target goes both to the geocode point and, as strings, into
                    // mapLocationInfo, so confirming returns exactly where the camera stopped; any
                    // failure is swallowed and the pan is ignored.
                    searchLatLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    mapLocationInfo.setLatitude(""+cameraPosition.target.latitude);
                    mapLocationInfo.setLongitude(""+cameraPosition.target.longitude);
                    moveLatLng = new LatLng(
                            new Double(mapLocationInfo.getLatitude()),
                            new Double(mapLocationInfo.getLongitude())
                    );
                    geoAddress();
                }catch (Exception e){

                }
            }
        });
        // Captures the screen position of the camera target once the map has loaded;
        // initLocationMarker pins the marker there, and adds it without a pixel position before
        // this runs.
        aMap.setOnMapLoadedListener(()-> addMarkerInScreenCenter());
        if (isOpenLocation){
            aMap.setOnMyLocationChangeListener((Location  location)->{
                // The Location is parsed from its toString text; an error code of "12" only shows
                // the error text and leaves realLatLng unchanged.
                MapLocationInfo locationInfo = MapLocationInfo.backLocationInfo(location.toString());
                if("12".equals(locationInfo.getErrorCode())){
                    showToast(locationInfo.getErrorInfo());
                }else {
                    realLatLng = new LatLng(
                            new Double(locationInfo.getLatitude()),
                            new Double(locationInfo.getLongitude())
                    );
                    if (loadingLayout.getVisibility()==View.VISIBLE){
                        loadingLayout.setVisibility(View.GONE);
                    }
                    // With a previous choice the camera stays put, but the fix is still kept for
                    // the location button.
                    if(!isHasLastAddress){
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(realLatLng, defaultZoom));
                    }
                }
            });
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
        }else {
            // With the layer disabled realLatLng stays null, so the location button uses
            // defaultLatLng.
            aMap.setMyLocationEnabled(false);
        }
        try {
            // Each call replaces geocodeSearch; if construction throws, the field keeps its
            // earlier value, which on a first call is null.
            geocodeSearch = new GeocodeSearch(CTX);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }
//==========================================逆地址解析===============================================
    /*******************************************************
     * 描述：根据经纬度逆地址解析
     ******************************************************/
    private void geoAddress() {
        // Does nothing until a point is set; answers arrive later in onRegeocodeSearched, and
        // overlapping requests may finish in any order, the last one to arrive writing the label
        // and address fields.
        if (searchLatLonPoint != null) {
            RegeocodeQuery query = new RegeocodeQuery(searchLatLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * Forward geocoding is never requested here, so this callback has nothing to handle.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    // 屏幕中心的Marker
    private Marker locationMarker;
    Point screenPosition;
    /*******************************************************
     * 描述：获取屏幕中心位置
     ******************************************************/
    private void addMarkerInScreenCenter() {
        // Because the camera target sits at the view's centre, converting it to pixels yields the
        // screen-centre point the marker is pinned to.
        LatLng latLng = aMap.getCameraPosition().target;
        screenPosition = aMap.getProjection().toScreenLocation(latLng);
        LogUtil.showLog("screenPosition", screenPosition.toString());
    }
    /*******************************************************
     * 描述：初始化中心Marker
     ******************************************************/
    private void initLocationMarker(String addString) {
        View addView = View.inflate(CTX, R.layout.choose_center_marker_layout, null);
        TextView showAddressTv = (TextView) addView.findViewById(R.id.show_address_tv);
        ImageView showAddressIv = (ImageView) addView.findViewById(R.id.show_address_iv);
        // An empty address hides both the label text and its icon, leaving only the bare marker
        // view.
        if (!StringUtils.isStringToNUll(addString)) {
            showAddressTv.setVisibility(View.VISIBLE);
            showAddressIv.setVisibility(View.VISIBLE);
            showAddressTv.setText(addString);
        } else {
            showAddressTv.setVisibility(View.GONE);
            showAddressIv.setVisibility(View.GONE);
        }

        // Removing the previous marker keeps exactly one label on the map as each lookup returns.
        if (null != locationMarker) {
            locationMarker.remove();
        }
        MarkerOptions markerOption = new MarkerOptions();
        //把锚点设置在图标的中央（默认是在图标底部的中心那个点）
        markerOption.anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromView(addView));
        locationMarker = aMap.addMarker(markerOption);
        if (null != screenPosition)
            locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y - 135);
        locationMarker.setZIndex(1.0f);
    }

    /*******************************************************
     * 描述：逆地址解析回调
     ******************************************************/
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the AMap search success code; any other code leaves the label and stored address
        // unchanged.
        if (rCode == 1000) {
            if (result != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                String formatAddress = regeocodeAddress.getFormatAddress();
                LogUtil.showLog("onRegeocodeSearched address",formatAddress);
                LogUtil.showLog("onRegeocodeSearched getProvince",regeocodeAddress.getProvince());
                LogUtil.showLog("onRegeocodeSearched getCity",regeocodeAddress.getCity());
                LogUtil.showLog("onRegeocodeSearched getDistrict",regeocodeAddress.getDistrict());
                LogUtil.showLog("onRegeocodeSearched getTownship",regeocodeAddress.getTownship());

                LogUtil.showLog("getStreet",regeocodeAddress.getStreetNumber().getStreet());
                LogUtil.showLog("getNumber",regeocodeAddress.getStreetNumber().getNumber());
                /*省+市+区+镇-+街道+门牌号-新地址*/
                String old = regeocodeAddress.getProvince()+regeocodeAddress.getCity()+regeocodeAddress.getDistrict()
                        +regeocodeAddress.getTownship();
                // The location name is formatAddress minus this longer prefix, then minus the
                // shorter one: for ProvCityDistTownStreetNo8Tower both prefixes match and the name
                // is Tower; if the street part differs, only ProvCityDistTown is removed, leaving
                // the street and everything after it.
                String oldS = old+ regeocodeAddress.getStreetNumber().getStreet() + regeocodeAddress.getStreetNumber().getNumber();
                LogUtil.showLog("new Address",formatAddress.replace(oldS,""));

                //---------------------------------------------格式化地址信息---------------
                String newLocationName = formatAddress.replace(oldS,"").replace(old,"");
                // The marker shows the full formatted address, while mapLocationInfo keeps the
                // shortened name separately.
                initLocationMarker(regeocodeAddress.getFormatAddress());
                if (mapLocationInfo != null) {
                    mapLocationInfo.setCity(regeocodeAddress.getCity());
                    mapLocationInfo.setProvince(regeocodeAddress.getProvince());
                    mapLocationInfo.setDistrict(regeocodeAddress.getDistrict());
                    mapLocationInfo.setAddress(regeocodeAddress.getFormatAddress());
                    mapLocationInfo.setLocationName(newLocationName);
                    // The snippet joins township, street and number with no separators.
                    mapLocationInfo.setSnippet(
                            regeocodeAddress.getTownship()+ regeocodeAddress.getStreetNumber().getStreet() + regeocodeAddress.getStreetNumber().getNumber());
                }
            }
        }
    }
}
