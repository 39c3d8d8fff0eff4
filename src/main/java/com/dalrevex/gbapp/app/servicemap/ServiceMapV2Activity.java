/*
 * Shows service sites on an AMap map around a chosen point, with clustered markers, a bottom list
 * sheet, a pager of site cards, filter panels and a search screen. A location fix, or the fallback
 * coordinates when location is unavailable, sets chooseLatitude/chooseLongitude.
 * queryServiceMapList then fetches sites or reuses localHasMap, and dealWithQueryData filters a
 * copy on a worker thread and hands requestSiteInfo back to the UI thread through threadToCallUI.
 * From there setShowSortListToShow sorts and fills the list, setShowMapMarker builds cluster
 * items, and serviceMapHandler computes clusters and then draws them. bottomShowType switches
 * between the list sheet and the pager; marker taps, pager swipes and search hits all meet in
 * clickCluster and setMarkerToChange.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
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
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.AdapterCallBack;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.adapter.MapChooseAdapter;
import com.dalrevex.gbapp.adapter.ServiceBottomViewPageAdapter;
import com.dalrevex.gbapp.amaputils.AMapGeocodeSearch;
import com.dalrevex.gbapp.amaputils.AMapHaveUtil;
import com.dalrevex.gbapp.amaputils.AMapHelper;
import com.dalrevex.gbapp.amaputils.AMapInputTipsQueryHelper;
import com.dalrevex.gbapp.amaputils.AMapMarkerHelper;
import com.dalrevex.gbapp.amaputils.AMapPoiSearchHelper;
import com.dalrevex.gbapp.amaputils.GpsUtil;
import com.dalrevex.gbapp.amaputils.MapLocationInfo;
import com.dalrevex.gbapp.amaputils.QueryTipInfo;
import com.dalrevex.gbapp.amaputils.cluster.Cluster;
import com.dalrevex.gbapp.amaputils.cluster.ClusterItem;
import com.dalrevex.gbapp.amaputils.cluster.RegionItem;
import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.MapHotSearchKey;
import com.dalrevex.gbapp.bean.MapTypeChooseInfo;
import com.dalrevex.gbapp.bean.ServiceFacilityListBean;
import com.dalrevex.gbapp.bean.SiteDetailsInfo;
import com.dalrevex.gbapp.bean.SiteInfo;
import com.dalrevex.gbapp.bean.SiteTypeInfo;
import com.dalrevex.gbapp.callBack.ThreadToCallUI;
import com.dalrevex.gbapp.dialog.InfoDialogListener;
import com.dalrevex.gbapp.dialog.VerticalListDialog;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppThreadPoolExecutorUtils;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.EdittextUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PermissionUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.toolboxlibrary.SystemUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.gbapp.view.MapTypeView;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceMapV2Activity extends AppBaseActivity {
    private View topView;
    private View appStatusBarView;
    private LinearLayout backLayout;
    private TextView topTitleCenterTv;
    private ImageView topTitleRightIv;


    /**
     * Obtained in initAMapConfig, which runs from onGpsPermissionCallback; until then it is null,
     * and methods such as setMapCenter, calculateClusters and onCancelClick dereference it without
     * a check.
     */
    private AMap aMap;
    private MapView serviceMapMapView;
    /**
     * Marker at the user's real position. setCenterMarker removes and re-adds it on every
     * addClusterType pass, so there is at most one.
     */
    private Marker centerMarker;

    private View loadingLayout;
    private ImageView serviceMapListLocationIv;
    private ImageView serviceMapShowMapIv;


    private MyRecycleView showServiceMapSiteLv;
    private AppRecycleAdapter tabSiteListReAdapter;
    private View showSiteListEmptyDataView;
    private RelativeLayout serviceMapBehaviorLayout;
    /**
     * Bottom sheet for the list view (bottomShowType 0). It starts half expanded; onMarkerChangeUI
     * sets its peek to 0 and onCloseChangeUI sets it back to 100dp.
     */
    private BottomSheetBehavior serviceMapBehavior;

    private RelativeLayout serviceMapBehaviorVpLayout;
    private ViewPager serviceMapBehaviorVp;
    private ServiceBottomViewPageAdapter siteVpAdapter;
    private View showServiceActionView;
    private TextView showSearchMapTv;//显示当前周边搜索


    private LinearLayout serviceMapTopTypeView;
    //选择列表
    private View showChooseContentView;
    private MyRecycleView marginRecycleView;
    private MyRecycleView siteTypeRecycleView;
    private MyRecycleView sortRecycleView;
    private View sxRecycleView;

    private MyLocationStyle myLocationStyle;

    /**
     * Radius filter in metres, kept as a string, that dealWithQueryData passes to the local filter
     * unless a near-site search forces "3000". The margin panel replaces it with the value of the
     * tapped entry.
     */
    private String defaultMargin = "5000";
    /**
     * Type filter handed to the local filter; the type panel replaces it with the value of the
     * tapped entry.
     */
    private String defaultSiteTypeId = "";
    /**
     * Query centre for requests, the local filter, distance sorts and the cache key. It moves with
     * the camera, with search targets and with location fixes.
     */
    private String chooseLatitude = "39.906892";
    private String chooseLongitude = "116.345321";
    /**
     * The user's own position, used for the centre marker, the relocate button and navigation
     * start points. It starts at the same fallback pair as the query centre and changes only on
     * location fixes.
     */
    private String realLat = "39.906892";
    private String realLog = "116.345321";
    private String realAddressName = "";
    /**
     * City code from the last reverse geocode; the second POI search uses it to scope results.
     */
    private String chooseAddressCityCode = "";
    /**
     * Current search text. Empty means normal nearby mode; many branches, including
     * doAfterRequestSuccess and onKeyDown, test for emptiness to choose between nearby and keyword
     * handling.
     */
    private String localSearchKey = "";

    private AMapHelper aMapHelper;

    /**
     * what codes for serviceMapHandler. Clustering is split into calculateClusterType followed by
     * addClusterType, so marker drawing always happens in a later pass of the main looper.
     */
    private final int hideLoadingType = 0;
    private final int calculateClusterType = 1;
    private final int addClusterType = 2;
    private final int hideSearchViewType = 3;
    /**
     * Replaced in calculateClusters by 40dp converted to metres at the current scale, so the value
     * set here is only a starting value.
     */
    private double mClusterDistance = 500;//聚合距离
    private List<ClusterItem> clusterItemList = new ArrayList<>();
    private List<Cluster> clusterList = new ArrayList<>();
    private List<Marker> markerList = new ArrayList<>();//用来保存地图上所有Marker
    private List<SiteInfo.SiteItemInfo> siteItemInfoList = new ArrayList<>();//保存接口返回的数据
    /**
     * Integer part of the last zoom that triggered clustering. Reclustering runs only when the
     * integer zoom changes and lies in [minCalculateZoom, maxCalculateZoom).
     */
    private int mapZoom = 0;//缩放级别
    private int maxCalculateZoom = 19;//最大缩放级别，大于这个级别不进行聚合
    private int minCalculateZoom = 10;//最小缩放级别，小于这个级别不进行聚合

    /**
     * Cluster currently drawn expanded. Before another cluster takes its place it is redrawn
     * collapsed, so at most one cluster is highlighted.
     */
    private Cluster clickCluster = null;//记录点击的聚合点

    private boolean isClickMarker = false;
    /**
     * 0 shows the list sheet, 1 shows the card pager; onMarkerChangeUI and onCloseChangeUI are the
     * only places that flip it, and each checks the current value first.
     */
    private int bottomShowType = 0;//底部展示弹窗0列表1详情
    private float showDefaultZoom = 14;//默认展示的缩放比列
    /**
     * Map centre from the last camera-finish event; a change in it is what makes
     * setShowCenterSearch run.
     */
    private LatLng currentScreenLatLng = null;//当前地图中心点坐标
    private boolean isShowSearchThisCenter = false;//是否展示搜索当前区域
    private boolean isOnVpScroll = false;//是否处于底部vp展示状态

    /**
     * Set when the margin filter changes and cleared by the next netData callback, which reads it
     * after a network result.
     */
    private boolean isAfterChooseAddress = false;
    /**
     * Set around search and redraw steps and passed into calculateClusters. The search-area button
     * also uses it as a re-entry guard, so a second tap is ignored until a request finishes or
     * fails.
     */
    private boolean isClickSearch = false;


    private int windowsWidth = 0;
    private int windowsHeight = 0;
    /**
     * Current vertical translation of the action buttons; onSlide moves them relative to it and
     * onCloseChangeUI resets it to defaultY.
     */
    private float yMargin = 0;
    private float defaultY = 0;

    /**
     * Filtered result that the list and markers are built from. The raw nearby and raw keyword
     * responses start as this same empty instance, so all three point to one object until a
     * response or cache hit replaces one of them.
     */
    private SiteInfo requestSiteInfo = new SiteInfo();
    private SiteInfo localSiteInfo = requestSiteInfo;
    private SiteInfo searchSiteInfo = requestSiteInfo;

    /**
     * Backing list handed to tabSiteListReAdapter. It is cleared and refilled in place, so the
     * adapter keeps the same list object.
     */
    private List<SiteInfo.SiteItemInfo> showSiteList = new ArrayList<>();

    /**
     * Site the user last acted on; navigation, calls, detail jumps, search-around and
     * onActivityResult all read it, so each entry point assigns it before calling them.
     */
    private SiteInfo.SiteItemInfo siteItemInfo;


    /**
     * Sites of the tapped or default cluster that the marker helper fills. Pager pages,
     * defaultVpIndex and setMarkerToChange all index into this list.
     */
    private List<RegionItem> siteVicinityList = new ArrayList<>();//周边列表


    private List<ServiceFacilityListBean> serviceFacilityListBeanList = new ArrayList<>();

    /**
     * True until the first netData callback completes, so the first network result shows its sites
     * even without a user action.
     */
    private boolean isUFirstInit = true;
    private boolean isDoPoiSearch = true;
    /**
     * When true, location fixes still recentre and query but no longer overwrite the chosen or
     * real coordinates.
     */
    private boolean isLocalDebug = false;


    /********************搜索相关*************************/
    private View searchBarView;
    private ImageView topBackIv;
    private EditText topSearchEt;
    private MyRecycleView haveMyRecycleView;
    private LinearLayout emptyReloadView;
    private TextView showNoDataTv;
    private TextView topDoSearchTv;
    private ConstraintLayout searchAddressView;
    private TextView searchNameTv;
    private TextView searchAddressTv;
    private View searchLoadingView;

    private TextView clearSearchHistoryTv;
    private FlexboxLayout hotSearchFbLayout;
    private FlexboxLayout flexBoxLayout;
    private View flexBoxScrollView;
    private View mapSearchView;
    private View showSearchResultLl;
    private TextView showSearchTextTv;
    private TextView cancelSearchTextTv;

    /**
     * Runs on the main looper, so cluster calculation, drawing and view updates happen in order on
     * the UI thread even when a message is sent from a callback.
     */
    private final Handler serviceMapHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case hideLoadingType:
                    if (loadingLayout.getVisibility() == View.VISIBLE) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    break;
                case calculateClusterType:
                    calculateClusters();
                    break;
                case addClusterType:
                    // Redraws the centre marker, then each computed cluster collapsed. In pager
                    // mode it also refilters and refreshes the pager so the cards match the new
                    // clusters.
                    setCenterMarker();
                    LogUtil.showLog("clusterList", clusterList.size());
                    for (Cluster cluster : clusterList)
                        addSingleClusterToMap(cluster, false);
                    if (bottomShowType == 1) {
                        filterSiteClusters();
                        initShowVpData();
                    }
                    break;
                case hideSearchViewType:
                    setHideCenterSearch();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * True only when the last queryServiceMapList call used "3000", which in this activity comes
     * from searching around a chosen place. It routes the response to nearby handling and fixes
     * the margin at 3000.
     */
    boolean isDoSearchNearSite = false;

    /**
     * The first reverse geocode result fills realAddressName. The lat/lon pair below is
     * overwritten by each site query, and setShowCenterSearch measures camera moves against it.
     */
    private boolean isFirstGetLatAndLon = true;//是否是第首次获取经纬度
    private String firstLat = "";
    private String firstLon = "";

    private AMapMarkerHelper aMapMarkerHelper;

    /**
     * 地图封装管理类
     */
    AMapGeocodeSearch aMapPoiSearchHelper;
    AMapPoiSearchHelper secondAMapPoiSearchHelper;
    /* 联想搜索帮助封装 */
    AMapInputTipsQueryHelper aMapInputTipsQueryHelper;

    VerticalListDialog verticalListDialog;
    /**
     * Actions raised by the pager cards. Each branch stores the item first, because navigation,
     * dialing and detail jumps read siteItemInfo rather than a parameter.
     */
    private AdapterCallBack adapterCallBack = (actionType, object) -> {
        if (AppConfig.SERVICE_MAP_ITEM_ADDRESS.equals(actionType)) {
            siteItemInfo = (SiteInfo.SiteItemInfo) object;
            toToNavigationMap();
        } else if (AppConfig.SERVICE_MAP_ITEM_PHONE.equals(actionType)) {
            siteItemInfo = (SiteInfo.SiteItemInfo) object;
            showCallDialog(siteItemInfo.getContactPhone());
        } else if (AppConfig.SERVICE_MAP_ITEM_CLICK.equals(actionType)) {
            siteItemInfo = (SiteInfo.SiteItemInfo) object;
            // Only sites flagged "1" open the detail screen; any other value, including null,
            // shows a notice instead.
            if ("1".equals(siteItemInfo.getOpenOutsideFlag())) {
                jumpDetailsInfoActivity();
            } else {
                showToast("此站点暂不对外开放");
            }
        }

    };

    /**
     * Pager index to show next. It is set by filterSiteClusters, by page swipes and by search
     * clicks, and read by setShowVpCurrent.
     */
    int defaultVpIndex = 0;
    /**
     * Only page selection matters: swiping a card moves the map highlight to that site's cluster.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //选中回调，切换marker的状态
            defaultVpIndex = position;
            setMarkerToChange(position);
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.activity_service_map_v2_layout;
    }

    @Override
    public void initBundleData() {
        // Screen size in pixels, read once here and used for tab widths, chip widths and button
        // positions.
        windowsWidth = PhoneWindowsUtils.getWindowsWidth(CTX);
        windowsHeight = PhoneWindowsUtils.getWindowsHeight(CTX);
        // Resting y of the action buttons: screen height minus 250dp minus the status bar. For
        // example, a 2400px screen, density 3 (750px) and a 90px status bar give 1560px.
        defaultY = windowsHeight - AppViewUtils.dp2Px(CTX, 250) - PhoneWindowsUtils.getStatusBarHeight(CTX);
    }

    @Override
    public void initView() {
        topView = findViewById(R.id.top_view);
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        backLayout = findViewById(R.id.back_layout);
        topTitleCenterTv = findViewById(R.id.top_title_center_tv);
        topTitleRightIv = findViewById(R.id.top_title_right_iv);

        serviceMapMapView = findViewById(R.id.service_map_map_view);
        loadingLayout = findViewById(R.id.loading_layout);
        showServiceMapSiteLv = findViewById(R.id.show_site_list_result_ry);
        showSiteListEmptyDataView = findViewById(R.id.show_site_list_empty_data_view);
        serviceMapBehaviorLayout = findViewById(R.id.service_map_behavior_layout);
        serviceMapBehaviorVpLayout = findViewById(R.id.service_map_behavior_vp_layout);
        serviceMapBehaviorVp = findViewById(R.id.service_map_behavior_vp);
        showSearchMapTv = findViewById(R.id.show_search_map_tv);
        serviceMapListLocationIv = findViewById(R.id.service_map_list_location_iv);
        serviceMapShowMapIv = findViewById(R.id.service_map_show_map_iv);
        showServiceActionView = findViewById(R.id.show_service_action_view);
        serviceMapTopTypeView = findViewById(R.id.service_map_top_type_view);
        showChooseContentView = findViewById(R.id.show_choose_content_view);
        marginRecycleView = findViewById(R.id.margin_recycle_view);
        siteTypeRecycleView = findViewById(R.id.site_type_recycle_view);
        sortRecycleView = findViewById(R.id.sort_recycle_view);
        sxRecycleView = findViewById(R.id.sx_recycle_view);

        chooseFlexBoxLayout = findViewById(R.id.choose_flex_box_layout);
        chooseResetView = findViewById(R.id.choose_reset_view);
        chooseOkView = findViewById(R.id.choose_ok_view);
        mapChooseTypeMaskView = findViewById(R.id.map_choose_type_mask_view);
        mapChooseTypeMaskView.setVisibility(View.GONE);

        // These setup calls use views found just above (filter panels, chip layout) and the screen
        // width from initBundleData, so they must stay after the findViewById block.
        initOpenTimeFlexView();
        initMarginRy();
        initSortRy();
        initMapTypeView();
        initSearchView();


        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));

        // Places the action column 60dp from the right edge.
        showServiceActionView.setTranslationX(windowsWidth - AppViewUtils.dp2Px(CTX, 60));
        yMargin = defaultY;
        showServiceActionView.setTranslationY(yMargin);
        serviceMapBehavior = BottomSheetBehavior.from(serviceMapBehaviorLayout);
        serviceMapBehavior.addBottomSheetCallback(bottomSheetCallback);
        // Registering the callback before setting the state lets onSlide move the buttons from the
        // first sheet movement.
        serviceMapBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);


        setViewClick(new View[]{topTitleRightIv, backLayout, showSearchMapTv, serviceMapShowMapIv, serviceMapListLocationIv, mapChooseTypeMaskView,chooseResetView,chooseOkView});
        // MapView needs onCreate before getMap is called in initAMapConfig, which happens later
        // from the permission callback.
        serviceMapMapView.onCreate(onCreateBundle);
        topTitleRightIv.setVisibility(View.VISIBLE);
        topTitleRightIv.setImageResource(R.mipmap.search_right);
        topTitleCenterTv.setText("服务地图");

        loadingLayout.setVisibility(View.VISIBLE);
        // The outcome arrives in onGpsPermissionCallback, which creates the map config; the
        // loading layout stays visible until a site-list response or failure hides it.
        backPermissionUtils(AppConfig.CHECK_GPS).checkUsePermission(CTX, PermissionUtils.LOCATION);
        // Adapters are created before any response can arrive. The three requests below run
        // independently and their results are dispatched by URL in doAfterRequestSuccess.
        initSiteRy();
        getTypeList();
        queryAllFacilityList();
        queryHotKey();
    }


    @Override
    protected void onDestroy() {
        // MapView requires each lifecycle event to be forwarded; the null checks cover calls that
        // arrive before initView has found the view.
        if (serviceMapMapView != null) serviceMapMapView.onDestroy();
        ImageViewUtils.getInstance().onDestroy(CTX);
        if (presentImp != null) presentImp.onDestroy(CTX);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (serviceMapMapView != null) serviceMapMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (serviceMapMapView != null) serviceMapMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (serviceMapMapView != null) serviceMapMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v == serviceMapShowMapIv) {
            //无站点数据时提示
            if (requestSiteInfo == null || !ListUtils.listIsHasData(requestSiteInfo.getList())) {
                showToast("该范围内暂无站点数据，请选择其他区域进行操作");
                return;
            }
            // Toggles modes: from the list, filter the current cluster set and open the pager;
            // from the pager, go back to the list.
            if (bottomShowType == 0) {
                filterSiteClusters();
                initShowVpData();
            } else if (bottomShowType == 1) {
                onCloseChangeUI();
            }
        } else if (v == serviceMapListLocationIv) {
            // Sends the query centre back to the real position at the current integer zoom. A
            // parse error, for example a non-numeric coordinate string, is caught and nothing
            // moves.
            try {
                chooseLatitude = realLat;
                chooseLongitude = realLog;
                LatLng latLng = new LatLng(Double.parseDouble(chooseLatitude), Double.parseDouble(chooseLongitude));
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapZoom));
            } catch (Exception e) {

            }
        } else if (v == showSearchMapTv) {
            // The flag blocks repeated taps; the button hides 300 ms later through the handler,
            // after the markers have been redrawn from the current result.
            if (!isClickSearch) {
                isClickSearch = true;
                toShowSiteMarker();
                serviceMapHandler.sendEmptyMessageDelayed(hideSearchViewType, 300);
            }
        } else if (v == backLayout) {
            finish();
        } else if (v == topTitleRightIv) {
            setShowSearchView(true);
        } else if (v==chooseResetView){
            initSxFlexView();
            initOpenStatus();
        } else if (v==chooseOkView){
            // Refilters with the chosen facilities and opening time. With no facility chosen the
            // open tab is also deselected, so no tab stays highlighted with an empty selection.
            doLocalSearch(false);
            if (!ListUtils.listIsHasData(chooseSxIdList)){
                if (chooseTypeIndex>-1){
                    typeTvList.get(chooseTypeIndex).setSelectStatus(false);
                    typeRecycleViewList.get(chooseTypeIndex).setVisibility(View.GONE);
                }
                chooseTypeIndex=-1;
            }
            hideChooseTypeContentView();
        } else if (v==mapChooseTypeMaskView){
            if (chooseTypeIndex>-1){
                typeTvList.get(chooseTypeIndex).setSelectStatus(false);
                typeRecycleViewList.get(chooseTypeIndex).setVisibility(View.GONE);
            }
            chooseTypeIndex=-1;
            hideChooseTypeContentView();
        }
    }

    @Override
    public void onGpsPermissionCallback(boolean isAGPSPermission) {
        super.onGpsPermissionCallback(isAGPSPermission);
        // With permission and GPS on, the location dot is enabled and the first fix drives
        // centring and querying in onMyLocationChangeListener. Otherwise the same steps run here
        // at once, using the fallback coordinates and a 5000 m radius.
        if (isAGPSPermission && GpsUtil.isOpenGPS(CTX)) {
            initAMapConfig(true);
        } else {
            initAMapConfig(false);
            setMapCenter();
            getChooseLatLonAddress();
            queryServiceMapList("5000");
        }
    }

    private void initAMapConfig(boolean isAGPSPermission) {
        // The map and the location style are created on the first call and reused after that; the
        // listeners and settings below are applied on every call.
        if (aMap == null) {
            aMap = serviceMapMapView.getMap();
            myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            // LOCATION_TYPE_SHOW gives a single fix, so the interval below has no effect in this
            // mode.
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//只定位一次
        }
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        UiSettings settings = aMap.getUiSettings();
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setRotateGesturesEnabled(false);//禁止旋转
        settings.setTiltGesturesEnabled(false);//禁止倾斜

        aMap.setOnMyLocationChangeListener(onMyLocationChangeListener);
        aMap.setOnCameraChangeListener(onCameraChangeListener);
        // Applies the custom style files that FileUtils resolves by name before any markers are
        // added.
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleDataPath(FileUtils.backAMapStylePath(CTX, "style.data"))
                .setStyleExtraPath(FileUtils.backAMapStylePath(CTX, "style_extra.data"));
        aMap.setCustomMapStyle(customMapStyleOptions);

        aMap.setOnMarkerClickListener(onMarkerClickListener);//显示marker监听
        // With permission, the location dot is enabled and its first change event starts the site
        // query; without it, no location updates are requested.
        if (isAGPSPermission) {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setOnMyLocationChangeListener(onMyLocationChangeListener);
            aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
        } else aMap.setMyLocationEnabled(false);
        // The marker helper is bound to this aMap; clustering and drawing need it, so they cannot
        // run before this point.
        aMapMarkerHelper = new AMapMarkerHelper(CTX, aMap);
    }

    private void getTypeList() {
        // limit -1 with page 1 asks for the whole list of enabled types; the response is
        // dispatched to initSiteTypeRy.
        noNeedLoadingRequest(AllRequestApplication.querySiteTypeList,
                new MessageInfo("limit", -1),
                new MessageInfo("page", 1),
                new MessageInfo("status", 1),
                new MessageInfo("tenantId", NetworkConfig.getTenantId()),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)
        );
    }

    /**
     * 查询服务地图列表
     */
    private void queryServiceMapList(String distant) {
        // "3000" marks a search around a chosen place; nearby queries use "5000".
        isDoSearchNearSite = distant.equals("3000");
        String saveKey = backSaveKey();
        // A cached response for roughly the same centre skips the network: it goes straight to
        // local filtering with isToSearchVp true, and the search-area button is hidden.
        if (localHasMap.containsKey(saveKey)) {
            localSiteInfo = localHasMap.get(saveKey);
            dealWithQueryData("netData", true);
            setHideCenterSearch();
        } else {
            // Records the request centre, which setShowCenterSearch uses to decide whether a later
            // camera move is far enough to query again.
            firstLat = "" + chooseLatitude;
            firstLon = "" + chooseLongitude;
            // Up to 1000 sites with no name or type filter; those filters, along with margin and
            // facilities, are applied locally in dealWithQueryData.
            noNeedLoadingRequest(AllRequestApplication.querySiteList,
                    new MessageInfo("limit", 1000),
                    new MessageInfo("page", 1),
                    new MessageInfo("status", 1),
                    new MessageInfo("distant", distant),
                    new MessageInfo("latitude", chooseLatitude),
                    new MessageInfo("longitude", chooseLongitude),
                    new MessageInfo("siteName", ""),
                    new MessageInfo("siteTypeId", ""),
                    new MessageInfo("navigationMapDisplayFlag", "1"),
                    new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)
            );
        }
    }

    private void queryAllFacilityList() {
        noNeedLoadingRequest(AllRequestApplication.querySiteAllFacilityV2,
                new MessageInfo("siteTypeId", "-1"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)
        );
    }

    //查询热门关键字
    private void queryHotKey() {
        noNeedLoadingRequest(AllRequestApplication.querySearchRecommendInfo,
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet)
        );
    }

    //根据关键字查询列表
    private void queryHotKeyList(String key) {
        // Keyword search over a 10000 m radius around the query centre. The response takes the
        // keyword branch of doAfterRequestSuccess because localSearchKey is non-empty and
        // isDoSearchNearSite is false.
        firstLat = "" + chooseLatitude;
        firstLon = "" + chooseLongitude;
        isDoSearchNearSite = false;
        noNeedLoadingRequest(AllRequestApplication.querySiteList,
                new MessageInfo("siteName", key),
                new MessageInfo("status", 1),
                new MessageInfo("distant", "10000"),
                new MessageInfo("latitude", chooseLatitude),
                new MessageInfo("longitude", chooseLongitude),
                new MessageInfo("siteTypeId", ""),
                new MessageInfo("navigationMapDisplayFlag", "1"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)
        );
    }

    /**
     * Hides any loading UI. A failed site list releases the search guards and, while a keyword is
     * active, refreshes the search screen so it shows its empty state.
     */
    @Override
    public void doAfterRequestFail(String requestUrl, Object requestCanonicalUrls, String message) {
        super.doAfterRequestFail(requestUrl, requestCanonicalUrls, message);
        dismissProgressDialog();
        serviceMapHandler.sendEmptyMessage(hideLoadingType);
        if (requestUrl.equals(AllRequestApplication.querySiteList)) {
            isClickSearch = false;
            isClickHotKey = false;
            if (!StringUtils.isStringToNUll(localSearchKey)){
                toSearchSiteMarker(null);
            }
        }
    }

    /**
     * Dispatches responses by request URL; the site-list branch decides between nearby and keyword
     * handling from localSearchKey and isDoSearchNearSite.
     */
    @Override
    public void doAfterRequestSuccess(String requestUrl, String data) {
        super.doAfterRequestSuccess(requestUrl, data);
        if (requestUrl.equals(AllRequestApplication.querySiteTypeList)) {
            SiteTypeInfo typeInfo = FastJsonUtils.jsonToBean(data, SiteTypeInfo.class);
            initSiteTypeRy(typeInfo);
        } else if (requestUrl.equals(AllRequestApplication.querySiteList)) {
            // Nearby mode: the response is cached under the coordinate key and filtered. It is
            // shown on the map when a filter changed, on first load, or for a near-site search.
            if (StringUtils.isStringToNUll(localSearchKey)||isDoSearchNearSite){
                serviceMapHandler.sendEmptyMessage(hideLoadingType);
                boolean isToSearchSite = isAfterChooseAddress || isUFirstInit||isDoSearchNearSite;
                localSiteInfo = FastJsonUtils.jsonToBean(data, SiteInfo.class);
                String saveKey = backSaveKey();
                localHasMap.put(saveKey, localSiteInfo);
                dealWithQueryData("netData", isToSearchSite);
            }else {
                searchSiteInfo = FastJsonUtils.jsonToBean(data, SiteInfo.class);
                if (!ListUtils.listIsEmpty(searchSiteInfo.getList())){
                    String saveKey = backSaveKey();
                    String newKey = localSearchKey+saveKey;
                    localHasMap.put(newKey, searchSiteInfo);
                    doLocalSearch(true);
                }else {
                    toSecondSearchPoiList(AppConfig.secondPoiSearchPoiType);
                }
            }
        } else if (AllRequestApplication.querySiteAllFacilityV2.equals(requestUrl)) {
            // Parse failures are caught and printed. On success the facility chips are rebuilt,
            // which also clears chosen facilities, and the pager adapter receives the new list.
            try {
                serviceFacilityListBeanList = FastJsonUtils.backList(data, ServiceFacilityListBean.class);
                initSxFlexView();
                if (siteVpAdapter != null) {
                    siteVpAdapter.setServiceFacilityListBeanList(serviceFacilityListBeanList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestUrl.equals(AllRequestApplication.querySearchRecommendInfo)) {
            setShowHotSearchData(ActivityHelper.backShowHotList(data));
        }
    }

    /**
     * 设置查询的底部显示数据
     */
    private void toShowSiteMarker() {
        // Re-sorts and redraws from the current filtered result; requestSiteInfo starts non-null
        // and is replaced only by filter results.
        if (requestSiteInfo != null) setShowSortListToShow();
    }

    /**
     * Centres the camera on the real position at zoom 14 and records the integer zoom for the
     * reclustering check.
     */
    private void setMapCenter() {
        LatLng latLng = new LatLng(new Double(realLat), new Double(realLog));
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, showDefaultZoom));
        mapZoom = (int) aMap.getCameraPosition().zoom;
    }

    /***
     * 设置中心点位置
     */
    private void setCenterMarker() {
        // new Double throws NumberFormatException for a non-numeric string, before the old marker
        // is touched.
        LatLng centerLatLng = new LatLng(new Double(realLat), new Double(realLog));
        if (centerMarker != null) centerMarker.remove();
        if (aMap == null) return;
        // The marker icon is rendered from an inflated layout, so the look of the centre marker is
        // defined in that layout file.
        View view = View.inflate(CTX, R.layout.map_center_marker_layout, null);
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(view))
                .position(centerLatLng);
        centerMarker = aMap.addMarker(options);
        centerMarker.setZIndex(0);
    }

    private void getChooseLatLonAddress() {
        // Created once. Every geocode result updates the city code, but the first-fix fields are
        // filled only by the first result.
        if (aMapHelper == null) {
            aMapHelper = new AMapHelper(appLocationInfo -> {
                chooseAddressCityCode = appLocationInfo.getCitycode();
                if (isFirstGetLatAndLon) {
                    isFirstGetLatAndLon = false;
                    firstLat = "" + appLocationInfo.getLat();
                    firstLon = "" + appLocationInfo.getLon();
                    realAddressName = appLocationInfo.getLocationInfo();
                }
            });
        }
        // Reverse geocodes the query centre rather than the real position, so camera moves also
        // refresh chooseAddressCityCode.
        aMapHelper.gpsToAddress(CTX, chooseLatitude, chooseLongitude);
    }

    private void calculateClusters() {
        // Cluster distance is 40dp in metres at the current scale. For example, 40dp is 120px at
        // density 3, and at 2 m per pixel that gives 240 m.
        mClusterDistance = AppViewUtils.dp2Px(CTX, 40) * aMap.getScalePerPixel();
        // The helper fills clusterList from clusterItemList using the current markers, search flag
        // and key; drawing is queued as a separate message.
        aMapMarkerHelper.calculateClusters(markerList, clusterList, clusterItemList, isClickSearch, mClusterDistance, localSearchKey);
        serviceMapHandler.sendEmptyMessage(addClusterType);
    }

    /**
     * 将聚合对象添加到地图上
     */
    private void addSingleClusterToMap(Cluster cluster, boolean isExpand) {
        // polymerizeIndex tells the helper which member of a multi-site cluster to highlight; -1
        // highlights none.
        aMapMarkerHelper.addSingleClusterToMap(markerList, cluster, isExpand, isClickMarker, polymerizeIndex);
    }

    /**
     * 创建新的Marker
     */
    private Marker oldMarkerChangeNewMarker(Marker oldMarker, Cluster cluster, boolean isExpand) {
        // Replaces a marker with one built from the cluster's current state; onCloseChangeUI
        // stores the result back in markerList.
        return aMapMarkerHelper.oldMarkerChangeNewMarker(oldMarker, cluster, isExpand, polymerizeIndex);
    }

    private void showCallDialog(String siteName) {
        if (StringUtils.isStringToNUll(siteName)) {
            showToast("暂无联系电话");
            return;
        }
        // phoneList is effectively final, so the listener can index it when an entry is tapped.
        String[] phoneList = siteName.split(",");
        VerticalListDialog.Builder builder = new VerticalListDialog.Builder();
        builder.setList(ListUtils.arrayStringToList(phoneList));
        builder.setInfoDialogListener(new InfoDialogListener() {
            @Override
            public void onDialogItemClicked(int index) {
                if (index > -1) {
                    startNewApp("tel://" + phoneList[index]);
                } else {
                    verticalListDialog.dismiss();
                }
            }

            @Override
            public void onLeftButtonClicked() {

            }

            @Override
            public void onRightButtonClicked() {

            }
        });
        verticalListDialog = builder.build(CTX);
        verticalListDialog.show();
    }

    /**
     * 跳转详情
     */
    private void jumpDetailsInfoActivity() {
        // Passes the site id plus the real position and its address so the detail screen can plan
        // a route from the user.
        Bundle bundle = new Bundle();
        bundle.putString("siteId", siteItemInfo.getId());
        bundle.putString("startLat", realLat);
        bundle.putString("startLon", realLog);
        bundle.putString("startAddress", realAddressName);
        toJumpActivity(SiteDetailsActivity.class, bundle);
        // Logs an analytics event keyed by the site id after the jump.
        mobClickAgent("event_map_site_detail", siteItemInfo.getId());
    }

    private void toToNavigationMap() {
        // Shows the map-app chooser; the choice returns through onOtherClicked with the
        // SHOW_APP_MAP code.
        showChoosePicDialog(AppConfig.SHOW_APP_MAP_LIST, AppConfig.SHOW_APP_MAP);
    }


    /**
     * Handles the map-app chooser; other codes reach this override and are ignored.
     */
    @Override
    public void onOtherClicked(int index_, int PERMISSION_CODE) {
        if (PERMISSION_CODE == AppConfig.SHOW_APP_MAP) {
            String packageName = "";
            String str = "打开name失败，请先安装name";
            // Indexes 0, 1 and 2 each pick a package token and fill the app name into the failure
            // message; any other index leaves the token empty.
            switch (index_) {
                case 0:
                    str = "打开name失败，请先安装name".replaceAll("name", "高德地图");
                    packageName = "amap";
                    break;
                case 1:
                    str = "打开name失败，请先安装name".replaceAll("name", "腾讯地图");
                    packageName = "qqmap";
                    break;
                case 2:
                    str = "打开name失败，请先安装name".replaceAll("name", "百度地图");
                    packageName = "baidumap";
                    break;
            }
            // Builds a route URL from the real position to siteItemInfo, which must be non-null
            // here.
            String url = AMapHaveUtil.backOpenAMapAppUrl(CTX, realAddressName, realLat, realLog, siteItemInfo.getSiteName(),
                    siteItemInfo.getLatitude(), siteItemInfo.getLongitude(), packageName);
            // An empty URL skips the launch; the dialog closes either way.
            if (!StringUtils.isStringToNUll(url)) {
                SystemUtils.startSystemAppAndHint(CTX, url, str);
            }
            closeDialog();
        }
    }

    //******************** 回调监听  End *******************//

    private void filterSiteClusters() {
        // Swallowing exceptions leaves the pager and markers as they were if the helper or a cast
        // fails.
        try {
            // The helper fills siteVicinityList for clickCluster, or for the current markers when
            // none is tapped, using sortIndex + 1 and the query centre, and returns the page to
            // show.
            defaultVpIndex = aMapMarkerHelper.filterSiteClusters(markerList, siteVicinityList, localSearchKey, clickCluster, sortIndex + 1, chooseLatitude, chooseLongitude);
            onMarkerChangeUI();//marker改变之后切换UI
            // With no tapped cluster, the default page's site is highlighted on the map; a tapped
            // cluster is already drawn expanded by the caller.
            if (clickCluster == null) setMarkerToChange(defaultVpIndex);
        } catch (Exception e) {

        }
    }


    /**
     * Switches to pager mode once. The guard on bottomShowType makes repeated calls do nothing.
     */
    private void onMarkerChangeUI() {
        if (bottomShowType == 0) {
            bottomShowType = 1;
            serviceMapBehaviorLayout.setVisibility(View.GONE);
            serviceMapBehaviorVpLayout.setVisibility(View.VISIBLE);
            // The list sheet is collapsed with a zero peek while the pager sheet opens fully with
            // a 220dp peek.
            serviceMapBehavior.setPeekHeight(0, true);
            serviceMapBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(serviceMapBehaviorVpLayout);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            isOnVpScroll = true;
            int statusHeight = AppViewUtils.dp2Px(CTX, 220);
            behavior.setPeekHeight(statusHeight, true);
            // Lifts the action buttons 120dp above their resting y so they clear the pager.
            showServiceActionView.setTranslationY(yMargin - AppViewUtils.dp2Px(CTX, 120));
            serviceMapShowMapIv.setImageResource(R.mipmap.map_show_list_icon);
            showServiceActionView.setAlpha(1);
        }
    }

    /**
     * Leaves pager mode and resets the highlight state. It collapses the tapped cluster and
     * recreates any marker the helper hid during filtering, so the map shows every cluster again.
     */
    private void onCloseChangeUI() {
        if (bottomShowType == 1) {
            bottomShowType = 0;
            isClickMarker = false;
            isOnVpScroll = false;
            polymerizeIndex = -1;
            serviceMapBehaviorLayout.setVisibility(View.VISIBLE);
            serviceMapBehaviorVpLayout.setVisibility(View.GONE);
            // The list sheet's peek is set again here because it was set to 0 when the pager
            // opened.
            serviceMapBehavior.setPeekHeight(AppViewUtils.dp2Px(CTX, 100), true);//界面切换发现底部没有弹出，在此刻重置一下
            BottomSheetBehavior behavior = BottomSheetBehavior.from(serviceMapBehaviorVpLayout);
            behavior.setPeekHeight(0, true);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            serviceMapShowMapIv.setImageResource(R.mipmap.map_show_map_icon);
            yMargin = defaultY;
            showServiceActionView.setTranslationY(yMargin);
            // Collapses the highlighted cluster before the list comes back.
            if (clickCluster != null) {
                addSingleClusterToMap(clickCluster, false);
                clickCluster = null;
            }
            // Each marker's object is cast to Cluster, so every marker in markerList must carry a
            // Cluster.
            for (int i = 0; i < markerList.size(); i++) {
                Marker marker = markerList.get(i);
                Cluster cluster = (Cluster) marker.getObject();
                boolean markerHide = cluster.getMarkerHide();
                if (markerHide) {
                    cluster.setMarkerHide(false);
                    markerList.set(i, oldMarkerChangeNewMarker(marker, cluster, false));
                }
            }
        }
    }


    /**
     * Finds the marker whose cluster holds pager item index and highlights it. Out-of-range
     * indexes and an empty list leave the map as it is, apart from clearing polymerizeIndex.
     */
    private void setMarkerToChange(int index) {
        polymerizeIndex = -1;
        // Guards against pager positions that outlive a shorter siteVicinityList.
        if (siteVicinityList.size() > 0 && index < siteVicinityList.size()) {
            RegionItem regionItem = siteVicinityList.get(index);
            Cluster cluster = null;
            // The break in the inner loop leaves only that loop, so the scan goes on through the
            // remaining markers and a later match replaces an earlier one.
            for (int i = 0; i < markerList.size(); i++) {
                Marker marker = markerList.get(i);
                Cluster markerCluster = (Cluster) marker.getObject();
                // Multi-site clusters match by title and record the member position, so item "A"
                // third in a cluster gives polymerizeIndex 2. Single-site clusters match when the
                // cluster centre equals the item position.
                if (markerCluster.getClusterItemList()!=null&&markerCluster.getClusterItemList().size()>1){
                    for (int j=0;j<markerCluster.getClusterItemList().size();j++){
                        RegionItem clusterItem = (RegionItem) markerCluster.getClusterItemList().get(j);
                        if (clusterItem.getTitle().equals(regionItem.getTitle())){
                            polymerizeIndex=j;
                            cluster = markerCluster;
                            break;
                        }
                    }
                }else if (markerCluster.getCenterLatLng().equals(regionItem.getPosition())) {
                    cluster = markerCluster;
                    break;
                }
            }
            // The previous highlight is collapsed first, then the match is expanded and centred.
            // isOnVpScroll keeps the camera-finish handler from treating this move as a pan.
            if (cluster != null) {
                if (clickCluster != null) addSingleClusterToMap(clickCluster, false);
                clickCluster = cluster;//记录最新的marker
                addSingleClusterToMap(clickCluster, true);
                CameraUpdate update = CameraUpdateFactory.newLatLng(clickCluster.getCenterLatLng());
                aMap.animateCamera(update);
            }
        }
    }

    /**
     * Member of a multi-site cluster to highlight; -1 means none. Reset whenever the highlight or
     * mode changes.
     */
    private int polymerizeIndex=-1;

    /**
     * Shared by the list adapter and the search adapter, so it handles both site rows and place
     * rows from POI searches.
     */
    private OnBaseItemClick onBaseItemClick = new OnBaseItemClick() {
        @Override
        public void onItemClick(int position, Object object) {
            // A row tap opens details only for sites flagged "1".
            if (object instanceof SiteInfo.SiteItemInfo) {
                siteItemInfo = (SiteInfo.SiteItemInfo) object;
                if (siteItemInfo.getOpenOutsideFlag().equals("1")) {
                    jumpDetailsInfoActivity();
                } else {
                    showToast("此站点暂不对外开放");
                }
            }
        }

        @Override
        public void onItemViewClick(int position, Object object, Object viewObjTag) {
            if (object instanceof SiteInfo.SiteItemInfo) {
                siteItemInfo = (SiteInfo.SiteItemInfo) object;
                if (AppConfig.SERVICE_MAP_ITEM_ADDRESS.equals(viewObjTag)) {
                    toToNavigationMap();
                } else if (AppConfig.SERVICE_MAP_ITEM_PHONE.equals(viewObjTag)) {
                    showCallDialog(siteItemInfo.getContactPhone());
                } else if (AppConfig.SERVICE_MAP_ITEM_CLICK.equals(viewObjTag)) {
                    //非联网搜索结果，搜索该地点周边的站点
                    if (!siteItemInfo.getIsNetSearch()) {
                        // Place results are not sites. Their name plus a fixed suffix becomes the
                        // search key, and sites are then searched around that point;
                        // saveSearchData strips the suffix again.
                        localSearchKey = siteItemInfo.getSiteName() + "周边的站点";
                        moveAMapToChooseAddressCenter();
                        return;
                    }
                    // A "show more" row opens the pager at page 0. Any other row opens at the
                    // first siteVicinityList entry whose title equals its name, or 0 if none does.
                    if (siteItemInfo.getIsShowMore()) {
                        doSearchClick(0);
                    } else {
                        int inIndex = 0;
                        for (int i = 0; i < siteVicinityList.size(); i++) {
                            if (siteVicinityList.get(i).getTitle().equals(siteItemInfo.getSiteName())) {
                                inIndex = i;
                                break;
                            }
                        }
                        doSearchClick(inIndex);
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(int position, Object object) {

        }
    };

    /**
     * Consumes every marker tap. Non-cluster markers such as the centre marker are ignored, and a
     * second tap on the highlighted cluster changes nothing.
     */
    private AMap.OnMarkerClickListener onMarkerClickListener = marker -> {

        LogUtil.showLog("setOnMarkerClickListener","点击");
        if (marker.getObject() instanceof Cluster) {
            Cluster cluster = (Cluster) marker.getObject();
            // Collapses the old highlight, expands the tapped cluster, rebuilds the pager from it
            // and switches to pager mode.
            if (!cluster.equals(clickCluster)) {
                if (clickCluster != null) addSingleClusterToMap(clickCluster, false);
                clickCluster = cluster;//记录最新的marker
                addSingleClusterToMap(clickCluster, true);
                filterSiteClusters();
                initShowVpData();
            }
        }
        return true;
    };

    /**
     * On a location fix the chosen and real coordinates both move to it unless isLocalDebug is
     * set. The map is then recentred, geocoded and queried within 5000 m.
     */
    private AMap.OnMyLocationChangeListener onMyLocationChangeListener = new AMap.OnMyLocationChangeListener() {
        @Override
        public void onMyLocationChange(Location location) {
            // MapLocationInfo parses the Location's string form to get latitude and longitude as
            // strings.
            String result = location.toString();
            mapLocationInfo = MapLocationInfo.backLocationInfo(result);
            if (!isLocalDebug) {
                chooseLatitude = mapLocationInfo.getLatitude();
                chooseLongitude = mapLocationInfo.getLongitude();
                realLat = mapLocationInfo.getLatitude();
                realLog = mapLocationInfo.getLongitude();
            }
            setMapCenter();
            getChooseLatLonAddress();
            queryServiceMapList("5000");
        }
    };

    private MapLocationInfo mapLocationInfo;

    /**
     * 监听地图状态的变化
     */
    private AMap.OnCameraChangeListener onCameraChangeListener = new AMap.OnCameraChangeListener() {
        // Any camera movement hides the search-area button; clustering reruns when the integer
        // zoom crosses into a new level within range.
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            setHideCenterSearch();
            // For example, with mapZoom 14 a move to 13.7 gives 13 and triggers clustering. A move
            // to 19.2 gives 19, which is not below maxCalculateZoom, so nothing happens.
            int zoom = (int) cameraPosition.zoom;
            if (zoom != mapZoom && zoom < maxCalculateZoom && zoom >= minCalculateZoom) {
                serviceMapHandler.sendEmptyMessage(calculateClusterType);
                mapZoom = zoom;
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // While the pager is open, camera moves come from highlighting sites, so they do not
            // offer a new area search or recluster.
            if (isOnVpScroll) return;
            int zoom = (int) cameraPosition.zoom;
            // The first finish only records the target because currentScreenLatLng is still null;
            // later finishes compare against it.
            isShowSearchThisCenter = currentScreenLatLng != null && !(currentScreenLatLng.equals(cameraPosition.target));
            currentScreenLatLng = cameraPosition.target;
            // Near-site searches keep their chosen centre, so panning does not replace it with the
            // screen centre.
            if (isShowSearchThisCenter && !isDoSearchNearSite) {
                setShowCenterSearch();
            }
            if (zoom != mapZoom && zoom < maxCalculateZoom && zoom >= minCalculateZoom) {
                serviceMapHandler.sendEmptyMessage(calculateClusterType);
                mapZoom = zoom;
            }
            // The first finished camera move turns off the location dot, so location fixes stop
            // driving recentring and re-querying.
            if (aMap.isMyLocationEnabled()) {
                aMap.setMyLocationEnabled(false);
            }
            // Keeps the city code in step with the query centre for the second POI search.
            getChooseLatLonAddress();
        }
    };


    /**
     * Makes the screen centre the query centre. If it is far enough from the last request centre,
     * as AMapHaveUtil.isExceedMargin judges, the button slides in and a 5000 m query starts right
     * away.
     */
    private void setShowCenterSearch() {
        chooseLongitude = "" + currentScreenLatLng.longitude;
        chooseLatitude = "" + currentScreenLatLng.latitude;
        if (AMapHaveUtil.isExceedMargin(firstLat, firstLon, chooseLatitude, chooseLongitude)) {
            Animation loadAnimation = AnimationUtils.loadAnimation(CTX, R.anim.y_bottom_to_top);
            showSearchMapTv.startAnimation(loadAnimation);
            showSearchMapTv.setVisibility(View.VISIBLE);
            queryServiceMapList("5000");
        }
    }

    /**
     * Hides the search-area button with an animation, except in pager mode.
     */
    private void setHideCenterSearch() {
        if (showSearchMapTv.getVisibility() == View.VISIBLE && !isOnVpScroll) {
            Animation loadAnimation = AnimationUtils.loadAnimation(CTX, R.anim.y_top_to_bottom);
            showSearchMapTv.startAnimation(loadAnimation);
            showSearchMapTv.setVisibility(View.GONE);
        }
    }


    /**
     * Tracks the list sheet only to move the action buttons; state changes are just logged.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            LogUtil.showLog("onStateChanged newState", newState);
        }

        @Override//自己调用更改Margin
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // Acts only in list mode and for the lower half of the slide. Alpha falls from 1 at
            // offset 0 to 0 at offset 0.4.
            if (bottomShowType == 0 && slideOffset <= 0.5) {
                showServiceActionView.setAlpha(1 - slideOffset * 2.5f);
                // Moves the buttons up with the sheet. For example, a 1200px sheet with 200dp =
                // 600px and offset 0.25 gives yMargin - 150.
                float newRy = yMargin - (bottomSheet.getHeight() - AppViewUtils.dp2Px(CTX, 200)) * slideOffset;
                // Only upward moves are applied, so the buttons never drop below their resting y.
                if (newRy < yMargin)
                    showServiceActionView.setTranslationY(newRy);
            }
        }

    };


    //***************  Marker聚合相关方法  End **********************//


    private void initSiteRy() {
        // The pager and the list share this activity's callbacks; showSiteList is handed to the
        // list adapter as its data.
        siteVpAdapter = new ServiceBottomViewPageAdapter(CTX, adapterCallBack);
        serviceMapBehaviorVp.setAdapter(siteVpAdapter);
        serviceMapBehaviorVp.addOnPageChangeListener(onPageChangeListener);
        tabSiteListReAdapter = new AppRecycleAdapter(CTX, showSiteList, AdapterEnum.Service_Site_List);
        tabSiteListReAdapter.setOnBaseItemClick(onBaseItemClick);
        showServiceMapSiteLv.setLayoutManager(new LinearLayoutManager(CTX));
        showServiceMapSiteLv.setAdapter(tabSiteListReAdapter);
    }

    private void initShowVpData() {
        // An empty siteVicinityList hides the pager layout even in pager mode.
        if (ListUtils.listIsHasData(siteVicinityList)) {//若集合有数据则显示
            //定位到当前
            serviceMapBehaviorVpLayout.setVisibility(View.VISIBLE);
            if (siteVpAdapter != null) siteVpAdapter.setData(siteVicinityList);
            setShowVpCurrent();
        } else {
            serviceMapBehaviorVpLayout.setVisibility(View.GONE);
        }
    }

    private void setShowVpCurrent() {
        // Posting delays the page change until after the adapter update; the bounds check covers a
        // list that shrank in the meantime.
        serviceMapBehaviorVp.post(() -> {
            if (defaultVpIndex > -1 && defaultVpIndex < siteVicinityList.size())
                serviceMapBehaviorVp.setCurrentItem(defaultVpIndex);
        });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the search screen first. If there is no keyword or no result it also cancels
        // the search, so the map returns to nearby mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mapSearchView.getVisibility() == View.VISIBLE) {
                setShowSearchView(false);
                topView.setVisibility(View.VISIBLE);
                if (StringUtils.isStringToNUll(localSearchKey)||ListUtils.listIsEmpty(searchList)){
                    onCancelClick();
                }
                return true;
            } else if (bottomShowType == 1) {
                cancelSearchTextTv.callOnClick();
                return true;
            } else return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Preference key for search history, built from the user principal plus "_searchData"; it
     * stays empty when no user info is available.
     */
    private String saveCacheKey = "";
    private AppRecycleAdapter searchAdapter;
    /**
     * Results shown in the search screen. searchAdapter receives this list, and several searches
     * append to it, so each new search clears it before adding.
     */
    private List<SiteInfo.SiteItemInfo> searchList = new ArrayList<>();
    /**
     * Search history as comma-joined text, newest first, persisted under saveCacheKey.
     */
    String searchCacheData = "";

    private void initSearchView() {
        flexBoxScrollView = findViewById(R.id.flex_box_scroll_view);
        flexBoxLayout = findViewById(R.id.flex_box_layout);
        showSearchResultLl = findViewById(R.id.show_search_result_ll);
        showSearchTextTv = findViewById(R.id.show_search_text_tv);
        cancelSearchTextTv = findViewById(R.id.cancel_search_text_tv);


        mapSearchView = findViewById(R.id.map_search_view);
        searchBarView = findViewById(R.id.search_bar_view);
        topBackIv = findViewById(R.id.top_back_iv);
        topSearchEt = findViewById(R.id.top_search_et);
        haveMyRecycleView = findViewById(R.id.have_my_recycle_view);
        emptyReloadView = findViewById(R.id.empty_reload_view);
        showNoDataTv = findViewById(R.id.show_no_data_tv);
        topDoSearchTv = findViewById(R.id.top_do_search_tv);
        searchLoadingView = findViewById(R.id.search_loading_view);
        clearSearchHistoryTv = findViewById(R.id.search_clear_tv);
        hotSearchFbLayout = findViewById(R.id.hot_search_fb_layout);
        searchAddressView = findViewById(R.id.search_address_view);
        searchNameTv = findViewById(R.id.search_name_tv);
        searchAddressTv = findViewById(R.id.search_address_tv);


        // Pads the search bar by the status bar height so it sits below it.
        AppViewUtils.initHeightPXSize(searchBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        setShowSearchView(false);
        // Closing the search screen with no keyword also resets search state and re-queries the
        // nearby sites.
        topBackIv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                mapSearchView.setVisibility(View.GONE);
                if (StringUtils.isStringToNUll(localSearchKey)){
                    onCancelClick();
                }
                EdittextUtils.hideSoftKey(topSearchEt);
            }
        });
        cancelSearchTextTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                onCancelClick();
            }
        });
        // Clears the persisted history and the history chips.
        clearSearchHistoryTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                searchCacheData = "";
                PreferenceUtil.getInstance(CTX).saveString(saveCacheKey, searchCacheData);
                setShowCacheText();
            }
        });
        showSearchTextTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                setShowSearchView(true);
            }
        });
        topSearchEt.addTextChangedListener(textWatcher);
        topSearchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard search action opens the first result; the event is consumed only for that
        // action.
        topSearchEt.setOnEditorActionListener((v, actionId, event) -> {
            boolean isE = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearchClick(0);
                isE = true;
            }
            return isE;
        });

        topDoSearchTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                doSearchClick(0);
            }
        });
        // Searches around the place stored in the view's tag, when that tag is a site item.
        searchAddressView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                Object object = v.getTag();
                if (object instanceof SiteInfo.SiteItemInfo) {
                    siteItemInfo = (SiteInfo.SiteItemInfo) v.getTag();
                    localSearchKey = siteItemInfo.getSiteName() + "周边的站点";
                    moveAMapToChooseAddressCenter();
                }
            }
        });
        searchAdapter = new AppRecycleAdapter(CTX, searchList, AdapterEnum.Search_Service_Site_List);
        searchAdapter.setOnBaseItemClick(onBaseItemClick);
        haveMyRecycleView.setLayoutManager(new LinearLayoutManager(CTX));
        haveMyRecycleView.setAdapter(searchAdapter);
        showSearchResultLl.setVisibility(View.GONE);

        // Without user info the history key stays empty and history is stored under that key.
        if (UnionApplication.getInstance().getQzAppUserInfo() != null)
            saveCacheKey = UnionApplication.getInstance().getQzAppUserInfo().getProfile().getPrincipal() + "_searchData";
        searchCacheData = PreferenceUtil.getInstance(CTX).getString(saveCacheKey, "");
        setShowCacheText();
    }


    /**
     * True while search text is active. It makes dealWithQueryData filter the keyword response
     * instead of the nearby one.
     */
    private boolean isClickHotKey = false;

    /**
     * Does nothing without results. Otherwise it highlights result vpIndex, opens the pager at
     * that page, closes the search screen (saving history) and shows the keyword.
     */
    private void doSearchClick(int vpIndex) {
        if (ListUtils.listIsHasData(searchList)) {
            isClickSearch = true;
            defaultVpIndex = vpIndex;
            setMarkerToChange(vpIndex);
            setShowVpCurrent();
            initShowVpData();
            closeRightSearchView();
            isClickSearch = false;
            showSearchTextTv.setText(localSearchKey);
        }
    }

    /**
     * Adds the keyword, without the fixed suffix, to the front of the history unless it is already
     * there. For example, history "b,c" with key "a" becomes "a,b,c", while key "b" leaves it
     * unchanged.
     */
    private void saveSearchData() {
        String searchKey = localSearchKey.replace("周边的站点", "");
        if (!StringUtils.isStringToNUll(searchCacheData)) {
            String[] listArray = searchCacheData.split(",");
            boolean isH = false;
            for (String key : listArray) {
                if (key.equals(searchKey)) {
                    isH = true;
                    break;
                }
            }
            if (!isH) {
                searchCacheData = searchKey + "," + searchCacheData;
                PreferenceUtil.getInstance(CTX).saveString(saveCacheKey, searchCacheData);
                setShowCacheText();
            }

        } else {
            searchCacheData = searchKey;
            PreferenceUtil.getInstance(CTX).saveString(saveCacheKey, searchCacheData);
            setShowCacheText();
        }
    }

    /**
     * Shows results when there are any and history chips otherwise. The current keyword bar shows
     * only while a search is active.
     */
    private void setShowSearchView(boolean isShow) {
        mapSearchView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            if (ListUtils.listIsHasData(searchList)) {
                flexBoxScrollView.setVisibility(View.GONE);
                haveMyRecycleView.setVisibility(View.VISIBLE);
            } else {
                flexBoxScrollView.setVisibility(View.VISIBLE);
                haveMyRecycleView.setVisibility(View.GONE);
            }
            if (StringUtils.isStringToNUll(localSearchKey))showSearchResultLl.setVisibility(View.GONE);
            else showSearchResultLl.setVisibility(View.VISIBLE);
            emptyReloadView.setVisibility(View.GONE);
            setShowCacheText();
        }
    }

    /**
     * Rebuilds the history chips from the saved text, showing at most the first 10 entries.
     */
    private void setShowCacheText() {
        flexBoxLayout.removeAllViews();
        if (!StringUtils.isStringToNUll(searchCacheData)) {
            String[] listArray = searchCacheData.split(",");
            int length = Math.min(10, listArray.length);
            for (int i = 0; i < length; i++) {
                String cacheText = listArray[i];
                View view = LayoutInflater.from(CTX).inflate(R.layout.item_search_text_layout, null);
                TextView onlineUserListItemTextView = view.findViewById(R.id.item_search_text_tv);
                onlineUserListItemTextView.setText(cacheText);
                onlineUserListItemTextView.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        // Setting the text triggers afterEdTextChanged, which starts the actual
                        // search for the chip's keyword.
                        isClickHotKey = true;
                        localSearchKey = cacheText;
                        topSearchEt.setText(cacheText);
                        topSearchEt.setSelection(cacheText.length());
                    }
                });
                flexBoxLayout.addView(view);
            }
        }
        emptyReloadView.setVisibility(View.GONE);
    }

    /**
     * Adds distance-sorted keyword sites to the search results and shows them on the map in pager
     * mode. A null or empty input only refreshes the search screen, which then shows its empty
     * state if nothing else is there.
     */
    private void toSearchSiteMarker(SiteInfo siteInfo) {
        showSearchTextTv.setText(localSearchKey);
        if (siteInfo != null && ListUtils.listIsHasData(siteInfo.getList())) {
            List<SiteInfo.SiteItemInfo> sortList = ActivityHelper.sortSiteMargin(siteInfo, chooseLatitude, chooseLongitude);
            isClickSearch = true;
            for (int i = 0; i < sortList.size(); i++) {
                SiteInfo.SiteItemInfo itemInfo = sortList.get(i);
                itemInfo.setSearchKey(localSearchKey);
                // Results are appended, so places from the POI search stay in the same list.
                searchList.add(itemInfo);
            }
            toShowSiteMarker();
            onMarkerChangeUI();
            isClickSearch = false;
        }
        setShowNewSearchData();
    }

    /**
     * Loads input tips for the keyword, replacing the results when there are any, then runs the
     * server keyword query.
     */
    private void toSearchInputList() {
        if (aMapInputTipsQueryHelper == null) {
            aMapInputTipsQueryHelper = new AMapInputTipsQueryHelper(CTX, result -> {
                if (ListUtils.listIsHasData(result)) {
                    if (searchList != null) searchList.clear();
                    for (QueryTipInfo tipInfo : result) {
                        SiteInfo.SiteItemInfo itemInfo = new SiteInfo.SiteItemInfo();
                        itemInfo.setDistant("");
                        itemInfo.setSiteName(tipInfo.getName());
                        itemInfo.setAddress(StringUtils.backDefaultStr(tipInfo.getAddress(), tipInfo.getDistrict()));
                        itemInfo.setLatitude(tipInfo.getLat());
                        itemInfo.setLongitude(tipInfo.getLon());
                        itemInfo.setSearchKey(localSearchKey);
                        itemInfo.setIsNetSearch(false);
                        searchList.add(itemInfo);
                    }
                }
                queryHotKeyList(localSearchKey);
            });
        }
        aMapInputTipsQueryHelper.toQueryTips(localSearchKey);
    }

    /**
     * A new geocode helper is made per call. The keyword is captured so a result for older text is
     * dropped; for example, results for "a" that arrive after "ab" was typed are ignored.
     */
    private void toSearchPoiList(String poiSearchType) {
        String queryKey = localSearchKey;
        aMapPoiSearchHelper = new AMapGeocodeSearch(CTX, result -> {
            if (!queryKey.equals(localSearchKey)) return;
            List<SiteInfo.SiteItemInfo> itemInfoList = new ArrayList<>();
            if (ListUtils.listIsHasData(result)) {
                for (QueryTipInfo tipInfo : result) {
                    SiteInfo.SiteItemInfo itemInfo = new SiteInfo.SiteItemInfo();
                    itemInfo.setDistant("");
                    itemInfo.setSiteName(tipInfo.getName());
                    itemInfo.setAddress(StringUtils.backDefaultStr(tipInfo.getAddress(), tipInfo.getDistrict()));
                    itemInfo.setLatitude(tipInfo.getLat());
                    itemInfo.setLongitude(tipInfo.getLon());
                    itemInfo.setSearchKey(localSearchKey);
                    itemInfo.setIsNetSearch(false);
                    itemInfoList.add(itemInfo);
                }
            }
            searchAddressView.setVisibility(View.GONE);
            // Places are appended and the address view is hidden, so the site results from the
            // keyword query can share the list.
            searchList.addAll(itemInfoList);
            setShowNewSearchData();
        });
        aMapPoiSearchHelper.doSearchQuery(localSearchKey, "");
    }

    /**
     * Fallback place search near the query centre, scoped by city code, first page of 100. Results
     * whose type code appears in AppConfig.firstPoiSearchPoiType are skipped.
     */
    private void toSecondSearchPoiList(String poiSearchType) {
        if (secondAMapPoiSearchHelper == null) {
            secondAMapPoiSearchHelper = new AMapPoiSearchHelper(CTX, result -> {
                List<SiteInfo.SiteItemInfo> itemInfoList = new ArrayList<>();
                if (ListUtils.listIsHasData(result)) {
                    for (QueryTipInfo tipInfo : result) {
                        if (!AppConfig.firstPoiSearchPoiType.contains(tipInfo.getTypeCode())){
                            SiteInfo.SiteItemInfo itemInfo = new SiteInfo.SiteItemInfo();
                            itemInfo.setDistant("");
                            itemInfo.setSiteName(tipInfo.getName());
                            itemInfo.setAddress(StringUtils.backDefaultStr(tipInfo.getAddress(), tipInfo.getDistrict()));
                            itemInfo.setLatitude(tipInfo.getLat());
                            itemInfo.setLongitude(tipInfo.getLon());
                            itemInfo.setSearchKey(localSearchKey);
                            itemInfo.setIsNetSearch(false);
                            itemInfoList.add(itemInfo);
                        }
                    }
                }
                // Results that arrive after the search was cleared are dropped.
                if (!StringUtils.isStringToNUll(localSearchKey)){
                    searchList.addAll(itemInfoList);
                    setShowNewSearchData();
                }
            });
        }
        secondAMapPoiSearchHelper.initAMapPoint(chooseLatitude,chooseLongitude);
        secondAMapPoiSearchHelper.doSearchQuery(localSearchKey, poiSearchType, chooseAddressCityCode, 1, 100);
    }

    /**
     * Shows results or the no-result text, and always hides the history chips and the loading
     * indicator.
     */
    private void setShowNewSearchData() {
        if (searchAdapter != null) searchAdapter.setAdapterNewListData(searchList, false);
        if (ListUtils.listIsHasData(searchList)) {
            emptyReloadView.setVisibility(View.GONE);
            haveMyRecycleView.setVisibility(View.VISIBLE);
        } else {
            showNoDataTv.setText("暂无相关搜索结果");
            emptyReloadView.setVisibility(View.VISIBLE);
            haveMyRecycleView.setVisibility(View.GONE);
        }
        flexBoxScrollView.setVisibility(View.GONE);
        searchLoadingView.setVisibility(View.GONE);
    }

    /**
     * Filters a copy of the chosen raw response on a worker thread. All filter inputs are read on
     * the UI thread first, so later UI changes cannot alter a running filter.
     */
    private void dealWithQueryData(String requestUrl, boolean isToSearchVp) {
        // Each call takes a new task id; a finished task whose id is no longer the latest is
        // dropped. For example, tasks 5 and 6 started by two quick taps: if 5 ends last, its
        // result is ignored.
        final int taskId = ++dealWithQueryTaskId;
        List<SiteInfo.SiteItemInfo> sourceList = new ArrayList<>();
        // Keyword results are filtered while a keyword is active, except for near-site searches,
        // which filter the nearby response.
        if (isClickHotKey&&!isDoSearchNearSite){
            if (searchSiteInfo!=null)sourceList = copySiteList(searchSiteInfo.getList());
        }else {
            if (localSiteInfo!=null)sourceList = copySiteList(localSiteInfo.getList());
        }
        final List<SiteInfo.SiteItemInfo> itemInfoList = sourceList;
        final String searchKey = localSearchKey;
        // A near-site search uses a fixed 3000 m margin regardless of the margin panel.
        final String margin = isDoSearchNearSite?"3000":defaultMargin;
        final String siteTypeId = defaultSiteTypeId;
        final String lat = chooseLatitude;
        final String lon = chooseLongitude;
        // Copied because the chip listeners change chooseSxIdList on the UI thread while the
        // filter runs.
        final List<String> sxIdList = new ArrayList<>(chooseSxIdList);
        final String openType = openTimeType;
        final boolean hotKey = isClickHotKey;
        AppThreadPoolExecutorUtils.getInstance().doTask(() -> {
            // The query centre is passed twice, once as the centre and once as the point for
            // distance.
            SiteInfo result = ActivityHelper.backLocalSearchInfo(itemInfoList,
                    searchKey,
                    margin,
                    siteTypeId,
                    lat,
                    lon,
                    sxIdList,
                    lat,
                    lon,
                    openType,
                    hotKey);
            runOnUiThread(() -> {
                // Only the latest task may replace requestSiteInfo and continue to threadToCallUI.
                if (taskId != dealWithQueryTaskId) return;
                requestSiteInfo = result;
                if (threadToCallUI != null) threadToCallUI.onExecuteDataFinish(requestUrl, isToSearchVp);

            });
        });
    }

    private int dealWithQueryTaskId = 0;

    /**
     * A null list stays null; otherwise a new list holding the same item objects, so star updates
     * made to items elsewhere also show in later results.
     */
    private static List<SiteInfo.SiteItemInfo> copySiteList(List<SiteInfo.SiteItemInfo> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    private void doLocalSearch(boolean isToSearchVp) {
        dealWithQueryData("doLocalSearch", isToSearchVp);
    }

    /**
     * Runs on the UI thread after filtering. A local search opens keyword results (true) or
     * redraws the list and map (false). A network result redraws only when asked, then clears the
     * first-load flag.
     */
    private ThreadToCallUI threadToCallUI = (requestUrl, o) -> {
        dismissProgressDialog();
        if (requestUrl.equals("doLocalSearch")) {
            if (o instanceof Boolean) {
                isClickSearch = true;
                if ((boolean) o) {
                    toSearchSiteMarker(searchSiteInfo);
                } else {
                    toShowSiteMarker();
                }
                isClickSearch = false;
                isClickHotKey = false;
            }
        }else if (requestUrl.equals("netData")) {
            if (o instanceof Boolean) {
                if ((boolean) o) {
                    toShowSiteMarker();
                    if (isAfterChooseAddress) {
                        isAfterChooseAddress = false;
                    }
                }
                isClickSearch = false;
                isUFirstInit=false;
            }
        }
    };

    /**
     * Leaves search mode: it clears the keyword and flags, returns to the list, recentres on the
     * real position, re-queries nearby sites within 5000 m and empties the results.
     */
    private void onCancelClick() {
        searchAddressView.setVisibility(View.GONE);
        showSearchResultLl.setVisibility(View.GONE);
        topView.setVisibility(View.VISIBLE);
        topSearchEt.setText("");
        localSearchKey = "";
        polymerizeIndex=-1;
        isClickSearch = false;
        isClickHotKey = false;
        isDoSearchNearSite=false;
        onCloseChangeUI();
        chooseLatitude = realLat;
        chooseLongitude = realLog;
        LatLng latLng = new LatLng(new Double(chooseLatitude), new Double(chooseLongitude));
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapZoom));
        queryServiceMapList("5000");
        searchList.clear();
        if (searchAdapter != null) searchAdapter.setAdapterNewListData(searchList, false);
        siteItemInfo = null;
    }


    //********************搜索相关 End**************************//


    private int chooseTypeIndex = -1;
    /**
     * Buttons of the facility panel. Reset rebuilds the chips and opening-time choice; confirm
     * applies them through a local search.
     */
    private TextView chooseResetView;
    private TextView chooseOkView;
    private View mapChooseTypeMaskView;

    /**
     * Margin panel entries; marginIndex is the selected entry, -1 until one is tapped.
     */
    private List<MapTypeChooseInfo> mapTypeChooseInfoList = new ArrayList<>();
    private MapChooseAdapter mapChooseAdapter;
    private int marginIndex = -1;

    /**
     * Type panel entries: entry 0 comes first, then one per type from the server.
     */
    private List<MapTypeChooseInfo> chooseSiteTypeList = new ArrayList<>();
    private MapChooseAdapter chooseSiteTypeAdapter;
    private int siteTypeIndex = -1;

    /**
     * Sort panel entries; sortIndex 0 (distance) is selected from the start and matches tab 2's
     * default label.
     */
    private List<MapTypeChooseInfo> sortTypeInfoList = new ArrayList<>();
    private MapChooseAdapter sortAdapter;
    private int sortIndex = 0;

    /**
     * Chosen facility ids as strings taken from the chip tags; initSxFlexView clears it.
     */
    List<String> chooseSxIdList = new ArrayList<>();
    private FlexboxLayout chooseFlexBoxLayout;


    private TextView openTimeTv;
    private TextView openTime0Tv;
    private TextView openTime1Tv;

    /**
     * Opening-time filter: "" for any, or "0"/"1" from the two option views.
     */
    String openTimeType = "";


    /**
     * Tab i opens panel i of typeRecycleViewList (margin, type, sort, facility), so the tabs and
     * these four panels must line up one to one.
     */
    private void initMapTypeView() {
        serviceMapTopTypeView.removeAllViews();
        showChooseContentView.setVisibility(View.GONE);

        // Each tab is a quarter of the screen width minus 70dp.
        int width = (windowsWidth - AppViewUtils.dp2Px(CTX, 70)) / 4;
        marginRecycleView.setVisibility(View.GONE);
        typeRecycleViewList.add(marginRecycleView);
        siteTypeRecycleView.setVisibility(View.GONE);
        typeRecycleViewList.add(siteTypeRecycleView);
        sortRecycleView.setVisibility(View.GONE);
        typeRecycleViewList.add(sortRecycleView);
        sxRecycleView.setVisibility(View.GONE);
        typeRecycleViewList.add(sxRecycleView);
        for (int i = 0; i < AppConfig.SERVICE_MAP_TYPE.length; i++) {
            String str = AppConfig.SERVICE_MAP_TYPE[i];
            MapTypeView typeView = new MapTypeView(CTX);
            View view = typeView.initShowView(str);
            // The tag holds the tab index that the click handler reads back.
            view.setTag(i);
            serviceMapTopTypeView.addView(view);
            typeView.initShowSize(width);
            typeTvList.add(typeView);

            view.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View v) {
                    if (v != null) {
                        int type = (int) v.getTag();
                        // Tapping another tab switches panels; tapping the open tab closes the
                        // panel and clears chooseTypeIndex.
                        if (chooseTypeIndex != type) {
                            if (chooseTypeIndex > -1) {
                                typeTvList.get(chooseTypeIndex).setSelectStatus(false);
                                typeRecycleViewList.get(chooseTypeIndex).setVisibility(View.GONE);
                            }
                            chooseTypeIndex = type;
                            for (int j = 0; j < typeRecycleViewList.size(); j++) {
                                if (j == chooseTypeIndex) {
                                    typeRecycleViewList.get(chooseTypeIndex).setVisibility(View.VISIBLE);
                                    typeTvList.get(chooseTypeIndex).setSelectStatus(true);
                                } else {
                                    typeRecycleViewList.get(j).setVisibility(View.GONE);
                                    typeTvList.get(j).setSelectStatus(false);
                                }

                            }
                            showChooseTypeContentView();
                        } else {
                            // hideChooseTypeContentView closes the content because it is visible
                            // at this point.
                            chooseTypeIndex = -1;
                            hideChooseTypeContentView();
                        }
                    }
                }
            });
        }
        // Tab 2 starts labelled with the distance sort and selected, matching sortIndex 0.
        typeTvList.get(2).setTypeName("距离优先");
        typeTvList.get(2).setSelectStatus(true);
    }

    /**
     * Turns margin labels into metres: "5km" becomes "5000", "500m" becomes "500", and the default
     * label maps to "3000".
     */
    private void initMarginRy() {
        mapTypeChooseInfoList.clear();
        for (String s : AppConfig.SERVICE_MAP_MARGIN) {
            MapTypeChooseInfo info = new MapTypeChooseInfo();
            info.setName(s);
            info.setIsSelect(false);
            info.setKey("distant");
            if (s.equals("默认")) info.setValue("3000");
            else info.setValue(s.replace("km", "000").replace("m", ""));
            // ryIndex 0 routes taps to the margin branch of onMapTypeItemClick.
            info.setRyIndex(0);
            mapTypeChooseInfoList.add(info);
        }
        mapChooseAdapter = new MapChooseAdapter(CTX, mapTypeChooseInfoList);
        mapChooseAdapter.setOnBaseItemClick(onMapTypeItemClick);
        marginRecycleView.setLayoutManager(new LinearLayoutManager(CTX));
        marginRecycleView.setAdapter(mapChooseAdapter);
    }

    private void initSiteTypeRy(SiteTypeInfo typeInfo) {
        chooseSiteTypeList.clear();
        chooseSiteTypeList.add(new MapTypeChooseInfo());
        // the type panel's own entry: no type, so a tap on it clears the type filter
        chooseSiteTypeList.get(0).setName("全部");
        // ryIndex 1 routes taps to the type branch.
        chooseSiteTypeList.get(0).setRyIndex(1);
        if (typeInfo != null && ListUtils.listIsHasData(typeInfo.getList())) {
            for (SiteTypeInfo.BeanInfo beanInfo : typeInfo.getList()) {
                MapTypeChooseInfo info = new MapTypeChooseInfo();
                info.setName(beanInfo.getName());
                info.setIsSelect(false);
                info.setKey("siteTypeId");
                info.setValue(beanInfo.getId());
                info.setRyIndex(1);
                chooseSiteTypeList.add(info);
            }
        }
        chooseSiteTypeAdapter = new MapChooseAdapter(CTX, chooseSiteTypeList);
        chooseSiteTypeAdapter.setOnBaseItemClick(onMapTypeItemClick);
        siteTypeRecycleView.setLayoutManager(new LinearLayoutManager(CTX));
        siteTypeRecycleView.setAdapter(chooseSiteTypeAdapter);
    }

    /**
     * Labels come from ActivityHelper; each value is kept as the sort token, and the entry at
     * sortIndex starts selected.
     */
    private void initSortRy() {
        sortTypeInfoList.clear();
        for (int i = 0; i < AppConfig.SERVICE_MAP_SORT.length; i++) {
            String s = AppConfig.SERVICE_MAP_SORT[i];
            MapTypeChooseInfo info = new MapTypeChooseInfo();
            info.setName(ActivityHelper.backShowSortName(s));
            info.setIsSelect(sortIndex == i);
            info.setValue(s);
            info.setRyIndex(2);
            sortTypeInfoList.add(info);
        }
        sortAdapter = new MapChooseAdapter(CTX, sortTypeInfoList);
        sortAdapter.setOnBaseItemClick(onMapTypeItemClick);
        sortRecycleView.setLayoutManager(new LinearLayoutManager(CTX));
        sortRecycleView.setAdapter(sortAdapter);
    }

    /**
     * Rebuilds one chip per facility and clears the chosen ids. Rebuilding when the facility list
     * loads or on reset therefore drops any selection.
     */
    private void initSxFlexView() {
        chooseFlexBoxLayout.removeAllViews();
        chooseSxIdList.clear();
        // Four chips per row: screen width minus 30dp, divided by 4.
        int width = (windowsWidth - AppViewUtils.dp2Px(CTX, 30)) / 4;
        if (ListUtils.listIsHasData(serviceFacilityListBeanList)) {
            for (ServiceFacilityListBean facilityListBean : serviceFacilityListBeanList) {
                View view = LayoutInflater.from(CTX).inflate(R.layout.item_choose_facility_layout, null);
                TextView onlineUserListItemTextView = view.findViewById(R.id.item_choose_facility_text_tv);
                onlineUserListItemTextView.setText(facilityListBean.getName());
                onlineUserListItemTextView.setTag(""+facilityListBean.getId());
                onlineUserListItemTextView.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        String str = ""+onlineUserListItemTextView.getTag();
                        // Toggles the facility id held in the chip tag, switching its colours to
                        // match.
                        if (!chooseSxIdList.contains(str)){
                            onlineUserListItemTextView.setTextColor(CTX.getResources().getColor(R.color.color_fc4e27));
                            onlineUserListItemTextView.setBackgroundResource(R.drawable.map_type_select_bg);
                            chooseSxIdList.add(str);
                        }else {
                            onlineUserListItemTextView.setTextColor(CTX.getResources().getColor(R.color.color_333333));
                            onlineUserListItemTextView.setBackgroundResource(R.drawable.search_text_bg);
                            chooseSxIdList.remove(str);
                        }
                    }
                });
                chooseFlexBoxLayout.addView(view);
                AppViewUtils.initWidthPXSize(view,width);
            }
        }
    }


    /**
     * Tab views in AppConfig.SERVICE_MAP_TYPE order, indexed by ryIndex and chooseTypeIndex.
     */
    private List<MapTypeView> typeTvList = new ArrayList<>();
    /**
     * Content panels in tab order, filled in initMapTypeView.
     */
    private List<View> typeRecycleViewList = new ArrayList<>();

    /**
     * Routes panel taps by ryIndex. Each branch ignores a tap on the already selected entry,
     * deselects the previous one, selects the new one and relabels its tab.
     */
    OnBaseItemClick onMapTypeItemClick = new OnBaseItemClick() {
        @Override
        public void onItemClick(int position, Object object) {
            if (object instanceof MapTypeChooseInfo) {
                MapTypeChooseInfo info = (MapTypeChooseInfo) object;

                if (info.getRyIndex() == 0){
                    if (marginIndex != position) {
                        if (marginIndex > -1) {
                            MapTypeChooseInfo info1 = mapTypeChooseInfoList.get(marginIndex);
                            info1.setIsSelect(false);
                            mapTypeChooseInfoList.set(marginIndex, info1);
                        }
                        // Values were converted in initMarginRy, so this replace leaves them
                        // unchanged; for example "5000" stays "5000".
                        defaultMargin = info.getValue().replace("km", "000").replace("m", "");
                        info.setIsSelect(true);
                        mapTypeChooseInfoList.set(position, info);
                        mapChooseAdapter.setAdapterNewListData(mapTypeChooseInfoList, false);
                        marginIndex = position;
                        typeTvList.get(info.getRyIndex()).setTypeName(info.getName());
                        // Stays set until the next network result is handled; the local search
                        // started below does not clear it.
                        isAfterChooseAddress = true;

                        doLocalSearch(false);
                    }
                }
                if (info.getRyIndex() == 1){
                    if (siteTypeIndex != position) {
                        if (siteTypeIndex > -1) {
                            MapTypeChooseInfo info1 = chooseSiteTypeList.get(siteTypeIndex);
                            info1.setIsSelect(false);
                            chooseSiteTypeList.set(siteTypeIndex, info1);
                        }
                        // The selected entry's value becomes the type filter, then the current
                        // response is filtered again.
                        defaultSiteTypeId = info.getValue();
                        info.setIsSelect(true);
                        chooseSiteTypeList.set(position, info);
                        chooseSiteTypeAdapter.setAdapterNewListData(chooseSiteTypeList, false);
                        siteTypeIndex = position;
                        typeTvList.get(info.getRyIndex()).setTypeName(info.getName());
                        doLocalSearch(false);
                        mobClickAgent("event_map_type_show",info.getName());

                    }
                }
                // A sort change only re-sorts the current filtered result; no filtering or request
                // runs.
                if (info.getRyIndex() == 2){
                    if (sortIndex != position) {
                        if (sortIndex > -1) {
                            MapTypeChooseInfo info1 = sortTypeInfoList.get(sortIndex);
                            info1.setIsSelect(false);
                            sortTypeInfoList.set(sortIndex, info1);
                        }
                        info.setIsSelect(true);
                        sortTypeInfoList.set(position, info);
                        sortAdapter.setAdapterNewListData(sortTypeInfoList, false);
                        sortIndex = position;
                        typeTvList.get(info.getRyIndex()).setTypeName(info.getName());
                        // Redraws the list and markers in the new order.
                        setShowSortListToShow();
                    }
                }

                // Runs for every tap; it hides the panel when it is visible and shows it
                // otherwise.
                hideChooseTypeContentView();
            }
        }

        @Override
        public void onItemLongClick(int position, Object object) {

        }

        @Override
        public void onItemViewClick(int position, Object object, Object viewObjTag) {

        }
    };

    /**
     * Three exclusive options: the first clears the filter and the other two set "0" or "1". The
     * choice takes effect only when the confirm button runs a local search.
     */
    private void initOpenTimeFlexView() {
        openTimeTv = findViewById(R.id.open_time_tv);
        openTime0Tv = findViewById(R.id.open_time0_tv);
        openTime1Tv = findViewById(R.id.open_time1_tv);
        // Each option is a quarter of the screen width minus 30dp, matching the facility chips.
        int width = (windowsWidth - AppViewUtils.dp2Px(CTX, 30)) / 4;
        AppViewUtils.initWidthPXSize(openTime0Tv,width);
        AppViewUtils.initWidthPXSize(openTime1Tv,width);

        openTimeTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                openTimeType="";
                openTimeTv.setTextColor(CTX.getResources().getColor(R.color.color_fc4e27));
                openTimeTv.setBackgroundResource(R.drawable.map_type_select_bg);
                openTime0Tv.setTextColor(CTX.getResources().getColor(R.color.color_333333));
                openTime0Tv.setBackgroundResource(R.drawable.search_text_bg);
                openTime1Tv.setTextColor(CTX.getResources().getColor(R.color.color_333333));
                openTime1Tv.setBackgroundResource(R.drawable.search_text_bg);
            }
        });
        openTime0Tv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                openTimeType="0";
                openTimeTv.setTextColor(CTX.getResources().getColor(R.color.color_333333));
                openTimeTv.setBackgroundResource(R.drawable.search_text_bg);
                openTime0Tv.setTextColor(CTX.getResources().getColor(R.color.color_fc4e27));
                openTime0Tv.setBackgroundResource(R.drawable.map_type_select_bg);
                openTime1Tv.setTextColor(CTX.getResources().getColor(R.color.color_333333));
                openTime1Tv.setBackgroundResource(R.drawable.search_text_bg);
            }
        });
        openTime1Tv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                openTimeType="1";
                openTimeTv.setTextColor(CTX.getResources().getColor(R.color.color_333333));
                openTimeTv.setBackgroundResource(R.drawable.search_text_bg);
                openTime0Tv.setTextColor(CTX.getResources().getColor(R.color.color_333333));
                openTime0Tv.setBackgroundResource(R.drawable.search_text_bg);
                openTime1Tv.setTextColor(CTX.getResources().getColor(R.color.color_fc4e27));
                openTime1Tv.setBackgroundResource(R.drawable.map_type_select_bg);
            }
        });
    }

    /**
     * Resets to "any" and shows all three options unselected.
     */
    private void initOpenStatus(){
        openTimeType="";
        openTimeTv.setTextColor(CTX.getResources().getColor(R.color.color_333333));
        openTimeTv.setBackgroundResource(R.drawable.search_text_bg);
        openTime0Tv.setTextColor(CTX.getResources().getColor(R.color.color_333333));
        openTime0Tv.setBackgroundResource(R.drawable.search_text_bg);
        openTime1Tv.setTextColor(CTX.getResources().getColor(R.color.color_333333));
        openTime1Tv.setBackgroundResource(R.drawable.search_text_bg);
    }


    /**
     * Sort 0 orders by distance from the query centre, 1 by "stars", 2 by "pvs", and any other
     * index keeps the filtered order.
     */
    private void setShowSortListToShow() {
        try {
            if (sortIndex == 0) {
                siteItemInfoList = ActivityHelper.sortSiteMargin(requestSiteInfo, chooseLatitude, chooseLongitude);
            } else if (sortIndex == 1) {
                siteItemInfoList = ActivityHelper.sortChooseFilterType(requestSiteInfo, "stars");
            } else if (sortIndex == 2) {
                siteItemInfoList = ActivityHelper.sortChooseFilterType(requestSiteInfo, "pvs");
            }else {
                // Fallback order for any sortIndex outside 0 to 2.
                siteItemInfoList = requestSiteInfo.getList();
            }
            LogUtil.showLog("setShowSortListToShow siteItemInfoList", siteItemInfoList.size());
            // An empty result shows the empty view but keeps the previous list and markers on
            // screen.
            if (ListUtils.listIsHasData(siteItemInfoList)) {
                if (showSiteList != null) showSiteList.clear();
                showSiteList.addAll(siteItemInfoList);
                if ( tabSiteListReAdapter != null) tabSiteListReAdapter.setAdapterNewListData(showSiteList, false);
                showSiteListEmptyDataView.setVisibility(View.GONE);
                setShowMapMarker();
            } else {
                // Errors such as a null result are caught and printed with the current display
                // unchanged.
                showSiteListEmptyDataView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the panel and a 60% mask only if the panel is hidden; the mask catches taps outside
     * it.
     */
    private void showChooseTypeContentView() {

        if (View.GONE == showChooseContentView.getVisibility()) {
            showChooseContentView.setVisibility(View.VISIBLE);
            mapChooseTypeMaskView.setVisibility(View.VISIBLE);
            mapChooseTypeMaskView.setAlpha(0.6f);
        }
    }

    /**
     * Hides the panel and mask, or shows them when the panel is already hidden.
     */
    private void hideChooseTypeContentView() {
        if (showChooseContentView.getVisibility() == View.VISIBLE) {
            showChooseContentView.setVisibility(View.GONE);
            mapChooseTypeMaskView.setVisibility(View.GONE);
        } else {
            // Calling hide on a hidden panel therefore opens it.
            showChooseTypeContentView();
        }
    }

    /**
     * Rebuilds cluster items from the sorted sites and queues clustering. Sites with a null
     * coordinate are skipped.
     */
    private void setShowMapMarker() {
        clusterItemList.clear();
        try {
            if (ListUtils.listIsHasData(siteItemInfoList)) {
                for (SiteInfo.SiteItemInfo itemInfo : siteItemInfoList) {
                    // A non-numeric coordinate throws inside the try, so the remaining sites are
                    // skipped but those already added are still clustered.
                    if (itemInfo.getLatitude() == null || itemInfo.getLongitude() == null) continue;
                    double lat = new Double(itemInfo.getLatitude());
                    double lon = new Double(itemInfo.getLongitude());
                    LatLng latLng = new LatLng(lat, lon);
                    RegionItem regionItem = new RegionItem(latLng, itemInfo.getSiteName());
                    regionItem.setPvs(itemInfo.getPvs());
                    regionItem.setStars(itemInfo.getStars());
                    regionItem.setOtherData(itemInfo);
                    clusterItemList.add(regionItem);
                }
            }
        } catch (Exception e) {
            // The error is logged; clustering still runs with what was collected.
            LogUtil.showLog("setShowMapMarker 解析异常", e.getMessage());
        }
        LogUtil.showLog("setShowMapMarker clusterItemList", ListUtils.backArrayListSize(clusterItemList));
        // Clustering runs through the handler, which then queues drawing.
        serviceMapHandler.sendEmptyMessage(calculateClusterType);
    }

    /**
     * Any change to the search text restarts the search. Text empties the results, then a place
     * search and the server keyword query both run and add to the results as they arrive.
     */
    @Override
    public void afterEdTextChanged(Editable s) {
        String saveSearchValue = s.toString();
        // Text that is empty or null by StringUtils returns the screen to the history chips.
        if (!StringUtils.isStringToNUll(saveSearchValue)) {
            isClickHotKey=true;
            localSearchKey = saveSearchValue;
            searchLoadingView.setVisibility(View.VISIBLE);
            // Results are cleared before the new searches so their appended results do not mix
            // with the previous keyword's.
            if (ListUtils.listIsHasData(searchList)) searchList.clear();
            if (isDoPoiSearch)toSearchPoiList(AppConfig.firstPoiSearchPoiType);
            queryHotKeyList(localSearchKey);
        } else {
            // Clearing the keyword here does not reset the map; that happens only through cancel
            // or back.
            isClickHotKey=false;
            localSearchKey="";
            emptyReloadView.setVisibility(View.GONE);
            haveMyRecycleView.setVisibility(View.GONE);
            flexBoxScrollView.setVisibility(View.VISIBLE);
            searchLoadingView.setVisibility(View.GONE);
            searchAddressView.setVisibility(View.GONE);
            setShowCacheText();
        }
    }

    /**
     * Applies a changed star rating from the detail screen to the current item, its pager card and
     * both raw responses, so later filtering and sorting show the new value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConfig.RequestCode && AppConfig.SITE_DETAILS_BACK_CODE ==resultCode) {
            try{
                // A missing extra or a failed cast throws inside the try and the result is
                // ignored.
                SiteDetailsInfo info = (SiteDetailsInfo) data.getSerializableExtra("callBackData");
                // Ratings are compared as strings, so no update happens when the text already
                // matches.
                if (siteItemInfo!=null&&!siteItemInfo.getStars().equals(""+info.getStars())){
                    siteItemInfo.setStars(""+info.getStars());
                    int lowIndex =-1;
                    // Finds the pager card for the same site id; with duplicates the last match
                    // wins.
                    for (int j=0;j<siteVicinityList.size();j++){
                        SiteInfo.SiteItemInfo item = (SiteInfo.SiteItemInfo) siteVicinityList.get(j).getOtherData();
                        if (item.getId().equals(siteItemInfo.getId())) lowIndex=j;
                    }

                    // The pager is refreshed and kept on the current page.
                    if (lowIndex>-1){
                        RegionItem regionItem = siteVicinityList.get(lowIndex);
                        regionItem.setStars(""+info.getStars());
                        regionItem.setOtherData(siteItemInfo);
                        siteVicinityList.set(lowIndex,regionItem);
                        if (siteVpAdapter!=null)siteVpAdapter.setData(siteVicinityList);
                        setShowVpCurrent();
                    }
                    // Both raw responses are updated in place, so cached entries holding the same
                    // objects show the new rating too.
                    if (searchSiteInfo!=null){
                        List<SiteInfo.SiteItemInfo> listI = searchSiteInfo.getList();
                        for (SiteInfo.SiteItemInfo itemInfo:listI){
                            if (itemInfo.getId().equals(siteItemInfo.getId())){
                                itemInfo.setStars(""+info.getStars());
                            }
                        }
                        searchSiteInfo.setList(listI);
                    }
                    if (localSiteInfo!=null){
                        List<SiteInfo.SiteItemInfo> listL = localSiteInfo.getList();
                        for (SiteInfo.SiteItemInfo itemInfo:listL){
                            if (itemInfo.getId().equals(siteItemInfo.getId())){
                                itemInfo.setStars(""+info.getStars());
                            }
                        }
                        localSiteInfo.setList(listL);
                    }
                }
            }catch (Exception e){

            }

        }
    }

    /**
     * Moves the query centre to siteItemInfo and searches 3000 m around it. The search screen is
     * closed first, so history is saved before the query starts.
     */
    private void moveAMapToChooseAddressCenter() {
        if (siteItemInfo != null) {
            // isClickSearch is set only while this runs, not until the response arrives.
            isClickSearch = true;
            closeRightSearchView();
            showSearchTextTv.setText(localSearchKey);
            chooseLatitude = siteItemInfo.getLatitude();
            chooseLongitude = siteItemInfo.getLongitude();
            LatLng latLng = new LatLng(new Double(chooseLatitude), new Double(chooseLongitude));
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapZoom));
            showTextLoadingDialog("数据搜索中...");
            // A cache hit for this centre is handled at once; otherwise the shown loading dialog
            // stays up until the result is processed.
            queryServiceMapList("3000");
            isClickSearch = false;
        }
    }

    /**
     * Saves the keyword to history, shows the keyword bar in place of the title bar, then hides
     * the search screen and keyboard.
     */
    private void closeRightSearchView(){
        saveSearchData();
        showSearchResultLl.setVisibility(View.VISIBLE);
        topView.setVisibility(View.GONE);
        setShowSearchView(false);
        EdittextUtils.hideSoftKey(topSearchEt);
    }

    /**
     * Responses cached for the activity's lifetime, keyed by backSaveKey() or keyword plus that
     * key.
     */
    private Map<String, SiteInfo> localHasMap = new HashMap<>();

    /**
     * Keys on the first 9 characters of each coordinate when both are longer than 8. For example,
     * "39.90689234" becomes "39.906892", while "39.906892" (9 characters) is used whole. Empty
     * coordinates give "".
     */
    private String backSaveKey(){
        String saveKey="";
        if (!StringUtils.isStringToNUll(chooseLatitude)&&!StringUtils.isStringToNUll(chooseLongitude)){
            // Truncation lets nearby centres share a cache entry.
            if (chooseLatitude.length()>8&&chooseLongitude.length()>8){
                saveKey = chooseLatitude.substring(0,9)+chooseLongitude.substring(0,9);
            }else saveKey = chooseLatitude+chooseLongitude;
        }
        return saveKey;
    }

    /**********************************热门搜索相关***********************************************/

    private void setShowHotSearchData(List<MapHotSearchKey> hotSearchKeyList) {
        // Rebuilds the hot-keyword chips; an empty or missing list leaves the area empty.
        hotSearchFbLayout.removeAllViews();
        if (ListUtils.listIsHasData(hotSearchKeyList)) {
            for (int i=0;i<hotSearchKeyList.size();i++) {
                String cacheText = hotSearchKeyList.get(i).getSearchContent();
                View view = LayoutInflater.from(CTX).inflate(R.layout.item_search_text_layout, null);
                TextView onlineUserListItemTextView = view.findViewById(R.id.item_search_text_tv);
                onlineUserListItemTextView.setText(cacheText);
                // As with history chips, setting the text starts the search through
                // afterEdTextChanged.
                onlineUserListItemTextView.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        isClickHotKey = true;
                        localSearchKey = cacheText;
                        topSearchEt.setText(cacheText);
                        topSearchEt.setSelection(cacheText.length());
                    }
                });
                hotSearchFbLayout.addView(view);
            }
        }
    }
}
