/*
 * Shared constants for the app: keys for Intent extras and stored values, request and result
 * codes, action names passed between screens and to the host activity, and label arrays for
 * pickers. Most String and int fields are public static but not final, so any code can reassign
 * them at runtime and every later read sees the new value. The final ints are compile-time
 * constants copied into the code that uses them. The class holds no logic.
 */
package com.dalrevex.gbapp.base;

/**
 * Describe: APP 配置公共常量
 */
public class AppConfig {
    /**
     * Starts true; because it is not final, any code may switch it at runtime, and checks read the
     * current value.
     */
    public static boolean isDebugApp = true;
    /**
    * 用于存储是否为定制版功能（true为定制版，false为普通版）
    * */
    public static boolean isSetAppStyle = false;

    public static String tokenSaveKey = "token";
    public static String DEFAULT_TYPE = "";
    /**
     * Final, unlike the neighbouring DEFAULT_TYPE, so it cannot be reassigned.
     */
    public final static int DEFAULT_CODE = -1;
    //webView传递过来的js方法名称Key
    public static String H5CallAppHandlerName = "h5CallApp";

    public static String AppOpenTimeKey = "OPEN_DISPLAY_TIME";
    public static String AppGuideImageUrlKey = "OPEN_DISPLAY_IMAGE";
    public static String AppGuideImageSignKey = "OPEN_DISPLAY_IMAGE_SIGN";

    public static String AppEasyActivityFlag = "APP_EASY_ACTIVITY_FLAG";

    public static String appGuideKey = "guide_first";
    public static String appAgreementKey = "agreement_first";

    //目前地图选择跳转三个，高德，腾讯，百度地图跳转
    public static String[] SHOW_APP_MAP_LIST = {"高德地图", "腾讯地图", "百度地图"};
    public static String[] SHOW_ADD_PHONE_LIST = {"添加手机号", "添加座机号", "添加400电话"};

    public static String[] SERVICE_MAP_TYPE = {"距离", "类型", "排序", "筛选"};
    //默认没设置过距离
    public static String[] SERVICE_MAP_MARGIN = {"默认", "500m", "1km", "2km", "3km", "5km"};
    //检索默认排序规则
    public static String[] SERVICE_MAP_SORT = {"minMargin", "stars", "pvs"};//离我最近minMargin，综合排序，最多访问pvs
    //检索默认选择营业规则
    public static String[] OPEN_TIME_LIST = {"休息中", "开放中"};
    /**
     * Separate from DOWN_LOAD_FILE (4117), so the two download paths return under different codes.
     */
    public static final int H5_DOWN_LOAD_FILE = 4129;

    public static final int START_SETTING = 4099;
    public static final int CLOSE_ALL_ACTIVITY_ODE = 4100;
    public static final int RefreshUserToken = 4101;
    public static final int AgreementCode = 4102;
    public static final int ResultReloadCode = 4103;
    /**
     * Request code that callBackFromH5 uses when it opens WebViewActivity. Like all request codes
     * here, it stays below 65536, which a fragment's startActivityForResult requires. No two codes
     * from 4096 upward in this class share a value, so a result can be told apart by its code
     * alone.
     */
    public static final int RequestCode = 4104;
    public static final int SHARE_CODE_DIALOG = 4105;
    public static final int NOTICE_BACK_CODE = 4132;
    public static final int APP_SHARE_COVER_CODE = 8193;

    public static final int APP_UPDATE = 4098;
    public static final int APP_TO_LOGIN = 4096;
    public static final int ACTION_MANAGE_UNKNOWN_APP_SOURCES = 4097;
    public final static int CHECK_GPS = 4120;
    //默认需要刷新
    public static String isNeedReload = "isNeedReload";
    public static String isHideLeftLayoutViewKey = "isHideLeftView";
    /**
     * callBackFromH5 always sets this extra to false for showUrl screens.
     */
    public static String isHideLeftCloseIv = "isHideLeftCloseIv";
    public static String isHideAllTitle = "hideTopAllTitle";//全部隐藏标题
    public static String isHideTitle = "hideTitle";//隐藏页面标题
    public static String isCloseAll = "closeAll";
    public static String isOnlyCloseActivity = "isOnlyClose";//是否关闭当前Activit页面
    /**
     * callBackFromH5 reads this field as the target URL of showUrl, and it is also copied as an
     * extra of the same name.
     */
    public static String bundleUrlKey = "jumpUrl";
    public static String bundleTitle = "title";
    public static String bundleTypeKey = "showType";//ShowOtherFragmentActivity 显示的页面类型
    public static String bundleMatrixType = "matrix";
    //是否展示loading 界面
    public static String isNeedShowLoading = "isNeedShowLoading";
    public static String fromType = "from";
    public static String FROM_TYPE_MAIN = "MainActivity";
    public static String FROM_TYPE_MESSAGE = "message";
    public static String FROM_TYPE_SET = "SetActivity";
    public static String FROM_TYPE_GUIDE = "Guide";//引导页
    public static String FROM_TYPE_SELF = "WebView";
    public static String FROM_TYPE_OTHER = "other";
    public final static int SHOW_APP_MAP = 4128;
    public final static int JUMP_H5_Code = 4133;
    public final static String ChangeMatrixShowTabIndex = "change_matrix_show_tab_index";
    public final static String saveJumpUpdateKey = "app_jump_update_version";

