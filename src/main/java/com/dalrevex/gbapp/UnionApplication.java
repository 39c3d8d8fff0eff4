/*
 * Holds app-wide session state in one Application instance and runs startup setup. onCreate stores
 * the instance, configures logging, reloads the saved user profile and sets up the HTTP cache. It
 * then calls initOtherInfo, which starts the third-party SDKs only if the agreement flag is stored
 * as true. initSDK registers the digital-card SDK callback: the identity data is posted to the
 * server, and the response's "data" JSON is saved and parsed again into the cached profile through
 * setQzAppUserInfo. The profile, token and location choice are kept in preferences, while the KB
 * callback fields live only in memory and initUserCode resets them.
 */
package com.dalrevex.gbapp;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.amap.api.location.AMapLocationClient;
import com.downloader.PRDownloader;
import com.umeng.commonsdk.UMConfigure;
import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.QueryAddressInfo;
import com.dalrevex.gbapp.bean.QzAppUserInfo;
import com.dalrevex.gbapp.bean.ShowBottomBarInfo;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AnyWhereHttp;
import com.dalrevex.gbapp.network.DNSUtils;
import com.dalrevex.gbapp.network.HttpCacheUtil;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.ChooseFileUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.gbapp.wxapi.WxPayAndShare;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.EnvEnum;

import org.json.JSONObject;

import java.util.List;

public class UnionApplication extends Application {

    /**
     * initSDK compares this with "demo" and "prod". Any other value gets the non-demo agent ID and
     * the test analytics key.
     */
    public static String AppRunEnvironment = "prod";
    /**
     * onCreate assigns the system-created Application here, so getInstance returns that object
     * afterwards.
     */
    static UnionApplication gbApplication;
    private String afterKbNetResultData = "";
    private String userDID = "";
    private String openType = AppConfig.DEFAULT_TYPE;
    public static UnionApplication getInstance() {
        if (gbApplication == null) {
            gbApplication = new UnionApplication();
        }
        return gbApplication;
    }

    //申请到的用户信息
    private String userInfo = "";
    /**
     * initUserCode puts this back to -1.
     */
    private int KbCode = -1;//-1未请求，其他成功
    private String kbBackResult = "";//KB返回用户数据
    private String kbBackCode = "";//KB回调返回码

    //底部显示用户数据
    private QzAppUserInfo qzAppUserInfo;


    private List<ShowBottomBarInfo> showBottomBarInfoList;//初始化底部信息

    //定位信息数据 服务地址选择
    private QueryAddressInfo queryAddressInfo;
    /**
     * onCreate assigns this; backPreferenceUtil also creates it on first use if it is still null.
     */
    PreferenceUtil preferenceUtil;
    private int chooseShowMatrixIndex = -1;//选中展示矩阵

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getInstance() inside setQzAppUserInfo and inside the SDK callbacks
        // refers to this object.
        gbApplication = this;
        afterKbNetResultData = "";
        userInfo = "";
        preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
        // Logging is configured before the first showLog call below, so that call already uses the
        // debug flag and the tag.
        LogUtil.setLogDebug(AppConfig.isDebugApp);
        LogUtil.setLogTag("全总App日志打印");

        LogUtil.showLog("运行环境 AppRunEnvironment:" + AppRunEnvironment);
        // Loads the profile saved in an earlier session and copies its token to the token key
        // before any screen reads them.
        setQzAppUserInfo();

        //信任该接口
        ImageViewUtils.getInstance().handleSSLHandshake();

        //关闭深色模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        //初始化缓存
        HttpCacheUtil.getHttpCacheUtil().initCache(getApplicationContext());

