/*
 * Drives a site report form: name, site type, map location, three to nine photos that must be
 * taken near that location, opening times, facilities, contacts, union organisation and three
 * yes/no flags. The intent picks the mode: a new report, an edit of a server record ("id"), a
 * stored draft ("localId") or read-only viewing ("look"). Pickers and dialogs return choices
 * through onActivityResult and onRightClicked into fields and view tags. Submitting uploads local
 * photos one request at a time, validates, then updates or adds (new sites after a nearby-site
 * check) and sends the site to a reviewer. Drafts and failed adds go to a per-user cache list.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.amaputils.AMapCallback;
import com.dalrevex.gbapp.amaputils.AMapHaveUtil;
import com.dalrevex.gbapp.amaputils.AMapHelper;
import com.dalrevex.gbapp.amaputils.AppLocationInfo;
import com.dalrevex.gbapp.amaputils.GpsUtil;
import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.AllFacilityInfo;
import com.dalrevex.gbapp.bean.ChooseKeyValueInfo;
import com.dalrevex.gbapp.bean.ChoosePoiInfo;
import com.dalrevex.gbapp.bean.CollectorCreatedByListInfo;
import com.dalrevex.gbapp.bean.ErrorInfo;
import com.dalrevex.gbapp.bean.LocalPicInfo;
import com.dalrevex.gbapp.bean.OrgChooseInfo;
import com.dalrevex.gbapp.bean.QuerySiteDetailsInfo;
import com.dalrevex.gbapp.bean.QzAppUserInfo;
import com.dalrevex.gbapp.bean.ServiceFacilityListBean;
import com.dalrevex.gbapp.bean.ShowSiteNameListInfo;
import com.dalrevex.gbapp.bean.SiteReportingPicInfo;
import com.dalrevex.gbapp.bean.SiteTypeInfo;
import com.dalrevex.gbapp.bean.SiteUploadInfo;
import com.dalrevex.gbapp.dialog.AppHintDialog;
import com.dalrevex.gbapp.dialog.ChooseValueDialog;
import com.dalrevex.gbapp.dialog.InfoDialogListener;
import com.dalrevex.gbapp.dialog.PreviewImageDialog;
import com.dalrevex.gbapp.dialog.VerticalListDialog;
import com.dalrevex.gbapp.dialog.VpPreviewImgDialog;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.HttpCacheUtil;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.EdittextUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PermissionUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.PicCutUtils;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.lib.myrecycleview.MyItemTouchHelperCallback;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务站点-站点上报页面
 */

public class SiteReportingActivity extends AppBaseActivity {

    private View appStatusBarView;//状态栏
    private LinearLayout backLayout;//返回

    private TextView topTitleCenterTv;//标题
    private EditText siteNameEt;//站点名称
    private TextView siteTypeChooseTv;//站点类型选择

    private MapView siteAddressMap;
    private View mapMaskTv;//地图遮罩
    private TextView siteAddressNameTv;//地址名称
    private TextView siteAddressCityTv;//地址城市
    private EditText siteAddressDetailEt;//地址详细
    private MyRecycleView siteTypePicRv;//站点类型-图片
    private EditText siteContactsEt;//站点联系人
    private View siteReportAddFacilityView,siteReportPicHintView;
    private LinearLayout siteReportAddTimeView,showMoreView,hintOpenView;
    private LinearLayout siteShowChooseTimeView,siteContactsPhoneView;
    private TextView siteOrgChooseTv,isOpenTv,isNoOpenTv,isUnattendedTv,isNoUnattendedTv,isShowOnMapTv,isHideInMapTv;//所属工会
    private EditText siteInfoEt;//站点简介

    private ImageView siteAddContactsPhoneIv;
    private TextView saveSiteReportTv,submitSiteReportTv;//保存，提交
    private LinearLayout siteBottomActionView,showAddMoreView;

    private LinearLayout isOpenView,isNoOpenView,isUnattendedView,isNoUnattendedView,isShowOnMapView,isHideInMapView;

    private MyRecycleView siteServiceFacilityRv;//服务设施

    //地图
    private AMap aMap;
    /**
     * The single marker showing the chosen site position. setCenterMarker removes the old one
     * before it adds a new one, so at most one is on the map at a time.
     */
    private Marker centerMarker;
    private MyLocationStyle myLocationStyle;
    private AMapHelper aMapHelper;

    //定位选择
    private String chooseLatitude = "39.906892";
    /**
     * Chosen site coordinates, held as strings and parsed with new Double wherever a LatLng is
     * needed. The initial values are only a fallback until a location fix, an address pick or
     * loaded data replaces them. The near-site query and the submission both send these fields.
     */
    private String chooseLongitude = "116.345321";

    /**
     * Both adapters share the onBaseItemClick listener in edit mode. They tell their item kind
     * apart by the AdapterEnum value passed back with each click.
     */
    private SiteReportAdapter picRvAdapter,facilityRvAdapter;//照片列表 服务设施列表
    private PicCutUtils picCutUtils;

    /**
     * Placeholder tile that opens the camera when tapped. It is kept as the last entry of
     * sitePicList while there is room for more photos and is recognised by getIsDefault, so counts
     * of real photos subtract it.
     */
    private SiteReportingPicInfo defaultInfo;//默认的图片

    private List<SiteReportingPicInfo> facilityList,sitePicList;//服务站点选择的服务设施列表 站点图片列表

    /**
     * Maps a facility id to its ticked flag. It is filled from the selected site types' default
     * facility ids and updated on each tap in the facility grid; showFacilityData and
     * fileChooseSiteTypeData read it to decide which tiles start ticked.
     */
    private Map<String,Boolean> chooseSiteServiceFacilityMap = new HashMap<>();//所选择的站点所属的服务设施

    /**
     * Index of the tapped photo tile. The crop success handler in initCutPic treats 0 as the first
     * slot and any other value as an insert just before the placeholder.
     */
    private int picSelectIndex = -1;//选择的第几个图片(第几个位置 从0开始)

    /**
     * Index of the photo being uploaded, or -1 when none. uploadChoosePic sets it, and each
     * successful upload response resets it to -1 so the next scan finds the next pending photo.
     */
    private int needUploadIndex = -1;//需要上传的是第几个位置的图片(从0开始)

    /**
     * Server id taken from the intent. A non-empty value means edit mode: details are loaded, the
     * save-draft button is hidden and postUpdateSite is sent instead of postAddSite.
     */
    private String updateId = "";//需要修改的站点详情ID

    /**
     * Camera output path waiting for the location check. It is cleared once the photo is processed
     * or rejected.
     */
    private String takePictureFileUrl = "";

    /**
     * picLocation and firstLocation are the two values of locationFlag. The shared GPS callback
     * uses it to decide whether a fix should fill the address (first opening) or check where a
     * photo was taken.
     */
    private int picLocation = 0;//图片获取坐标

    private int firstLocation = 1;//首次打开定位

    private int locationFlag = firstLocation;//定位用途 初始化

    private boolean isLook = false;//用于查看详情

    /**
     * Draft id taken from the intent. A non-empty value makes isLocalData true, skips filling the
     * address from GPS, and makes readLocalCaCheData load the draft from the cache.
     */
    private String localId = "";//本地存储的数据ID

    private boolean isSiteOpen = true;//站点是否对外开放

    private boolean isUnattended = false;//站点是否为无人站

    private boolean isShowOnMap = true;//站点在地图中是否显示

    /**
     * Cache file for drafts. readLocalCaCheData appends the signed-in user's auid so each user has
     * a separate list, and every later read and write uses the resulting name.
     */
    private String readCacheName = AppConfig.CacheSiteReportingLocalDataFileName;

    /**
     * Every draft of this user, loaded from the cache. saveToLocalData replaces or appends one
     * entry, and a successful postAddSite removes the entry at deleteIndex.
     */
    private List<QuerySiteDetailsInfo> localCacheList = new ArrayList<>();//本地缓存的数据

    private List<CollectorCreatedByListInfo> showCheckManagerList = new ArrayList<>();//需要审核站点的人员

    /**
     * Id of the site sent for review: updateId after an update, or the raw response body after an
     * add.
     */
    private String siteReportId = "";//提交审核的站点ID

    /**
     * Inflated row views for phone numbers and opening times. The form reads their child views
     * back when it builds the request, and deleting a row removes the matching entry by its tag.
     */
    private List<View> timeViewList,phoneEtList;//时间列表 联系方式列表

    private boolean isLocalData = false;//是否是本地缓存

    private List<SiteTypeInfo.BeanInfo> siteTypeInfoList;//站点类型列表

    /**
     * True when any selected site type has importValue "1". It shows the beautiful-site picker and
     * decides whether beautifulSiteTypeIds carries a value.
     */
    private boolean isChooseImportValue = false;//所选站点类型是否是重要类型

    private View siteMapShowNameLl;//地图显示名称view
    private EditText siteMapShowNameEt;//地图显示名称

