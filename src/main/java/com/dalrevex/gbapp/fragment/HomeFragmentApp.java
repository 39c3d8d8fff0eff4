/*
 * Builds and runs the home screen. It sets up a header, a pull-to-refresh container, a banner
 * carousel, service-app grids, local channel tabs, a headline notice flipper, an embedded H5 page,
 * an expandable news list, a map marker counting nearby service sites and a card-info overlay.
 * initView finds every view, wires clicks and sub-components, then fires the network requests. All
 * responses come back through doAfterRequestSuccess or doAfterRequestFail, which route on the
 * request URL string to one init method per section. Location and login changes arrive through
 * onRefreshFragment. From there, setShowAreaName ties the channel data, the top app list, the map
 * coordinates and the area-zone prompt together.
 */
package com.dalrevex.gbapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.adapter.FragmentAdapter;
import com.dalrevex.gbapp.adapter.GuideAdapter;
import com.dalrevex.gbapp.app.AppAllSearchActivity;
import com.dalrevex.gbapp.app.AppChooseAreaActivity;
import com.dalrevex.gbapp.app.NoticeActivity;
import com.dalrevex.gbapp.app.WebViewActivity;
import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.CatalogListInfo;
import com.dalrevex.gbapp.bean.HomeCenterInfo;
import com.dalrevex.gbapp.bean.HomeChannelInfo;
import com.dalrevex.gbapp.bean.HomeChannelViewInfo;
import com.dalrevex.gbapp.bean.HomeNoticeInfo;
import com.dalrevex.gbapp.bean.HomeServiceAreaInfo;
import com.dalrevex.gbapp.bean.HomeTopBannerInfo;
import com.dalrevex.gbapp.bean.HomeTopCmsInfo;
import com.dalrevex.gbapp.bean.ItemServiceActionInfo;
import com.dalrevex.gbapp.bean.QueryAddressInfo;
import com.dalrevex.gbapp.bean.QzAppUserInfo;
import com.dalrevex.gbapp.dialog.EasyHintDialog;
import com.dalrevex.gbapp.jsbridge.BridgeWebView;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.BannerUtils;
import com.dalrevex.gbapp.toolboxlibrary.ClipboardHelper;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.JSONUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppIndicator;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.gbapp.view.NoViewRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.qzapp.R;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.PocketInfo;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab fragment. The request URLs double as routing keys, so each query method and its branch
 * in doAfterRequestSuccess must stay in step.
 */
public class HomeFragmentApp extends AppBaseFragment {

    private RelativeLayout homeTopTitleView;
    private View homeTopBarView;
    private ImageView homeTopBgIv;
    private LinearLayout homeTopView;
    private TextView homeTopChooseCityTv;
    private RelativeLayout homeTopSearchView;
    private AppCompatImageView topScanActionIv;
    private AppCompatImageView homeTopEasyLogoIv;
    private AppCompatImageView homeTopKbLogoIv;

    private SmartRefreshLayout homeRefreshLayout;
    private RelativeLayout homeTopBannerView;
    private Banner homeTopBanner;
    private RelativeLayout homeBannerView;
    private AppIndicator homeBannerIndicator;
    private TextView homeBannerTypeHintTv;
    private TextView homeBannerTitleTv;
    private ViewPager homeAllServiceVp;
    private AppIndicator homeAllServiceIndicator;
    private TextView homeMessageHintTv;
    private RelativeLayout homeMessageView;
    private LinearLayout showMessageHintView;
    private TextView showMessageNumTv;
    private TextView showMessageHitTv;
    private LinearLayout newContentView;
    private ViewFlipper showMessageViewFlipper;
    private LinearLayout homeColumView;
    private LinearLayout showOtherView;
    private TextView homeChannelMoreTv;
    private SlidingTabLayout homeChannelTabLayout;
    private ViewPager homeAllChannelVp;
    private View homeShowTabView;
    private View homeTabTopView;
    private ImageView homeTabTopIv;
    private SlidingTabLayout homeShowTabLayout;
    private ViewPager homeShowTabVp;

    private NestedScrollView homeNestedScrollView;
    private BridgeWebView homeShowLinkUrlView;

    private LinearLayout mapMoreView;
    private TextureMapView showNumMap;

    private View showMaskView;

    private RelativeLayout showKbInfoMaskView;
    private ConstraintLayout showKbInfoView;
    private TextView showKbInfoOrgTv;
    private RelativeLayout showShowKbInfoAvatarView;
    private AppCompatImageView showShowKbInfoAvatarIv;
    private TextView showKbInfoNameTv;
    private TextView showKbInfoDidTv;
    private AppCompatImageView showKbInfoDidIv;
    private TextView fullNullView;
    private LinearLayout showOrgView;
    private TextView showUserOrgNameTv;
    private LinearLayout showPhoneView;
    private TextView showUserPhoneTv;
    private LinearLayout showIdCardView;
    private TextView showUserIdCardTv;
    private LinearLayout showTypeView;
    private AppCompatImageView kbTypeIv1;
    private AppCompatImageView kbTypeIv2;
    private AppCompatImageView kbTypeIv3;
    private LinearLayout showCardNumView;
    private TextView showCardNumTv;
    private AppCompatImageView showMoreIv;
    private LinearLayout showCloseView;

    private View logoutAppTv;
    private TextView homeCallServicePhoneTv;

    private ConstraintLayout homeTopCmsCl;
    private AppCompatImageView homeTopCmsIv;
    private LinearLayout homeTopCmsLl;
    private LinearLayout openCmsView;
    private AppCompatTextView openCmsTv;
    private AppCompatImageView openCmsIv;
    private TextView homeTopCmsBottomTv;

    /**
     * Position of the selected catalog tab. It is updated by the tab listener in initTabVp and
     * used to skip the sending fragment when a child's callback is fanned out to its siblings.
     */
    private int chooseTabIndex = 0;

    private AMap aMap;

    private FragmentAdapter fragmentAdapter;

    List<AppBaseFragment> fragmentList = new ArrayList<>();

    /**
     * Chooses the home layout. When true, initShowContent builds the two ItemServiceActionInfo
     * sections and hides the paged service grid. initTopVp, initDFVp and setShowAreaName index
     * into those sections, so they rely on this being true.
     */
    boolean isShowNewContent = true;

    /**
     * False until the H5 page has been loaded and its bridge handler registered once. After that,
     * initShowHomeUrl only reloads the page.
     */
    private boolean isReload = false;

