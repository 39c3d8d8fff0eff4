/*
 * Describes one service application entry: descriptive, contact and key strings, an AppSubinfo
 * with an access URL, a position and a redirect URL. It also holds fields that drive drawing and
 * click handling: edit mode, a right-side icon resource, a list index, a default view type, an
 * attached object, a click type with a local icon resource, and a login check flag. clone returns
 * a shallow copy whose primitive and reference fields can be reassigned independently of the
 * original, while the nested objects they point to stay shared.
 */
package com.dalrevex.gbapp.bean;

import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.qzapp.R;

public class HomeServiceAreaInfo implements Cloneable {
    /**
     * All of these strings start null and are returned as stored.
     */
    private String id, appName, appLogo, appContacter, appMobile, appImgs, appCategoryFunc,
            appCategoryBusi, appTags, appServiceType, appServiceCategory,
            areaCode, appApproveState, appOnlineState,
            createdBy, createdTime, agentId, appKey, appSecret, organizationId;
    private AppSubinfo appSubinfo;
    /**
     * A primitive int, 0 until setAppPosition is called.
     */
    private int appPosition;
    private String redirectUrl;
    private String authorizeType;
    private String actionId;
    /**
     * Two accessor pairs, isShowEdit/setShowEdit and getIsShowEdit/setIsShowEdit, read and write
     * this one field, so both pairs always agree.
     */
    private boolean isShowEdit = false;

    public boolean isShowEdit() {
        return isShowEdit;
    }

