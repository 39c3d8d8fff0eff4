/*
 * Holds the gateway endpoint paths as static strings and turns a request description into a
 * Retrofit Call. A caller passes a token, one of these paths, and either MessageInfo varargs
 * (backCall) or a map (backMapCall). The value stored under the requestType key picks which
 * AllRequestApi method is used. Every branch except the fallback sends the token and tenant id as
 * headers. Each call builds new RetrofitService instances on NetworkConfig's current host. The
 * returned Call is not started here; the caller enqueues or executes it.
 */
package com.dalrevex.gbapp.network;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class AllRequestApplication {
    /**
     * Gateway prefix joined to the endpoint paths below; queryUrlByApplicationId is the one path
     * built without it. It must stay declared above them, because Java rejects a simple-name
     * reference in an initializer to a static field declared later.
     */
    private static String appApiStart = "/gateway";
    /**
     * post登录1
     */
    public static String postLoginDid = appApiStart + "/sso-center/user/center/sso/api/user/login/did";

    /**
     * 确认登录2
     */
    public static String confirmLoginDid = appApiStart + "/sso-center/user/center/sso/api/user/login/did/confirm/v2";

    /**
     * 获取app最新版本号
     */
    public static String getAppLastVersion = appApiStart + "/mobile-center/api/version/get-last";


    /**
     * 扫码登录是否被使用
     */
    public static String toScanQrCodeIsUse = appApiStart + "/sso-center/user/center/sso/api/user/login/qrcode/scan";

    /**
     * 扫码登录授权事件流转
     */
    public static String toQrCodeAuthorize = appApiStart + "/sso-center/user/center/sso/api/user/login/qrcode/authorize";

    /**
     * obs 扫码授权后，跳转接口
     */
    public static String queryAuthorizeStatus = appApiStart + "/sso-center/user/center/sso/api/user/login/did/authorize-status";

    /**
     * 获取资源类型
     */
    public static String querySiteTypeList = appApiStart + "/service-map-center/api/siteType/page";

    /**
     * 获取所有资源列表
     */
    public static String querySiteList = appApiStart + "/service-map-center/api/site/page/v2";

    /**
     * 获取资源信息明细
     */
    public static String querySiteDetail = appApiStart + "/service-map-center/api/site/detail/";

    /**
     * 活动列表
     */
    public static String queryActivityList = appApiStart + "/service-map-center/api/activity/list";

    /**
     * 个人中心我的活动列表
     */
    public static String queryAccountActivityList = appApiStart + "/service-map-center/api/activity/apply/list";


    /**
     * 获取底部导航配置记录
     */
    public static String queryBottomList = appApiStart + "/mobile-center/api/bottom/button/findByTenantId";

    /**
     * 获取首页banner图
     */
    public static String getHomeBanner = appApiStart + "/cms-service/api/article/list";

    /**
     * 首页通知
     */
    public static String postHomeNotice = appApiStart + "/notice-service/wap/user/notice/records/page";

    /**
     * 阅读记录
     */
    public static String readNoticeUrl = appApiStart + "/notice-service/wap/user/notice/records/view";

    /**
     * 获取收藏
     */
    public static String postQueryAppList = appApiStart + "/mobile-center/api/app/category/queryAppList";

    /**
     * 获取首页瀑布流列表
     */
    public static String postHomeCenterVpList = appApiStart + "/mobile-center/api/app/category/queryAppHome";

    /**
     * 获取首页版块1,2,3
     */
    public static String getHomeChannel = appApiStart + "/mobile-center/api/local/labour/list";

    /**
     * 获取地址
     */
    public static String getAddressDetail = appApiStart + "/mobile-center/api/local/address/detail";

    /**
     * 获取首页三个图标
     */
    public static String getAgentIdUrl = appApiStart + "/app-center/manage/tenant-app/redirect_url/";

    /**
     * 获取行政区域级联列表
     */
    public static String getAreaList = appApiStart + "/mobile-center/api/local/queryLocalList";

    /**
     * 瀑布流列表分类
     */
    public static String getHomeWallType = appApiStart + "/cms-service/pc/catalog/tree";

    /**
     * 瀑布流分类数据
     */
    public static String postQueryWallTypeData = appApiStart + "/mobile-center/api/home/management/module/waterfallflow/query";
    //首页导航栏(推荐、热门)数据
    public static String queryHomeNavBarData = appApiStart + "/mobile-center/api/home/management/module/navbar/query";

    /**
     * 首页收藏,取消收藏
     */
    public static String postSaveCollectAppList=appApiStart +"/mobile-center/api/app/category/saveCollectAppList";

    /**
     * 获取定制表单url配置接口
     */
    public static String queryUrlByApplicationId = "/tduck-api/form/app/queryUrlByApplicationId";

    /**
     * 首页本人拓展收藏
     */
    public static String postAddOrDelToCollect = appApiStart +"/mobile-center/api/app/category/addOrDelToCollect";


    /**
     * 首页获取任意门又跳所需要的id
     */
    public static String postHomeFourChildUrl = appApiStart + "/app-center/tenant/service/app-base-info/business-area/child";

    /**
     * 获取跳转地址
     */
    public static String queryWallRedirectUrl = appApiStart + "/app-center/manage/tenant-app/redirect_url/format";

    /**
     * 活动签到
     */
    public static String queryActivityCheckIn = appApiStart + "/activity-service/wap/activity/check-in/";

    /**
     * 退出登录
     */
    public static String appLogout = appApiStart + "/sso-center/user/center/sso/api/user/login/logout";

    /**
     * 瀑布流标签
     */
    public static String queryCatalogTree = appApiStart + "/mobile-center/api/home/management/module/waterfallflow/catalog-tree";

    /**
     * 查询用户基础信息
     */
    public static String queryBaseInfo = appApiStart + "/sso-center/user/center/sso/api/user/login/info";

    /**
     * 用户信息
     */
    public static String queryAppBaseUserInfo = appApiStart + "/mobile-center/mobile/user/info/detail";


    /**
     * 获取授权码
     */
    public static String getAuthorizationCode = appApiStart + "/sso-center/user/center/sso/api/user/login/did/authorization/request";

    /**
     * 获取授权后的token信息
     */
    public static String queryAuthorizationInfo = appApiStart + "/sso-center/user/center/sso/api/user/login/did/authorization/info";

    /**
     * 灵动默认默哀状态
     */
    public static String queryAppMourningModeConf = appApiStart + "/mobile-center/api/mourningmode/conf";

    /*--------------------------------  地图资源模块  ----------------------------------*/

    /**
     * 编辑资源根据类型获取配置字段
     */
    public static String querySiteFacilityById = appApiStart + "/service-map-center/admin/siteType/serviceFacilityOptions";

    /**
     * 获取所有的配套设施
     */
    public static String querySiteAllFacility = appApiStart + "/service-map-center/admin/serviceFacility/listServiceFacilitys";
    public static String querySiteAllFacilityV2 = appApiStart + "/service-map-center/admin/serviceFacility/listServiceFacilitys/v2";

    /**
     * 获取组织机构列表
     */
    public static String postOrgList = appApiStart + "/service-map-center/admin/org/list";

    /**
     * 上传资源图片
     */
    public static String postUploadSitePic = appApiStart + "/service-map-center/api/common/v2/upload";

    /**
     * 新增资源请求
     */
    public static String postAddSite = appApiStart + "/service-map-center/admin/site/addSite";

    /**
     * 更新资源请求
     */
    public static String postUpdateSite = appApiStart + "/service-map-center/admin/site/updateSite";

    /**
     * 获取资源信息
     */
    public static String postGetSiteInfo = appApiStart + "/service-map-center/admin/site/getSite";

    /**
     * 删除资源
     */
    public static String getDeleteSite = appApiStart + "/service-map-center/admin/site/deleted/";

    /**
     * 收藏或者取消收藏资源
     */
    public static String postAddSiteStar = appApiStart + "/service-map-center/api/site/addSiteStar/";


    /**
     * 资源列表中进行收藏或者取消收藏功能
     */
    public static String postSiteFavourite = appApiStart + "/service-map-center/api/account/doFavourite";

    /**
     * 验证是否是当前用户
     */
    public static String queryAccountCheckNew = appApiStart + "/service-map-center/api/account/check-new";

    /**
     * 判断当前用户 是否有资源维护权限
     */
    public static String queryAccountVerify = appApiStart + "/service-map-center/api/account/verify";

    /**
     * 查询资源是否可维护
     */
    public static String postCheckAllowOperateSite = appApiStart + "/service-map-center/admin/site/checkAllowOperateSite";

    /**
     * 获取创建资源列表
     */
    public static String postSiteCreatedList = appApiStart + "/service-map-center/admin/site/queryCreatedSitePage";

    /**
     * 申请修改或者删除发起请求
     */
    public static String postSubmitReviewSite = appApiStart + "/service-map-center/admin/site/submitReviewSite";

    /**
     * 查询当前用户资质
     */
    public static String postCheckMapCollectorsCredential = appApiStart + "/service-map-center/api/siteCollector/checkMapcollectorsCredentialV2";

    /**
     * 登录后发布
     */
    public static String postPhoneNumberPublish = appApiStart + "/sso-center/user/center/sso/api/user/login/credential/phonenumber/publish";

    /**
     * 附近列表查询地址
     */
    public static String postQueryNearList = appApiStart + "/service-map-center/admin/site/queryNearbySites";

    /**
     * 查询当前用户创建的所有用户
     */
    public static String getQueryUserList = appApiStart + "/service-map-center/admin/siteCollector/getCollectorCreatedByList";

    /**
     * 请求验证码
     */
    public static String postPhoneCode = appApiStart + "/mobile-center/api/msg/send/code";

    /**
     * 绑定手机号
     */
    public static String postBindKBPhone = appApiStart + "/sso-center/user/center/sso/api/user/login/bind-mobile";


    /**
     * 获取条件下，数据总条数
     */
    public static String queryNearSiteNum = appApiStart + "/service-map-center/api/site/selectCount";


    public static String postOssUpload = appApiStart + "/gbs/oss/oss/upload";

    /**
     * 更新用户信息
     */
    public static String postUserInfoUpdate = appApiStart + "/mobile-center/mobile/user/info/update";

    /*------------------------------------- 首页公告 --------------------------------*/
    public static String getNoServiceNotice = appApiStart + "/sso-center/tenant/center/sso/web/tenant/notice/info";

    /*-------------------------------- 卡包登录     --------------------------------*/
    /**
     * 获取卡包授权码
     */
    public static String cardPkgAuthorization = appApiStart + "/sso-center/center/sso/api/cardpkg/authorization/request";

    /**
     * 卡包登录
     */
    public static String cardPkgLogin = appApiStart + "/sso-center/center/sso/api/cardpkg/login";

    /**
     * 卡包确认
     */
    public static String cardPkgConfirm = appApiStart + "/sso-center/center/sso/api/cardpkg/confirm/v3";

    public static String cardPkgRegister = appApiStart + "/sso-center/center/sso/api/cardpkg/register/login";


    /*-------------------------------- 首页变更  --------------------------------*/

    /**
     * 获取搜索框热门搜索
     */
    public static String querySearchRecommendInfo = appApiStart + "/service-map-center/search/reco/getSearchRecommendInfo";

    /**
     * app 开锁关锁配置
     */
    public static String queryAppOpenTime = appApiStart + "/app-center/app/system/cache/get";

    /**
     * app 易用版本收藏列表
     */
    public static String queryEasyHomeList = appApiStart + "/mobile-center/api/app/category/simple/queryList";

    /** 用于区分显示服务前台跟资源管理的应用名称 */
    public static String getShowMapNameInfo = appApiStart + "/service-map-center/admin/site/getShowMapNameInfo";


    /**
     * Key under which a request's kind is stored. Its value is compared with requestTypeGet,
     * requestTypePost, requestBodyRequest, requestNoHeader and requestTypeFile to pick the API
     * method.
     */
    public static String requestType = "requestType";
    /**
     * GET with token headers; the arguments are sent as query parameters.
     */
    public static String requestTypeGet = "get";
    /**
     * POST whose JSON body is assembled from the arguments.
     */
    public static String requestTypePost = "post";
    /**
     * This is a requestType value, not a key: it sends the string stored under sendDataKey as the
     * body, as is.
     */
    public static String requestBodyRequest = "jsonData";
    /**
     * requestType value that routes the POST through noHeaderAllRequestApi of a freshly built
     * RetrofitService.
     */
    public static String requestNoHeader = "noHeader";
    public static String sendDataKey = "data";
    /**
     * requestType value for a multipart upload. Only backCall handles it; backMapCall sends it to
     * the no-token GET fallback.
     */
    public static String requestTypeFile = "postFile";
    /**
     * Key whose value is turned into a string and given to AssembleRequestBody.backFilePartBody to
     * build the file part.
     */
    public static String fileKey = "file";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AllRequestApplication singleton = null;

    private AllRequestApplication() {
    }

    /**
     * The first null test skips locking once the instance exists. The second test, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AllRequestApplication getInstance() {
        if (singleton == null) {
            synchronized (AllRequestApplication.class) {
                if (singleton == null) {
                    singleton = new AllRequestApplication();
                }
            }
        }
        return singleton;
    }

    /**
     * Instance state shared by every caller of the singleton. Each backCall or backMapCall
     * overwrites it before use, so between calls it holds whichever of 5 or 60 the latest call
     * chose.
     */
    long defaultTimeOut = 60;

    /**
     * Builds the Call described by messageInfos but does not start it. executeUrl must not be
     * null, since contains is called on it. If messageInfos carries no recognised requestType, the
     * request goes out as a GET without token headers.
     */
    public Call<String> backCall(String token, String executeUrl, MessageInfo... messageInfos) {
        RetrofitService retrofitService = new RetrofitService(NetworkConfig.getHost());
        // This uses contains, not equals, so any URL holding this path gets the short timeout. For
        // example, getAgentIdUrl plus an id matches, and so does queryWallRedirectUrl, which is
        // this path followed by "format".
        if (executeUrl.contains(getAgentIdUrl)){
            defaultTimeOut = 5;
        } else {
            defaultTimeOut = 60;
        }
        retrofitService.setTimeOut(defaultTimeOut);
        AllRequestApi allRequestApi = retrofitService.onCreateAllRequestApi();
        // backValue is evaluated again in each else-if, and the first matching constant wins.
        // Calling equals on the constant means a missing value simply fails every test instead of
        // throwing.
        if (requestTypeGet.equals(AssembleRequestBody.backValue(requestType, messageInfos))) {
            return allRequestApi.getRequest(executeUrl, backHeaderMap(token), AssembleRequestBody.backMap(messageInfos));
        } else if (requestTypePost.equals(AssembleRequestBody.backValue(requestType, messageInfos))) {
            return allRequestApi.postRequest(executeUrl, backHeaderMap(token), AssembleRequestBody.jsonPostData(messageInfos));
        } else if (requestBodyRequest.equals(AssembleRequestBody.backValue(requestType, messageInfos))) {
            // The cast throws ClassCastException if the value under sendDataKey is not a String; a
            // null value passes the cast.
            return allRequestApi.postRequestBodyRequest(executeUrl, backHeaderMap(token), (String) AssembleRequestBody.backValue(sendDataKey, messageInfos));
        } else if (requestNoHeader.equals(AssembleRequestBody.backValue(requestType, messageInfos))) {
            // This builds a second RetrofitService. setTimeOut was called only on the first one,
            // so this branch runs with the new service's own timeout, and it still passes the
            // token headers.
            return new RetrofitService(NetworkConfig.getHost()).noHeaderAllRequestApi()
                    .postRequest(executeUrl, backHeaderMap(token), AssembleRequestBody.jsonPostData(messageInfos));
        } else if (requestTypeFile.equals(AssembleRequestBody.backValue(requestType, messageInfos))) {
            // String concatenation turns a missing file value into the text "null" rather than a
            // null reference.
            return allRequestApi.postFileRequest(executeUrl, backHeaderMap(token), AssembleRequestBody.backFilePartBody("" + AssembleRequestBody.backValue(fileKey, messageInfos)));
        } else {
            // Fallback for any other requestType value, including none: a GET with the static JSON
            // Content-type and no token or tenantId headers.
            return allRequestApi.getNoTokenRequest(executeUrl, AssembleRequestBody.backMap(messageInfos));
        }
    }

    /**
     * Map-based counterpart of backCall. It routes on dataMap's requestType entry in the same way
     * but has no file-upload branch. dataMap may be null.
     */
    public Call<String> backMapCall(String token, String executeUrl, Map<String, Object> dataMap) {
        RetrofitService retrofitService = new RetrofitService(NetworkConfig.getHost());

        if (executeUrl.contains(getAgentIdUrl)){
            defaultTimeOut = 5;
        } else {
            defaultTimeOut = 60;
        }
        retrofitService.setTimeOut(defaultTimeOut);
        AllRequestApi allRequestApi = retrofitService.onCreateAllRequestApi();
        if (dataMap != null) {
            // This local shadows the static requestType field, which is why the constants below
            // are qualified with the class name. Concatenation turns a missing entry into the text
            // "null", which matches no branch.
            String requestType = "" + dataMap.get(AllRequestApplication.requestType);
            if (AllRequestApplication.requestTypeGet.equals(requestType)) {
                // The whole map, its requestType entry included, becomes query parameters. For
                // example, {requestType=get, page=1} sends both requestType=get and page=1.
                return allRequestApi.getRequest(executeUrl, backHeaderMap(token), dataMap);
            } else if (AllRequestApplication.requestTypePost.equals(requestType)) {
                return allRequestApi.postRequest(executeUrl, backHeaderMap(token), AssembleRequestBody.mapToJsonString(dataMap));
            } else if (AllRequestApplication.requestBodyRequest.equals(requestType)) {
                // Throws NullPointerException if dataMap has no sendDataKey entry, because
                // toString is called on the lookup result.
                return allRequestApi.postRequestBodyRequest(executeUrl, backHeaderMap(token), dataMap.get(AllRequestApplication.sendDataKey).toString());
            } else if (AllRequestApplication.requestNoHeader.equals(requestType)) {
                return new RetrofitService(NetworkConfig.getHost()).noHeaderAllRequestApi()
                        .postRequest(executeUrl, backHeaderMap(token), AssembleRequestBody.mapToJsonString(dataMap));
            }
        }
        // Reached for a null dataMap, an unknown type and the "postFile" type alike. The map is
        // passed through unchanged as the query map, null included.
        return allRequestApi.getNoTokenRequest(executeUrl, dataMap);

    }


    /**
     * Headers for the token-carrying branches: the caller's token plus the tenant id read from
     * NetworkConfig at call time, in a new map each call.
     */
    private Map<String, Object> backHeaderMap(String token) {
        Map<String, Object> accountMap = new HashMap<>();
        accountMap.put("token", token);
        accountMap.put("tenantId", NetworkConfig.getTenantId());
        return accountMap;
    }

}