    /**
     * Gate for showKbInfo. While false, showKbInfo returns without touching the card overlay.
     */
    private boolean isShowKbInfo = false;
    /**
     * Token captured in initView from backAppToken.
     */
    private String localToken = "";
    /**
     * Top app list from the latest top-category response. setShowAreaName needs it to be non-empty
     * before it runs the area-zone logic, and showChooseArea re-renders it.
     */
    List<HomeServiceAreaInfo> firstViewDataList = new ArrayList<>();
    /**
     * Index of the last local-channel tab the user selected. It stays -1 until a tab is tapped,
     * and that value is what the "more" click passes to the application.
     */
    private int channelChooseIndex = -1;
    private MyLocationStyle myLocationStyle;
    /**
     * Category ids that go both into the app-list request URLs and into the contains() checks that
     * tell the two responses apart in doAfterRequestSuccess.
     */
    private String centerId = AppH5Config.backGHGJId();
    private String topId = AppH5Config.backGHFWId();
    /**
     * One-shot latch for queryWallType. It is set before the request is sent, so a failed request
     * is not retried by later calls.
     */
    private boolean isGetWallData = false;
    /**
     * The single count marker on the map. initShowServiceNum removes it before adding a new one,
     * so at most one is shown.
     */
    private Marker locationMarker;
    /**
     * Entries matched to the current service area from the channel data by
     * doProvincialLevelApplication. initTopVp appends them after the top apps.
     */
    private List<HomeServiceAreaInfo> showAreaList = new ArrayList<>();
    /**
     * Zoom level used by moveRealGps when centring on the chosen location.
     */
    private float defaultZoom = 16f;
    /**
     * Coordinates as strings, empty until a location refresh supplies them. moveRealGps and
     * initShowServiceNum parse them with new Double, which throws NumberFormatException while they
     * are empty.
     */
    private String chooseLatitude = "";
    private String chooseLongitude = "";
    /**
     * Expanded state of the news list. It is toggled by the open/close control set up in
     * queryHomeBanner and survives later refreshes.
     */
    boolean isOpenCmsView = false;
    /**
     * The two service sections created by initShowContent. Index 0 shows top apps plus area apps,
     * and index 1 shows local apps.
     */
    List<ItemServiceActionInfo> itemServiceActionInfoList;
    AppFragmentHelper appFragmentHelper;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home_layout;
    }

    /**
     * Runs once per view creation. It binds every view, attaches listeners, configures the header,
     * H5 page, refresh layout, service sections and map in that order, and then starts the data
     * requests. The requests come last so that every view their responses touch already exists.
     */
    @Override
    public void initView() {
        appFragmentHelper = new AppFragmentHelper();
        homeNestedScrollView = rootView.findViewById(R.id.home_nested_scrollView);
        homeTopTitleView = rootView.findViewById(R.id.home_top_title_view);
        homeTopBarView = rootView.findViewById(R.id.home_top_bar_view);
        homeTopBgIv = rootView.findViewById(R.id.home_top_bg_iv);
        homeTopView = rootView.findViewById(R.id.home_top_view);
        homeTopChooseCityTv = rootView.findViewById(R.id.home_top_choose_city_tv);
        homeTopSearchView = rootView.findViewById(R.id.home_top_search_view);
        topScanActionIv = rootView.findViewById(R.id.top_scan_action_iv);
        homeTopEasyLogoIv = rootView.findViewById(R.id.home_top_easy_logo_iv);
        homeTopKbLogoIv = rootView.findViewById(R.id.home_top_kb_logo_iv);

        homeRefreshLayout = rootView.findViewById(R.id.home_refresh_layout);
        homeTopBannerView = rootView.findViewById(R.id.home_top_banner_view);
        homeTopBanner = rootView.findViewById(R.id.home_top_banner);
        homeBannerView = rootView.findViewById(R.id.home_banner_view);
        homeBannerIndicator = rootView.findViewById(R.id.home_banner_indicator);
        homeBannerTypeHintTv = rootView.findViewById(R.id.home_banner_type_hint_tv);
        homeBannerTitleTv = rootView.findViewById(R.id.home_banner_title_tv);
        homeAllServiceVp = rootView.findViewById(R.id.home_all_service_vp);
        homeAllServiceIndicator = rootView.findViewById(R.id.home_all_service_indicator);
        homeMessageView = rootView.findViewById(R.id.home_message_view);
        homeMessageHintTv = rootView.findViewById(R.id.home_message_hint_tv);
        showMessageHintView = rootView.findViewById(R.id.show_message_hint_view);
        showMessageNumTv = rootView.findViewById(R.id.show_message_num_tv);
        showMessageHitTv = rootView.findViewById(R.id.show_message_hit_tv);
        showMessageViewFlipper = rootView.findViewById(R.id.show_message_view_flipper);
        homeColumView = rootView.findViewById(R.id.home_colum_view);
        showOtherView = rootView.findViewById(R.id.show_other_view);
        homeChannelMoreTv = rootView.findViewById(R.id.home_channel_more_tv);
        homeChannelTabLayout = rootView.findViewById(R.id.home_channel_tab_layout);
        homeAllChannelVp = rootView.findViewById(R.id.home_all_channel_vp);
        homeShowTabView = rootView.findViewById(R.id.home_show_tab_view);
        homeTabTopView = rootView.findViewById(R.id.home_tab_top_view);
        homeTabTopIv = rootView.findViewById(R.id.home_tab_top_iv);
        homeShowTabLayout = rootView.findViewById(R.id.home_show_tab_layout);
        homeShowTabVp = rootView.findViewById(R.id.home_show_tab_vp);

        homeShowLinkUrlView = rootView.findViewById(R.id.home_show_link_url_view);
        newContentView = rootView.findViewById(R.id.new_content_view);
        mapMoreView = rootView.findViewById(R.id.map_more_view);

        showNumMap = rootView.findViewById(R.id.show_num_map);

        showMaskView = rootView.findViewById(R.id.show_mask_view);

        showKbInfoMaskView = rootView.findViewById(R.id.show_kb_info_mask_view);
        showKbInfoView = rootView.findViewById(R.id.show_kb_info_view);
        showKbInfoOrgTv = rootView.findViewById(R.id.show_kb_info_org_tv);
        showShowKbInfoAvatarView = rootView.findViewById(R.id.show_show_kb_info_avatar_view);
        showShowKbInfoAvatarIv = rootView.findViewById(R.id.show_show_kb_info_avatar_iv);
        showKbInfoNameTv = rootView.findViewById(R.id.show_kb_info_name_tv);
        showKbInfoDidTv = rootView.findViewById(R.id.show_kb_info_did_tv);
        showKbInfoDidIv = rootView.findViewById(R.id.show_kb_info_did_iv);
        fullNullView = rootView.findViewById(R.id.full_null_view);
        showOrgView = rootView.findViewById(R.id.show_org_view);
        showUserOrgNameTv = rootView.findViewById(R.id.show_user_org_name_tv);
        showPhoneView = rootView.findViewById(R.id.show_phone_view);
        showUserPhoneTv = rootView.findViewById(R.id.show_user_phone_tv);
        showIdCardView = rootView.findViewById(R.id.show_id_card_view);
        showUserIdCardTv = rootView.findViewById(R.id.show_user_id_card_tv);
        showTypeView = rootView.findViewById(R.id.show_type_view);
        kbTypeIv1 = rootView.findViewById(R.id.kb_type_iv1);
        kbTypeIv2 = rootView.findViewById(R.id.kb_type_iv2);
        kbTypeIv3 = rootView.findViewById(R.id.kb_type_iv3);
        showCardNumView = rootView.findViewById(R.id.show_card_num_view);
        showCardNumTv = rootView.findViewById(R.id.show_carc_num_tv);
        showMoreIv = rootView.findViewById(R.id.show_more_iv);
        showCloseView = rootView.findViewById(R.id.show_close_view);
        logoutAppTv = rootView.findViewById(R.id.logout_app_tv);
        homeCallServicePhoneTv = rootView.findViewById(R.id.home_call_service_phone_tv);

        homeTopCmsCl = rootView.findViewById(R.id.home_top_cms_cl);
        homeTopCmsIv = rootView.findViewById(R.id.home_top_cms_iv);
        homeTopCmsLl = rootView.findViewById(R.id.home_top_cms_ll);
        openCmsView = rootView.findViewById(R.id.open_cms_view);
        openCmsTv = rootView.findViewById(R.id.open_cms_tv);
        openCmsIv = rootView.findViewById(R.id.open_cms_iv);
        homeTopCmsBottomTv = rootView.findViewById(R.id.home_top_cms_bottom_tv);

        // Makes the overlay background partly translucent: 200 out of 255 alpha.
        showKbInfoMaskView.getBackground().setAlpha(200);
        // An empty click handler on the overlay swallows taps, so they do not reach the home views
        // underneath while the overlay is open.
        showKbInfoMaskView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {

            }
        });

        showCloseView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                showKbInfoMaskView.setVisibility(View.GONE);
            }
        });

        // Tapping the card body opens the DigitalPocket wallet. The open type is stored on the
        // application first, and any exception from openPocket is swallowed.
        showKbInfoView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                UnionApplication.getInstance().setOpenType(AppConfig.KB_FILL_TYPE);
                try {
                    DigitalPocket.instance().openPocket(getActivity(), false);
                } catch (Exception e) {
                }
            }
        });

        // Logs out through the host activity, then closes the card overlay if it is showing so
        // stale user data is not left on screen.
        logoutAppTv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                ((AppBaseActivity) CTX).doAppLogout();
                if (showKbInfoMaskView != null && showKbInfoMaskView.getVisibility() == View.VISIBLE) {
                    showKbInfoMaskView.setVisibility(View.GONE);
                }
            }
        });

        // Both the "more" strip and the transparent mask over the map open the service-site map
        // screen, so a tap anywhere on the map card leads there.
        mapMoreView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                jumpJLServiceMap(CTX);
            }
        });

        showMaskView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                jumpJLServiceMap(CTX);
            }
        });

        // Overlay, catalog tabs and notice strip start hidden. Each becomes visible only when its
        // data or a user action calls for it.
        showKbInfoMaskView.setVisibility(View.GONE);
        homeShowTabView.setVisibility(View.GONE);
        homeMessageView.setVisibility(View.GONE);
        // setViewClick routes taps on these views to onViewClick below, which tells them apart by
        // identity.
        setViewClick(homeChannelMoreTv, homeTopChooseCityTv, homeTopKbLogoIv, topScanActionIv, homeTopSearchView, showMessageHintView,
                showKbInfoDidIv, homeCallServicePhoneTv, homeTopEasyLogoIv);
        //tab上角gif
        ImageViewUtils.getInstance().showGifFromAsset(CTX, "homeTopType.gif", homeTabTopIv);
        // initShowContent must run before any app-list response arrives, because initTopVp and
        // initDFVp write into the list it creates.
        initTopViewSize();
        initShowHomeUrl();
        initSmartRefreshLayout();
        initShowContent();
        initShowNumMap();

        showKbInfo();
        localToken = backAppToken();
        // Fires the banner, top-app, area-app and channel requests without a loading dialog. Their
        // results are handled out of order in doAfterRequestSuccess.
        getHomeAllData();

        queryBaseInfo();
    }

    //初始化顶部控件大小
    private void initTopViewSize() {
        // Sizes the spacer bar to the status bar height so the header sits below it. It also caps
        // the banner title at 75% of the window width, for example 810 px on a 1080 px wide
        // screen.
        int topHeight = PhoneWindowsUtils.getStatusBarHeight(CTX);
        int windowsWidth = PhoneWindowsUtils.getWindowsWidth((Activity) CTX);
        AppViewUtils.initHeightPXSize(homeTopBarView, topHeight);
        AppViewUtils.initWidthPXSize(homeBannerTitleTv, (int) (windowsWidth * 0.75));
    }

    /**
     * Pull-down refresh re-runs the H5 page and all home requests, while load-more is turned off.
     * Each response calls stopRefreshLoad to end the spinner.
     */
    private void initSmartRefreshLayout() {
        SmartRefreshHeader refreshHeader = new SmartRefreshHeader(CTX);
        refreshHeader.setShowTextResColor(R.color.white);
        homeRefreshLayout.setRefreshHeader(refreshHeader);
        homeRefreshLayout.setRefreshFooter(new NoViewRefreshFooter(CTX));
        homeRefreshLayout.setEnableRefresh(true);
        homeRefreshLayout.setEnableLoadMore(false);
        homeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            initShowHomeUrl();
            getHomeAllData();
        });
        // If a load-more is triggered, it clicks the tab-corner image and ends the load after 300
        // ms.
        homeRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            homeTabTopIv.callOnClick();
            homeRefreshLayout.finishLoadMore(300);
        });
    }

    /**
     * Ends a refresh or load-more still in progress with a 1500 ms delay. It is called after every
     * success and failure, so whichever response arrives first closes the spinner.
     */
    private void stopRefreshLoad() {
        if (homeRefreshLayout != null) {
            if (homeRefreshLayout.isRefreshing()) {
                homeRefreshLayout.finishRefresh(1500);
            }
            if (homeRefreshLayout.isLoading()) {
                homeRefreshLayout.finishLoadMore(1500);
            }
        }
    }

    /**
     * With isShowNewContent set, it rebuilds newContentView from scratch with two
     * ItemServiceActionInfo sections of types 4 and 5, in that order, and hides the paged service
     * grid. Otherwise it shows the grid instead.
     */
    private void initShowContent() {
        if (isShowNewContent) {
            newContentView.removeAllViews();
            itemServiceActionInfoList = new ArrayList<>();
            itemServiceActionInfoList.add(new ItemServiceActionInfo(CTX, 4, null));
            itemServiceActionInfoList.add(new ItemServiceActionInfo(CTX, 5, null));
            for (ItemServiceActionInfo info : itemServiceActionInfoList) {
                // Passing true to hideActionHintView on each section before its view is added.
                info.hideActionHintView(true);
                newContentView.addView(info.getView());
            }
            newContentView.setVisibility(View.VISIBLE);
            homeAllServiceVp.setVisibility(View.GONE);
            homeAllServiceIndicator.setVisibility(View.GONE);
        } else {
            newContentView.setVisibility(View.GONE);
            homeAllServiceVp.setVisibility(View.VISIBLE);
            homeAllServiceIndicator.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Renders the first service section from a copy of the top apps, so firstViewDataList itself
     * is never extended by the area entries. If the top list has 6 apps and showAreaList has 2,
     * the section shows 8.
     */
    private void initTopVp(List<HomeServiceAreaInfo> data) {
        List<HomeServiceAreaInfo> showData = new ArrayList<>();
        showData.addAll(data);
        if (ListUtils.listIsHasData(showAreaList)) {
            showData.addAll(showAreaList);
        }
        for (HomeServiceAreaInfo areaAppInfo : showData) {
            // Every shown entry, including the shared showAreaList objects, is tagged with the
            // same analytics action id before rendering.
            areaAppInfo.setActionId("event_service_acftu");
        }
        itemServiceActionInfoList.get(0).setShowRyData(showData, onBaseItemClick);
    }


    /**
     * Fills the second service section with local apps. Each entry is marked as needing login and
     * tagged with its own analytics id. The list is modified in place.
     */
    private void initDFVp(List<HomeServiceAreaInfo> dfData) {
        for (HomeServiceAreaInfo areaAppInfo : dfData) {
            areaAppInfo.setActionId("event_service_worker");
            areaAppInfo.setIsCheckLogin(true);
        }
        itemServiceActionInfoList.get(1).setShowRyData(dfData, onBaseItemClick);
    }

    /**
     * On the first call it hides the web view, links it to the outer scroll view, loads the home
     * H5 URL and registers the bridge handler. Later calls, such as pull-to-refresh, only reload
     * the page because isReload is true by then.
     */
    private void initShowHomeUrl() {
        if (isReload) {
            homeShowLinkUrlView.reload();
        } else {
            // The page stays hidden until the H5 side sends a "pageRenderSuccess" message through
            // the bridge.
            homeShowLinkUrlView.setVisibility(View.GONE);
            homeShowLinkUrlView.setScrollView(homeNestedScrollView);
            homeShowLinkUrlView.loadUrl(AppH5Config.backAppHomeUrl());
            // Unregistering first keeps a single handler bound under this name.
            homeShowLinkUrlView.unregisterHandler(AppConfig.H5CallAppHandlerName);
            homeShowLinkUrlView.registerHandler(AppConfig.H5CallAppHandlerName, (data, function) -> {
                LogUtil.showLog("homeShowLinkUrlView data", data);
                if (!StringUtils.isStringToNUll(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        String type = JSONUtils.getValueFromJSONObject(object, "type");
                        // Bridge messages are JSON carrying a "type" field. "showUrl" opens
                        // jumpUrl in WebViewActivity, "pageRenderSuccess" reveals the view, and
                        // "getLoginInfo" is answered with an empty string. Any other type is
                        // ignored, and malformed JSON is logged.
                        if ("showUrl".equals(type)) {
                            Intent intent = new Intent();
                            String url = JSONUtils.getValueFromJSONObject(object, "jumpUrl");
                            intent.putExtra(AppConfig.bundleUrlKey, url);
                            intent.putExtra(AppConfig.isHideLeftCloseIv, false);
                            intent.setClass(CTX, WebViewActivity.class);
                            toStartActivity(intent);
                        } else if ("pageRenderSuccess".equals(type)) {
                            homeShowLinkUrlView.setVisibility(View.VISIBLE);
                        } else if ("getLoginInfo".equals(type)) {
                            function.onCallBack("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            isReload = true;
        }
    }

    List<CatalogListInfo.CatalogInfo> catalogInfoList;

    /**
     * Builds one HomeTypeFragment per catalog entry, each getting its entry through arguments,
     * with matching tab titles. It does nothing when catalogInfoList is empty, so an empty
     * response leaves the previous tabs in place.
     */
    private void initTabVp() {
        if (!ListUtils.listIsEmpty(catalogInfoList)) {
            List<String> titleList = new ArrayList<>();
            // The shared fragmentList is cleared and refilled, so the adapter and the refresh
            // fan-out in onRefreshFragment always see the current set.
            fragmentList.clear();
            for (int i = 0; i < catalogInfoList.size(); i++) {
                CatalogListInfo.CatalogInfo catalogInfo = catalogInfoList.get(i);
                HomeTypeFragment homeTypeFragment = new HomeTypeFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(AppConfig.HomeCatalogKey, catalogInfo);
                homeTypeFragment.setArguments(bundle);
                // When a child reports a key/value, every other fragment is refreshed with a
                // one-entry map and the value is kept in the static receiveMap. The value must be
                // a HashMap or the cast throws.
                homeTypeFragment.setFragmentCallBackToFragment((receiveKey, receiveValue) -> {
                    for (int m = 0; m < fragmentList.size(); m++) {
                        if (m != chooseTabIndex) {
                            Map receiveMap = new HashMap();
                            receiveMap.put(receiveKey, receiveValue);
                            fragmentList.get(m).onRefreshFragment(receiveMap);
                            HomeFragmentApp.receiveMap = (HashMap) receiveValue;
                        }
                    }
                });

                fragmentList.add(homeTypeFragment);
                titleList.add(catalogInfo.getName());
            }

            // The adapter and tab listener are created once. Later calls hand the new list to the
            // same adapter with setNewFragments.
            if (fragmentAdapter == null) {
                fragmentAdapter = new FragmentAdapter(getFragmentManager(), fragmentList);
                homeShowTabVp.setAdapter(fragmentAdapter);
                homeShowTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        chooseTabIndex = position;
                    }

                    @Override
                    public void onTabReselect(int position) {

                    }
                });
            } else {
                fragmentAdapter.setNewFragments(fragmentList);
            }
            homeShowTabLayout.setViewPager(homeShowTabVp, titleList.toArray(new String[0]));
        }
    }

    //首页中心应用
    private void initCenterVp(List<HomeServiceAreaInfo> data) {
        // Builds a paged grid of center apps, 5 columns by up to 2 rows, so 10 apps per page. A
        // null list becomes empty, and AppFragmentHelper appends its extra entries before the
        // counts are taken.
        if (data == null) {
            data = new ArrayList<>();
        }
        AppFragmentHelper.addMoreHomeServiceAreaInfo(data); //进行追加更多
        homeAllServiceVp.setVisibility(View.VISIBLE);
        homeAllServiceIndicator.setVisibility(View.VISIBLE);
        int dataSize = data.size();
        int row = 0;
        // Rows from the final size. 4 apps gives 1 row, 7 gives 7/5 + 1 = 2, and 10 or more is
        // capped at 2. The later check keeps 0 apps at 0 rows, so the pager height is row × 80 dp.
        if (dataSize >= 10) {
            row = 2;
        } else {
            row = (dataSize / 5) + (dataSize % 5 > 0 ? 1 : 0);
        }
        if (dataSize == 0) {
            row = 0;
        }
        AppViewUtils.initHeightPXSize(homeAllServiceVp, AppViewUtils.dp2Px(CTX, row * 80));
        List<View> llViewList = new ArrayList<>();
        int pageSize = 10;
        // Page count rounds up. 23 apps gives 23/10 + 1 = 3 pages, covering subList ranges 0–10,
        // 10–20 and 20–23.
        int pageNum = (dataSize / pageSize) + (dataSize % pageSize > 0 ? 1 : 0);
        for (int i = 0; i < pageNum; i++) {
            int endPosition = (i + 1) * pageSize;
            if (endPosition > dataSize) {
                endPosition = dataSize;
            }
            View llView = View.inflate(CTX, R.layout.item_have_recycle_view, null);
            MyRecycleView myRecycleView = llView.findViewById(R.id.item_my_recycle_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(CTX, 5);
            myRecycleView.setLayoutManager(gridLayoutManager);
            AppRecycleAdapter cardRecycleAdapter = new AppRecycleAdapter(CTX, data.subList(i * pageSize, endPosition), AdapterEnum.Home_Service_Action);
            cardRecycleAdapter.setOnBaseItemClick(onBaseItemClick);
            myRecycleView.setAdapter(cardRecycleAdapter);
            llViewList.add(llView);
        }
        GuideAdapter guideAdapter = new GuideAdapter(llViewList);
        homeAllServiceVp.setAdapter(guideAdapter);
        homeAllServiceIndicator.initShowIndicator(llViewList.size());
        homeAllServiceIndicator.bindShowViewPager(homeAllServiceVp);
        // Restores the indicator's default page only when that index does not exceed the page
        // count.
        if (homeAllServiceIndicator.getDefaultChooseIndex() <= llViewList.size()) {
            homeAllServiceVp.setCurrentItem(homeAllServiceIndicator.getDefaultChooseIndex());
        }
    }


    List<HomeChannelInfo> channelInfoList;
    List<HomeChannelViewInfo> homeChannelViewInfoList;

    /**
     * Hides the channel pager and tabs when there is no data. Otherwise it builds one page per
     * channel with HomeChannelViewInfo, passing isFirst only for index 0, and binds the titles to
     * the tab layout.
     */
    private void initChannelVp(List<HomeChannelInfo> data) {
        if (ListUtils.listIsEmpty(data)) {
            homeAllChannelVp.setVisibility(View.GONE);
            homeChannelTabLayout.setVisibility(View.GONE);
        } else {
            channelInfoList = data;
            homeChannelViewInfoList = new ArrayList<>();
            int maxDataSize = 0;
            List<String> titleList = new ArrayList<>();

            List<View> llViewList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                boolean isFirst = i == 0;
                HomeChannelViewInfo homeChannelViewInfo = new HomeChannelViewInfo(CTX);
                llViewList.add(homeChannelViewInfo.backShowView(data.get(i),
                        onBaseItemClick, isFirst));
                // The pager height is driven by the largest channel, so every page fits.
                maxDataSize = Math.max(maxDataSize, homeChannelViewInfo.backShowListSize());
                titleList.add(data.get(i).getTypeDesc());
                homeChannelViewInfoList.add(homeChannelViewInfo);
            }
            int oneViewH = 100;
            // The largest list plus 3 extra slots, in rows of 4 at 100 dp each, using integer
            // division. A largest list of 9 gives 12/4 = 3 rows, or 300 dp. A largest list of 6
            // gives 9/4 = 2 rows.
            int maxSize = maxDataSize + 3; //更多
            AppViewUtils.initHeightPXSize(homeAllChannelVp, AppViewUtils.dp2Px(CTX, (maxSize / 4) * oneViewH));
            GuideAdapter guideAdapter = new GuideAdapter(llViewList);
            homeAllChannelVp.setAdapter(guideAdapter);
            // Records the selected tab so the "more" click can report which channel was showing.
            homeChannelTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    channelChooseIndex = position;
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            homeChannelTabLayout.setViewPager(homeAllChannelVp, titleList.toArray(new String[0]));
        }
    }


    //获取首页所有数据
    private void getHomeAllData() {
        // Issues the four requests that feed the main home sections: banner, top apps, area apps
        // and channels. It runs on first view creation and on every pull-to-refresh.
        queryHomeBanner();
        getQZHomeAppList();
        queryAreaAppList("");
        queryHomeChannel();
    }

    /**
     * 地方频道、查询地方频道和板块频道
     */
    private void queryHomeChannel() {
        // Requests local channels with a GET, asking for 12 entries and request version 2. The
        // response is parsed by AppFragmentHelper.handHomeChannelData.
        noLoadingRequest(AllRequestApplication.getHomeChannel,
                new MessageInfo("appPosition", "2"),
                new MessageInfo("limit", "12"),
                new MessageInfo("requestVersion", "2"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * 首页头条公告数据的调用接口
     */
    private void queryHomeNotice() {
        // The "?noticeType=1" suffix is what doAfterRequestSuccess matches to route this response
        // to the headline flipper. The suffix must stay in the URL even though the body also
        // carries paging.
        noLoadingRequest(AllRequestApplication.postHomeNotice + "?noticeType=1",
                new MessageInfo("page", 1),
                new MessageInfo("size", "10"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)
        );
    }


    private void getQZHomeAppList() {
        // The top category id is put in the URL query as well as the body, because the response is
        // recognised by finding topId in the action string.
        noLoadingRequest(AllRequestApplication.postQueryAppList + "?appCategoryFunc=" + topId,
                new MessageInfo("appCategoryFunc", topId),
                new MessageInfo("appPosition", "1"),
                new MessageInfo("appOnlineState", "ONLINE"),
                new MessageInfo("appAccessType", "WAP"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    /**
     * Requests the center category apps. The URL carries centerId for routing, and the response
     * ends up in the second service section through initDFVp. The areaCode argument is not used in
     * the request.
     */
    private void queryAreaAppList(String areaCode) {
        noLoadingRequest(AllRequestApplication.postQueryAppList + "?appCategoryFunc=" + centerId,
                new MessageInfo("appCategoryFunc", centerId),
                new MessageInfo("appPosition", "1"),
                new MessageInfo("appOnlineState", "ONLINE"),
                new MessageInfo("appAccessType", "WAP"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    /**
     * 查询未读消息数量
     */
    private void queryMessageNoReadNum() {
        // Counts unread notices, only when a token is present. The "?readNum" suffix is the
        // routing marker for the unread-count branch.
        if (!StringUtils.isStringToNUll(backAppToken())) {
            noLoadingRequest(AllRequestApplication.postHomeNotice + "?readNum",
                    new MessageInfo("readStatus", "0"),
                    new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)
            );
        }
    }

    //请求弹窗的数据
    private void queryDialogNotice() {
        // Fetches unread pop-up notices (type 2), only when a token is present. A non-empty result
        // opens the notice dialog.
        if (!StringUtils.isStringToNUll(backAppToken())) {
            noLoadingRequest(AllRequestApplication.postHomeNotice + "?noticeType=2",
                    new MessageInfo("readStatus", "0"),
                    new MessageInfo("noticeType", "2"),
                    new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)
            );
        }
    }

    private void queryCenterFourJumpUrl() {
        // Fetches the four center action cards with a token-bearing request. The "records" array
        // of the response feeds initCenterFourAction.
        needTokenRequest(AllRequestApplication.postHomeFourChildUrl,
                new MessageInfo("id", AppH5Config.backHomeFourId()),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestNoHeader));
    }

    /**
     * 获取站点信息
     */
    private void getSiteList() {
        // Asks for all sites (limit -1) with status 1 within 3000 of the chosen coordinates, with
        // no name or type filter. The response string is passed straight to initShowServiceNum as
        // the count.
        needTokenRequest(AllRequestApplication.queryNearSiteNum,
                new MessageInfo("limit", -1),
                new MessageInfo("page", 1),
                new MessageInfo("status", 1),
                new MessageInfo("distant", 3000),
                new MessageInfo("latitude", chooseLatitude),
                new MessageInfo("longitude", chooseLongitude),
                new MessageInfo("siteName", ""),
                new MessageInfo("siteTypeId", ""),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    //获取分类类型的接口
    private void queryWallType() {
        // Requests the catalog list for the bottom tabs at most once per fragment instance,
        // guarded by isGetWallData.
        if (isGetWallData) {
            return;
        }
        isGetWallData = true;
        noLoadingRequest(AllRequestApplication.getHomeWallType,
                new MessageInfo("catalogId", AppConfig.HomeWallCatalogId),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * Routes each response by its request URL. Exact matches cover the banner, channels, catalogs,
     * center cards, wallet login and site count. Substring matches on the notice endpoint plus its
     * query marker pick headline, pop-up or unread handling. Any parse error is logged, and
     * stopRefreshLoad still runs.
     */
    @Override
    public void doAfterRequestSuccess(String action, String data) {
        super.doAfterRequestSuccess(action, data);
        try {
            if (AllRequestApplication.getHomeBanner.equals(action)) {
                //首页banner
                initTopBanner(FastJsonUtils.jsonToBean(data, HomeTopBannerInfo.class));
            } else if (action.contains(AllRequestApplication.postHomeNotice) && action.contains("noticeType=1")) {
                //头条和弹窗共用这个接口
                initCenterMessage(FastJsonUtils.jsonToBean(data, HomeNoticeInfo.class));
            } else if (action.contains(AllRequestApplication.postHomeNotice) && action.contains("noticeType=2")) {
                //头条和弹窗共用这个接口
                HomeNoticeInfo info = FastJsonUtils.jsonToBean(data, HomeNoticeInfo.class);
                // Pop-up notices open the dialog only when at least one record came back.
                if (info != null && ListUtils.listIsHasData(info.getRecords())) {
                    showNoticeVpDialog(info.getRecords());
                }
            } else if (action.contains(AllRequestApplication.postHomeNotice) && action.contains("readNum")) {
                //未读消息数量
                HomeNoticeInfo info = FastJsonUtils.jsonToBean(data, HomeNoticeInfo.class);
                // The unread label shows the record count followed by the "最新消息" text, and
                // onViewClick later checks that text to decide which notice tab to open. With no
                // records it shows the no-message text and hides the hint.
                if (info != null && ListUtils.listIsHasData(info.getRecords())) {
                    showMessageNumTv.setText(info.getRecords().size() + "条最新消息");
                    showMessageHitTv.setVisibility(View.VISIBLE);
                } else {
                    showMessageNumTv.setText("暂无新消息");
                    showMessageHitTv.setVisibility(View.GONE);
                }
            } else if (AllRequestApplication.getHomeChannel.equals(action)) {
                //地方频道
                List<HomeChannelInfo> homeChannelInfoList = new ArrayList<>();
                AppFragmentHelper.handHomeChannelData(data, homeChannelInfoList);
                initChannelVp(homeChannelInfoList);
            } else if (AllRequestApplication.getHomeWallType.equals(action)) {
                //板块频道
                catalogInfoList = FastJsonUtils.backList(data, CatalogListInfo.CatalogInfo.class);
                initTabVp();
            } else if (AllRequestApplication.postHomeFourChildUrl.equals(action)) {
                JSONObject jsonObject = new JSONObject(data);
                String recordsDataStr = jsonObject.getString("records");
                List<HomeCenterInfo> listData = FastJsonUtils.backList(recordsDataStr, HomeCenterInfo.class);
                initCenterFourAction(listData);
            } else if (AllRequestApplication.postLoginDid.equals(action)) {     //登录数字钱包登录
                // A successful wallet login refreshes the card overlay.
                showKbInfo();
            } else if (action.equals(AllRequestApplication.queryNearSiteNum)) {
                initShowServiceNum(data);
            }

            // Kept outside the else-if chain, because app-list URLs need their own split. topId is
            // tested before centerId, so a URL holding both goes to the top section.
            if (action.contains(AllRequestApplication.postQueryAppList)) {
                List<HomeServiceAreaInfo> data1 = FastJsonUtils.backList(data, HomeServiceAreaInfo.class);
                if (action.contains(topId)) {   //顶部应用
                    // Keeps the top list for later re-renders by showChooseArea after the area
                    // changes.
                    firstViewDataList = data1;
                    initTopVp(firstViewDataList);
                } else if (action.contains(centerId)) {    //中心应用
                    initDFVp(data1);
                } else if (action.contains("areaCode")) {    //地方应用
                    initDFVp(data1);
                }
            }

        } catch (Exception e) {
            LogUtil.showLog("doAfterRequestSuccess 异常:" + e.getMessage());
        }
        stopRefreshLoad();
    }

    @Override
    public void doAfterRequestFail(String url, Object request, String errString) {
        super.doAfterRequestFail(url, request, errString);
        // On failure only the headline request needs handling: passing null hides the notice strip
        // instead of leaving old content.
        if (url.contains(AllRequestApplication.postHomeNotice) && url.contains("noticeType=1")) {
            //头条和弹窗共用这个接口
            initCenterMessage(null);
        }
        stopRefreshLoad();
    }

    /**
     * Handles the header and section taps registered through setViewClick, telling them apart by
     * view identity.
     */
    @Override
    public void onViewClick(View viewClick) {
        super.onViewClick(viewClick);
        if (viewClick == homeChannelMoreTv) {
            //地方频道选择
            UnionApplication.getInstance().setChooseShowMatrixIndex(channelChooseIndex);
            getFragmentCallBackToActivity().callBackToActivity(AppConfig.jumpChooseIndexType, 1);
            mobClickAgent("event_home_matrix_more", "首页-地方频道-更多");
        } else if (viewClick == homeTopChooseCityTv) {
            Intent intent = new Intent(CTX, AppChooseAreaActivity.class);
            intent.putExtra(AppConfig.ChooseAreaCodeKey, false);
            // Opens area selection for a result. The false extra is put under ChooseAreaCodeKey.
            startActivityForResult(intent, AppConfig.RequestCode);

        } else if (viewClick == homeTopKbLogoIv) {
            //打开数字钱包
            UnionApplication.getInstance().setOpenType(AppConfig.KB_FILL_TYPE);
            try {
                DigitalPocket.instance().openPocket(getActivity(), false);
            } catch (Exception e) {

            }
            mobClickAgent("event_home_card", "工会会员卡");
        } else if (viewClick == showMessageHintView) {
            Intent intent = new Intent(CTX, NoticeActivity.class);
            // Opens the notice screen on index 2 when the unread label carries the count text set
            // in doAfterRequestSuccess, and on index 0 otherwise.
            if (showMessageNumTv.getText().toString().contains("最新消息")) {
                intent.putExtra(AppConfig.noticeIndexType, 2);
            } else {
                intent.putExtra(AppConfig.noticeIndexType, 0);
            }
            intent.putExtra(AppConfig.fromType, AppConfig.FROM_TYPE_MESSAGE);
            startActivityForResult(intent, AppConfig.RequestCode);
        } else if (viewClick == topScanActionIv) {
            //首页扫一扫
            getFragmentCallBackToActivity().callBackToActivity(AppConfig.FragmentUseScanCode, null);
        } else if (viewClick == homeTopSearchView) {
            startActivity(new Intent(CTX, AppAllSearchActivity.class));
            mobClickAgent("event_home_search", "搜索");
        } else if (viewClick == showKbInfoDidIv) {
            //复制did
            try {
                // Copies the wallet DID to the clipboard. A failure from DigitalPocket is logged
                // instead of shown.
                new ClipboardHelper(CTX).copyText(DigitalPocket.instance().getDid());
                showToast("复制成功");
            } catch (Exception e) {
                LogUtil.showLog("异常:" + e.getMessage());
            }
        } else if (viewClick == homeCallServicePhoneTv) {
            callSystemAction("tel:" + AppConfig.AppServicePhoneNumber);
        } else if (viewClick == homeTopEasyLogoIv) {
            jumpToEasyActivity(AppConfig.AppEasyUIType);
        }
    }

    @Override
    public void onRefreshFragment(Map refreshMap) {
        super.onRefreshFragment(refreshMap);
        if (refreshMap != null) {
            if (AppConfig.FragmentGetQueryLocationKey.equals(refreshMap.get(AppConfig.FragmentRefreshKey))) {
                setShowAreaName(true, AppConfig.FragmentGetQueryLocationKey);
                for (AppBaseFragment fragment : fragmentList) {
                    fragment.onRefreshFragment(refreshMap);
                }
            }

            if (AppConfig.FragmentChooseArea.equals(refreshMap.get(AppConfig.FragmentRefreshKey))) {
                setShowAreaName(false, AppConfig.FragmentChooseArea);
            } else if (AppConfig.HomeRefreshAction.equals(refreshMap.get(AppConfig.FragmentRefreshKey))) {
                setShowAreaName(false, AppConfig.HomeRefreshAction);
            } else if (AppConfig.FragmentReLoadKey.equals(refreshMap.get(AppConfig.FragmentRefreshKey))) {
                // A reload is forwarded to all catalog fragments and refreshes the card overlay.
                for (AppBaseFragment fragment : fragmentList) {
                    fragment.onRefreshFragment(refreshMap);
                }
                showKbInfo();
            } else if (AppConfig.HomeLogoutAction.equals(refreshMap.get(AppConfig.FragmentRefreshKey))) {
                // On logout the overlay is hidden before its fields are reset by showKbInfo.
                showKbInfoMaskView.setVisibility(View.GONE);
                showKbInfo();
            } else if (AppConfig.HomeRefreshInfoAction.equals(refreshMap.get(AppConfig.FragmentRefreshKey))) {
                queryBaseInfo();
            }
        }
    }

    private void showKBInfoDialog() {
        // Shows the card overlay only when the host activity's login check passes, then fills it.
        if (((AppBaseActivity) CTX).checkLogin()) {
            showKbInfoMaskView.setVisibility(View.VISIBLE);
            showKbInfo();
        }
    }

    /**
     * Applies the application's current address. Nothing happens while no address is stored.
     * isInitData is true only for a location lookup: it then also copies the coordinates,
     * recentres the map and requests nearby sites. Otherwise the area change is reported as an
     * analytics event.
     */
    private void setShowAreaName(boolean isInitData, String fromAction) {
        QueryAddressInfo queryAddressInfo = UnionApplication.getInstance().getAppQueryAddressInfo();
        if (queryAddressInfo != null) {
            // The area-zone logic needs both channel data and top apps, because it filters
            // channels by area and re-renders the top section.
            if (ListUtils.listIsHasData(channelInfoList) && ListUtils.listIsHasData(firstViewDataList)) {
                doProvincialLevelApplication(queryAddressInfo, fromAction);
            }
            if (isShowNewContent) {
                // Each service section is told the area name it is showing.
                for (ItemServiceActionInfo info : itemServiceActionInfoList) {
                    info.setShowAddress(queryAddressInfo.getServiceAreaName());
                }
                if (isInitData) {
                    chooseLongitude = queryAddressInfo.getLon();
                    chooseLatitude = queryAddressInfo.getLat();
                    moveRealGps();
                    getSiteList(); //获取站点
                }
            }

            if (!isInitData) {
                mobClickAgent("event_location_change", queryAddressInfo.getServiceAreaName());
            }
        }
    }


    /**
     * Reused notice dialog, created on first use.
     */
    AppHomeNoticeDialog appHomeNoticeDialog;

    /**
     * Creates the dialog once with noticeDialogClick as its item handler. If it is already open,
     * it is dismissed and shown again. The data is set after show().
     */
    private void showNoticeVpDialog(List<HomeNoticeInfo.NoticeInfo> vpStrList) {
        if (appHomeNoticeDialog == null) {
            appHomeNoticeDialog = new AppHomeNoticeDialog(CTX, HomeFragmentApp.this::noticeDialogClick);
        }
        if (appHomeNoticeDialog.isShowing()) {
            appHomeNoticeDialog.dismiss();
        }
        appHomeNoticeDialog.show();
        appHomeNoticeDialog.setShowVpData(vpStrList);
    }

    /**
     * Opens a notice in the web screen. A non-empty third-party link wins, otherwise the H5 detail
     * URL is built from the notice id. The notice is then reported as read by record id.
     */
    private void noticeDialogClick(HomeNoticeInfo.NoticeInfo info) {
        //阅读公告
        String thirdPartyLinks = info.getThirdPartyLinks();
        String url = "";
        if (!StringUtils.isStringToNUll(thirdPartyLinks)) {
            url = thirdPartyLinks;
        } else {
            url = AppH5Config.backAppNoticeDetailUrl(info.getNoticeId());
        }
        jumpWebActivity(info.getTitle(), url);
        queryCenterFourJumpUrl(info.getId());
    }


    //点击消息跳转页面
    private void jumpNoticeDetail(HomeNoticeInfo.NoticeInfo info) {
        // Type "1" notices open straight away. Type "2" notices are shown in the pop-up dialog as
        // a one-item list. Other types and null are ignored.
        if (info != null) {
            if ("1".equals(info.getNoticeType())) {
                noticeDialogClick(info);
            } else if ("2".equals(info.getNoticeType())) {
                List<HomeNoticeInfo.NoticeInfo> test = new ArrayList<>();
                test.add(info);
                showNoticeVpDialog(test);
            }
        }
    }


    /**
     * Overload that sends a read-receipt GET for one record. It is separate from the no-argument
     * overload that loads the center cards.
     */
    private void queryCenterFourJumpUrl(String recordId) {
        needTokenRequest(AllRequestApplication.readNoticeUrl,
                new MessageInfo("recordId", recordId),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the notice screen with NOTICE_BACK_CODE re-queries the unread count so
        // the label matches what was read.
        if (resultCode == AppConfig.NOTICE_BACK_CODE) {
            queryMessageNoReadNum();
        }
    }

    /**
     * Static, so the last value relayed between catalog fragments is shared by every instance and
     * stays readable through getReceiveMap.
     */
    private static Map<String, Object> receiveMap;

    public static Map<String, Object> getReceiveMap() {
        return receiveMap;
    }

    //显示数字身份卡信息
    private void showKbInfo() {
        // Fills the card overlay from the wallet's card info and the stored user profile, and
        // blanks the fields when either is missing. The avatar comes from the profile URL when
        // there is one, else from the wallet's bitmap, else a default icon.
        if (!isShowKbInfo) {
            return;
        }
        CardInfoBean cardInfo = App.get().getCardInfo();
        if (cardInfo != null) {
            CardInfoBean.DIDAccountBean currentDID = cardInfo.getCurrentDID();
            showKbInfoDidTv.setText(StringUtils.subStrDidToShow(currentDID.getDid()));
            // The card count shown is the number of DID accounts on the card.
            showCardNumTv.setText(cardInfo.getDidAccounts().size() + "");
        } else {
            showKbInfoDidTv.setText("");
            showCardNumTv.setText("");
        }
        QzAppUserInfo qzAppUserInfo = UnionApplication.getInstance().getQzAppUserInfo();
        if (qzAppUserInfo != null && qzAppUserInfo.getProfile() != null) {
            QzAppUserInfo.ProfileBean profileBean = qzAppUserInfo.getProfile();
            showKbInfoNameTv.setText(profileBean.getRealName());
            showKbInfoOrgTv.setText("中华全国总工会数字身份");
            showUserOrgNameTv.setText(StringUtils.backDefaultStr(profileBean.getUnionName(), "中华全国总工会"));
            showUserIdCardTv.setText(profileBean.getIdNo());
            showUserPhoneTv.setText(StringUtils.subStrDidToShow(profileBean.getMobileMasking()));
            if (StringUtils.isStringToNUll(profileBean.getAvatar())) {
                PocketInfo pocketInfo = DigitalPocket.instance().hasPocket();
                if (pocketInfo != null && pocketInfo.avatarBitmap != null) {
                    showShowKbInfoAvatarIv.setImageBitmap(pocketInfo.avatarBitmap);
                } else {
                    showShowKbInfoAvatarIv.setImageResource(R.mipmap.default_avart_icon);
                }
            } else {
                ImageViewUtils.getInstance().showUrlImg(CTX, profileBean.getAvatar(),
                        showShowKbInfoAvatarIv, R.mipmap.default_avart_icon);
            }
        } else {
            showKbInfoOrgTv.setText("");
            showUserPhoneTv.setText("");
            showShowKbInfoAvatarIv.setImageResource(R.mipmap.app_logo);
            showUserIdCardTv.setText("");
            showKbInfoNameTv.setText("");
        }
    }

    /**
     * Creates the map view from the saved state and sets up the map once. It uses location type 0,
     * no location button, no zoom controls and no location dot. A marker tap opens the
     * service-site map, and returning true stops the map's default marker handling.
     */
    private void initShowNumMap() {
        if (showNumMap != null) {
            showNumMap.onCreate(fragmentSavedInstanceState);
            if (aMap == null) {
                aMap = showNumMap.getMap();
                myLocationStyle = new MyLocationStyle();
                myLocationStyle.myLocationType(0);
            }
            myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);//停用默认的定位按钮
            uiSettings.setZoomControlsEnabled(false); //隐藏地图自带缩放按钮
            aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
            aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，设置为false表示隐藏定位蓝点并不进行定位，默认是false。
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    jumpJLServiceMap(CTX);
                    return true;
                }
            });
        }
    }

    //缩小到真实的配置的gps
    private void moveRealGps() {
        // Centres the map on the chosen point at defaultZoom, nudged by -0.0005 latitude and
        // +0.003 longitude so the marker card, which extends to the right, stays in view. For
        // 30.0, 104.0 the camera goes to 29.9995, 104.003. Parse failures on empty coordinates are
        // swallowed.
        try {
            if (aMap != null) {
                double showLat = new Double(chooseLatitude) - 0.0005;
                double showLon = new Double(chooseLongitude) + 0.003;
                LatLng latLng = new LatLng(showLat, showLon);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoom));
                // Draws a placeholder "--" marker right away. The real count replaces it when the
                // site request returns.
                initShowServiceNum("");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the single location marker with a view-based card showing the count. An empty or
     * negative response such as "-1" shows "--". The coordinates are parsed unguarded, so a
     * failure here surfaces in the caller's catch.
     */
    private void initShowServiceNum(String data) {
        if (aMap != null) {
            if (StringUtils.isStringToNUll(data) || data.startsWith("-")) {
                data = "--";
            }
            double showLat = new Double(chooseLatitude);
            double showLon = new Double(chooseLongitude);
            LatLng p1 = new LatLng(showLat, showLon);

            if (locationMarker != null) {
                locationMarker.remove();
            }
            View showMarkerView = View.inflate(CTX, R.layout.show_num_marker_layput, null);
            TextView rightShowNumTv = showMarkerView.findViewById(R.id.right_show_num_tv);
            TextView rightLookMoreTv = showMarkerView.findViewById(R.id.right_look_more_tv);
            rightShowNumTv.setText("您附近有" + data + "个服务点");
            rightLookMoreTv.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View view) {
                    jumpJLServiceMap(CTX);
                }
            });

            // The anchor at 10% across and 57% down places the card's left side on the point
            // rather than centring the whole card there.
            MarkerOptions markerOption = new MarkerOptions().anchor(0.1f, 0.57f).
                    icon(BitmapDescriptorFactory.fromView(showMarkerView)).
                    position(p1);
            locationMarker = aMap.addMarker(markerOption);
            locationMarker.setZIndex(1);
        }
    }

    /**
     * The texture map view must receive the fragment's resume, pause, destroy and save events.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (showNumMap != null) {
            showNumMap.onResume();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        if (showNumMap != null) {
            showNumMap.onPause();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (showNumMap != null) {
            showNumMap.onDestroy();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (showNumMap != null) {
            showNumMap.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the map with the view and nulls the field, so the later onDestroy check skips a
        // second destroy.
        if (showNumMap != null) {
            showNumMap.onDestroy();
            showNumMap = null;
        }
        super.onDestroyView();
    }

    /**
     * Rebuilds the center card row from scratch, or hides it when the list is empty. Each card
     * gets equal width through weight 1 and a 5 dp right margin. A tap passes the card's index and
     * data to onBaseItemClick.
     */
    private void initCenterFourAction(List<HomeCenterInfo> homeFourActionInfoList) {
        if (ListUtils.listIsEmpty(homeFourActionInfoList)) {
            homeColumView.setVisibility(View.GONE);
        } else {
            homeColumView.setVisibility(View.VISIBLE);
            homeColumView.removeAllViews();
            for (int i = 0; i < homeFourActionInfoList.size(); i++) {
                View view = View.inflate(CTX, R.layout.item_home_center_layout, null);
                TextView showTitleTv = view.findViewById(R.id.show_title_tv);
                TextView showHintTv = view.findViewById(R.id.show_hint_tv);
                ImageView showIconIv = view.findViewById(R.id.show_icon_iv);
                String icon = homeFourActionInfoList.get(i).getIcon();
                showTitleTv.setText(homeFourActionInfoList.get(i).getBusinessAreaName());
                showHintTv.setText(homeFourActionInfoList.get(i).getDescription());
                ImageViewUtils.getInstance().showUrlImg(CTX, icon, showIconIv);
                int finalI = i;
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        onBaseItemClick.onItemClick(finalI, homeFourActionInfoList.get(finalI));
                    }
                });
                homeColumView.addView(view);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                layoutParams.rightMargin = AppViewUtils.dp2Px(CTX, 5);
                view.setLayoutParams(layoutParams);
            }

        }
    }

    /**
     * Shows the banner carousel with a 4000 ms interval when records exist, and hides the section
     * otherwise. The title and indicator follow the selected page, and a tap opens the banner link
     * and logs an event named after the title.
     */
    private void initTopBanner(HomeTopBannerInfo bannerList) {
        if (bannerList != null && !ListUtils.listIsEmpty(bannerList.getRecords())) {
            homeTopBannerView.setVisibility(View.VISIBLE);
            homeBannerView.getBackground().setAlpha(128);
            List<Object> showUrlList = new ArrayList<>();
            List<HomeTopBannerInfo.BannerInfo> bannerInfoList = bannerList.getRecords();
            for (int i = 0; i < bannerInfoList.size(); i++) {
                showUrlList.add(bannerInfoList.get(i).getCoverUrl());
            }
            // Titles may contain "<br>" markup, which is replaced with a space for the single-line
            // label.
            homeBannerTitleTv.setText("" + bannerInfoList.get(0).getTitle().replace("<br>", " "));
            homeTopBanner.setCurrentItem(0);
            new BannerUtils().initUseBanner(homeTopBanner, showUrlList, 4000, new BannerUtils.OnSelected() {
                @Override
                public void onSelectedIndex(int position) {
                    homeBannerIndicator.setShowSelectIndex(position);
                    homeBannerTitleTv.setText("" + bannerInfoList.get(position)
                            .getTitle().replace("<br>", " "));
                }

                @Override
                public void onItemClick(Object data, int position) {
                    String extLinkUrl = bannerInfoList.get(position).getExtLinkUrl();
                    String curUrl = bannerInfoList.get(position).getLinkUrlH5();

                    // StringUtils.backDefaultStr picks the destination from the external link and
                    // the H5 link.
                    String jumpUrl = StringUtils.backDefaultStr(extLinkUrl, curUrl);

                    jumpWebActivity(bannerInfoList.get(position).getTitle(), jumpUrl);
                    mobClickAgent("event_home_banner_" + bannerInfoList.get(position).getTitle(), bannerInfoList.get(position).getId());
                }
            });
            homeBannerIndicator.setSelectDrawableRes(R.drawable.dialog_bg);
            homeBannerIndicator.initShowIndicator(showUrlList.size());
            // A negative 15 dp top margin pulls the service pager up over the banner when the
            // banner is shown.
            AppViewUtils.setTopMargin(homeAllServiceVp, AppViewUtils.dp2Px(CTX, -15));
        } else {
            homeTopBannerView.setVisibility(View.GONE);
        }
    }


    /**
     * Clears the flipper and builds one page per pair of notices: left at 2i, right at 2i + 1. For
     * 5 records there are (5 + 1) / 2 = 3 pages, and the last hides its right slot. No records
     * hides the whole strip.
     */
    private void initCenterMessage(HomeNoticeInfo info) {
        showMessageViewFlipper.removeAllViews();
        if (info != null && !ListUtils.listIsEmpty(info.getRecords())) {
            homeMessageView.setVisibility(View.VISIBLE);
            List<HomeNoticeInfo.NoticeInfo> records = info.getRecords();
            int pageSize = (records.size() + 1) / 2;
            for (int i = 0; i < pageSize; i++) {
                View view = View.inflate(CTX, R.layout.item_home_message_layout, null);
                int itemLeftIndex = i * 2;

                HomeNoticeInfo.NoticeInfo leftInfo1 = records.get(itemLeftIndex);
                View typeView1 = view.findViewById(R.id.item_type_view1);
                TextView titleTv1 = view.findViewById(R.id.item_type_title_tv);
                TextView timeTv1 = view.findViewById(R.id.item_type_time_tv);

                View typeView2 = view.findViewById(R.id.item_type_view2);
                TextView titleTv2 = view.findViewById(R.id.item_type_title_tv2);
                TextView timeTv2 = view.findViewById(R.id.item_type_time_tv2);

                AppCompatImageView iconIv1 = view.findViewById(R.id.item_type_icon_iv);
                AppCompatImageView iconIv2 = view.findViewById(R.id.item_type_icon_iv2);

                int itemRightIndex = itemLeftIndex + 1;
                if (itemRightIndex < records.size()) {
                    HomeNoticeInfo.NoticeInfo rightInfo2 = records.get(itemRightIndex);
                    titleTv2.setText(rightInfo2.getTitle());
                    timeTv2.setText(rightInfo2.showDate());
                    typeView2.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View view) {
                            jumpNoticeDetail(rightInfo2);
                        }
                    });
                    // The icon follows the notice type: "1" and "2" get different images, and any
                    // other type keeps the layout's default.
                    if ("1".equals(rightInfo2.getNoticeType())) {
                        iconIv2.setImageResource(R.mipmap.icon_xinwen);
                    } else if ("2".equals(rightInfo2.getNoticeType())) {
                        iconIv2.setImageResource(R.mipmap.icon_xiaoxi2);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the left item at half width on a
                    // half-filled page.
                    typeView2.setVisibility(View.INVISIBLE);
                }
                titleTv1.setText(leftInfo1.getTitle());
                timeTv1.setText(leftInfo1.showDate());
                typeView1.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        jumpNoticeDetail(leftInfo1);
                    }
                });
                if ("1".equals(leftInfo1.getNoticeType())) {
                    iconIv1.setImageResource(R.mipmap.icon_xinwen);
                } else if ("2".equals(leftInfo1.getNoticeType())) {
                    iconIv1.setImageResource(R.mipmap.icon_xiaoxi2);
                }
                showMessageViewFlipper.addView(view);

            }
            // Pages rotate every 4 seconds.
            showMessageViewFlipper.setFlipInterval(4 * 1000);
            showMessageViewFlipper.startFlipping();
        } else {
            homeMessageView.setVisibility(View.GONE);
        }
    }

    private void queryHomeBanner() {
        // Requests up to 10 banner entries from the configured catalog, including child catalogs,
        // sorted descending by weight then release time. It then rewires the news list toggle and
        // loads the news list.
        noLoadingRequest(AllRequestApplication.getHomeBanner,
                new MessageInfo("page", "1"),
                new MessageInfo("limit", "10"),
                new MessageInfo("reverseOrder", "desc,desc"),
                new MessageInfo("sortFields", "weight,release_time"),
                new MessageInfo("catalogId", AppH5Config.backHomeGetHomeBanner()),
                new MessageInfo("containChildren", "true"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));

        // Toggles the news list between collapsed and expanded. It acts only when the list's tag
        // is a positive Integer and the list has more than one child.
        openCmsView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                isOpenCmsView = !isOpenCmsView;
                if (isOpenCmsView) {
                    openCmsIv.setImageResource(R.mipmap.open_close);
                    openCmsTv.setText("收起");
                } else {
                    openCmsIv.setImageResource(R.mipmap.open_icon);
                    openCmsTv.setText("展开更多");
                }

                // With a tag of 3 and 5 children, collapsing hides children 3 and 4 and the
                // divider lines of children 2 to 4. Expanding shows them again. Each child from
                // index tag - 1 must contain cms_time_cut_line_tv.
                int size = homeTopCmsLl.getChildCount();
                if (homeTopCmsLl.getTag() != null && homeTopCmsLl.getTag() instanceof Integer) {
                    int showChildMax = (Integer) homeTopCmsLl.getTag();
                    if (showChildMax > 0 && size > 1) {
                        for (int i = 0; i < size; i++) {
                            if (i >= showChildMax) {
                                homeTopCmsLl.getChildAt(i).setVisibility(isOpenCmsView ? View.VISIBLE : View.GONE);
                            }
                            if (i >= showChildMax - 1) {
                                AppCompatTextView cmsTimeCutLineTv = homeTopCmsLl.getChildAt(i).findViewById(R.id.cms_time_cut_line_tv);
                                cmsTimeCutLineTv.setVisibility(isOpenCmsView ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                }
            }
        });
        // Loads the news list into the given views. Each item's tag must be a CmsInfo, which the
        // click handler reads to open its link.
        appFragmentHelper.queryTopCmsList(CTX, homeTopCmsCl, homeTopCmsLl, openCmsView, homeTopCmsBottomTv, new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof HomeTopCmsInfo.CmsInfo) {
                    HomeTopCmsInfo.CmsInfo cmsInfo = (HomeTopCmsInfo.CmsInfo) tag;
                    String curUrl = cmsInfo.getLinkUrlH5();
                    // Protocol-relative links starting with "//" get an "https:" prefix. Other
                    // links are used as is.
                    String jumpUrl = curUrl.startsWith("//") ? "https:" + curUrl : curUrl;
                    jumpWebActivity(cmsInfo.getTitle(), jumpUrl);
                    mobClickAgent("学习热点_" + cmsInfo.getId(), cmsInfo.getTitle());
                }
            }
        }, 1);
        homeTopCmsIv.setImageResource(R.mipmap.cms_top_bg);
    }

    /**
     * Filters the channel data down to entries for the current service area. If the first match
     * has connected state "1" and the call is not a plain home refresh, it offers or opens that
     * area's zone. In every other case it just updates the area label.
     */
    private void doProvincialLevelApplication(QueryAddressInfo queryAddressInfo, String fromAction) {
        showAreaList = AppFragmentHelper.filterShowAreaInfo(queryAddressInfo.getServiceAreaCode(), channelInfoList);
        LogUtil.showLog("doProvincialLevelApplication areaType:" + fromAction);
        if (ListUtils.listIsHasData(showAreaList)) {
            HomeServiceAreaInfo tempAreaInfo = showAreaList.get(0);
            if ("1".equals(tempAreaInfo.getConnectedState())
                    && !AppConfig.HomeRefreshAction.equals(fromAction)) {
                // The zone name drops the "市" character before use in the prompt and the jump.
                String fwcName = tempAreaInfo.getAppName().replace("市", "");
                String fwcUrl = tempAreaInfo.getConnectedRedirectUrl();
                if (AppConfig.FragmentGetQueryLocationKey.equals(fromAction)) {
                    showChooseArea(queryAddressInfo);
                    // The prompt after a location lookup shows only while the stored preference is
                    // true, which is its default. It is set to false as soon as the prompt is
                    // shown, so it appears once per install.
                    boolean isShowYesToNext = PreferenceUtil.getInstance(CTX).getBoolean(AppConfig.ProvincialLevelApplicationKey, true);
                    if (isShowYesToNext) {
                        if (easyHintDialog == null) {
                            easyHintDialog = new EasyHintDialog(CTX);
                            easyHintDialog.setCancelClick(() -> easyHintDialog.dismiss());
                            easyHintDialog.setOkClick(() -> {
                                easyHintDialog.dismiss();
                                jumpDfzqUrl(fwcName, fwcUrl);
                            });
                        }
                        easyHintDialog.easyShowWithContent("检测到您在" + fwcName + "，是否进入" + fwcName + "专区？");
                        easyHintDialog.easyShowWithTitleText("提示");
                        easyHintDialog.easyShowWithLeftText("取消");
                        easyHintDialog.easyShowWithRightText("进入");
                        PreferenceUtil.getInstance(CTX).saveBoolean(AppConfig.ProvincialLevelApplicationKey, false);
                    }
                } else if (AppConfig.FragmentChooseArea.equals(fromAction)) {
                    // After a manual area choice the zone opens directly without a prompt, and the
                    // header label is not updated on this path.
                    jumpDfzqUrl(fwcName, fwcUrl);
                }
            } else {
                showChooseArea(queryAddressInfo);
            }
        }
    }

    /**
     * Sets the header label: the city name, falling back to the service area name, when
     * ActivityHelper.isCD accepts the city code, and the service area name otherwise. It then
     * re-renders the top section so the newly matched area apps are appended.
     */
    private void showChooseArea(QueryAddressInfo queryAddressInfo) {
        if (homeTopChooseCityTv != null) {
            if (ActivityHelper.isCD(queryAddressInfo.getCitycode())) {
                homeTopChooseCityTv.setText(StringUtils.backDefaultStr(queryAddressInfo.getCity(),
                        queryAddressInfo.getServiceAreaName()));
            } else {
                homeTopChooseCityTv.setText(queryAddressInfo.getServiceAreaName());
            }
        }
        initTopVp(firstViewDataList);
    }

    /**
     * Prompt dialog built on first need by doProvincialLevelApplication and reused afterwards.
     */
    EasyHintDialog easyHintDialog;

    private void queryHomeCenter() {
    }

}