    public final static int CHECK_AUDIO_CODE = 4149;
    public final static int PICK_PHOTO = 4113;
    //打开相机
    public final static int TAKE_CARD_PIC = 4114;
    //选择音频文件
    public final static int CHOOSE_AUDIO_FILE_CODE = 4115;
    //扫描二维码方法
    public final static int SCAN_CODE = 4116;
    //下载文件
    public final static int DOWN_LOAD_FILE = 4117;

    /**
     * 界面传入 is KBAuth操作类型  KB_AUTH_TYPE
     * is KBOnlyOpen 直接打开口袋授权界面
     * is KBOpenToLogin 打开口袋授权，授权后登录
     * is KBLoginToAuth 登录返回给登录界面，主动去大厅授权后返回登录
     */
    public static String KB_AUTH_TYPE = "KBAuth";
    /**
     * openKbAndBackUserInfo stores this value as the application's open type before opening.
     */
    public static String KB_FILL_TYPE = "KBOnlyOpen";
    public static String KB_OPEN_TYPE = "KBOpenToLogin";
    public static String KB_LOGIN_TO_AUTH = "KBLoginToAuth";

    public static String ChooseDateKey = "chooseDate";
    public static String ChooseTimeKey = "chooseTime";
    public static String ChooseFacilityKey = "chooseFacility";
    public static String ChooseAddressKey = "chooseAddress";
    public static String ChooseOpenTypeKey = "chooseOpenType";

    public final static int CHOOSE_SITE_TYPE_BACK_CODE = 4136;
    public final static int SET_HOME_ACTION_CODE = 4131;
    public final static int CHOOSE_AREA_CODE = 4130;
    public final static int CHOOSE_FACILITY_BACK_CODE = 4135;
    public final static int USER_INFO_BACK_CODE = 4150;
    public final static int APP_LOGOUT_CODE = 4134;
    public final static int CHOOSE_OPEN_TIME_BACK_CODE = 4144;
    public final static int SITE_SUBMIT_BACK_CODE = 4145;
    public final static int SITE_TYPE_DIALOG_CODE = 4146;
    public final static int SITE_DETAILS_BACK_CODE = 4153;
    public final static int BIND_PHONE_CODE = 4147;
    public final static int CHOOSE_ORG_BACK_CODE = 4137;
    public final static int CHOOSE_POI_CODE = 4121;
    public final static int SHOW_ACTION_DIALOG = 4119;
    public final static int SHOW_SITE_NAME_DIALOG = 4148;
    public final static int ON_LONG_URL_CODE = 4118;
    public final static int CHOOSE_PHONE_TYPE_CODE = 4151;
    public final static int CHOOSE_KEY_VALUE_CODE = 4152;

    public static String AppPhoneLogin = "AppPhoneLogin";
    public static String AppAuthLogin = "appLogin";
    public static String PcQrCodeAuth = "pcQrCode";
    public static String AppOtherTypeAuth = "appOtherType";
    public static String AppQueryH5AuthCode = "appQueryH5AuthCode";

    public static String SiteReportUrl = "map://site/updateSite";

    public static String FragmentRefreshKey = "fragmentRefreshKey";
    public static String FragmentGetQueryLocationKey = "location_area";
    public static String FragmentChooseArea = "choose_area";
    public static String FragmentReLoadKey = "reload";
    public static String HomeRefreshAction = "action";
    public static String HomeLogoutAction = "appLogout";
    public static String HomeRefreshInfoAction = "homeRefreshInfo";
    public static String HomeCatalogKey = "catalog";
    public static String HomeWallCatalogId = "1684399576567308289";
    public static String MatrixType = "chooseIndex";
    /**
     * Action name sent to the host activity with the tab index when a showUrl target gets an index
     * from WebViewUtils.
     */
    public static String jumpChooseIndexType = "jumpChooseIndex";
    /**
     * Action name that callBackFromH5 sends with the value 2 for appLogoutAndBackHome.
     */
    public static String h5LogoutJumpIndex = "h5LogoutJumpIndex";
    public static String appAgentId = "agentId";
    /**
     * Action name that callBackFromH5 sends with a null value for appUpdate.
     */
    public static String h5CheckAppUpdate = "h5CheckAppUpdate";
    public static String tokenFailure = "reLogin";
    /**
     * Same string as the type field that callBackFromH5 reads from page messages.
     */
    public static String queryNoticeType = "type";
    public static String noticeIndexType = "noticeType";