    /**
     * Whether the selected site type ids contain the fixed type id checked in
     * fileChooseSiteTypeData and initShowOldData. It shows the map display name field and lets
     * querySiteMapShowName run.
     */
    private boolean isShowMapNameView = false;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_service_site_reporting_layout;
    }

    /**
     * Runs before initView. It creates the lists, reads the mode from the intent, seeds
     * sitePicList with the placeholder, and builds the crop helper and the beautiful-site options
     * so that later setup can use them.
     */
    @Override
    public void initBundleData() {
        sitePicList = new ArrayList<>();
        facilityList = new ArrayList<>();
        phoneEtList = new ArrayList<>();
        timeViewList = new ArrayList<>();
        siteTypeInfoList = new ArrayList<>();
        updateId = IntentDataUtils.getStringData(getIntent(),"id");
        isLook = IntentDataUtils.getBooleanData(getIntent(), "look");
        localId = IntentDataUtils.getStringData(getIntent(), "localId");
        isLocalData = !StringUtils.isStringToNUll(localId);
        defaultInfo = new SiteReportingPicInfo();//默认
        defaultInfo.setIsDefault(true);
        sitePicList.add(defaultInfo);
        aMapHelper = new AMapHelper();
        // isUseCompress is turned off for this screen before the crop helper is created.
        isUseCompress = false;//不压缩
        initCutPic();
        initChooseKeyList();
    }

    /**
     * Binds the views, then branches on mode. Read-only mode wires only the back button and makes
     * text fields unfocusable; edit mode wires every control and the site-name watcher. The map is
     * configured before readLocalCaCheData and before any details response, because
     * setCenterMarker uses aMap.
     */
    @Override
    public void initView() {
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        backLayout = findViewById(R.id.back_layout);
        topTitleCenterTv = findViewById(R.id.top_title_center_tv);
        siteNameEt = findViewById(R.id.site_name_et);
        siteTypeChooseTv = findViewById(R.id.site_type_choose_tv);
        siteAddressMap = findViewById(R.id.site_address_map);

        mapMaskTv = findViewById(R.id.map_mask_tv);
        siteAddressNameTv = findViewById(R.id.site_address_name_tv);
        siteAddressCityTv = findViewById(R.id.site_address_city_tv);
        siteAddressDetailEt = findViewById(R.id.site_address_detail_et);
        siteTypePicRv = findViewById(R.id.site_type_pic_rv);
        siteContactsEt = findViewById(R.id.site_contacts_et);
        siteContactsPhoneView = findViewById(R.id.site_contacts_phone_view);
        siteReportAddTimeView = findViewById(R.id.site_report_add_time_view);
        siteShowChooseTimeView = findViewById(R.id.site_show_choose_time_view);
        siteReportAddFacilityView = findViewById(R.id.site_report_add_facility_view);
        siteServiceFacilityRv = findViewById(R.id.site_service_facility_rv);
        siteOrgChooseTv = findViewById(R.id.site_org_choose_tv);
        siteInfoEt = findViewById(R.id.site_info_et);
        siteReportPicHintView = findViewById(R.id.site_report_pic_hint_view);


        siteAddContactsPhoneIv = findViewById(R.id.site_add_contacts_phone_iv);
        saveSiteReportTv = findViewById(R.id.save_site_report_tv);
        submitSiteReportTv = findViewById(R.id.submit_site_report_tv);
        siteBottomActionView = findViewById(R.id.site_bottom_action_view);

        showMoreView = findViewById(R.id.show_more_view);
        showAddMoreView = findViewById(R.id.show_add_more_view);
        hintOpenView = findViewById(R.id.hint_open_view);

        isOpenView = findViewById(R.id.is_open_view);
        isOpenTv = findViewById(R.id.is_open_tv);
        isNoOpenView = findViewById(R.id.is_no_open_view);
        isNoOpenTv = findViewById(R.id.is_no_open_tv);
        isUnattendedView = findViewById(R.id.is_unattended_view);
        isUnattendedTv = findViewById(R.id.is_unattended_tv);
        isNoUnattendedView = findViewById(R.id.is_no_unattended_view);
        isNoUnattendedTv = findViewById(R.id.is_no_unattended_tv);
        isShowOnMapView = findViewById(R.id.is_show_on_map_view);
        isShowOnMapTv = findViewById(R.id.is_show_on_map_tv);
        isHideInMapView = findViewById(R.id.is_hide_in_map_view);
        isHideInMapTv = findViewById(R.id.is_hide_in_map_tv);

        beautifulSiteConstraintLayout = findViewById(R.id.beautiful_site_constraint_layout);
        chooseBeautifulSiteTv = findViewById(R.id.choose_beautiful_site_tv);

        siteMapShowNameLl = findViewById(R.id.site_map_show_name_ll);
        siteMapShowNameEt = findViewById(R.id.site_map_show_name_et);

        topTitleCenterTv.setText("站点上报");


        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        showAddMoreView.setVisibility(View.GONE);//默认隐藏
        beautifulSiteConstraintLayout.setVisibility(View.GONE);
        siteMapShowNameLl.setVisibility(View.GONE);//默认隐藏

        if(!isLook){
            setViewClick(new View[]{siteAddContactsPhoneIv, siteReportAddTimeView,
                    submitSiteReportTv,siteReportPicHintView,siteTypeChooseTv,
                    isOpenView,isNoOpenView,isUnattendedView,
                    isNoUnattendedView,isShowOnMapView,isHideInMapView,showMoreView,
                    hintOpenView,mapMaskTv,siteAddressNameTv,saveSiteReportTv,backLayout,
                    beautifulSiteConstraintLayout,siteReportAddFacilityView,siteOrgChooseTv});

            siteBottomActionView.setVisibility(View.VISIBLE);
            siteNameEt.addTextChangedListener(textWatcher);
        }else{
            //只能查看不能编辑
            siteBottomActionView.setVisibility(View.GONE);
            siteNameEt.setFocusable(false);
            siteContactsEt.setFocusable(false);
            siteInfoEt.setFocusable(false);
            siteMapShowNameEt.setFocusable(false);
            setViewClick(new View[]{backLayout});
        }

        // The city line and the detail field stay hidden until an address is known from a location
        // fix, an address pick or loaded data.
        siteAddressCityTv.setVisibility(View.GONE);
        siteAddressDetailEt.setVisibility(View.GONE);
        if(isLook){
            showMoreView.setVisibility(View.GONE);
            showAddMoreView.setVisibility(View.VISIBLE);
        }
        // Paints the unattended toggle from its default of false. The open and map toggles keep
        // their layout look until loaded data calls their painters.
        toShowUnattendedView();
        initAMapConfig();
        initShowRv();
        // Site types and the full facility catalogue are requested up front, because the type
        // dialog and fileChooseSiteTypeData need them as soon as the user picks a type.
        getTypeList();
        queryAllFacilityList();//查询所有的服务项目
        // Edit mode loads server details. Otherwise the form pre-fills the last chosen
        // organisation from preferences and the user's name and phone (new forms only, not drafts)
        // and starts a location fix.
        if(!StringUtils.isStringToNUll(updateId)){
            queryDetailsInfo();
            saveSiteReportTv.setVisibility(View.GONE);
        }else{
            if(!isLocalData){
                String saveHasChooseOrgId = PreferenceUtil.getInstance(CTX).getString(AppConfig.saveServiceMapOrgIdKey,"");//存储于sp中
                String saveHasChooseOrgName = PreferenceUtil.getInstance(CTX).getString(AppConfig.saveServiceMapOrgNameKey,"");//存储于sp中
                if(!StringUtils.isStringToNUll(saveHasChooseOrgId) && !StringUtils.isStringToNUll(saveHasChooseOrgName)){//如果之前选择过所在工会
                    siteOrgChooseTv.setText(saveHasChooseOrgName);
                    siteOrgChooseTv.setTag(saveHasChooseOrgId);
                }
                QzAppUserInfo qzAppUserInfo = UnionApplication.getInstance().getQzAppUserInfo();
                if(qzAppUserInfo != null && qzAppUserInfo.getProfile() != null){//自动填充自己的联系信息
                    // The user's principal is parsed like any stored number, so a 400 prefix or an
                    // area code is still detected from its dash.
                    addPhoneView(qzAppUserInfo.getProfile().getPrincipal(), 0);
                    siteContactsEt.setText(qzAppUserInfo.getProfile().getRealName());
                }

            }

            // firstLocation makes the GPS callback fill the address fields. The callback itself
            // skips that filling when the form is a draft.
            locationFlag = firstLocation;
            backPermissionUtils(AppConfig.CHECK_GPS)
                    .checkUsePermission(CTX,PermissionUtils.LOCATION);
        }
        // Runs in every mode because it also loads localCacheList, which saveToLocalData and a
        // successful add need even when no draft was opened.
        readLocalCaCheData();
    }

    /**
     * Single dispatcher for all registered clicks. In read-only mode only backLayout is
     * registered, so the other branches cannot run. The toggle branches change state only when the
     * tapped choice differs from the current one, and then repaint both icons of the pair.
     */
    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if(view == backLayout){
            finish();
        }else if(view == siteReportAddFacilityView){
            // The facility chooser needs a site type id, so it is blocked until a type sets the
            // tag. oldChooseId passes the ids that are currently ticked.
            if(siteTypeChooseTv.getTag() == null){
                showToast("请先选择服务站点类型！");
            }else{
                Intent intent = new Intent(CTX,ServiceFacilityChooseActivity.class);
                intent.putExtra("chooseTypeId",siteTypeChooseTv.getTag()+"");
                intent.putExtra("oldChooseId",backServiceFacilityIds());
                appStartActivityForResult(intent, AppConfig.RequestCode);
            }
        }else if(view == siteReportPicHintView){
            Intent intent = new Intent(CTX, PicChooseHintActivity.class);
            appStartActivityForResult(intent,AppConfig.RequestCode);
        }else if(view == siteTypeChooseTv){
            showChooseSiteDialog();
        }else if(view == siteAddressNameTv || view == mapMaskTv){
            // Both the address text and the transparent mask over the map open the address picker,
            // centred on the current coordinates.
            Intent intent = new Intent(CTX, SiteChooseAddressActivity.class);
            intent.putExtra("chooseLatitude",chooseLatitude);
            intent.putExtra("chooseLongitude",chooseLongitude);
            appStartActivityForResult(intent,AppConfig.RequestCode);
        }else if(view == siteOrgChooseTv){//所属工会
            Intent intent = new Intent(CTX, OrgChooseActivity.class);
            appStartActivityForResult(intent,AppConfig.RequestCode);
        }else if(view == siteAddContactsPhoneIv){
            showChooseAddPhoneTypeDialog();
        }else if(view == siteReportAddTimeView){//增加开放时间
            Intent intent = new Intent(CTX, OpenTimeChooseActivity.class);
            appStartActivityForResult(intent,AppConfig.RequestCode);
        }else if(view == submitSiteReportTv){
            // Submission starts with the photo upload; submitSiteInfo runs only after every local
            // photo has a server path.
            uploadChoosePic();
        }else if(view == showMoreView){
            showAddMoreView.setVisibility(View.VISIBLE);
            showMoreView.setVisibility(View.GONE);
        }else if(view == hintOpenView){
            showAddMoreView.setVisibility(View.GONE);
            showMoreView.setVisibility(View.VISIBLE);
        }else if(view == isOpenView){
            if(!isSiteOpen){
                isSiteOpen = true;
                toShowOpenView();
            }
        }else if(view == isNoOpenView){
            if(isSiteOpen){
                isSiteOpen = false;
                toShowOpenView();
            }
        }else if(view == isUnattendedView){
            if(!isUnattended){
                isUnattended = true;
                toShowUnattendedView();
            }
        }else if(view == isNoUnattendedView){
            if(isUnattended){
                isUnattended = false;
                toShowUnattendedView();
            }
        }else if(view == isShowOnMapView){
            if(!isShowOnMap){
                isShowOnMap = true;
                toShowOnMapView();
            }
        }else if(view == isHideInMapView){
            if(isShowOnMap){
                isShowOnMap = false;
                toShowOnMapView();
            }
        }else if(view == saveSiteReportTv){
            saveToLocalData();
        }else if(view == beautifulSiteConstraintLayout){
            showChooseBeautifulSiteDialog();
        }
    }

    /**
     * The map view needs the activity lifecycle forwarded to it. Destroy, resume and pause are
     * each passed to the map view before the superclass call.
     */
    @Override
    protected void onDestroy() {
        if(siteAddressMap != null){
            siteAddressMap.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if(siteAddressMap != null){
            siteAddressMap.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(siteAddressMap != null){
            siteAddressMap.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(siteAddressMap != null) {
            siteAddressMap.onSaveInstanceState(outState);//保存地图当前的状态
        }
    }

    /**
     * 地图初始化
     */
    private void initAMapConfig(){
        // onCreate must receive the saved bundle before getMap is called. The UI settings remove
        // the location button and zoom buttons and disable rotate and tilt gestures, so the small
        // map just shows the chosen point.
        siteAddressMap.onCreate(onCreateBundle);
        aMap = siteAddressMap.getMap();
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(0);//定位蓝点模式
        myLocationStyle.interval(2000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        UiSettings settings = aMap.getUiSettings();//地图UI设置
        settings.setMyLocationButtonEnabled(false);//设置定位到我位置标识是否显示
        settings.setZoomControlsEnabled(false);//不显示缩放按钮
        settings.setRotateGesturesEnabled(false);// 禁止通过手势旋转地图

        settings.setTiltGesturesEnabled(false);//禁止倾斜手势操作
          //地图自定义样式
        aMap.setCustomMapStyle(new CustomMapStyleOptions()
                .setEnable(true)
                .setStyleDataPath(FileUtils.backAMapStylePath(CTX,"style.data"))
                .setStyleExtraPath(FileUtils.backAMapStylePath(CTX,"style_extra.data")));

        // Drafts skip the default marker because readLocalCaCheData places one from the stored
        // coordinates. Otherwise the fallback coordinates get a marker until a fix or a pick
        // arrives.
        if(!isLocalData){
            aMap.setMyLocationEnabled(false);//默认关闭蓝点
            setCenterMarker();
        }
    }

    /**
     * 定位成功设置中心点
     */
    private void setCenterMarker(){
        // Rebuilds the centre marker from chooseLatitude and chooseLongitude and animates the
        // camera there at zoom 17. The icon is inflated from a layout on each call. Any exception,
        // such as a coordinate string that is not a number, is swallowed without feedback.
        try{
            LatLng latLng = new LatLng(new Double(chooseLatitude), new Double(chooseLongitude));
            if(centerMarker != null){
                centerMarker.remove();
            }
            View centerView = View.inflate(CTX,R.layout.map_center_marker_layout,null);
            final MarkerOptions markerOption = new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(centerView))
                    .position(latLng);
            centerMarker = aMap.addMarker(markerOption);
            centerMarker.setZIndex(1);

            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(new Double(chooseLatitude)
                    , new Double(chooseLongitude)), 17f));
        }catch (Exception e){

        }
    }

    /**
     * 初始化展示adapter
     */
    private void initShowRv(){
        // Photos show in a three-column grid and facilities in a four-column grid. Tap handling
        // and drag reordering are attached only in edit mode, so a read-only view can only
        // display.
        picRvAdapter = new SiteReportAdapter(CTX,sitePicList,AdapterEnum.Site_Pic_Type);
        if(!isLook){
            picRvAdapter.setOnBaseItemClick(onBaseItemClick);//编辑页面才能执行
            siteRvAddMoveTouch();//拖拽功能
        }
        siteTypePicRv.setLayoutManager(new GridLayoutManager(CTX,3));
        siteTypePicRv.setAdapter(picRvAdapter);

        facilityRvAdapter = new SiteReportAdapter(CTX,facilityList,AdapterEnum.Site_Facility_Type);
        if(!isLook){
            facilityRvAdapter.setOnBaseItemClick(onBaseItemClick);//编辑页面才能执行
        }
        siteServiceFacilityRv.setLayoutManager(new GridLayoutManager(CTX,4));
        siteServiceFacilityRv.setAdapter(facilityRvAdapter);
    }

    /**
     * Every child screen is started with AppConfig.RequestCode and is told apart by resultCode. A
     * parsing error in any branch is caught and logged, and the form stays unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == AppConfig.RequestCode){
            try {
                if(AppConfig.CHOOSE_FACILITY_BACK_CODE == resultCode){
                    String serviceFacility = data.getStringExtra(AppConfig.ChooseFacilityKey);
                    // Every facility returned by the chooser is shown as ticked, because
                    // isChooseLocal is passed as true.
                    List<ServiceFacilityListBean> showDataList = FastJsonUtils.backList(serviceFacility,ServiceFacilityListBean.class);//获取选择的服务站点
                    showFacilityData(showDataList,"",true);
                }else if(AppConfig.CHOOSE_SITE_TYPE_BACK_CODE == resultCode){
                    List<SiteTypeInfo.BeanInfo> showDataList = FastJsonUtils.backList(data.getStringExtra(AppConfig.ChooseFacilityKey),SiteTypeInfo.BeanInfo.class);//获取选择的服务站点
                    fileChooseSiteTypeData(showDataList);
                }else if(AppConfig.CHOOSE_POI_CODE == resultCode){//选择地址
                    if(data != null){
                        // The pick is held in chooseBackInfo and not applied yet, so that the
                        // warning dialog can apply it later if the user continues.
                        chooseBackInfo = ((ChoosePoiInfo) data.getSerializableExtra(AppConfig.ChooseAddressKey));
                        //判断是否已有照片 是否在该范围内
                        boolean isHasPicture = false;
                        if(ListUtils.listIsHasData(sitePicList)){
                            for(SiteReportingPicInfo picInfo : sitePicList){//是否包含新增的图片 新增的图片一起删除
                                // Any tile with a local file or a server URL counts as a photo;
                                // the placeholder has neither.
                                if(!StringUtils.isStringToNUll(picInfo.getLocalFilePath()) ||
                                        (!StringUtils.isStringToNUll(picInfo.getNetImgUrl()) &&
                                                StringUtils.isStringToNUll(picInfo.getLocalFilePath()))){
                                    isHasPicture = true;
                                    break;
                                }
                            }
                        }
                        // Moving the site far from where the existing photos were taken would
                        // break the near-the-site rule, so the user must confirm that the photos
                        // get cleared. With no photos, or with a point in range, the pick is
                        // applied at once.
                        if(isHasPicture && !AMapHaveUtil.isInRange(chooseLatitude,chooseLongitude,chooseBackInfo.getLatitude(),chooseBackInfo.getLongitude())){//拍的照片如果不在范围内  删除本地图片
                            showHintUserDialog();
                        }else{//不需要
                            initChooseAddress();
                        }
                    }
                }else if(AppConfig.CHOOSE_ORG_BACK_CODE == resultCode){//工会选择
                    if(data != null){
                        String facilityListStr = data.getStringExtra(AppConfig.ChooseFacilityKey);
                        List<OrgChooseInfo> facilityList = FastJsonUtils.backList(facilityListStr,OrgChooseInfo.class);
                        String names = "";
                        String ids = "";
                        if(ListUtils.listIsHasData(facilityList)){
                            for(OrgChooseInfo facilityInfo:facilityList){
                                // Example: organisations A (id 5) and B (id 7) build ",A,B" and
                                // ",5,7", which become "A,B" and "5,7" after the leading comma is
                                // cut. The ids go into the tag, which submitSiteInfo sends as
                                // orgId.
                                names+=","+facilityInfo.getName();
                                ids+=","+facilityInfo.getId();
                            }
                        }
                        if(names.startsWith(",")){
                            names = names.substring(1);
                        }
                        if(ids.startsWith(",")){
                            ids = ids.substring(1);
                        }
                        siteOrgChooseTv.setText(names);
                        siteOrgChooseTv.setTag(ids);
                    }
                }else if(AppConfig.CHOOSE_OPEN_TIME_BACK_CODE == resultCode){//开放时间
                    if(data != null){
                        String date = data.getStringExtra(AppConfig.ChooseDateKey);
                        String time = data.getStringExtra(AppConfig.ChooseTimeKey);
                        String typeTitle = data.getStringExtra(AppConfig.ChooseOpenTypeKey);
                        // Each returned opening time becomes one more row; earlier rows are kept.
                        addTimeView(date,time,typeTitle);
                    }
                }

            }catch (Exception e){
                LogUtil.showLog("异常",e.getMessage());
            }
        }
    }

    /**
     * 提醒用户重新拍照
     */
    AppHintDialog hintErrorDialog;
    /**
     * The dialog is built once and reused. Continue applies the pending address and then resets
     * the photo list to only the placeholder; cancel keeps both the old address and the photos.
     */
    private void showHintUserDialog(){
        if(hintErrorDialog == null){
            hintErrorDialog = new AppHintDialog.Builder().setTitle("温馨提示")
                    .setBody("选择地址距离较远，继续选择将清空已上传的照片信息”?")
                    .setLeftData("取消")
                    .setRightData("继续")
                    .setOnClickDialog(new InfoDialogListener() {
                        @Override
                        public void onRightButtonClicked() {
                            initChooseAddress();
                            sitePicList.clear();
                            sitePicList.add(defaultInfo);
                            picRvAdapter.setAdapterNewListData(sitePicList,false);
                        }

                        @Override
                        public void onLeftButtonClicked() {

                        }

                        @Override
                        public void onDialogItemClicked(int position) {

                        }
                    })
                    .build(CTX);
        }
        hintErrorDialog.show();
    }





    /**
     * 初始化地址信息
     */
    private ChoosePoiInfo choosePoiInfo,chooseBackInfo;
    private void initChooseAddress(){
        // Copies the pending pick into choosePoiInfo, which submitSiteInfo requires and which
        // supplies the province, city and county. The city line is the city name followed by the
        // district name.
        choosePoiInfo = chooseBackInfo;
        if(choosePoiInfo != null){
            StringBuilder addressStr = new StringBuilder();
            chooseLatitude = choosePoiInfo.getLatitude();
            chooseLongitude = choosePoiInfo.getLongitude();
            siteAddressNameTv.setText(choosePoiInfo.getLocationName());
            addressStr.append(choosePoiInfo.getCityName());
            addressStr.append(choosePoiInfo.getAdName());
            siteAddressCityTv.setText(addressStr.toString());
            siteAddressDetailEt.setText(choosePoiInfo.getSnippet());
            siteAddressCityTv.setVisibility(View.VISIBLE);
            siteAddressDetailEt.setVisibility(View.VISIBLE);
            setCenterMarker();//设置中心点
        }
    }


    /**
     * Entry point for camera results. An empty path is ignored. Otherwise the path is parked in
     * takePictureFileUrl, and a fresh location fix with locationFlag set to picLocation decides
     * whether the photo is kept.
     */
    @Override
    public void showPicFromCamera(int cutType, String takePictureFileUrl) {
        super.showPicFromCamera(cutType, takePictureFileUrl);
        if(StringUtils.isStringToNUll(takePictureFileUrl)){
            return;
        }
        this.takePictureFileUrl = takePictureFileUrl;

        showTextLoadingDialog("位置对比中……，请稍后。");

        locationFlag = picLocation;
        backPermissionUtils(AppConfig.CHECK_GPS)
                .checkUsePermission(CTX,PermissionUtils.LOCATION);
    }

    /**
     * Shared handler for both uses of location. A fix is requested only if permission was granted
     * and GPS is on. Otherwise, or when the fix fails, a message matching locationFlag is shown
     * and the loading dialog is closed.
     */
    @Override
    public void onGpsPermissionCallback(boolean isOpen) {
        super.onGpsPermissionCallback(isOpen);
        boolean isGpsOpen = GpsUtil.isOpenGPS(CTX);//判断Gps是否打开
        if(isOpen && isGpsOpen){
            aMapHelper.startLocation(CTX, new AMapCallback() {
                @Override
                public void onLocationBackData(AppLocationInfo appLocationInfo) {
                    if(appLocationInfo != null && !appLocationInfo.getIsErrorData()){
                        // A first-opening fix fills the address from the device position, unless
                        // the form is a draft whose stored address must be kept.
                        if(locationFlag == firstLocation){
                            if(!isLocalData){//本地数据不做处理
                                siteAddressCityTv.setText(appLocationInfo.getCity()+appLocationInfo.getDistrict());
                                String siteAddressDetail = appLocationInfo.getAddress();
                                String siteAddressBack = appLocationInfo.getStreet()+appLocationInfo.getNumber();
                                if(!StringUtils.isStringToNUll(siteAddressDetail)){
                                    // The detail field takes the second piece of the full address
                                    // split on "区". For "A市B区C路1号" the split gives ["A市B",
                                    // "C路1号"], so "C路1号" is used. Without that character, street
                                    // plus number is kept.
                                    String[] siteAddressDetailArr = siteAddressDetail.split("区");
                                    if(siteAddressDetailArr.length > 1){
                                        siteAddressBack = siteAddressDetailArr[1];
                                    }
                                }
                                if(!StringUtils.isStringToNUll(siteAddressBack)){
                                    siteAddressDetailEt.setText(siteAddressBack);
                                }
                                siteAddressNameTv.setText(appLocationInfo.getAoiname());
                                siteAddressCityTv.setVisibility(View.VISIBLE);
                                siteAddressDetailEt.setVisibility(View.VISIBLE);
                                chooseLatitude = appLocationInfo.getLat()+"";
                                chooseLongitude = appLocationInfo.getLon()+"";
                                setCenterMarker();
                                //手动赋值
                                choosePoiInfo = new ChoosePoiInfo();
                                // A ChoosePoiInfo is built by hand because submitSiteInfo refuses
                                // to submit without one. The area-of-interest name stands in for
                                // the snippet.
                                choosePoiInfo.setSnippet(appLocationInfo.getAoiname());
                                choosePoiInfo.setProvinceName(appLocationInfo.getProvince());
                                choosePoiInfo.setCityName(appLocationInfo.getCity());
                                choosePoiInfo.setAdName(appLocationInfo.getDistrict());
                                choosePoiInfo.setLongitude(chooseLongitude);
                                choosePoiInfo.setLatitude(chooseLatitude);
                            }
                        }else if(locationFlag == picLocation){//拍照才允许上传图片
                            // Photo check: the device's current position stands for where the
                            // photo was taken and must be within AMapHaveUtil.isInRange of the
                            // site. Otherwise the pending path is dropped and the user is told to
                            // take the photo near the site.
                            LatLng locationPoi = new LatLng(new Double(chooseLatitude),new Double(chooseLongitude));//站点地址位置
                            LatLng mLatLng = new LatLng(appLocationInfo.getLat(),appLocationInfo.getLon());//图片拍摄位置
                            if(!AMapHaveUtil.isInRange(locationPoi,mLatLng)){//照片地址不在站点位置范围内
                                addPicIndex = -1;
                                takePictureFileUrl = "";
                                dismissProgressDialog();
                                showHintCBDialog();
                            }else{
                                readPictureDegree(takePictureFileUrl);
                            }
                        }
                    }else{
                        if(locationFlag == picLocation){
                            showToast("请打开手机定位开关，再重新尝试拍照上传!");
                        }else if(locationFlag == firstLocation){
                            showToast("定位异常");
                        }
                        dismissProgressDialog();
                    }
                }
            },true);
        }else{
            if(locationFlag == picLocation){
                showToast("请打开手机定位开关，再重新尝试拍照上传!");
            }else if(locationFlag == firstLocation){
                showToast("定位异常");
            }
            dismissProgressDialog();
        }
    }

    /**
     * 图片旋转角度处理
     * @param picPath
     */
    private void readPictureDegree(String picPath){
        // A rotation of 0 or more read from the file is handed straight to the cropper. A value of
        // -1 means none could be read, so the preview dialog lets the user rotate the photo by
        // hand before it is cropped.
        if(!StringUtils.isStringToNUll(picPath)){
            int pictureDegree = FileUtils.readPictureDegree(picPath);
            LogUtil.showLog("读取旋转角度 pictureDegree",pictureDegree);
            if(pictureDegree > -1){
                if(picCutUtils != null){
                    picCutUtils.startCutPic(CTX,picPath,pictureDegree);
                }
            }else{
                showDialog(picPath);
            }
        }
    }

    /**
     * 初始化压缩
     */
    private void initCutPic(){
        // Creates the crop helper once. Its success handler inserts the processed file into
        // sitePicList as a deletable tile and refreshes the grid. Failure only closes the loading
        // dialog and asks for a new photo.
        if(picCutUtils == null){
            picCutUtils = new PicCutUtils(new PicCutUtils.OnCutListener() {
                @Override
                public void onSuccess(LocalPicInfo localPicInfo) {
                    if(localPicInfo != null){
                        LogUtil.showLog("localPicInfo 老路径:",localPicInfo.getOldPicFilePath()+"");
                        LogUtil.showLog("localPicInfo 新路径:",localPicInfo.getNewFilePath()+"");

                        String localFilePath = localPicInfo.getNewFilePath();

                        int listSize = sitePicList.size();

                        SiteReportingPicInfo picInfo = new SiteReportingPicInfo();
                        picInfo.setLocalFilePath(localFilePath);
                        picInfo.setIsShowDelete(true);
                        // Example: a list holding only the placeholder, [default], with
                        // picSelectIndex 0 becomes [photo, default]. A longer list has slot 0
                        // overwritten instead.
                        if(picSelectIndex == 0){
                            addPicIndex = 0;
                            if(listSize == 1){
                                sitePicList.clear();
                                sitePicList.add(picInfo);
                                sitePicList.add(defaultInfo);
                            }else{
                                sitePicList.set(addPicIndex,picInfo);
                            }
                        }else{
                            // Inserts just before the placeholder: [a, b, default] (size 3) gets
                            // the photo at index 2 and becomes [a, b, new, default].
                            addPicIndex = listSize-1;
                            sitePicList.add(addPicIndex,picInfo);
                        }

                        //判断图片长度不能超过9张
                        if(sitePicList.size() == 10){
                            sitePicList.remove(9);
                        }

                        picRvAdapter.setAdapterNewListData(sitePicList, false);

                        takePictureFileUrl = "";
                        dismissProgressDialog();
                        // Closes the manual rotation preview when that path produced this photo.
                        if(previewImageDialog != null){
                            previewImageDialog.dismiss();
                        }
                    }
                }
                @Override
                public void onFail() {
                    dismissProgressDialog();
                    showToast("图片处理失败，请重新拍照");
                }
            });
        }
    }

    /**
     * 判断照片处理图片
     */
    PreviewImageDialog previewImageDialog;
    /**
     * The preview is built once. Each rotate choice re-crops the given path with the chosen angle,
     * and the crop success handler closes the dialog.
     */
    private void showDialog(String picPath){
        if (previewImageDialog == null) {
            previewImageDialog = new PreviewImageDialog(CTX, new PreviewImageDialog.ChoosePicRotateListener() {
                @Override
                public void onRotateClickListener(String path, int angle) {
                    picCutUtils.startCutPic(CTX,path,angle);
                    showTextLoadingDialog("保存中...");
                }
            });
        }
        previewImageDialog.show();
        previewImageDialog.setShowPreViewFilePath(picPath);
    }

    AppHintDialog hintCBDialog;
    /**
     * Acknowledgement-only dialog. Its button removes the tile at addPicIndex only when that index
     * is 0 or more. The out-of-range path sets it to -1 first, because that photo was never added.
     */
    private void showHintCBDialog(){
        if(hintCBDialog == null){
            hintCBDialog = new AppHintDialog.Builder().setTitle("温馨提示")
                    .setBody("请在所选站点位置附近拍照")
                    .setShowLeftButton(false)
                    .setShowButtonLine(false)
                    .setRightData("知道了")
                    .setOnClickDialog(new InfoDialogListener() {
                        @Override
                        public void onRightButtonClicked() {
                            if(addPicIndex > -1){
                                sitePicList.remove(addPicIndex);
                                picRvAdapter.setAdapterNewListData(sitePicList,false);
                                addPicIndex = -1;
                            }
                        }

                        @Override
                        public void onLeftButtonClicked() {

                        }

                        @Override
                        public void onDialogItemClicked(int position) {

                        }
                    })
                    .build(CTX);
        }
        hintCBDialog.show();
    }

    /**
     * 添加手机号类型选择
     */
    private void showChooseAddPhoneTypeDialog(){
        // Asks which kind of number to add. The chosen index comes back through onOtherClicked and
        // is used as the phone type.
        showChoosePicDialog(AppConfig.SHOW_ADD_PHONE_LIST, AppConfig.CHOOSE_PHONE_TYPE_CODE);
    }

    /**
     * An index above -1 is passed as phoneType to addPhoneView: 1 shows an area-code field, 2
     * shows a fixed 400 prefix, and other values give a plain number.
     */
    @Override
    public void onOtherClicked(int showHint, int requestKey) {
        super.onOtherClicked(showHint, requestKey);
        if(AppConfig.CHOOSE_PHONE_TYPE_CODE == requestKey){//添加联系号码来源
            if(showHint > -1){
                addPhoneView("",showHint);
            }
            closeDialog();
        }
    }

    /**
     * 添加电话号码展示view
     * @param phoneStr
     */
    private void addPhoneView(String phoneStr,int phoneType){
        // Inflates one phone row, tags it for later removal, and adds it to both the container and
        // phoneEtList. A non-empty stored number overrides the given type: "400-8001234" becomes
        // type 2 with "8001234"; a dash at index 3 or 4, as in "010-12345678", gives type 1.
        // Otherwise the passed type is kept.
        final View itemView = LayoutInflater.from(CTX).inflate(R.layout.item_add_phone_layout, null);
        itemView.setTag(FileUtils.backHasTimeFileName());
        ImageView itemPhoneDeleteIv = itemView.findViewById(R.id.item_phone_delete_iv);
        EditText itemPhoneDeleteEt = itemView.findViewById(R.id.item_phone_delete_et);
        EditText areaCodeEt = itemView.findViewById(R.id.item_area_code_et);
        TextView itemPhoneHintTv = itemView.findViewById(R.id.item_phone_hint_tv);

        String saveStr = phoneStr;
        if(!StringUtils.isStringToNUll(saveStr)){
            saveStr = saveStr.replaceAll(" ","");
            if(saveStr.startsWith("400-")){
                saveStr = saveStr.replaceAll("400-","");
                phoneType=2;
            }else{
                if(saveStr.indexOf("-") == 3 || saveStr.indexOf("-") == 4){
                    phoneType=1;
                }
            }
        }

        if(phoneType == 2){
            itemPhoneHintTv.setText(" - ");
            areaCodeEt.setVisibility(View.VISIBLE);
            areaCodeEt.setText("400");
            areaCodeEt.setFocusable(false);
        }else if(phoneType == 1){//座机
            // "010-12345678" gives area "010" and number "12345678". A new empty row splits into
            // one part, so both fields stay empty.
            String[] saveStrArr = saveStr.split("-");
            if(saveStrArr.length > 1){
                areaCodeEt.setText(saveStrArr[0]);
                saveStr = saveStrArr[1];
            }
            itemPhoneHintTv.setText(" - ");
            areaCodeEt.setVisibility(View.VISIBLE);
        }else{
            itemPhoneHintTv.setText("");
        }

        // The input rules of the number field follow the final phone type.
        EdittextUtils.setInputListener(itemPhoneDeleteEt,phoneType);

        itemPhoneDeleteEt.setText(saveStr);
        if(!isLook){
            itemPhoneDeleteIv.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View view) {
                    deletePhoneView(itemView);
                }
            });
        }else{
            itemPhoneDeleteEt.setFocusable(false);
            areaCodeEt.setFocusable(false);
        }
        siteContactsPhoneView.addView(itemView);
        phoneEtList.add(itemView);
    }

    /**
     * 移除电话View
     * @param removeView
     */
    private void deletePhoneView(View removeView){
        // Removes the row from the screen and from phoneEtList. The list entry is found by
        // comparing tags by reference, which matches because the row carries the same tag object
        // that addPhoneView gave it.
        siteContactsPhoneView.removeView(removeView);
        int selectIndex = -1;
        for(int i = 0;i<phoneEtList.size();i++){
            View itemView = phoneEtList.get(i);
            if(removeView.getTag() == itemView.getTag()){
                selectIndex = i;
            }
        }
        if(selectIndex > -1){
            phoneEtList.remove(selectIndex);
        }
    }

    /**
     * 增加时间
     */
    private void addTimeView(String date,String time,String typeTitle){
        // Adds one opening-time row. The type title is kept as the time text's tag so that
        // backServiceTimeArr can map it to the request's type value. In read-only mode the row
        // gets no delete handler.
        final View itemView = LayoutInflater.from(CTX).inflate(R.layout.item_show_set_open_time_layout, null);
        itemView.setTag(FileUtils.backHasTimeFileName());

        ImageView itemDeleteSetOpenTimeIv = itemView.findViewById(R.id.item_delete_set_open_time_iv);
        TextView itemSetOpenTimeDateTv = itemView.findViewById(R.id.item_set_open_time_date_tv);
        TextView itemSetOpenTimeTimeTv = itemView.findViewById(R.id.item_set_open_time_time_tv);

        itemSetOpenTimeDateTv.setText(date);
        itemSetOpenTimeTimeTv.setText(time);
        itemSetOpenTimeTimeTv.setTag(typeTitle);//1表示24小时营业  0表示自定义时间
        if(!isLook){
            itemDeleteSetOpenTimeIv.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View view) {
                    deleteTimeView(itemView);
                }
            });
        }

        siteShowChooseTimeView.addView(itemView);
        timeViewList.add(itemView);
    }

    /**
     * 删除时间View
     * @param removeView
     */
    AppHintDialog deleteHintDialog;
    private View deleteTimeItemView;//待删除的时间View
    /**
     * The confirm dialog is built once, so the row to delete is stored in deleteTimeItemView and
     * read by the listener when the user confirms. Cancel leaves the row in place.
     */
    private void deleteTimeView(View removeView){
        deleteTimeItemView = removeView;
        if(deleteHintDialog == null){
            deleteHintDialog = new AppHintDialog.Builder().setTitle("温馨提示")
                    .setBody("确认删除此开放时间?")
                    .setLeftData("取消")
                    .setRightData("删除")
                    .setOnClickDialog(new InfoDialogListener() {
                        @Override
                        public void onRightButtonClicked() {
                            siteShowChooseTimeView.removeView(deleteTimeItemView);
                            int selectIndex = -1;
                            for(int i = 0;i<timeViewList.size();i++){
                                View itemView = timeViewList.get(i);
                                if(deleteTimeItemView.getTag() == itemView.getTag()){
                                    selectIndex = i;
                                }
                            }
                            if(selectIndex > -1){
                                timeViewList.remove(selectIndex);
                            }
                        }

                        @Override
                        public void onLeftButtonClicked() {

                        }

                        @Override
                        public void onDialogItemClicked(int position) {

                        }
                    })
                    .build(CTX);
        }
        deleteHintDialog.show();
    }

    /**
     * 获取联系电话集合
     * @return
     */
    private String backContactPhone(){
        // Joins every non-empty row with commas as area code, separator and number, with spaces
        // removed from the separator and the number. Rows (010, " - ", 12345678) and (empty,
        // empty, 13800000000) give "010-12345678,13800000000", the form that addPhoneView parses
        // back.
        String itemPhone = "";
        for(View itemView : phoneEtList){
            EditText itemPhoneDeleteEt = itemView.findViewById(R.id.item_phone_delete_et);
            EditText areaCodeEt = itemView.findViewById(R.id.item_area_code_et);
            TextView itemPhoneHintTv = itemView.findViewById(R.id.item_phone_hint_tv);
            String phoneStr = itemPhoneDeleteEt.getText().toString();
            String hintStr = itemPhoneHintTv.getText().toString().replaceAll(" ","");
            String areaCodeStr = StringUtils.backDefaultStr(areaCodeEt.getText().toString(),"");

            if(!StringUtils.isStringToNUll(phoneStr)){
                itemPhone+=","+areaCodeStr+hintStr+phoneStr.replaceAll(" ","");
            }
        }

        if(!StringUtils.isStringToNUll(itemPhone) && itemPhone.startsWith(",")){
            itemPhone = itemPhone.substring(1);
        }
        return itemPhone;
    }

    /**
     * 获取站点图片集合
     * @return
     */
    private String backSitePictureUrls(){
        // Each photo contributes one path, tried in this order: server URL, uploaded URL, local
        // file path. The placeholder has none and is skipped. [server "/a", local "/sdcard/b.jpg",
        // default] gives "/a,/sdcard/b.jpg". Local paths remain only in drafts, where
        // initShowOldData tells them apart by prefix.
        String sitePictureUrls = "";
        for(SiteReportingPicInfo picInfo:sitePicList){
            if(!StringUtils.isStringToNUll(picInfo.getNetImgUrl())){
                sitePictureUrls+=","+picInfo.getNetImgUrl();
            }else{
                if(!StringUtils.isStringToNUll(picInfo.getLocalFileUploadUrl())){
                    sitePictureUrls+=","+picInfo.getLocalFileUploadUrl();
                }else{
                    if(!StringUtils.isStringToNUll(picInfo.getLocalFilePath())){
                        sitePictureUrls+=","+picInfo.getLocalFilePath();
                    }
                }

            }
        }
        if(!StringUtils.isStringToNUll(sitePictureUrls) && sitePictureUrls.startsWith(",")){
            sitePictureUrls = sitePictureUrls.substring(1);
        }
        return sitePictureUrls;
    }

    /**
     * 获取选择的服务设施ID
     * @return
     */
    private String backServiceFacilityIds(){
        // Comma-joined ids of the ticked facility tiles, in grid order. The result is empty when
        // none is ticked, and submitSiteInfo rejects that.
        String serviceFacilityIds = "";
        for(SiteReportingPicInfo picInfo : facilityList){
            if(picInfo.getIsChoose()){
                serviceFacilityIds+=","+picInfo.getNetImgId();
            }
        }
        if(!StringUtils.isStringToNUll(serviceFacilityIds) && serviceFacilityIds.startsWith(",")){
            serviceFacilityIds = serviceFacilityIds.substring(1);
        }
        return serviceFacilityIds;
    }

    /**
     * Rebuilt by backServiceTimeArr only when rows exist. submitSiteInfo sends this array object
     * rather than the returned string, so backServiceTimeArr must run first.
     */
    JSONArray serviceTimeArray;//开放时间数组
    /**
     * 获取开放时间
     * @return
     */
    private String backServiceTimeArr(){
        // Builds one JSON object per time row with week, timePeriod and type; a tag of "1" maps to
        // "24hour", "0" to "customTime", and anything else to an empty string. Returns "" when
        // there are no rows or on a JSON error, and validation reads that as no opening time.
        String serviceTimeArr = "";
        try{
            if(ListUtils.listIsHasData(timeViewList)){
                serviceTimeArray = new JSONArray();
                for(View timeItemView : timeViewList){
                    TextView itemSetOpenTimeDateTv = timeItemView.findViewById(R.id.item_set_open_time_date_tv);
                    TextView itemSetOpenTimeTimeTv = timeItemView.findViewById(R.id.item_set_open_time_time_tv);
                    JSONObject itemJsonObject = new JSONObject();
                    itemJsonObject.put("week", itemSetOpenTimeDateTv.getText().toString());
                    itemJsonObject.put("timePeriod", itemSetOpenTimeTimeTv.getText().toString());
                    String serviceType = itemSetOpenTimeTimeTv.getTag()+"";
                    itemJsonObject.put("type", "1".equals(serviceType) ? "24hour":"0".equals(serviceType)?"customTime":"");
                    serviceTimeArray.put(itemJsonObject);
                }
                serviceTimeArr = serviceTimeArray.toString();
            }
        }catch (Exception e){

        }

        return serviceTimeArr;
    }

    /**
     * 上传站点图片
     */
    private void uploadChoosePic(){
        // Needs at least three real photos: [a, b, default] counts 3 - 1 = 2 and is refused. It
        // then uploads the first photo that has a local file but no server URL. The success
        // handler stores the server path and calls back here, so photos go up one per round until
        // none is left and submitSiteInfo runs.
        if(sitePicList.size() - (sitePicList.contains(defaultInfo) ? 1 : 0) < 3){
            showToast("请上传3-9张站点照片");
            return;
        }
        isQueryAuthInfo = true;
        String updateFile = "";
        for(int i = 0;i<sitePicList.size();i++){
            SiteReportingPicInfo picInfo = sitePicList.get(i);
            if(StringUtils.isStringToNUll(picInfo.getNetImgUrl()) && !StringUtils.isStringToNUll(picInfo.getLocalFilePath())){
                needUploadIndex = i;
                updateFile = picInfo.getLocalFilePath();
                break;
            }
        }

        if(needUploadIndex > -1){//上传照片
            needLoadingRequest(AllRequestApplication.postUploadSitePic,new MessageInfo(AllRequestApplication.fileKey, updateFile)
                    ,new MessageInfo(AllRequestApplication.requestType,AllRequestApplication.requestTypeFile));
        }else{
            submitSiteInfo();//直接上传站点信息
        }



    }

    /**
     * Collects every field, checks them in form order, and stops at the first missing one with a
     * message. The request parameters are stored in messageList so the add request, sent later
     * from another callback, can reuse them. New sites query nearby sites first; edits go straight
     * to postUpdateSite.
     */
    private void submitSiteInfo(){
        closeLoading();
        String siteName = siteNameEt.getText().toString();
        // Concatenating the tag means an unset tag yields the text "null" rather than an empty
        // string.
        String typeId = siteTypeChooseTv.getTag()+"";
        String siteAddressDetail = siteAddressDetailEt.getText().toString();
        String longitude = chooseLongitude;
        String latitude = chooseLatitude;

        String sitePictureUrls = backSitePictureUrls();
        String serviceTimeArr = backServiceTimeArr();//开放时间数组
        String serviceFacilityIds = backServiceFacilityIds();

        String contactName = siteContactsEt.getText().toString();
        String contactPhone = backContactPhone();
        String org = siteOrgChooseTv.getTag()+"";
        String siteInfo = siteInfoEt.getText().toString();

        if(StringUtils.isStringToNUll(siteName)){
            showToast("请输入站点名称");
            return;
        }
        if(StringUtils.isStringToNUll(typeId)){
            showToast("请选择站点类型");
            return;
        }
        if(choosePoiInfo == null){
            showToast("请选择站点位置信息");
            return;
        }
        if(StringUtils.isStringToNUll(siteAddressDetail)){
            showToast("请选择详细地址");
            return;
        }
        if(StringUtils.isStringToNUll(sitePictureUrls)){
            showToast("请选择站点照片");
            return;
        }
        if(StringUtils.isStringToNUll(serviceTimeArr)){
            showToast("请选择开放时间");
            return;
        }
        if(StringUtils.isStringToNUll(serviceFacilityIds)){
            showToast("请选择服务项目");
            return;
        }
        if(StringUtils.isStringToNUll(contactName)){
            showToast("请输入站点联系人");
            return;
        }
        if(StringUtils.isStringToNUll(contactPhone)){
            showToast("请添加站点联系方式");
            return;
        }
        if(StringUtils.isStringToNUll(org)){
            showToast("请选择站点所属工会");
            return;
        }
        // Each flag maps true to 1 and false to 0. beautifulSiteTypeIds carries the tag text, or
        // "0" when that text is empty, only for important types; otherwise it is an empty string.
        messageList = new MessageInfo[]{
                new MessageInfo("id",updateId),//默认为空就是新增
                new MessageInfo("siteName",siteName),
                new MessageInfo("siteTypeId",typeId),
                new MessageInfo("province",choosePoiInfo.getProvinceName()),//定位返回省份
                new MessageInfo("city",choosePoiInfo.getCityName()),//定位返回城市
                new MessageInfo("county",choosePoiInfo.getAdName()),//区县名称
                new MessageInfo("address",siteAddressDetail),//详细地址
                new MessageInfo("longitude",longitude),//经度
                new MessageInfo("latitude",latitude),//纬度
                new MessageInfo("sitePictureUrls",sitePictureUrls),//站点图片(用逗号分隔)
                new MessageInfo("serviceTimeArr",serviceTimeArray),//服务时间数组
                new MessageInfo("serviceFacilityIds",serviceFacilityIds),//服务设施id（用逗号隔开）
                new MessageInfo("contactName",contactName),//站点联系人
                new MessageInfo("contactPhone",contactPhone),//站点联系电话
                new MessageInfo("orgId",org),//所属工会
                new MessageInfo("introduction",siteInfo),//站点简介
                new MessageInfo("openOutsideFlag",isSiteOpen ? 1 : 0),//是否对外开放 0否 1是
                new MessageInfo("navigationMapDisplayFlag",isShowOnMap ? 1 : 0),//导航地图是否显示 0不显示  1是显示
                new MessageInfo("unmannedIntelligentSiteFlag",isUnattended ? 1 : 0),//是否无人智能站 0 不是 1是
                new MessageInfo("showMapName",StringUtils.backDefaultStr(siteMapShowNameEt.getText().toString(),"")),//地图显示名称

                new MessageInfo("beautifulSiteTypeIds",isChooseImportValue ? StringUtils.backDefaultStr(chooseBeautifulSiteTv.getTag() + "","0") : ""),
                new MessageInfo(AllRequestApplication.requestType,AllRequestApplication.requestTypePost)};

        if(StringUtils.isStringToNUll(updateId)){
            queryNearSiteList();
        }else{
            needLoadingRequest(AllRequestApplication.postUpdateSite,messageList);
        }

    }

    /**
     * The id goes both into the query string and in a parameter. The success handler matches this
     * request with contains because the key includes the id.
     */
    private void queryDetailsInfo(){
        needLoadingRequest(AllRequestApplication.postGetSiteInfo+"?id="+updateId,new MessageInfo("id",updateId)
                ,new MessageInfo(AllRequestApplication.requestType,AllRequestApplication.requestTypePost));
    }

    /**
     * Loads the facilities of the given type ids. The response is shown with serviceFacilityIds
     * marking the ticked tiles.
     */
    private void queryAllSiteFacilityList(String siteTypeId){
        needLoadingRequest(AllRequestApplication.querySiteFacilityById,new MessageInfo("siteTypeId"
                ,siteTypeId),new MessageInfo(AllRequestApplication.requestType,AllRequestApplication.requestTypeGet));
    }

    /**
     * Fetches the full facility catalogue into allFacilityInfoList, which fileChooseSiteTypeData
     * filters by the chosen types.
     */
    private void queryAllFacilityList(){
        needLoadingRequest(AllRequestApplication.querySiteAllFacility,new MessageInfo("siteTypeId"
                ,"-1"),new MessageInfo(AllRequestApplication.requestType,AllRequestApplication.requestTypePost));
    }

    /**
     * Fetches the site types for the type dialog; the result replaces siteTypeInfoList.
     */
    private void getTypeList(){
        needLoadingRequest(AllRequestApplication.querySiteTypeList,new MessageInfo("limit"
                , -1),new MessageInfo("page", 1)
                ,new MessageInfo("status", 1)
                ,new MessageInfo("tenantId", NetworkConfig.getTenantId())
                ,new MessageInfo(AllRequestApplication.requestType,AllRequestApplication.requestTypePost));
    }

    /**
     * Sends the chosen coordinates. A non-empty result shows the nearby-site dialog; an empty
     * result or a failure sends postAddSite with messageList.
     */
    private void queryNearSiteList(){
        needLoadingRequest(AllRequestApplication.postQueryNearList,new MessageInfo("longitude",chooseLongitude),
                new MessageInfo("latitude",chooseLatitude),new MessageInfo(AllRequestApplication.requestType
                ,AllRequestApplication.requestTypePost));
    }

    /**
     * Parameters of the last submit, kept so that the add request can be sent after the
     * nearby-site check or its dialog.
     */
    MessageInfo[] messageList;

    /**
     * 通过用户id  获取该用户的上级审核人
     * 需要审核用户列表接口
     */
    private void queryCheckUser(){
        // Asks for the signed-in user's reviewers, with the auid in the path. Without a profile
        // nothing is sent and the flow stops here.
        if(UnionApplication.getInstance().getQzAppUserInfo().getProfile() != null){
            String auid = UnionApplication.getInstance().getQzAppUserInfo().getProfile().getAuid();
            needLoadingRequest(AllRequestApplication.getQueryUserList + "/" + auid,
                    new MessageInfo(AllRequestApplication.requestType,AllRequestApplication.requestTypeGet));
        }
    }

    /**
     * 提交审核
     * @param userIdStr
     */
    private void submitReviewSite(String userIdStr){
        // Builds the JSON body by joining strings: {"ids":["<siteReportId>"],"userIdList":
        // followed by userIdStr and a closing brace. userIdStr is inserted verbatim, so it must
        // already be valid JSON.
        needLoadingRequest(AllRequestApplication.postSubmitReviewSite,new MessageInfo(AllRequestApplication.sendDataKey
                ,"{\"ids\":[\""+siteReportId+"\"],\"userIdList\":"+userIdStr+"}"),new MessageInfo(AllRequestApplication.requestType,AllRequestApplication.requestBodyRequest));
    }

    /**
     * Routes each response by its request key. Keys built with a path or query suffix are matched
     * with contains. An exception in any branch is swallowed, leaving state as it was at that
     * point.
     */
    @Override
    public void doAfterRequestSuccess(String requestKey, String resultJson) {
        super.doAfterRequestSuccess(requestKey, resultJson);
        try{
            if(AllRequestApplication.postUploadSitePic.equals(requestKey)){
                SiteUploadInfo siteUploadInfo = FastJsonUtils.jsonToBean(resultJson,SiteUploadInfo.class);
                if(siteUploadInfo != null){
                    String siteUploadPath = siteUploadInfo.getFileAddress();
                    // Guards against the list having changed during the upload. The index is
                    // cleared either way so the next uploadChoosePic call scans from scratch.
                    if(needUploadIndex > -1 && needUploadIndex < sitePicList.size()){//上传服务器数据成功
                        SiteReportingPicInfo picInfo = sitePicList.get(needUploadIndex);
                        picInfo.setNetImgUrl(siteUploadPath);
                        picInfo.setLocalFileUploadUrl(siteUploadPath);
                        sitePicList.set(needUploadIndex,picInfo);
                    }
                    needUploadIndex = -1;
                    uploadChoosePic();
                }
            }else if(AllRequestApplication.postUpdateSite.equals(requestKey)){//编辑上传之后的数据
                // After a save the local photo files are deleted, since the server now holds the
                // photos.
                if(ListUtils.listIsHasData(sitePicList)){//删除本地的图片
                    for(SiteReportingPicInfo deletePic : sitePicList){
                        FileUtils.deleteFile(deletePic.getLocalFilePath());
                    }
                }
                siteReportId = updateId;
                queryCheckUser();//提交站点审核
            }else if(AllRequestApplication.postAddSite.equals(requestKey)){
                // The add response body is the new site id.
                siteReportId = resultJson;
                if(ListUtils.listIsHasData(sitePicList)){//删除本地的图片
                    for(SiteReportingPicInfo deletePic : sitePicList){
                        FileUtils.deleteFile(deletePic.getLocalFilePath());
                    }
                }
                //删除本地数据
                if(ListUtils.listIsHasData(localCacheList)){
                    // deleteIndex points at the draft this form was opened from, so a submitted
                    // draft leaves the cache, and the shortened list is written back.
                    if(deleteIndex > -1 && deleteIndex < localCacheList.size()){
                        localCacheList.remove(deleteIndex);
                        HttpCacheUtil.getHttpCacheUtil().saveCacheData(readCacheName,FastJsonUtils.listToJSONString(localCacheList));//删除之后保存数据
                    }
                }
                queryCheckUser();//提交站点审核
            }else if(AllRequestApplication.postSubmitReviewSite.equals(requestKey)){
                closeActivity(true);
            }else if(requestKey.contains(AllRequestApplication.postGetSiteInfo)){
                QuerySiteDetailsInfo querySiteDetailsInfo = FastJsonUtils.jsonToBean(resultJson,QuerySiteDetailsInfo.class);
                // Marks the form as loaded so that querySiteMapShowName does not overwrite an
                // existing map display name.
                isReadCacheData = true;//缓存读取
                initShowOldData(querySiteDetailsInfo);
            }else if(AllRequestApplication.querySiteFacilityById.equals(requestKey)){//根据类型问服务设施列表
                // Ticks come from the ids stored in serviceFacilityIds by initShowOldData.
                showFacilityData(FastJsonUtils.backList(resultJson,ServiceFacilityListBean.class),serviceFacilityIds,false);
            }else if(AllRequestApplication.querySiteTypeList.equals(requestKey)){//站点类型列表
                SiteTypeInfo siteTypeInfo = FastJsonUtils.jsonToBean(resultJson,SiteTypeInfo.class);
                if(siteTypeInfo!=null){
                    siteTypeInfoList = siteTypeInfo.getList();
                }
            }else if(AllRequestApplication.querySiteAllFacility.equals(requestKey)){//所有服务项目
                allFacilityInfoList = FastJsonUtils.backList(resultJson,AllFacilityInfo.class);
            }else if(AllRequestApplication.postQueryNearList.equals(requestKey)){
                List<ShowSiteNameListInfo> showSiteNameListInfoList = FastJsonUtils.backList(resultJson,ShowSiteNameListInfo.class);
                if(ListUtils.listIsHasData(showSiteNameListInfoList)){
                    showSiteListDialog(showSiteNameListInfoList);
                }else{
                    needLoadingRequest(AllRequestApplication.postAddSite,messageList);
                }
            }else if(requestKey.contains(AllRequestApplication.getQueryUserList)){//获取审核人
                if(!StringUtils.isStringToNUll(resultJson)){
                    showCheckManagerList = FastJsonUtils.backList(resultJson,CollectorCreatedByListInfo.class);
                    if(ListUtils.listIsHasData(showCheckManagerList)){
                        Iterator<CollectorCreatedByListInfo> iterator = showCheckManagerList.iterator();
                        while(iterator.hasNext()){
                            CollectorCreatedByListInfo collectorCreatedByListInfo = iterator.next();
                            // Reviewers without an id or a name are dropped before the choice
                            // dialog.
                            if(StringUtils.isStringToNUll(collectorCreatedByListInfo.getId()) || StringUtils.isStringToNUll(collectorCreatedByListInfo.getName())){
                                iterator.remove();
                            }
                        }
                    }
                }

                // The choice dialog runs even for an empty response, and with no reviewers it
                // closes the screen.
                showChooseDialog();
            }else if(requestKey.contains(AllRequestApplication.getShowMapNameInfo)){
                siteMapShowNameEt.setText(resultJson);
            }
        }catch (Exception e){

        }
    }

    /**
     * Upload and update failures show the server message and stop. A failed near-site query still
     * sends the add. A failed add saves the form as a draft and closes the screen. Failures while
     * finding or submitting to a reviewer just close the screen.
     */
    @Override
    public void doAfterRequestFail(String requestKey, Object call, String info) {
        super.doAfterRequestFail(requestKey, call, info);
        try{
            ErrorInfo errorInfo = FastJsonUtils.jsonToBean(info,ErrorInfo.class);
            if(requestKey.equals(AllRequestApplication.postUpdateSite) || AllRequestApplication.postUploadSitePic.equals(requestKey)){//编辑上传之后的数据
                if(errorInfo != null){
                    showToast(errorInfo.getMsg());
                }
                closeLoading();
            }else if(AllRequestApplication.postQueryNearList.equals(requestKey)){
                needLoadingRequest(AllRequestApplication.postAddSite,messageList);
            }else if(AllRequestApplication.postAddSite.equals(requestKey)){
                if(errorInfo != null){
                    showToast(errorInfo.getMsg());
                }
                saveToLocalData();
            }else if(requestKey.contains(AllRequestApplication.getQueryUserList) || AllRequestApplication.postSubmitReviewSite.equals(requestKey)){
                closeActivity(true);
            }
        }catch (Exception e){

        }

    }

    /**
     * Shows the sites near the chosen point. Confirming, through onRightClicked with
     * SHOW_SITE_NAME_DIALOG, sends the add; cancelling closes the loading indicator.
     */
    private void showSiteListDialog(List<ShowSiteNameListInfo> showSiteNameListInfoList){
        SiteListChooseDialog dialog = new SiteListChooseDialog(CTX,showSiteNameListInfoList);
        dialog.setOnClickDialog(backInfoDialogListener(AppConfig.SHOW_SITE_NAME_DIALOG));
        AppViewUtils.fillToShow(dialog);
        dialog.show();
    }

    /**
     * 初始化数据展示
     * @param querySiteDetailsInfo
     */
    private void initShowOldData(QuerySiteDetailsInfo querySiteDetailsInfo){
        // Fills the form from a server record or a draft. choosePoiInfo is rebuilt by hand so the
        // user can submit without picking the address again. The address title joins city, county
        // and address.
        if(querySiteDetailsInfo != null){
            siteNameEt.setText(querySiteDetailsInfo.getSiteName());
            siteTypeChooseTv.setText(querySiteDetailsInfo.getSiteTypeName());
            siteTypeChooseTv.setTag(querySiteDetailsInfo.getSiteTypeId());
            siteAddressCityTv.setText(querySiteDetailsInfo.getCity()+querySiteDetailsInfo.getCounty());
            siteAddressDetailEt.setText(querySiteDetailsInfo.getAddress());
            siteAddressCityTv.setVisibility(View.VISIBLE);
            siteAddressDetailEt.setVisibility(View.VISIBLE);

            siteAddressNameTv.setText(querySiteDetailsInfo.getCity()+querySiteDetailsInfo.getCounty()+querySiteDetailsInfo.getAddress());

            chooseLatitude = querySiteDetailsInfo.getLatitude();
            chooseLongitude = querySiteDetailsInfo.getLongitude();
            setCenterMarker();
            //手动赋值
            choosePoiInfo = new ChoosePoiInfo();
            choosePoiInfo.setSnippet(querySiteDetailsInfo.getAddress());
            choosePoiInfo.setProvinceName(querySiteDetailsInfo.getProvince());
            choosePoiInfo.setCityName(querySiteDetailsInfo.getCity());
            choosePoiInfo.setAdName(querySiteDetailsInfo.getCounty());
            choosePoiInfo.setLongitude(querySiteDetailsInfo.getLongitude());
            choosePoiInfo.setLatitude(querySiteDetailsInfo.getLatitude());

            String sitePictureUrls = querySiteDetailsInfo.getSitePictureUrls();
            if(!StringUtils.isStringToNUll(sitePictureUrls)){
                sitePicList.clear();
                String[] sitePicArr = sitePictureUrls.split(",");
                for(String sitePicStr:sitePicArr){
                    SiteReportingPicInfo siteReportingPicInfo = new SiteReportingPicInfo();
                    // Paths starting with "/gateway" or "/service-map" are treated as server
                    // images. Anything else is a local file saved with a draft that still needs
                    // uploading.
                    if(sitePicStr.startsWith("/gateway") || sitePicStr.startsWith("/service-map")){
                        siteReportingPicInfo.setNetImgUrl(sitePicStr);
                    }else{
                        siteReportingPicInfo.setLocalFilePath(sitePicStr);
                    }
                    siteReportingPicInfo.setIsShowDelete(true);
                    sitePicList.add(siteReportingPicInfo);
                }

                // The placeholder is added back only when fewer than nine photos were loaded, in
                // line with the nine-photo cap.
                if(sitePicList.size() < 9){
                    sitePicList.add(defaultInfo);
                }
                picRvAdapter.setAdapterNewListData(sitePicList,false);
            }

            if(ListUtils.listIsHasData(querySiteDetailsInfo.getServiceTimeArr())){
                for(QuerySiteDetailsInfo.ServiceTimeArrBean serviceTimeArrBean : querySiteDetailsInfo.getServiceTimeArr()){
                    addTimeView(serviceTimeArrBean.getWeek(),serviceTimeArrBean.getTimePeriod(),serviceTimeArrBean.getType());
                }
            }

            siteContactsEt.setText(querySiteDetailsInfo.getContactName());

            String contactPhone = querySiteDetailsInfo.getContactPhone();
            if(!StringUtils.isStringToNUll(contactPhone)){
                String[] contactPhoneArr = contactPhone.split(",");
                for(String contactPhoneStr:contactPhoneArr){
                    // Each stored number goes through addPhoneView with type 0, which detects 400
                    // numbers and area-code numbers again from the dash.
                    addPhoneView(contactPhoneStr, 0);
                }
            }

            siteOrgChooseTv.setText(querySiteDetailsInfo.getOrgName());
            siteOrgChooseTv.setTag(querySiteDetailsInfo.getOrgId());

            siteInfoEt.setText(querySiteDetailsInfo.getIntroduction());

            // The stored facility ids are kept in serviceFacilityIds and applied when the facility
            // list for the loaded type arrives.
            serviceFacilityIds = querySiteDetailsInfo.getServiceFacilityIds();
            queryAllSiteFacilityList(querySiteDetailsInfo.getSiteTypeId());

            // Any flag value other than 1 reads as false.
            isSiteOpen = querySiteDetailsInfo.getOpenOutsideFlag() == 1;
            isUnattended = querySiteDetailsInfo.getUnmannedIntelligentSiteFlag() == 1;
            isShowOnMap = querySiteDetailsInfo.getNavigationMapDisplayFlag() == 1;
            toShowOpenView();
            toShowOnMapView();
            toShowUnattendedView();

            String beautifulSiteTypeIds = querySiteDetailsInfo.getBeautifulSiteTypeIds();
            isChooseImportValue = !StringUtils.isStringToNUll(beautifulSiteTypeIds);
            chooseBeautifulSiteTv.setTag(beautifulSiteTypeIds);

            String beautifulSiteNames = ActivityHelper.backValues(chooseKeyValueInfoList,beautifulSiteTypeIds);
            chooseBeautifulSiteTv.setText(beautifulSiteNames);
            beautifulSiteConstraintLayout.setVisibility(isChooseImportValue ? View.VISIBLE : View.GONE);
            if(!StringUtils.isStringToNUll(querySiteDetailsInfo.getSiteTypeId())){
                // Same fixed type id check as in fileChooseSiteTypeData; contains also matches
                // when several type ids are joined.
                isShowMapNameView = querySiteDetailsInfo.getSiteTypeId().contains("eb30d9c25228a76816dcd1f23e34cfb4");//该站点类型需要地图显示名称
            }
            siteMapShowNameLl.setVisibility(isShowMapNameView ? View.VISIBLE:View.GONE);//地图显示名称是否显示
            if(isShowMapNameView){
                siteMapShowNameEt.setText(querySiteDetailsInfo.getShowMapName());
            }

        }
    }

    /**
     * 展示服务设施Adapter
     * @param showList
     */
    private void showFacilityData(List<ServiceFacilityListBean> showList,String chooseServiceFacilityId,boolean isChooseLocal){
        // Replaces facilityList from a facility response. A tile is ticked when its id is a key of
        // chooseSiteServiceFacilityMap after filterChooseIdsWithDefault has applied
        // chooseServiceFacilityId. When isChooseLocal is true, as for facilities returned by the
        // chooser screen, every tile is ticked.
        LogUtil.showLog("showFacilityData showDataList",showList.toString());
        LogUtil.showLog("showFacilityData chooseServiceFacilityId",chooseServiceFacilityId);
        if(ListUtils.listIsHasData(facilityList)){
            facilityList.clear();
        }
        ActivityHelper.filterChooseIdsWithDefault(chooseSiteServiceFacilityMap,chooseServiceFacilityId,true);
        for(ServiceFacilityListBean bean: showList){
            String key = bean.getId();
            SiteReportingPicInfo picInfo = new SiteReportingPicInfo();
            picInfo.setNetImgId(bean.getId());
            picInfo.setNetImgUrl(bean.getIconUrl());
            picInfo.setNetName(bean.getName());
            picInfo.setBelongSiteTypeId(bean.getOrgId());
            if(!chooseSiteServiceFacilityMap.containsKey(key) && !isChooseLocal){
                picInfo.setIsChoose(false);
            }else{
                picInfo.setIsChoose(true);
            }
            facilityList.add(picInfo);
        }
        facilityRvAdapter.setAdapterNewListData(facilityList,false);
    }

    //item的点击
    private OnBaseItemClick onBaseItemClick = new OnBaseItemClick() {
        // Photo tiles: the placeholder remembers its index and asks for camera permission, and any
        // other tile opens the full-size preview at that position. Facility tiles flip their
        // ticked state and record the new state in chooseSiteServiceFacilityMap.
        @Override
        public void onItemClick(int showHint, Object itemViewType) {
            if(itemViewType == AdapterEnum.Site_Pic_Type){//站点类型图片
                if(sitePicList.get(showHint).getIsDefault()){
                    picSelectIndex = showHint;
                    backPermissionUtils(AppConfig.TAKE_CARD_PIC)
                            .checkUsePermission(CTX,permissionUtils.CAMERA);
                }else{
                    initShowPicPreview(showHint);
                }
            }
            if(itemViewType == AdapterEnum.Site_Facility_Type){//服务设施类型图片
                SiteReportingPicInfo chooseInfo = facilityList.get(showHint);
                boolean isChoose = chooseInfo.getIsChoose();
                chooseInfo.setIsChoose(!isChoose);
                chooseSiteServiceFacilityMap.put(chooseInfo.getNetImgId(),!isChoose);
                facilityList.set(showHint,chooseInfo);
                facilityRvAdapter.setAdapterNewListData(facilityList,false);
            }
        }

        @Override
        public void onItemLongClick(int longTag, Object itemViewType) {

        }

        // Delete button on a tile. For photos, the placeholder is appended again when the new last
        // entry is a real photo, which happens after deleting from a full nine-photo list. For
        // facilities, the tile is removed from the list.
        @Override
        public void onItemViewClick(int showHint, Object listValue, Object itemViewType) {
            if(itemViewType == AdapterEnum.Site_Pic_Type){
                picSelectIndex = showHint;
                sitePicList.remove(showHint);
                int listSize = sitePicList.size();
                if(!sitePicList.get(listSize-1).getIsDefault()){
                    sitePicList.add(defaultInfo);
                }
                //点击之后显示新的数据
                picRvAdapter.setAdapterNewListData(sitePicList,false);
            }else if(itemViewType == AdapterEnum.Site_Facility_Type){
                facilityList.remove(showHint);
                facilityRvAdapter.setAdapterNewListData(facilityList,false);
            }


        }
    };

    /**
     * Index where the cropper last placed a photo, or -1. showHintCBDialog uses it to remove that
     * tile.
     */
    int addPicIndex = -1;

    /**
     * 查询所有的服务设施
     */
    private List<AllFacilityInfo> allFacilityInfoList;


    /**
     * Facility ids from loaded details, applied when the facility list for the loaded type
     * arrives.
     */
    String serviceFacilityIds = "";

    /**
     * 滑动控件
     */
    int startIndex = 0,endIndex = 0;
    /**
     * Drag reordering for photos. A move that starts or ends on the placeholder is ignored, so the
     * placeholder stays last. Otherwise the item is walked by adjacent swaps: moving from 0 to 2
     * swaps (0,1) then (1,2), so [a,b,c] becomes [b,c,a]. When a drag ends, UIHandler refreshes
     * the whole grid 100 ms later.
     */
    private void siteRvAddMoveTouch(){
        MyItemTouchHelperCallback itemTouchHelperCallback = new MyItemTouchHelperCallback(new MyItemTouchHelperCallback.OnMoveListen() {
            @Override
            public void OnStartMoveCallBack() {

            }

            @Override
            public void OnMoveCallBack(int startPosition, int endPosition) {
                SiteReportingPicInfo startInfo = sitePicList.get(startPosition);
                SiteReportingPicInfo endInfo = sitePicList.get(endPosition);
                if(startInfo.getIsDefault() || endInfo.getIsDefault()) return;
                startIndex = startPosition;
                endIndex = endPosition;
                if(startPosition < endPosition){
                    for(int i = startPosition;i < endPosition;i++){
                        Collections.swap(sitePicList,i,i+1);
                    }
                }else{
                    for(int i = startPosition;i > endPosition;i--){
                        Collections.swap(sitePicList,i,i-1);
                    }
                }
                //通知列表移动
                picRvAdapter.notifyItemMoved(startPosition, endPosition);
            }

            @Override
            public void OnMoveFinishCallBack() {
                UIHandler.sendEmptyMessageDelayed(0,100);

            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(siteTypePicRv);
    }
    /**
     * Main-thread handler whose only job is to redraw the whole photo grid after a drag.
     */
    Handler UIHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            picRvAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 站点类型选择弹窗
     */
    SiteTypeChooseDialog siteTypeChooseDialog;
    /**
     * The type dialog is created once with the type list held at that moment, then reused. Each
     * show selects again the ids in the type tag, which reads as the text "null" when no tag is
     * set.
     */
    private void showChooseSiteDialog(){
        if(siteTypeChooseDialog == null){
            siteTypeChooseDialog = new SiteTypeChooseDialog(CTX,siteTypeInfoList);
            siteTypeChooseDialog.setOnClickDialog(backInfoDialogListener(AppConfig.SITE_TYPE_DIALOG_CODE));
            AppViewUtils.fillToShow(siteTypeChooseDialog);
        }
        siteTypeChooseDialog.show();
        siteTypeChooseDialog.setChooseIds(siteTypeChooseTv.getTag() + "");
    }

    /**
     * Confirm buttons of the dialogs, told apart by flag. Site type applies the selection; nearby
     * sites sends the pending add; beautiful site joins the chosen keys into the tag and the
     * labels into the text. An empty beautiful-site selection keeps the previous value.
     */
    @Override
    public void onRightClicked(int flag) {
        super.onRightClicked(flag);
        if(flag == AppConfig.SITE_TYPE_DIALOG_CODE){
            if(siteTypeChooseDialog != null){
                List<SiteTypeInfo.BeanInfo> showList = siteTypeChooseDialog.filterChooseData();
                fileChooseSiteTypeData(showList);
            }
        }else if(flag == AppConfig.SHOW_SITE_NAME_DIALOG){
            needLoadingRequest(AllRequestApplication.postAddSite,messageList);
        }else if(flag == AppConfig.CHOOSE_KEY_VALUE_CODE){//选择美丽站点
            if(chooseValueDialog != null){
                List<ChooseKeyValueInfo> chooseKeyValueInfoList = chooseValueDialog.filterChooseData();
                if(ListUtils.listIsHasData(chooseKeyValueInfoList)){
                    String names = "";
                    String ids = "";
                    for(ChooseKeyValueInfo valueInfo : chooseKeyValueInfoList){
                        ids+=","+valueInfo.getKey();
                        names+=","+valueInfo.getValue();
                    }
                    names = StringUtils.subStringData(names,",");
                    ids = StringUtils.subStringData(ids,",");
                    chooseBeautifulSiteTv.setText(names);
                    chooseBeautifulSiteTv.setTag(ids);
                }
            }
        }
    }

    /**
     * Cancelling the nearby-site dialog ends the submit flow by closing the loading indicator;
     * nothing is sent.
     */
    @Override
    public void onLeftClicked(int flag) {
        super.onLeftClicked(flag);
        if(flag == AppConfig.SHOW_SITE_NAME_DIALOG){
            closeLoading();
        }
    }

    /**
     * Applies the selected site types. It joins their names and ids, rebuilds
     * chooseSiteServiceFacilityMap from the types' default facility ids, and sets the important
     * flag. If the ids equal the current tag it stops there. Otherwise it rebuilds the facility
     * grid from allFacilityInfoList, keeping only facilities in the map and ticking each by its
     * map value, and updates the map-name field.
     */
    private void fileChooseSiteTypeData(List<SiteTypeInfo.BeanInfo> showList){
        String names = "";
        String ids = "";
        String serviceFacilityIdsBack = "";
        boolean importFlag = false;
        if(ListUtils.listIsHasData(showList)){
            for(SiteTypeInfo.BeanInfo bean : showList){
                // Once any type sets the flag to true, it stays true for the rest of the loop.
                importFlag = importFlag ? importFlag : "1".equals(bean.getImportValue());
                names+=","+bean.getName();
                ids+=","+bean.getId();
                serviceFacilityIdsBack+=","+bean.getServiceFacilityIds();
            }
        }
        isChooseImportValue = importFlag;
        beautifulSiteConstraintLayout.setVisibility(importFlag ? View.VISIBLE : View.GONE);
        names = StringUtils.subStringData(names,",");
        ids = StringUtils.subStringData(ids,",");
        chooseSiteServiceFacilityMap.clear();
        ActivityHelper.filterChooseIds(chooseSiteServiceFacilityMap,serviceFacilityIdsBack);

        // An identical selection keeps the facility grid and its ticks as they are.
        if(ids.equals(siteTypeChooseTv.getTag())) return;//不相同的时候才重新加载列表

        if(ListUtils.listIsHasData(facilityList)){
            ActivityHelper.setDefaultChoose(facilityList,chooseSiteServiceFacilityMap);
            facilityList.clear();
        }
        siteTypeChooseTv.setText(names);
        siteTypeChooseTv.setTag(ids);

        // If the catalogue has not arrived yet, the grid ends up empty.
        if(ListUtils.listIsHasData(allFacilityInfoList)){
            for(AllFacilityInfo allFacilityInfo : allFacilityInfoList){
                String id = allFacilityInfo.getId();
                if(chooseSiteServiceFacilityMap.containsKey(id)){
                    SiteReportingPicInfo picInfo = new SiteReportingPicInfo();
                    picInfo.setNetImgId(id);
                    picInfo.setNetName(allFacilityInfo.getName());
                    picInfo.setNetImgUrl(allFacilityInfo.getIconUrl());
                    picInfo.setIsChoose(chooseSiteServiceFacilityMap.get(id));
                    facilityList.add(picInfo);
                }
            }
        }
        facilityRvAdapter.setAdapterNewListData(facilityList,false);

        LogUtil.showLog("chooseTypeId:"+ids);
        if(!StringUtils.isStringToNUll(ids)){
            // The map display name field is shown only when the id list contains this fixed type
            // id. With an empty id list the previous value of isShowMapNameView is kept.
            isShowMapNameView = ids.contains("eb30d9c25228a76816dcd1f23e34cfb4");//该站点类型需要地图显示名称
        }
        siteMapShowNameLl.setVisibility(isShowMapNameView ? View.VISIBLE:View.GONE);//地图显示名称是否显示
        if(isShowMapNameView){
            querySiteMapShowName();
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    /**
     * Each pair of icons is painted from one boolean, so exactly one of the two shows as selected;
     * the same holds for the two painters below.
     */
    private void toShowOpenView(){
        isOpenTv.setBackgroundResource(isSiteOpen ? R.mipmap.select_choose_icon : R.mipmap.no_choose_icon);
        isNoOpenTv.setBackgroundResource(isSiteOpen ? R.mipmap.no_choose_icon : R.mipmap.select_choose_icon);
    }

    private void toShowUnattendedView(){
        isUnattendedTv.setBackgroundResource(isUnattended ? R.mipmap.select_choose_icon : R.mipmap.no_choose_icon);
        isNoUnattendedTv.setBackgroundResource(isUnattended ? R.mipmap.no_choose_icon : R.mipmap.select_choose_icon);
    }

    private void toShowOnMapView(){
        isShowOnMapTv.setBackgroundResource(isShowOnMap ? R.mipmap.select_choose_icon : R.mipmap.no_choose_icon);
        isHideInMapTv.setBackgroundResource(isShowOnMap ? R.mipmap.no_choose_icon : R.mipmap.select_choose_icon);
    }

    /**
     * 保存到本地
     */
    private void saveToLocalData(){
        // Saves the current form as a draft without validating it. The draft object is reused when
        // the form came from the cache, so it keeps its localId and replaces its own entry; a new
        // draft gets a fresh localId and is appended. Province, city and county are copied only
        // when an address is known.
        showTextLoadingDialog("数据保存中...");
        String siteName = siteNameEt.getText().toString();
        String typeId = siteTypeChooseTv.getTag()+"";
        String siteAddressDetail = siteAddressDetailEt.getText().toString();
        String longitude = chooseLongitude;
        String latitude = chooseLatitude;

        String sitePictureUrls = backSitePictureUrls();
        String serviceTimeArr = backServiceTimeArr();//开放时间数组
        String serviceFacilityIds = backServiceFacilityIds();
        String contactName = siteContactsEt.getText().toString();
        String contactPhone = backContactPhone();
        String orgId = siteOrgChooseTv.getTag()+"";
        String siteInfo = siteInfoEt.getText().toString();

        try{
            //进行本地存储
            if(localQuerySiteDetailsInfo == null){
                localQuerySiteDetailsInfo = new QuerySiteDetailsInfo();
                localQuerySiteDetailsInfo.setLocalId(FileUtils.backHasTimeFileName());
            }

            if(choosePoiInfo != null){
                localQuerySiteDetailsInfo.setProvince(choosePoiInfo.getProvinceName());
                localQuerySiteDetailsInfo.setCity(choosePoiInfo.getCityName());
                localQuerySiteDetailsInfo.setCounty(choosePoiInfo.getAdName());
            }

            localQuerySiteDetailsInfo.setSiteName(siteName);
            localQuerySiteDetailsInfo.setSiteTypeId(typeId);
            localQuerySiteDetailsInfo.setSiteTypeName(siteTypeChooseTv.getText().toString());
            localQuerySiteDetailsInfo.setAddress(siteAddressDetail);
            localQuerySiteDetailsInfo.setLongitude(longitude);
            localQuerySiteDetailsInfo.setLatitude(latitude);
            localQuerySiteDetailsInfo.setSitePictureUrls(sitePictureUrls);
            // The time array is stored as parsed objects, so the cached JSON has the same shape as
            // server details and initShowOldData can read both.
            if(!StringUtils.isStringToNUll(serviceTimeArr)){
                List<QuerySiteDetailsInfo.ServiceTimeArrBean> serviceTimeList = FastJsonUtils.backList(serviceTimeArr,QuerySiteDetailsInfo.ServiceTimeArrBean.class);
                localQuerySiteDetailsInfo.setServiceTimeArr(serviceTimeList);
            }
            localQuerySiteDetailsInfo.setServiceFacilityIds(serviceFacilityIds);
            localQuerySiteDetailsInfo.setContactName(contactName);
            localQuerySiteDetailsInfo.setContactPhone(contactPhone);
            localQuerySiteDetailsInfo.setOrgId(orgId);
            localQuerySiteDetailsInfo.setOrgName(siteOrgChooseTv.getText().toString());
            localQuerySiteDetailsInfo.setIntroduction(siteInfo);

            localQuerySiteDetailsInfo.setOpenOutsideFlag(isSiteOpen ? 1 : 0);
            localQuerySiteDetailsInfo.setNavigationMapDisplayFlag(isShowOnMap ? 1 : 0);
            localQuerySiteDetailsInfo.setUnmannedIntelligentSiteFlag(isUnattended ? 1 : 0);
            localQuerySiteDetailsInfo.setBeautifulSiteTypeIds(isChooseImportValue ? StringUtils.backDefaultStr(chooseBeautifulSiteTv.getTag() + "","0") : "");
            // Unlike submission, an empty map display name is stored as "0".
            localQuerySiteDetailsInfo.setShowMapName(StringUtils.backDefaultStr(siteMapShowNameEt.getText().toString(),"0"));
            int selectIndex = -1;
            if(ListUtils.listIsHasData(localCacheList)){
                for(int i = 0;i<localCacheList.size();i++){
                    QuerySiteDetailsInfo infoData = localCacheList.get(i);
                    if(localQuerySiteDetailsInfo.getLocalId().equals(infoData.getLocalId())){
                        selectIndex = i;
                        break;
                    }
                }
                if(selectIndex > -1 && selectIndex < localCacheList.size()){
                    localCacheList.set(selectIndex,localQuerySiteDetailsInfo);
                }else{
                    localCacheList.add(localQuerySiteDetailsInfo);
                }
            }else{
                localCacheList = new ArrayList<>();
                localCacheList.add(localQuerySiteDetailsInfo);
            }
        }catch (Exception e){

        }finally {
            // The cache is always written off the main thread, even when building the draft
            // failed; the screen closes on the UI thread after the write.
            new Thread(()-> {
                HttpCacheUtil.getHttpCacheUtil().saveCacheData(readCacheName, FastJsonUtils.listToJSONString(localCacheList));
                runOnUiThread(()->closeActivity(false));
            }).start();
        }

    }

    private QuerySiteDetailsInfo localQuerySiteDetailsInfo;

    /**
     * Set when the form was filled from the server or from a draft; querySiteMapShowName reads it.
     */
    private boolean isReadCacheData = false;

    /**
     * 读取本地的缓存的数据
     */
    private void readLocalCaCheData(){
        // Loads this user's draft list and, when the screen was opened with a localId, fills the
        // form from the matching entry. deleteIndex counts up from -1 on each entry checked, so it
        // ends on the matching index: a match at the third entry goes 0, 1, 2.
        if(UnionApplication.getInstance().getQzAppUserInfo() != null && UnionApplication.getInstance().getQzAppUserInfo().getProfile() != null){
            readCacheName = AppConfig.CacheSiteReportingLocalDataFileName + UnionApplication.getInstance().getQzAppUserInfo().getProfile().getAuid() ;
        }
        String localCache = HttpCacheUtil.getHttpCacheUtil().readCacheData(readCacheName);
        try{
            if(!StringUtils.isStringToNUll(localCache)){
                localCacheList = FastJsonUtils.backList(localCache, QuerySiteDetailsInfo.class);
            }
            if(ListUtils.listIsHasData(localCacheList) && !StringUtils.isStringToNUll(localId)){
                for(QuerySiteDetailsInfo querySiteDetailsInfo : localCacheList){
                    deleteIndex++;
                    if(localId.equals(querySiteDetailsInfo.getLocalId())){
                        isReadCacheData = true;
                        localQuerySiteDetailsInfo = querySiteDetailsInfo;
                        initShowOldData(localQuerySiteDetailsInfo);
                        break;
                    }
                }
            }

        }catch (Exception e){
            LogUtil.showLog("读取异常",e.getMessage());
        }
    }

    /**
     * Position of the opened draft in localCacheList, used to remove it after a successful add.
     */
    private int deleteIndex = -1;

    /**
     * 选择人员弹窗
     */
    VerticalListDialog verticalListDialog;
    /**
     * With one reviewer the site is submitted to that reviewer directly. With several, the user
     * picks from a list of names, and position -1 closes the screen. With none, the screen closes
     * without a review request.
     */
    private void showChooseDialog(){
        List<String> chooseList = new ArrayList<>();
        if(ListUtils.listIsHasData(showCheckManagerList)){
            if(showCheckManagerList.size() == 1){//直接提交  不用弹窗
                String userId = showCheckManagerList.get(0).getId();
                submitReviewSite(userId);
                return;
            }
            for(CollectorCreatedByListInfo collectorCreatedByListInfo : showCheckManagerList){
                chooseList.add(collectorCreatedByListInfo.getName());
            }
        }

        if(ListUtils.listIsHasData(chooseList)){
            VerticalListDialog.Builder builder = new VerticalListDialog.Builder();
            builder.setList(chooseList);
            builder.setInfoDialogListener(new InfoDialogListener() {
                @Override
                public void onRightButtonClicked() {

                }

                @Override
                public void onLeftButtonClicked() {

                }

                @Override
                public void onDialogItemClicked(int position) {
                    if(position == -1){
                        closeActivity(true);
                    }
                    if(position > -1 && ListUtils.listIsHasData(showCheckManagerList) && position < showCheckManagerList.size()){
                        String userId = showCheckManagerList.get(position).getId();
                        submitReviewSite(userId);
                    }
                    if(verticalListDialog != null){
                        verticalListDialog.dismiss();
                    }
                }
            });
            verticalListDialog = builder.build(CTX);
            verticalListDialog.show();
        }else{
            closeActivity(true);
        }

    }


    /**
     * Every exit after saving or submitting sets SITE_SUBMIT_BACK_CODE as the result before
     * finishing.
     */
    private void closeActivity(boolean deleteLocalData){
        closeLoading();
        setResult(AppConfig.SITE_SUBMIT_BACK_CODE);
        finish();
    }

    /**
     * 查看大图弹窗
     */
    VpPreviewImgDialog vpPreviewImgDialog;

    /**
     * 查看大图
     */
    private void initShowPicPreview(int type){
        // Builds the preview list from every real photo. Each photo uses its server URL, then its
        // uploaded URL (both expanded by backFillUpNetResourceUrl), then its local path. The
        // tapped grid index opens the preview; since the placeholder is last, that index matches
        // the preview position.
        if(ListUtils.listIsHasData(sitePicList) && type < sitePicList.size()){
            List<String> imgList = new ArrayList<>();
            for(SiteReportingPicInfo siteReportingPicInfo:sitePicList){
                if(!siteReportingPicInfo.getIsDefault()){
                    String url = !StringUtils.isStringToNUll(siteReportingPicInfo.getNetImgUrl()) ? NetworkConfig.backFillUpNetResourceUrl(siteReportingPicInfo.getNetImgUrl()) :
                            !StringUtils.isStringToNUll(siteReportingPicInfo.getLocalFileUploadUrl()) ? NetworkConfig.backFillUpNetResourceUrl(siteReportingPicInfo.getLocalFileUploadUrl()) :
                                    !StringUtils.isStringToNUll(siteReportingPicInfo.getLocalFilePath()) ? siteReportingPicInfo.getLocalFilePath() : "";
                    imgList.add(url);
                }
            }

            LogUtil.showLog("imgList",imgList.toString());
            if(vpPreviewImgDialog == null){
                vpPreviewImgDialog = new VpPreviewImgDialog(CTX);
            }
            vpPreviewImgDialog.show();
            vpPreviewImgDialog.initShowImgList(imgList,type);
        }
    }

    /**
     * 初始化需要输入的列表数据
     */
    List<ChooseKeyValueInfo> chooseKeyValueInfoList = new ArrayList<>();

    /**
     * Beautiful-site options as key and label. The keys go into the tag and the request, and
     * initShowOldData maps stored keys back to labels with ActivityHelper.backValues.
     */
    private void initChooseKeyList(){
        chooseKeyValueInfoList.add(new ChooseKeyValueInfo("1","全国最美驿站"));
        chooseKeyValueInfoList.add(new ChooseKeyValueInfo("2","省级最美驿站"));
        chooseKeyValueInfoList.add(new ChooseKeyValueInfo("3","市级及以下最美驿站"));
        chooseKeyValueInfoList.add(new ChooseKeyValueInfo("0","无"));
    }

    /**
     * 选择美丽驿站
     */
    private View beautifulSiteConstraintLayout;
    private TextView chooseBeautifulSiteTv;
    ChooseValueDialog chooseValueDialog;
    /**
     * The dialog is created once and selects the keys in the current tag again on every show.
     */
    private void showChooseBeautifulSiteDialog(){

        if(chooseValueDialog == null){
            chooseValueDialog = new ChooseValueDialog(CTX, chooseKeyValueInfoList);
            chooseValueDialog.setOnClickDialog(backInfoDialogListener(AppConfig.CHOOSE_KEY_VALUE_CODE));
        }
        chooseValueDialog.show();
        chooseValueDialog.setChooseIds(chooseBeautifulSiteTv.getTag() + "");
    }

    /**
     * Called on each edit of the site name; the watcher is attached only in edit mode.
     */
    @Override
    public void afterEdTextChanged(Editable s) {
        querySiteMapShowName();
    }

    /**
     * Asks the server for a map display name for the current site name. It is skipped when the
     * name is empty, and for loaded data when a map display name is already present.
     */
    private void querySiteMapShowName(){
        String siteName = siteNameEt.getText().toString();
        String showMapName = siteMapShowNameEt.getText().toString();
        //读取已有数据时，已有地图显示名称则不再请求覆盖
        if(!StringUtils.isStringToNUll(siteName) && (!isReadCacheData || StringUtils.isStringToNUll(showMapName))){
            noNeedLoadingRequest(AllRequestApplication.getShowMapNameInfo,new MessageInfo("siteName",siteNameEt.getText().toString())
                    ,new MessageInfo(AllRequestApplication.requestType,AllRequestApplication.requestTypeGet));
        }
    }
}