    public void setShowEdit(boolean showEdit) {
        isShowEdit = showEdit;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * Holds an Android resource id from R.mipmap, defaulting to add_icon, so setShowRightRes
     * expects another resource id, not an image.
     */
    private int showRightRes = R.mipmap.add_icon;
    /**
     * A plain int starting at 0. Nothing in this class bounds it, so any range check belongs to
     * the caller.
     */
    private int showRyIndex = 0;

    public int getShowRyIndex() {
        return showRyIndex;
    }

    public void setShowRyIndex(int showRyIndex) {
        this.showRyIndex = showRyIndex;
    }

    public boolean getIsShowEdit() {
        return isShowEdit;
    }

    public void setIsShowEdit(boolean isShowEdit) {
        this.isShowEdit = isShowEdit;
    }

    public int getShowRightRes() {
        return showRightRes;
    }

    public void setShowRightRes(int showRightRes) {
        this.showRightRes = showRightRes;
    }

    /*************注意**不为后台数据，为处理事件数据*********************/
    private int showDefaultViewType = AppConfig.HOME_VIEW_TYPE0;//默认显示      单个图片，多个图片，文件夹，convenient
    /**
     * An untyped attachment, null by default. A clone shares the same object rather than copying
     * it.
     */
    private Object addInfo = null;
    /***************处理事件是否需要先判断绑定才能点击**************************/
    private boolean isCheckLogin = false;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppContacter(String appContacter) {
        this.appContacter = appContacter;
    }

    public String getAppContacter() {
        return appContacter;
    }

    public void setAppMobile(String appMobile) {
        this.appMobile = appMobile;
    }

    public String getAppMobile() {
        return appMobile;
    }

    public void setAppImgs(String appImgs) {
        this.appImgs = appImgs;
    }

    public String getAppImgs() {
        return appImgs;
    }

    public void setAppCategoryFunc(String appCategoryFunc) {
        this.appCategoryFunc = appCategoryFunc;
    }

    public String getAppCategoryFunc() {
        return appCategoryFunc;
    }

    public void setAppCategoryBusi(String appCategoryBusi) {
        this.appCategoryBusi = appCategoryBusi;
    }

    public String getAppCategoryBusi() {
        return appCategoryBusi;
    }

    public void setAppTags(String appTags) {
        this.appTags = appTags;
    }

    public String getAppTags() {
        return appTags;
    }

    public void setAppServiceType(String appServiceType) {
        this.appServiceType = appServiceType;
    }

    public String getAppServiceType() {
        return appServiceType;
    }

    public void setAppServiceCategory(String appServiceCategory) {
        this.appServiceCategory = appServiceCategory;
    }

    public String getAppServiceCategory() {
        return appServiceCategory;
    }

    /**
     * A non-static inner class, so each AppSubinfo keeps a reference to the HomeServiceAreaInfo
     * that created it. weixinOnly is a string, not a boolean.
     */
    public class AppSubinfo {
        private String accessUrl;
        private String weixinOnly;

        public void setAccessUrl(String accessUrl) {
            this.accessUrl = accessUrl;
        }

        public String getAccessUrl() {
            return accessUrl;
        }

        public void setWeixinOnly(String weixinOnly) {
            this.weixinOnly = weixinOnly;
        }

        public String getWeixinOnly() {
            return weixinOnly;
        }
    }

    /**
     * Stored by reference. A clone points at the same AppSubinfo, so changing its access URL
     * through either copy changes both.
     */
    public void setAppSubinfo(AppSubinfo appSubinfo) {
        this.appSubinfo = appSubinfo;
    }

    public AppSubinfo getAppSubinfo() {
        return appSubinfo;
    }

    public void setAppPosition(int appPosition) {
        this.appPosition = appPosition;
    }

    public int getAppPosition() {
        return appPosition;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAppApproveState(String appApproveState) {
        this.appApproveState = appApproveState;
    }

    public String getAppApproveState() {
        return appApproveState;
    }

    public void setAppOnlineState(String appOnlineState) {
        this.appOnlineState = appOnlineState;
    }

    public String getAppOnlineState() {
        return appOnlineState;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public int getShowDefaultViewType() {
        return showDefaultViewType;
    }

    public void setShowDefaultViewType(int showDefaultViewType) {
        this.showDefaultViewType = showDefaultViewType;
    }

    public Object getAddInfo() {
        return addInfo;
    }

    public void setAddInfo(Object addInfo) {
        this.addInfo = addInfo;
    }


    public String getAuthorizeType() {
        return authorizeType;
    }

    public void setAuthorizeType(String authorizeType) {
        this.authorizeType = authorizeType;
    }

    /*************注意**不为后台数据，为处理事件数据*********************/
    private String itemClickType = "0"; //0、本地跳转  1、原生跳转   2、外部应用
    /**
     * Defaults to the home_more_action_icon mipmap resource id. Like showRightRes, it stores an
     * Android resource identifier.
     */
    private int itemLocalRes = R.mipmap.home_more_action_icon;

    public String getItemClickType() {
        return itemClickType;
    }

    public void setItemClickType(String itemClickType) {
        this.itemClickType = itemClickType;
    }

    public int getItemLocalRes() {
        return itemLocalRes;
    }

    public void setItemLocalRes(int itemLocalRes) {
        this.itemLocalRes = itemLocalRes;
    }

    public boolean getIsCheckLogin() {
        return isCheckLogin;
    }

    public void setIsCheckLogin(boolean checkLogin) {
        isCheckLogin = checkLogin;
    }

    /**
     * These two start as empty strings, not null, so unlike the data strings above they can be
     * read without a null check before their setters run.
     */
    private String connectedState = "", connectedRedirectUrl = "";

    public String getConnectedState() {
        return connectedState;
    }

    public void setConnectedState(String connectedState) {
        this.connectedState = connectedState;
    }

    public String getConnectedRedirectUrl() {
        return connectedRedirectUrl;
    }

    public void setConnectedRedirectUrl(String connectedRedirectUrl) {
        this.connectedRedirectUrl = connectedRedirectUrl;
    }

    /**
     * Object.clone copies each field value. Primitives and resource ids are duplicated, while
     * AppSubinfo, addInfo and all strings become shared references. Strings cannot change, but
     * AppSubinfo and addInfo can, so changes to them show through both copies. Because the class
     * implements Cloneable, super.clone does not throw the declared CloneNotSupportedException.
     */
    @Override
    public HomeServiceAreaInfo clone() throws CloneNotSupportedException {
        return (HomeServiceAreaInfo) super.clone();
    }
}