    public final static int HAVE_LIST_DIALOG = 4112;
    public static String ServiceMapUrl = "map://serviceMap";
    public final static String SiteUnionStationId = "eb30d9c25228a76816dcd1f23e34cfb4";

    public static String SAVE_QA_USER_INFO = "QZAppUserInfo";
    public static String KB_AUTH_SUCCESS = "KB_AUTH_SUCCESS";
    public static String KB_AUTH_THIRD_PARTY_SUCCESS = "KB_AUTH_THIRD_PARTY_SUCCESS";
    public static String ThirdPartyOpenKBToAuthGetInfo = "ThirdPartyOpenKBToAuthGetInfo";

    //黔政通sdk返回结果
    public final static int KB_LOGIN_FAIL = 4353;
    /**
     * Continues the run that starts at KB_LOGIN_FAIL; together the six codes span 4353 to 4358.
     */
    public final static int KB_CALL_BACK = 4354;
    public final static int KB_RESET_CODE = 4355;
    public final static int KB_SCAN_CODE = 4356;
    public final static int KB_RETURN_APP = 4357;
    public final static int KB_CANCEL_APP = 4358;

    /**
     * Not final, unlike the request codes, so these status values can be reassigned at runtime.
     */
    public static int AUTHORIZE_STATUS_0 = 0;//没有权限填写
    public static int AUTHORIZE_STATUS_1 = 1;//有权限填写
    public static int AUTHORIZE_STATUS_2 = 2;//服务点信息为非认领状态，服务点信息可以新增填写

    public static int CallPhoneType = 0;
    //展示数据类型，1为投稿  0为信息墙界面
    public static int WallShowDataType = 1;

    public static String HomeCatalogTreeKey = "home_catalog_tree";
    public static String HomeCatalogTitleKey = "home_catalog_title";
    public static String HomeWallTypeCall = "HomeWallTypeCall";
    public static String HomeWallTitle = "HomeWallTitle";
    public static String FragmentFinishActivity = "FragmentFinishActivity";
    public static String FragmentUseScanCode = "FragmentUseScanCode";

    public static String AreaCodeKey = "areaCode";
    public static String ChooseAreaCodeKey = "ChooseAreaCodeKey";
    public static String QuerySiteStatusKey = "siteStatus";
    public static String QueryAuthInfoCode = "queryAuthInfoCode";

    public static String ProvincialLevelApplicationKey = "ProvincialLevelApplicationShowDialogKey";
    public static String ProvincialLevelApplicationConnectedRedirectUrlKey = "ProvincialLevelApplication_ConnectedRedirectUrl";
    public static String ProvincialLevelApplicationTitleKey = "ProvincialLevelApplication_TiTle";


    public static String saveServiceMapOrgNameKey = "service_orgName";
    public static String saveServiceMapOrgIdKey = "service_orgId";

    //数据内，地图点击事件标识type
    public static String SERVICE_MAP_ITEM_CLICK = "itemClick";
    public static String SERVICE_MAP_ITEM_PHONE = "callPhone";
    public static String SERVICE_MAP_ITEM_ADDRESS = "address";
    public static String SERVICE_ALL_ACTIVITY_ITEM_CLICK = "vp_item_activity_click";

    /**
     * A String, not an int, so comparisons must use string equality.
     */
    public static String bindMobileFlag = "1";
    public static String AppServicePhoneNumber = "400-000-0000";
    public static String App12351PhoneNumber = "12351";

    public static String defaultSiteReportCardMsg = "您绑定的手机号尚未开通采集员权限，请联系直属总工会管理员开通";
    public static String CacheSiteReportingLocalDataFileName = "site_add_local_data";

    public static String HOME_GUIDE_EASY_KEY = "home_guide_easy";
    //界面类型  0 标准版本，1 简洁版本
    public static int AppNormalUIType = 0;
    public static int AppEasyUIType = 1;

    /**
     * Two consecutive values well above every request code here.
     */
    public static final int HOME_VIEW_TYPE0 = 39168;
    public static final int HOME_VIEW_TYPE1 = 39169;

    public final static String MainType = "MainType";
    public final static String GuideType = "GuideType";

    public static String fromAMapPoiType = "fromInput";
    public static String fromNoSearchType = "netNoData";
    /**
     * Codes joined by "|" in one string: four here and sixteen in the next field; callers receive
     * the whole string.
     */
    public static String firstPoiSearchPoiType = "190102|190103|190104|190105";
    public static String secondPoiSearchPoiType = "150000|070000|050000|120000|110000|190000|170000|140000|990000|130000|090000|080000|160100|160400|160500|160600";
    //用于H5调用原生传递 省厅级应用跳转链接的类型
    public static String JumpProvincialLevelApplicationUrlFromType = "App_OpenProvincialLevelApplicationUrlFromType";

}