        initOtherInfo();
    }

    /**
     * Starts the SDKs only if consent was given. The downloader is set up and the cache files are
     * deleted on every launch, with or without consent.
     */
    private void initOtherInfo() {
        //同意协议后再初始化第三方SDK
        boolean isAgreeAppAgreement = backPreferenceUtil().getBoolean(AppConfig.appAgreementKey, false);

        // The flag defaults to false when the key is missing, so on a first launch initSDK is not
        // run from here.
        if (isAgreeAppAgreement) {
            initSDK(getApplicationContext());
        }

        //初始化下载器
        PRDownloader.initialize(getApplicationContext());
        //清理缓存文件
        ChooseFileUtils.deleteCacheFile(getApplicationContext());
    }

    /**
     * Gives the digital-card SDK its registration callback and the WeChat API, picks the
     * environment-specific agent ID and analytics key, then sets up map privacy, analytics and DNS
     * on a new thread that initSDK does not wait for.
     */
    public void initSDK(final Context context) {

        //初始化SDK
        DigitalPocket.instance().init(context, getInstance().backEnvEnum(), (did, mobile, signData, didKeyId) -> {
            LogUtil.showLog("initSDK DigitalPocket: did", did);
            LogUtil.showLog("initSDK DigitalPocket: mobile", mobile);
            LogUtil.showLog("initSDK DigitalPocket: signData", signData);
            LogUtil.showLog("initSDK DigitalPocket: didKeyId", didKeyId);
            // Errors raised while building or sending the request are only logged, so the callback
            // returns normally.
            try {
                //上报到后台 1、手机号（mobile） 2、数字身份(did) 3、签名(signData) 4、签名用户名(didKeyId)
                AnyWhereHttp.getInstance().addSendRequestCallBack(new AnyWhereHttp.SendRequestCallBack() {
                    @Override
                    public void onSuccess( String key, Object data) {
                        LogUtil.showLog("onSuccess data", data);
                        try {
                            // A null data becomes the text "null". This does not parse as an
                            // object, so the catch below logs it.
                            JSONObject jsonObject = new JSONObject(data + "");
                            // Only a response with a "data" member replaces the saved profile; any
                            // other response leaves it as it was.
                            if (jsonObject.has("data")) {
                                String userInfo = jsonObject.getString("data");
                                // The JSON is saved first because setQzAppUserInfo reads it back
                                // from preferences. This keeps the in-memory profile and the token
                                // key in line with what is stored.
                                preferenceUtil.saveString(AppConfig.SAVE_QA_USER_INFO, userInfo);
                                getInstance().setQzAppUserInfo();
                            }
                        } catch (Exception e) {
                            LogUtil.showLog("initSDK 解析异常", e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int code, Object data) {

                    }
                }).sendPostRequest(NetworkConfig.getHost() + AllRequestApplication.cardPkgRegister, new MessageInfo("mobile", mobile), new MessageInfo("did", did), new MessageInfo("signData", signData), new MessageInfo("didKeyId", didKeyId));
            } catch (Exception e) {
                LogUtil.showLog("initSDK 请求", e.getMessage());
            }
        });
        DigitalPocket.instance().setWXAPI(WxPayAndShare.getInstance(context).getIWXApi());

        // Only "demo" selects the demo agent ID; every other environment gets the regular one.
        ActivityHelper.CD_AgentID = AppRunEnvironment.equals("demo") ? "YOUR_CD_AGENT_ID_DEMO" : "YOUR_CD_AGENT_ID";
        LogUtil.showLog("initSDK ActivityHelper.CD_AgentID", ActivityHelper.CD_AgentID);

        // Only "prod" selects the production key. For example, "demo" gets the demo agent ID but
        // the test analytics key.
        String umKey = AppRunEnvironment.equals("prod") ? "YOUR_UMENG_APP_KEY_PROD" : "YOUR_UMENG_APP_KEY_TEST";
        LogUtil.showLog("initSDK umKey", umKey);
        String umKeyValue = umKey;
        // Runs on a separate thread, so map, analytics and DNS setup may still be in progress
        // after initSDK returns.
        new Thread(() -> {
            //初始化地图
            AMapLocationClient.updatePrivacyAgree(context, true);
            AMapLocationClient.updatePrivacyShow(context, true, true);

            //初始化友盟
            UMConfigure.setLogEnabled(false);
            // preInit is called before init, both with the same key.
            UMConfigure.preInit(context, umKeyValue, "渠道-日常下载");
            UMConfigure.init(context, 0, umKeyValue);
            //初始化DNS
            DNSUtils.makeRequest();
        }).start();
    }

    public List<ShowBottomBarInfo> getShowBottomBarInfoList() {
        return showBottomBarInfoList;
    }

    public void setShowBottomBarInfoList(List<ShowBottomBarInfo> showBottomBarInfoList) {
        this.showBottomBarInfoList = showBottomBarInfoList;
    }

    public String getAfterKbNetResultData() {
        return afterKbNetResultData;
    }

    public void setAfterKbNetResultData(String afterKbNetResultData) {
        this.afterKbNetResultData = afterKbNetResultData;
    }

    /**
     * When the cached DID is empty, it is fetched from the SDK and cached. If the SDK also returns
     * an empty value, the next call asks the SDK again.
     */
    public String getUserDID() {
        //为空时从SDK重新获取
        if (StringUtils.isStringToNUll(userDID)) {
            userDID = DigitalPocket.instance().getDid();
        }

        return userDID;
    }

    public void setUserDID(String userDID) {
        this.userDID = userDID;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public int getKbCode() {
        return KbCode;
    }

    public void setKbCode(int kbCode) {
        KbCode = kbCode;
    }

    /**
     * Always returns ENV_GRAY, whatever AppRunEnvironment holds.
     */
    public EnvEnum backEnvEnum() {
        //灰度环境
        return EnvEnum.ENV_GRAY;
    }

    /**
     * Resets only the KB callback state: the code to -1, the default open type, and an empty
     * result and code. userDID, userInfo and afterKbNetResultData are left unchanged.
     */
    public void initUserCode() {
        getInstance().setKbCode(-1);
        getInstance().setOpenType(AppConfig.DEFAULT_TYPE);
        getInstance().setKbBackResult("");
        getInstance().setKbBackCode("");
    }

    /**
     * Loads the profile from preferences on first access. It can still return null if nothing is
     * saved or the JSON does not parse.
     */
    public QzAppUserInfo getQzAppUserInfo() {
        if (qzAppUserInfo == null) {
            setQzAppUserInfo();
        }
        return qzAppUserInfo;
    }

    /**
     * If nothing is saved, the current qzAppUserInfo is kept rather than cleared. A parsed profile
     * also rewrites the token key with its token.
     */
    public void setQzAppUserInfo() {
        String userInfo = backPreferenceUtil().getString(AppConfig.SAVE_QA_USER_INFO, "");
        LogUtil.showLog("setQzAppUserInfo userInfo", userInfo);
        if (!StringUtils.isStringToNUll(userInfo)) {
            qzAppUserInfo = FastJsonUtils.jsonToBean(userInfo, QzAppUserInfo.class);
            // the login's token is also the one the H5 cookie and the DID confirmation read
            if (qzAppUserInfo != null) backPreferenceUtil().saveString(AppConfig.tokenSaveKey, qzAppUserInfo.getToken());
        }
    }

    /**
     * Clears both the in-memory profile and the two stored keys, so getQzAppUserInfo returns null
     * until a profile is saved again.
     */
    public void reSetQzAppUserInfo() {
        qzAppUserInfo = null;
        //删除本地用户信息和token
        backPreferenceUtil().remove(AppConfig.SAVE_QA_USER_INFO);
        backPreferenceUtil().remove(AppConfig.tokenSaveKey);
    }

    /**
     * Writes the raw string under the same key that setQueryAddressInfo writes JSON to.
     * getAppQueryAddressInfo parses whatever is stored there as QueryAddressInfo JSON.
     */
    public void initAppQueryAddressInfo(String code) {
        backPreferenceUtil().saveString(AppConfig.FragmentGetQueryLocationKey, code);
    }

    /**
     * Updates memory and preferences together, so the next getAppQueryAddressInfo parses this same
     * object back.
     */
    public void setQueryAddressInfo(QueryAddressInfo queryAddressInfo) {
        this.queryAddressInfo = queryAddressInfo;
        backPreferenceUtil().saveString(AppConfig.FragmentGetQueryLocationKey, FastJsonUtils.beanToJSON(queryAddressInfo));
    }

    /**
     * Stored JSON takes priority. If it parses but has an empty service area name, the Beijing
     * names and codes fill both the service and location fields, and the stored lon and lat are
     * kept. For example, {"lon":"1","lat":"2"} gives Beijing with lon 1 and lat 2.
     */
    public QueryAddressInfo getAppQueryAddressInfo() {
        String queryAppAddressInfo = backPreferenceUtil().getString(AppConfig.FragmentGetQueryLocationKey, "");
        LogUtil.showLog("QueryAddressInfo", queryAppAddressInfo);
        if (!StringUtils.isStringToNUll(queryAppAddressInfo)) {
            queryAddressInfo = FastJsonUtils.jsonToBean(queryAppAddressInfo, QueryAddressInfo.class);
            if (StringUtils.isStringToNUll(queryAddressInfo.getServiceAreaName())) {
                queryAddressInfo.setServiceAreaName("北京");
                queryAddressInfo.setServiceAreaCode("1000210000");

                queryAddressInfo.setLocationAreaCode("1000210000");
                queryAddressInfo.setLocationAreaName("北京");
            }
        }

        // This is reached with null only when nothing is stored and no object was set earlier. In
        // that case the full default is built, including coordinates.
        if (queryAddressInfo == null) {
            queryAddressInfo = new QueryAddressInfo();
            queryAddressInfo.setServiceAreaName("北京");
            queryAddressInfo.setServiceAreaCode("1000210000");

            queryAddressInfo.setLocationAreaCode("1000210000");
            queryAddressInfo.setLocationAreaName("北京");

            queryAddressInfo.setLon("116.345321");
            queryAddressInfo.setLat("39.906892");
        }
        return queryAddressInfo;
    }

    /**
     * Creates the preferences helper from this object if it was not set yet, so the methods above
     * also work before onCreate has assigned it.
     */
    private PreferenceUtil backPreferenceUtil() {
        if (preferenceUtil == null) {
            preferenceUtil = PreferenceUtil.getInstance(this);
        }
        return preferenceUtil;
    }

    public String getKbBackResult() {
        return kbBackResult;
    }

    public void setKbBackResult(String kbBackResult) {
        this.kbBackResult = kbBackResult;
    }

    public String getKbBackCode() {
        return kbBackCode;
    }

    public void setKbBackCode(String kbBackCode) {
        this.kbBackCode = kbBackCode;
    }

    public int getChooseShowMatrixIndex() {
        return chooseShowMatrixIndex;
    }

    public void setChooseShowMatrixIndex(int chooseShowMatrixIndex) {
        this.chooseShowMatrixIndex = chooseShowMatrixIndex;
    }
}
