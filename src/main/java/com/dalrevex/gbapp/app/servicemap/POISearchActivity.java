/*
 * Lets the user pick a nearby place on a map and returns it to the calling screen as a
 * ChoosePoiInfo. After initView finds the views, initAMapConfig wires the map. Each time the
 * camera comes to rest, its center becomes searchLatLonPoint, and unless the move came from a list
 * click or a chosen input tip, a reverse geocode and a page-0 POI search run around that point.
 * Typing in the search box requests input tips, and choosing a tip moves the map and searches by
 * the tip's name. The flags isInputKeySearch and isItemClickAction tell the camera callback why
 * the camera moved, and they are cleared after every stop. Results come back in onPoiSearched,
 * which keeps only the newest query's pages and feeds the list adapter.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalrevex.gbapp.view.AppTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalrevex.gbapp.adapter.PoiSearchResultAdapter;
import com.dalrevex.gbapp.amaputils.MapLocationInfo;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.ChoosePoiInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.EdittextUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PermissionUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.gbapp.view.SmartRefreshFooter;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

public class POISearchActivity extends AppBaseActivity implements GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    private View appStatusBarView;
    private RelativeLayout allTopTitleLayout;
    private LinearLayout backLayout;
    private ImageView topTitleLeftBackIv, topTitleLeftCloseIv;
    private TextView topTitleCenterTv;
    private ImageView topTitleRightIv;
    private TextView topTitleRightTextTv;
    private TextView titleLineTv;
    private MapView serviceMapMapView;
    private LinearLayout loadingLayout;
    private ImageView loadingGifIv;
    private AutoCompleteTextView searchKeyWordView;
    private ListView showSearchResultLv;
    private SmartRefreshLayout smartRefreshLayout;
    private AppTabLayout showSearchTypeLayout;
    //初始化地图控制器对象
    private AMap aMap;
    //定义一个UiSettings对象
    private UiSettings mUiSettings;
    /**
     * Replaced by each location fix, then overwritten with the camera center's latitude and
     * longitude and the reverse-geocoded city; the returned result is built from choosePoiItem,
     * not from this.
     */
    private MapLocationInfo mapLocationInfo;
    private MyLocationStyle myLocationStyle;
    /***************************** 地图定位所需参数 ***************************************/
    private GeocodeSearch geocodeSearch;
    /**
     * Pinned to a screen pixel rather than to a map coordinate, so it marks the camera center
     * while the map moves beneath it.
     */
    private Marker locationMarker;
    /**
     * Center for both the POI search and the reverse geocode; both do nothing while it is null,
     * i.e. before the first camera stop or a tip that carries a point.
     */
    private LatLonPoint searchLatLonPoint;
    /**
     * Tips from the latest successful input-tips response, in the same order as the dropdown's
     * names; dropdown clicks are matched back to a Tip by name.
     */
    private List<Tip> autoTips;
    /**
     * All loaded result pages; cleared when page 0 arrives and when a tip is chosen.
     */
    private List<PoiItem> resultData;
    private PoiSearchResultAdapter searchResultAdapter;
    /**
     * Used both as the tab titles and as the POI type string that a reselected tab puts into
     * searchType.
     */
    private String[] typeList = {"住宅区", "学校", "楼宇", "商场"};

    /**
     * Message code the handler uses to hide the loading overlay.
     */
    private final int hideLoadingType = 0;
    /***************************** POI搜索所需参数 ***************************************/
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Zero-based page of the current query; load-more adds one, while camera moves and tip choices
     * reset it to 0.
     */
    private int currentPage = 0;
    /**
     * Empty until a type tab is reselected; then that type is used by every later query.
     */
    private String searchType = "";
    /**
     * Set when a tip moves the camera so that the next camera stop does not start its own search
     * over the tip's results.
     */
    private boolean isInputKeySearch = false;
    /**
     * Set only from a chosen tip's name and never cleared, so later drag and load-more searches
     * keep that keyword.
     */
    private String inputSearchKey = "";
    /**
     * Set by a list click so that the resulting camera move does not re-search and replace the
     * list the user is choosing from.
     */
    private boolean isItemClickAction = false;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_poi_search_layout;
    }

    @Override
    public void initView() {
        resultData = new ArrayList<>();
        mapLocationInfo = new MapLocationInfo();
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        allTopTitleLayout = findViewById(R.id.all_top_title_layout);
        backLayout = findViewById(R.id.back_layout);
        topTitleLeftBackIv = findViewById(R.id.top_title_left_back_iv);
        topTitleLeftCloseIv = findViewById(R.id.top_title_left_close_iv);
        topTitleCenterTv = findViewById(R.id.top_title_center_tv);
        topTitleRightIv = findViewById(R.id.top_title_right_iv);
        topTitleRightTextTv = findViewById(R.id.top_title_right_text_tv);
        titleLineTv = findViewById(R.id.title_line_tv);
        serviceMapMapView = findViewById(R.id.poi_search_map_view);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingGifIv = findViewById(R.id.loading_gif_iv);
        showSearchResultLv = findViewById(R.id.show_search_result_lv);
        smartRefreshLayout = findViewById(R.id.smart_refresh_layout);
        searchKeyWordView = findViewById(R.id.search_key_word_view);
        showSearchTypeLayout = findViewById(R.id.show_search_type_layout);
        //**************** 初始化 ****************************
        initShowType();
        initRefreshView();
        searchResultAdapter = new PoiSearchResultAdapter(CTX);
        showSearchResultLv.setAdapter(searchResultAdapter);
        showSearchResultLv.setOnItemClickListener(onItemClickListener);
        //**************** 初始化 ****************************
        topTitleCenterTv.setText("地图选点");
        serviceMapMapView.onCreate(onCreateBundle);
        topTitleLeftCloseIv.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        topTitleRightTextTv.setText("选择此地址");
        backLayout.setOnClickListener(this);
        topTitleRightTextTv.setOnClickListener(this);
        topTitleRightTextTv.setVisibility(View.VISIBLE);
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        ImageViewUtils.getInstance().showGifFromAsset(CTX, "appLoading.gif", loadingGifIv);
        backPermissionUtils(AppConfig.CHECK_GPS).checkUsePermission(CTX, PermissionUtils.LOCATION);
        initAMapConfig();
    }

    /**
     * Set only by a click on a result row; while it is null, the confirm button shows a toast
     * instead of finishing.
     */
    private PoiItem choosePoiItem;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == backLayout) {
            finish();
        } else if (view == topTitleRightTextTv) {
            if (choosePoiItem != null) {
                ChoosePoiInfo choosePoiInfo = new ChoosePoiInfo();
                choosePoiInfo.setLocationName(choosePoiItem.getTitle());
                // City, district and snippet are joined with no separator into one address string.
                choosePoiInfo.setAddress(choosePoiItem.getCityName() + choosePoiItem.getAdName() + choosePoiItem.getSnippet());
                // Coordinates are sent as strings made by appending them to an empty string.
                choosePoiInfo.setLatitude(choosePoiItem.getLatLonPoint().getLatitude() + "");
                choosePoiInfo.setLongitude(choosePoiItem.getLatLonPoint().getLongitude() + "");
                choosePoiInfo.setProvinceName(choosePoiItem.getProvinceName());
                choosePoiInfo.setCityName(choosePoiItem.getCityName());
                choosePoiInfo.setAdName(choosePoiItem.getAdName());
                choosePoiInfo.setSnippet(choosePoiItem.getSnippet());
                Intent intent = new Intent();
                intent.putExtra(AppConfig.ChooseAddressKey, choosePoiInfo);
                this.setResult(AppConfig.CHOOSE_POI_CODE, intent);
                finish();
            } else {
                showToast("请先选择出发点地址");
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (serviceMapMapView != null) {
            //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
            serviceMapMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (serviceMapMapView != null) {
            serviceMapMapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (serviceMapMapView != null) {
            serviceMapMapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle onCreateBundle) {
        super.onSaveInstanceState(onCreateBundle);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (onCreateBundle)，实现地图生命周期管理
        serviceMapMapView.onSaveInstanceState(onCreateBundle);
    }

    @Override
    public void onGpsPermissionCallback(boolean isGPSOpen) {
        super.onGpsPermissionCallback(isGPSOpen);
    }

    /**
     * Pull-to-refresh is off and only load-more is on. Each load-more asks for the next page with
     * the same keyword, type and center, and the footer is later updated by stopLoadMore.
     */
    private void initRefreshView() {
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            currentPage++;
            doSearchQuery();
        });
        smartRefreshLayout.setRefreshFooter(new SmartRefreshFooter(CTX));
    }

    /**
     * Only a reselect reacts. It stores the tab's type and runs a reverse geocode, which also
     * clears the keyword box, but it starts no POI search; the new type applies from the next one
     * on. The tab row is hidden once it is set up.
     */
    private void initShowType() {
        showSearchTypeLayout.setAllTitle(ListUtils.arrayStringToList(typeList));
        showSearchTypeLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                searchType = typeList[position];
                geoAddress();
            }
        });
        showSearchTypeLayout.setVisibility(View.GONE);
    }

    //*************************************************地图定位配置参数封装*********************************************************************//
    private float defaultZoom = 16;

    /**
     * The null guard stops a second call from creating another map or location style, while the
     * listeners below are set again on each call.
     */
    private void initAMapConfig() {
        if (aMap == null) {
            aMap = serviceMapMapView.getMap();
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(0);
        }
        myLocationStyle.interval(2000);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(false);//定位图标
        mUiSettings.setZoomControlsEnabled(false);//设置地图缩放按钮
        // Each location fix is parsed from the location's string form and the camera is centered
        // on it, so the camera-stop callback then runs the first search for the user's position.
        aMap.setOnMyLocationChangeListener(location -> {
            mapLocationInfo = MapLocationInfo.backLocationInfo(location.toString());
            LatLng grid = new LatLng(new Double(mapLocationInfo.getLatitude()), new Double(mapLocationInfo.getLongitude()));
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(grid, defaultZoom));
        });

        //实现AMap.OnCameraChangeListener接口的onCameraChangeFinish方法
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //地图移动后关闭定位蓝点，不再跟随定位
                if (aMap.isMyLocationEnabled()) {
                    aMap.setMyLocationEnabled(false);
                }
                //设置搜索参照点
                searchLatLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                //点击搜索或者拖动地图以后，将显示位置变为拖动过后的位置
                if (!isItemClickAction) {
                    if (!isInputKeySearch) {
                        mapLocationInfo.setLatitude(cameraPosition.target.latitude + "");
                        mapLocationInfo.setLongitude(cameraPosition.target.longitude + "");
                        //地址位置改变，触发地址查询
                        geoAddress();
                        // Page 0 makes updateListViewData replace the old list instead of
                        // appending to it.
                        currentPage = 0;
                        doSearchQuery();
                    }
                }
                isInputKeySearch = false;
                isItemClickAction = false;
                // Sent on every stop, but the handler only acts while the overlay is still
                // showing.
                serviceMapHandler.sendEmptyMessage(hideLoadingType);
            }
        });
        // The marker is added once the map has loaded, at the screen pixel of the camera target.
        aMap.setOnMapLoadedListener(() -> addMarkerInScreenCenter());
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationEnabled(true);
        try {
            // If creating GeocodeSearch throws, the error is only printed.
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        searchKeyWordView.addTextChangedListener(textWatcher);
        searchKeyWordView.setOnItemClickListener((adapterView, view, position, l) -> {
            // The dropdown may be filtered or older than autoTips, so the tip is found by the
            // clicked name. A name missing from the current list is skipped.
            Object name = adapterView.getItemAtPosition(position);
            if (autoTips != null && name != null) {
                for (Tip tip : autoTips) {
                    if (name.equals(tip.getName())) {
                        // Resetting the page makes the tip's results replace the list.
                        currentPage = 0;
                        searchChoosePoi(tip);
                        break;
                    }
                }
            }
        });
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click on the row that is already selected is ignored, so the camera is not moved
            // again.
            if (position != searchResultAdapter.getSelectedPosition()) {
                choosePoiItem = (PoiItem) searchResultAdapter.getItem(position);
                isItemClickAction = true;
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(choosePoiItem.getLatLonPoint().getLatitude(), choosePoiItem.getLatLonPoint().getLongitude()), defaultZoom));
                searchResultAdapter.setSelectedPosition(position);
            }
        }
    };

    private void searchChoosePoi(Tip tip) {
        // The keyword is stored before the point is checked, so a tip without a point still
        // changes the keyword for later searches even though nothing else happens.
        inputSearchKey = tip.getName();
        searchLatLonPoint = tip.getPoint();
        if (searchLatLonPoint != null) {
            isInputKeySearch = true;
            //显示设定范围内的地图；
            resultData.clear();
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchLatLonPoint.getLatitude(), searchLatLonPoint.getLongitude()), defaultZoom));
            EdittextUtils.hideSoftKey(searchKeyWordView);
            // The search starts right away at the tip's point, while the camera is still moving;
            // the flag set above stops the camera stop from starting a second search.
            doSearchQuery();
        }
    }

    private void geoAddress() {
        // Runs before the null check, so the keyword box is cleared even when no lookup is made.
        searchKeyWordView.setText("");
        if (searchLatLonPoint != null) {
            // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            RegeocodeQuery query = new RegeocodeQuery(searchLatLonPoint, 200, GeocodeSearch.AMAP);
            // The result arrives later in onRegeocodeSearched.
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * 开始进行poi搜索
     */
    private void doSearchQuery() {
        LogUtil.showLog("doSearchQuery inputSearchKey", inputSearchKey);
        LogUtil.showLog("doSearchQuery searchType", searchType);
        // The query is kept in a field so that onPoiSearched can drop responses to older queries.
        // City limit is on, each page holds up to 20 items, and the area is a 1000-meter circle
        // around searchLatLonPoint.
        query = new PoiSearch.Query(inputSearchKey, searchType, "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setCityLimit(true);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码
        if (searchLatLonPoint != null) {
            try {
                poiSearch = new PoiSearch(this, query);
                poiSearch.setOnPoiSearchListener(this);
                // 设置搜索区域为以searchLatLonPoint为圆心，其周围1000米范围
                poiSearch.setBound(new PoiSearch.SearchBound(searchLatLonPoint, 1000, true));
                poiSearch.searchPOIAsyn();// 异步搜索
            } catch (AMapException e) {
                e.printStackTrace();
                LogUtil.showLog("e", e);
            }
        }
    }

    private void addMarkerInScreenCenter() {
        // The marker's pixel position is taken from the camera target, which is the center of the
        // view.
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        View markerView = View.inflate(CTX, R.layout.map_center_marker_layout, null);
        // The 0.5 anchors center the marker image on that pixel.
        locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(markerView)));
        //设置Marker在屏幕上,不跟随地图移动
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        locationMarker.setZIndex(1);
    }

    /**
     * Bound to the main looper so the overlay is changed on the UI thread, whichever thread sends
     * the message.
     */
    private Handler serviceMapHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == hideLoadingType) {
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only the city is taken from a successful reverse geocode; failures leave mapLocationInfo
        // unchanged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && mapLocationInfo != null) {
                mapLocationInfo.setCity(result.getRegeocodeAddress().getCity());
            }
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A matching, non-empty page is shown. An empty page or a null result shows a toast and
        // marks the footer as having no more data. A reply to an older query is ignored. Any error
        // code ends the load-more but keeps it available.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    ArrayList<PoiItem> poiItems = result.getPois();// 取得当前页的poiitem数据，页数从数字0开始
                    if (ListUtils.backArrayListSize(poiItems) > 0) {
                        updateListViewData(poiItems);
                    } else {
                        showToast("无更多搜索结果");
                        stopLoadMore(false);
                    }
                }
            } else {
                showToast("无更多搜索结果");
                stopLoadMore(false);
            }
        } else {
            stopLoadMore(true);
        }
    }

    private void updateListViewData(List<PoiItem> pois) {
        // Example: page 0 with 20 items replaces the list with those 20, and page 1 with 20 more
        // brings it to 40.
        if (currentPage == 0) {
            resultData.clear();
        }
        resultData.addAll(pois);
        searchResultAdapter.setData(resultData);
        stopLoadMore(true);
    }

    @Override
    public void onEdTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change sends a new input-tips request with the trimmed text and no city, and
        // replies arrive in inputTipsListener.
        String newText = s.toString().trim();
        InputtipsQuery inputQuery = new InputtipsQuery(newText, "");
        Inputtips inputTips = new Inputtips(CTX, inputQuery);
        inputQuery.setCityLimit(false);//不限制搜索范围在当前城市
        inputTips.setInputtipsListener(inputTipsListener);
        inputTips.requestInputtipsAsyn();
    }

    private void stopLoadMore(boolean isLoadMore) {
        // Passing true keeps load-more available; false marks the footer as having no more data.
        if (smartRefreshLayout.isLoading()) {
            smartRefreshLayout.finishLoadMore();
        }
        if (smartRefreshLayout.getRefreshFooter() != null) {
            smartRefreshLayout.getRefreshFooter().setNoMoreData(!isLoadMore);
        }
    }

    /**
     * The dropdown is opened by hand only for the first successful tip response.
     */
    private boolean isFirstInput = true;
    Inputtips.InputtipsListener inputTipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            if (rCode == 1000) {// 正确返回
                // If two tips share a name, the dropdown click lookup always picks the first.
                autoTips = tipList;
                List<String> listString = new ArrayList<String>();
                for (int i = 0; i < tipList.size(); i++) {
                    listString.add(tipList.get(i).getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_poi_search_key_layout, listString);
                searchKeyWordView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if (isFirstInput) {
                    isFirstInput = false;
                    searchKeyWordView.showDropDown();
                }
            }
        }
    };
}
