/*
 * Hosts an H5 page in a bridge WebView and answers the page's native requests. Launch options
 * arrive as intent extras in initBundleData, and initView then builds the web view and the title
 * bar. Each later message from the page reaches callBackFromH5 as JSON, and its "type" field picks
 * the action. The newest page callback is kept in mainAppCallBackFunction, so later results from
 * scans, location, network requests and the pocket SDK (read back in onResume) all answer the most
 * recent H5 call. Long-press image saving, QR detection and share-cover loading all end in
 * onUrlDownloadFinish, keyed by download type.
 */
package com.dalrevex.gbapp.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.bertsir.zbar.Qr.ShowQrCodeInfo;
import cn.bertsir.zbar.utils.QRUtils;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.amaputils.AMapHelper;
import com.dalrevex.gbapp.amaputils.GpsUtil;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppBaseWebViewActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.HomeServiceAreaInfo;
import com.dalrevex.gbapp.bean.ShareInfo;
import com.dalrevex.gbapp.fragment.AppMyFragment;
import com.dalrevex.gbapp.fragment.NullFragmentApp;
import com.dalrevex.gbapp.jsbridge.BridgeWebView;
import com.dalrevex.gbapp.jsbridge.CallBackFunction;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppInstallUtils;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.BitmapUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.JSONUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.gbapp.wxapi.WxPayAndShare;
import com.dalrevex.qzapp.R;
import com.gyf.immersionbar.ImmersionBar;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.PocketInfo;
import com.dordevik.digitalcard.openapi.VcInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppBaseWebViewActivity {

    /**
     * Page address from the launch intent; it is loaded at start, reloaded after a child asks for
     * a reload, and used as the share link when the page has set no share data.
     */
    private String showUrl;
    private String title = "";
    private TextView topTitleRightTextTv;//右键文字
    private ImageView leftBackIv;
    private ImageView leftCloseIv;
    private ImageView topTitleRightIv;
    private ImageView rightAction1Iv;
    private ImageView rightAction2Iv;
    private ImageView loadingGifIv;
    private View showQrCodeLayout;
    private RelativeLayout showQrCodeView;
    private ImageView showPicIv;
    private View backLayoutView;
    private View allTopRootView;
    private View loadingView;//加载
    /**
     * Replaced on every callBackFromH5 call, so each asynchronous answer (scan, location, pocket
     * result, request success or failure) goes to whichever H5 call arrived last; it stays null
     * until the page has sent one message.
     */
    private CallBackFunction mainAppCallBackFunction;
    private boolean isHideLeftCloseIv = false;//隐藏关闭按钮
    private boolean isHideLeftLayoutView = false;
    private boolean isNeedReload = false; //是否需要重复加载
    private boolean isHideAllTitle = false;//是否隐藏整个title
    /**
     * Set by the "share", "setupShareData" and "showShareDialog" messages; while null, sharing
     * falls back to showUrl and the visible title.
     */
    private ShareInfo shareInfo;
    /**
     * Items of the long-press image menu; the index the user picks arrives in onOtherClicked as
     * chooseSaveType.
     */
    private String[] picOnLongActionArray = new String[]{"保存"};
    /**
     * Application id from the launch intent; a non-empty value turns on the collect and
     * questionnaire buttons and is sent with both of their requests.
     */
    private String appId = "";
    /**
     * Thumbnail bytes for sharing: the default icon is set in initTopView and later replaced once
     * an H5 share cover has been downloaded.
     */
    private byte[] shareByte = null;

    /**
     * Only ever passed to hide() in showFragment; it is never reassigned.
     */
    private AppBaseFragment currentFragment = new AppMyFragment();
    /**
     * Added in initTopView so that the "showApplicationRedirect" message can pass items to its
     * item-click handler.
     */
    private NullFragmentApp nullFragmentApp = new NullFragmentApp();


    @Override
    public int getLayoutRes() {
        return R.layout.all_have_webview_layout;
    }

    @Override
    public void initBundleData() {
        // Fields without a local declaration here (isOnlyCloseActivity, fromType, isCloseAll,
        // isHideTitle) belong to the base activity, which reads them elsewhere.
        Intent intent = getIntent();
        isOnlyCloseActivity = IntentDataUtils.getBooleanData(intent, AppConfig.isOnlyCloseActivity);
        showUrl = IntentDataUtils.getStringData(intent, AppConfig.bundleUrlKey);
        title = IntentDataUtils.getStringData(intent, AppConfig.bundleTitle);
        isHideLeftCloseIv = IntentDataUtils.getBooleanData(intent, AppConfig.isHideLeftCloseIv);
        isNeedReload = IntentDataUtils.getBooleanData(intent, AppConfig.isNeedReload);
        fromType = IntentDataUtils.getStringData(intent, AppConfig.fromType);
        isHideLeftLayoutView = IntentDataUtils.getBooleanData(intent, AppConfig.isHideLeftLayoutViewKey);
        isCloseAll = IntentDataUtils.getBooleanData(intent, AppConfig.isCloseAll);
        isHideAllTitle = IntentDataUtils.getBooleanData(intent, AppConfig.isHideAllTitle);
        isHideTitle = IntentDataUtils.getBooleanData(intent, AppConfig.isHideTitle);
        appId = IntentDataUtils.getStringData(intent, AppConfig.appAgentId);
        // Turned off unconditionally for this screen, whatever the intent holds.
        isUseCompress = false;
    }

    @Override
    public void initView() {
        // The web view is set up before the title bar because initTopView attaches the long-press
        // listener to that web view.
        initWebView((BridgeWebView) findViewById(R.id.show_view), showUrl);
        initTopView();
    }

    private void initTopView() {
        errorView = findViewById(R.id.error_layout);
        showQrCodeLayout = findViewById(R.id.show_qr_code_layout);
        showPicIv = (ImageView) findViewById(R.id.show_pic_iv);
        showQrCodeView = (RelativeLayout) findViewById(R.id.show_qr_code_view);
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        loadingView = findViewById(R.id.loading_layout);
        loadingGifIv = findViewById(R.id.loading_gif_iv);
        allTopRootView = findViewById(R.id.all_top_root_view);
        leftBackIv = (ImageView) findViewById(R.id.top_title_left_back_iv);
        leftCloseIv = (ImageView) findViewById(R.id.top_title_left_close_iv);
        showTitleTv = (TextView) findViewById(R.id.top_title_center_tv);
        allTopTitleLayout = findViewById(R.id.all_top_title_layout);
        topTitleRightIv = (ImageView) findViewById(R.id.top_title_right_iv);
        rightAction1Iv = (ImageView) findViewById(R.id.right_action1_iv);
        rightAction2Iv = (ImageView) findViewById(R.id.right_action2_iv);
        topTitleRightTextTv = (TextView) findViewById(R.id.top_title_right_text_tv);
        fullVideo = (FrameLayout) findViewById(R.id.full_video);
        backLayoutView = findViewById(R.id.back_layout);
        // The launch flags from initBundleData are applied here, so initBundleData has to run
        // before initView.
        backLayoutView.setVisibility(isHideLeftLayoutView ? View.GONE : View.VISIBLE);
        leftCloseIv.setVisibility(isHideLeftCloseIv ? View.GONE : View.VISIBLE);
        if (!StringUtils.isStringToNUll(title)) {
            showTitle(title);
        }
        allTopTitleLayout.setVisibility(View.VISIBLE);
        topTitleRightIv.setVisibility(View.VISIBLE);
        topTitleRightIv.setImageResource(R.mipmap.bar_right_icon);

        // Hides the whole top area, status bar spacer included, while the flags above only switch
        // single controls.
        allTopRootView.setVisibility(isHideAllTitle ? View.GONE : View.VISIBLE);
        leftBackIv.setOnClickListener(this);
        leftCloseIv.setOnClickListener(this);
        topTitleRightIv.setOnClickListener(this);
        setWebViewOnLongClickListener();

        // Sizes the spacer view to the status bar height in pixels, so the title bar sits just
        // below the system bar.
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        appStatusBarView.setVisibility(View.VISIBLE);
        // Default share thumbnail, used until onUrlDownloadFinish brings in a cover image.
        shareByte = BitmapUtils.imgResToByte(CTX, R.mipmap.share_default_icon);
        String gifName = "appLoading.gif";
        // Pages opened by this activity itself and any unknown fromType keep appLoading.gif; only
        // FROM_TYPE_GUIDE switches to appHomeLoading.gif.
        if (AppConfig.FROM_TYPE_SELF.equals(fromType)) {
            gifName = "appLoading.gif";
        } else {
            if (AppConfig.FROM_TYPE_GUIDE.equals(fromType)) {
                gifName = "appHomeLoading.gif";
            }
        }
        ImageViewUtils.getInstance().showGifFromAsset(CTX, gifName, loadingGifIv);

        // The extra buttons appear only for pages launched with an application id (for example
        // through "showApplication"). Button 1 (collect) gets its icon and listener but stays
        // hidden, and button 2 (questionnaire) is shown.
        if (!StringUtils.isStringToNUll(appId)) {
            rightAction1Iv.setImageResource(R.mipmap.collect_icon);
            rightAction2Iv.setImageResource(R.mipmap.comment_icon);
            rightAction1Iv.setVisibility(View.GONE);
            rightAction2Iv.setVisibility(View.VISIBLE);
            rightAction1Iv.setOnClickListener(this);
            rightAction2Iv.setOnClickListener(this);
        }

        showFragment(nullFragmentApp);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; this method then dispatches only the title
        // bar buttons it wired in initTopView.
        super.onClick(v);
        if (v == topTitleRightIv) {
            // The flag tells the menu whether the page has supplied share data.
            showActionDialog(shareInfo != null);

        } else if (v == leftCloseIv) {
            finish();

        } else if (v == leftBackIv) {
            onBackClick();

        } else if (v == rightAction1Iv) {
            toCollectionApp();

        } else if (v == rightAction2Iv) {
            getQuestionnaireUrl();
        }
    }

    @Override
    public void onUrlCustomPageFinished(WebView view, String url) {
        // Hides the loading overlay once a page finishes; the page can also hide it earlier with a
        // "closeLoading" message.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void callBackFromH5(String data, CallBackFunction function) {
        super.callBackFromH5(data, function);
        LogUtil.showLog("callBackFromH5", data);
        // Stored before parsing, so even an unknown or failing message replaces the callback that
        // later asynchronous answers use.
        mainAppCallBackFunction = function;
        if (!StringUtils.isStringToNUll(data)) {
            // Any parsing or handling exception in the branches below is caught at the bottom and
            // only printed, so the page then gets no answer.
            try {
                JSONObject jsonObject = new JSONObject(data);
                String type = JSONUtils.getValueFromJSONObject(jsonObject, "type");
                // Opens a new instance of this activity. Each JSON key becomes an intent extra
                // named the same, so keys that match the names read in initBundleData configure
                // the child.
                if ("showUrl".equals(type)) {
                    Intent intent = new Intent();
                    intent.setClass(CTX, WebViewActivity.class);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) { //所有参数放入intent
                        String key = iterator.next();
                        // Booleans keep their type because initBundleData reads the flags with
                        // getBooleanData; every other value, numbers and nested objects included,
                        // goes in as its string form.
                        if (jsonObject.get(key) instanceof Boolean) {
                            intent.putExtra(key, jsonObject.getBoolean(key));

                        } else {
                            intent.putExtra(key, jsonObject.getString(key));
                        }
                    }
                    // These are set after the loop, so they override any same-named keys sent by
                    // the page: for example {"type":"showUrl",...} always gives a self-launched
                    // child that reloads and shows its close button.
                    intent.putExtra(AppConfig.fromType, AppConfig.FROM_TYPE_SELF);
                    intent.putExtra(AppConfig.isNeedReload, true);
                    intent.putExtra(AppConfig.isHideLeftCloseIv, false);
                    // Started for a result so that onActivityResult can reload this page when the
                    // child finishes with a reload code.
                    appStartActivityForResult(intent, AppConfig.RequestCode);

                } else if ("finish".equals(type)) {
                    // With isNeedReload true the parent gets ResultReloadCode, and its
                    // onActivityResult reloads its own page.
                    boolean isBackNeedNoLoad = JSONUtils.getBooleanValueFromJSONObject(jsonObject, "isNeedReload");
                    if (isBackNeedNoLoad) {
                        setResult(AppConfig.ResultReloadCode);
                    }
                    finish();
                } else if ("closeLoading".equals(type)) {
                    // loadingView is dereferenced without a null check here, so this relies on
                    // initTopView having run.
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                    }

                } else if ("scanQRCode".equals(type)) {
                    toCallScan();
                } else if ("share".equals(type) || "setupShareData".equals(type)) {
                    String shareData = JSONUtils.getValueFromJSONObject(jsonObject, "shareData");
                    LogUtil.showLog("shareData", shareData);
                    // Success is reported before the share data is parsed, so the page gets "1"
                    // even when shareData is empty or cannot be parsed.
                    function.onCallBack("{\"code\":\"1\",\"msg\":\"初始化成功\"}");
                    if (!StringUtils.isStringToNUll(shareData)) {
                        shareInfo = FastJsonUtils.jsonToBean(shareData, ShareInfo.class);
                        if (shareInfo != null && !StringUtils.isStringToNUll(shareInfo.getShareCorver())) {
                            // The cover downloads asynchronously; shareByte changes only when
                            // onUrlDownloadFinish gets APP_SHARE_COVER_CODE, and a share made
                            // before then uses the previous thumbnail.
                            toFile(shareInfo.getShareCorver(), "", AppConfig.APP_SHARE_COVER_CODE);
                        }
                    }

                } else if ("showShareDialog".equals(type)) {
                    String shareData = JSONUtils.getValueFromJSONObject(jsonObject, "shareData");
                    if (!StringUtils.isStringToNUll(shareData)) {
                        shareInfo = FastJsonUtils.jsonToBean(shareData, ShareInfo.class);
                        if (shareInfo != null && !StringUtils.isStringToNUll(shareInfo.getShareCorver())) {
                            toFile(shareInfo.getShareCorver(), "", AppConfig.APP_SHARE_COVER_CODE);
                        }
                    }
                    // The dialog is shown at once, without waiting for the cover download started
                    // just above.
                    showShareDialog();
                    mainAppCallBackFunction.onCallBack("{\"code\":\"1\",\"msg\":\"弹窗成功\"}");
                } else if ("LaunchMiniProgram".equals(type)) {
                    try {
                        // Needs miniProgramID, path and an integer miniProgramType; if any is
                        // missing, the JSONException is printed and the page gets no answer.
                        WxPayAndShare.getInstance(CTX).openWxMiddle(jsonObject.getString("miniProgramID"),
                                jsonObject.getString("path"), jsonObject.getInt("miniProgramType"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("showLeftBack".equals(type)) {
                    boolean isShow = JSONUtils.getBooleanValueFromJSONObject(jsonObject, "isShow");
                    if (isShow) {
                        // The back area and the whole title layout are shown or hidden together.
                        backLayoutView.setVisibility(View.VISIBLE);
                        allTopTitleLayout.setVisibility(View.VISIBLE);
                    } else {
                        backLayoutView.setVisibility(View.GONE);
                        allTopTitleLayout.setVisibility(View.GONE);
                    }
                } else if ("openAppKBSdk".equals(type)) {
                    checkDid();

                } else if ("getAppLocation".equals(type)) {//需要获取用户的位置定位信息
                    // Starts a chain: the permission result comes to onGpsPermissionCallback,
                    // which calls getUserLocation, and that answers through
                    // mainAppCallBackFunction.
                    checkGpsPermission();
                } else if ("appGoBack".equals(type)) { //回退几步
                    // Steps back up to goBackNum history entries, skipping each step for which
                    // canGoBack reports false; a missing goBackNum throws and is absorbed by the
                    // outer catch.
                    int backIndex = jsonObject.getInt("goBackNum");
                    if (bridgeWebView != null) {
                        for (int i = 0; i < backIndex; i++) {
                            if (bridgeWebView.canGoBack()) {
                                bridgeWebView.goBack();
                            }
                        }
                    }
                } else if ("openKbToAuth".equals(type)) {//打开口袋进行密码验证授权
                    openKbToAuth();

                } else if ("getCertificateInfo".equals(type)) {
                    getCertificateInfo();

                } else if ("toKbFillUserInfo".equals(type)) {
                    openKbAndBackUserInfo();

                } else if ("getCardInfo".equals(type)) {
                    String cardCode = FastJsonUtils.beanToJSON(App.get().getCardInfo());
                    mainAppCallBackFunction.onCallBack(cardCode);
                } else if ("appUpdate".equals(type)) {//应用更新
                    getAppUpdate(false);
                } else if ("queryAppVersion".equals(type)) {// 获取当前APP版本号
                    String appVersion = AppInstallUtils.getAppVersionName(CTX);
                    mainAppCallBackFunction.onCallBack(appVersion);
                } else if ("setBarColor".equals(type)) {
                    JSONUtils.getBooleanValueFromJSONObject(jsonObject, "isSet");
                    JSONUtils.getValueFromJSONObject(jsonObject, "appBarBgColor");

                } else if ("getKbTypeAuthInfo".equals(type)) {

                    // Marks the pending pocket flow so that onResume's KB_SCAN_CODE branch calls
                    // queryAuthorizeStatus; that request's success calls queryAuthInfo, whose
                    // success sends the result to the page.
                    useKbAuthType = AppConfig.AppOtherTypeAuth;
                    String credentialType = JSONUtils.getValueFromJSONObject(jsonObject,
                            "credentialType");
                    getAuthCode(credentialType);

                } else if ("getLoginToken".equals(type)) {
                    // With no logged-in user the page gets no answer at all.
                    if (UnionApplication.getInstance().getQzAppUserInfo() != null) {
                        mainAppCallBackFunction.onCallBack(UnionApplication.getInstance().getQzAppUserInfo().getToken());
                    }

                } else if ("getLoginInfo".equals(type)) {
                    // Sends the stored user JSON, or the empty default, which sendH5UserInfo turns
                    // into an empty answer.
                    String userInfo = PreferenceUtil.getInstance(this).getString(AppConfig.SAVE_QA_USER_INFO, "");
                    sendH5UserInfo(userInfo);
                } else if ("showApplication".equals(type)) {
                    String redirectUrl = JSONUtils.getValueFromJSONObject(jsonObject, "redirectUrl");
                    String appName = JSONUtils.getValueFromJSONObject(jsonObject, "appName");
                    String id = JSONUtils.getValueFromJSONObject(jsonObject, "id");
                    Intent intent = new Intent();
                    // The target is URL-encoded before being appended, so for example "a=1&b=2" is
                    // appended as "a%3D1%26b%3D2" and cannot break the outer address.
                    redirectUrl = AppH5Config.backAppHrefUrl + URLEncoder.encode(redirectUrl, "UTF-8");
                    intent.putExtra(AppConfig.bundleUrlKey, redirectUrl);
                    intent.putExtra(AppConfig.fromType, AppConfig.FROM_TYPE_OTHER);
                    intent.putExtra(AppConfig.isNeedReload, true);
                    intent.putExtra(AppConfig.isCloseAll, true);
                    intent.putExtra(AppConfig.bundleTitle, appName);
                    // Passing the id makes the child show its collect and questionnaire buttons
                    // (see initTopView).
                    intent.putExtra(AppConfig.appAgentId, id);
                    intent.setClass(CTX, WebViewActivity.class);
                    appStartActivityForResult(intent, AppConfig.RequestCode);

                } else if ("getDidAndAuthTime".equals(type)) {
                    getCertificateInfo();
                } else if ("toOpenKbAuthGetAuthInfo".equals(type)) {//第三方打开口袋验证,并返回以及验证的用户信息
                    // Marks the flow so that onResume's KB_SCAN_CODE branch sends the pocket's
                    // result code and message back to the page.
                    useKbAuthType = AppConfig.ThirdPartyOpenKBToAuthGetInfo;
                    String authCode = JSONUtils.getValueFromJSONObject(jsonObject,
                            "authCode");
                    try {
                        // If starting the pocket check throws, the pocket state is reset with
                        // initUserCode and the page is told "-1" at once.
                        DigitalPocket.instance().vcAuth(CTX, authCode);
                    } catch (Exception e) {
                        UnionApplication.getInstance().initUserCode();
                        mainAppCallBackFunction.onCallBack("{\"code\":\"-1\",\"msg\":\"授权失败\"}");
                    }
                } else if ("appLogoutAndBackHome".equals(type)) {
                    // Leaves this screen and hands APP_LOGOUT_CODE to the caller.
                    setResult(AppConfig.APP_LOGOUT_CODE);
                    finish();
                } else if ("getKbTypeList".equals(type)) {
                    ArrayList<String> kbList = DigitalPocket.instance().getList();
                    // ArrayList.toString gives "[a, b]" with unquoted items, not a JSON array.
                    mainAppCallBackFunction.onCallBack(kbList.toString());
                } else if ("provinceBackAppHome".equals(type)) {
                    deleteZqData();
                } else if ("getSafeAreaInsets".equals(type)) { //获取安全区域距顶部距离
                    // Every value is sent as a string; for example a 72 px status bar at density
                    // 3.0 gives "safeAreaHeightPx":"72" and "devicePixelRatio":"3.0".
                    JSONObject obj = new JSONObject();
                    obj.put("code", "1");
                    obj.put("safeAreaHeightPx", PhoneWindowsUtils.getStatusBarHeight(CTX) + "");
                    obj.put("safeAreaHeight", PhoneWindowsUtils.getStatusBarDpHeight(CTX) + "");
                    obj.put("devicePixelRatio", PhoneWindowsUtils.getWindowDensity(CTX) + "");
                    mainAppCallBackFunction.onCallBack(obj.toString());

                } else if ("showApplicationRedirect".equals(type)) {
                    // The whole message, not a nested field, is mapped onto HomeServiceAreaInfo. A
                    // null category makes equals throw, and the outer catch absorbs it, so nothing
                    // opens.
                    HomeServiceAreaInfo info = FastJsonUtils.jsonToBean(data, HomeServiceAreaInfo.class);
                    if (info != null && info.getAppCategoryFunc()
                            .equals(AppH5Config.backGHGJId())) {
                        info.setIsCheckLogin(true);
                    }
                    nullFragmentApp.getOnBaseItemClick().onItemClick(0, info);
                } else {
                    // Any type not listed above gets code "-1"; several listed types send no
                    // answer at all.
                    mainAppCallBackFunction.onCallBack("{\"code\":\"-1\"}");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void callBackScanResult(String resultValue) {
        // Answers a "scanQRCode" request with the raw scanned text.
        if (mainAppCallBackFunction != null) {
            mainAppCallBackFunction.onCallBack(resultValue);
        }
    }


    @Override
    public void doAfterRequestSuccess(String flag, String result) {
        super.doAfterRequestSuccess(flag, result);
        // Last step of the "getKbTypeAuthInfo" chain: the page gets the authorization result, and
        // the pending flow markers are cleared so a later resume does not repeat the query.
        if (AllRequestApplication.queryAuthorizationInfo.equals(flag)) { //验证成功
            if (mainAppCallBackFunction != null) {
                mainAppCallBackFunction.onCallBack(result);
            }
            useKbAuthType = "";
            qrCodeId = "";
        } else if (AllRequestApplication.postAddOrDelToCollect.equals(flag)) {
            showToast("收藏成功");

        } else if (AllRequestApplication.queryUrlByApplicationId.equals(flag)) {
            // The server result is opened as a page address in a new instance of this activity.
            jumpActivity(result);
        } else if (AllRequestApplication.queryAuthorizeStatus.equals(flag)) {
            // The result has to be an integer string; only AUTHORIZE_STATUS_1 moves on to
            // queryAuthInfo, and any other status ends the chain without answering the page.
            int resultInt = Integer.parseInt(result);
            if (AppConfig.AUTHORIZE_STATUS_1 == resultInt) {
                queryAuthInfo();
            }
        }
        // Runs after every success branch, including flags this class does not handle.
        closeLoading();
    }

    @Override
    public void doAfterRequestFail(String flag, Object type, String message) {
        super.doAfterRequestFail(flag, type, message);
        // For either step of the authorization chain, a failure tells the page with an empty
        // string, so it does not wait forever.
        if (AllRequestApplication.getAuthorizationCode.equals(flag) ||
                AllRequestApplication.queryAuthorizationInfo.equals(flag)) { //验证失败
            if (mainAppCallBackFunction != null) {
                mainAppCallBackFunction.onCallBack("");
            }
        }
    }

    @Override
    public void onWebViewLongClickListener(WebView.HitTestResult hitTestResult) {
        if (hitTestResult != null) {
            String onLongViewData = hitTestResult.getExtra();
            int typeFile = hitTestResult.getType();
            LogUtil.showLog("hitTestResult typeFile:", typeFile);
            LogUtil.showLog("hitTestResult onLongViewData:", onLongViewData);
            // 5 and 8 are WebView.HitTestResult.IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE, so links and
            // text are ignored. The image address is kept for afterPermissionOpen, which runs once
            // the album permission is granted.
            if (5 == typeFile || 8 == typeFile) {//true是图片
                this.onLongFileUrl = onLongViewData;
                showChoosePicDialog(picOnLongActionArray, AppConfig.ON_LONG_URL_CODE);
            }
        }
    }

    @Override
    public void afterPermissionOpen(int type) {
        if (AppConfig.H5_DOWN_LOAD_FILE == type) {
            // Choice 1 first shows the image in a full-screen overlay that closes on tap; the
            // download below then comes back to onUrlDownloadFinish as type 1, which puts QR
            // markers on it.
            if (chooseSaveType == 1) {
                showQrCodeLayout.setVisibility(View.VISIBLE);
                showQrCodeLayout.setOnClickListener(v -> showQrCodeLayout.setVisibility(View.GONE));
                if (onLongFileUrl.startsWith("data:image/")) {
                    Bitmap bitmap = BitmapUtils.base64ToBitmap(onLongFileUrl);
                    showPicIv.setImageBitmap(bitmap);
                } else {
                    ImageViewUtils.getInstance().showUrlImg(CTX, onLongFileUrl, showPicIv);
                }

            }
            // "http" also matches "https" addresses. Those are downloaded, inline data:image URIs
            // are decoded and saved locally, and any other source only gets a format-error toast.
            if (onLongFileUrl.startsWith("http")) {
                toFile(onLongFileUrl, "下载进度", chooseSaveType);
            } else {
                if (onLongFileUrl.startsWith("data:image/")) {
                    toSaveBase64Pic(onLongFileUrl, chooseSaveType);
                } else {
                    showToast("图片格式错误");
                }
            }
        } else {
            // Other permission types are left to the base activity.
            super.afterPermissionOpen(type);
        }
    }

    @Override
    public void onLeftClicked(int type) {
        super.onLeftClicked(type);
        // In the share dialog the left button shares to the timeline scene and the right button to
        // the session scene.
        if (AppConfig.SHARE_CODE_DIALOG == type) {
            shareWXSceneTimeline();
        }
    }

    @Override
    public void onRightClicked(int type) {
        super.onRightClicked(type);
        if (AppConfig.SHARE_CODE_DIALOG == type) {
            shareWXSceneSession();
        }
    }

    private void shareWXSceneSession() {
        // Both share helpers call shareToWXSceneSession and differ only in the scene constant.
        // Without H5 share data, the page address and the current title are shared with an empty
        // description.
        if (shareInfo != null) {
            WxPayAndShare.getInstance(CTX).shareToWXSceneSession(shareInfo.getShareUrl(),
                    shareByte, shareInfo.getShareTitle(),
                    shareInfo.getShareDesc(), WxPayAndShare.WXSceneSession);
        } else {
            WxPayAndShare.getInstance(CTX).shareToWXSceneSession(showUrl,
                    shareByte, showTitleTv.getText().toString(),
                    "", WxPayAndShare.WXSceneSession);
        }
    }

    private void shareWXSceneTimeline() {
        if (shareInfo != null) {

            WxPayAndShare.getInstance(CTX).shareToWXSceneSession(shareInfo.getShareUrl(),
                    shareByte, shareInfo.getShareTitle(),
                    shareInfo.getShareDesc(), WxPayAndShare.WXSceneTimeline);
        } else {
            WxPayAndShare.getInstance(CTX).shareToWXSceneSession(showUrl,
                    shareByte, showTitleTv.getText().toString(),
                    "", WxPayAndShare.WXSceneTimeline);
        }
    }

    @Override
    public void onOtherClicked(int chooseSaveType, int groupType) {
        if (groupType == AppConfig.ON_LONG_URL_CODE) {
            // A negative index means no item was picked, so only the dialog is closed. A real pick
            // is stored because the permission check is asynchronous and afterPermissionOpen reads
            // it later.
            if (chooseSaveType > -1) {
                this.chooseSaveType = chooseSaveType;
                backPermissionUtils(AppConfig.H5_DOWN_LOAD_FILE).checkUsePermission(CTX, permissionUtils.ALBUM);
            }
            if (verticalListDialog != null) {
                verticalListDialog.dismiss();
            }
        } else if (groupType == AppConfig.SHOW_ACTION_DIALOG) {
            // Action menu indices: 0 reloads with the loading overlay, 1 shares to the timeline, 2
            // shares to the session, 3 closes the screen; any other index only closes the dialog.
            switch (chooseSaveType) {
                case 0:
                    loadingView.setVisibility(View.VISIBLE);
                    onReload();
                    break;
                case 1:
                    shareWXSceneTimeline();
                    break;
                case 2:
                    shareWXSceneSession();
                    break;
                case 3:
                    finish();
                    break;
            }
            if (bottomActionDialog != null) {
                bottomActionDialog.dismiss();
            }
        } else {
            super.onOtherClicked(chooseSaveType, groupType);
        }

    }


    @Override
    public void onUrlDownloadFinish(int type, String filePath) {
        super.onUrlDownloadFinish(type, filePath);
        // Download types: H5_DOWN_LOAD_FILE copies to the public download folder, 0 refreshes the
        // gallery for a saved image, 1 searches the image for QR codes, and APP_SHARE_COVER_CODE
        // replaces the share thumbnail.
        if (type == AppConfig.H5_DOWN_LOAD_FILE) {
            // The copy gets a time-based prefix joined to the original file name, so ".../pic.png"
            // becomes backHasTimeFileName() + "_pic.png", and repeated downloads of one file are
            // kept apart.
            FileUtils.copyFileToDownload(CTX, filePath, FileUtils.backHasTimeFileName() +
                    "_" + filePath.substring(filePath.lastIndexOf("/") + 1));
            showToast("已下载");
        } else if (type == 0) {
            FileUtils.refreshSystemImg(CTX, filePath);
            showToast("已保存");
        } else if (1 == type) { //识别出二维码
            Bitmap decodeBitmap = FileUtils.backFileToBitMap(filePath);
            if (decodeBitmap != null) {
                try {
                    QRUtils.getInstance();
                    List<ShowQrCodeInfo> qrCodeList = QRUtils.backPicQrCodeInfo(decodeBitmap);
                    if (qrCodeList != null && qrCodeList.size() > 0) {
                        //已识别出结果
                        float bitmapWidth = decodeBitmap.getWidth();
                        // The preview is taken as filling the screen width at uniform scale, so
                        // one ratio converts bitmap coordinates to screen pixels.
                        float bili = (float) PhoneWindowsUtils.getWindowsWidth(CTX)
                                / bitmapWidth; //图片是在均匀缩放的
                        for (ShowQrCodeInfo qrCodeInfo : qrCodeList) {
                            // Places a 60 px marker centred on each code: with a 540 px bitmap on
                            // a 1080 px screen the ratio is 2, so a code spanning x 100 to 200 has
                            // centre 150, which maps to 300, and minus half the marker (30) gives
                            // a left margin of 270.
                            float showX = (qrCodeInfo.getxStartLocation() + qrCodeInfo.getxEndLocation()) * 0.5f * bili - 30;
                            float showY = (qrCodeInfo.getyStartLocation() + qrCodeInfo.getyEndLocation()) * 0.5f * bili - 30;
                            // The 20x20 passed to the constructor is replaced by 60x60 on the next
                            // two lines.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(20, 20);//局部属性, 就用自己指定高宽
                            layoutParams.width = 60;//宽
                            layoutParams.height = 60;//高
                            layoutParams.setMargins((int) showX, (int) showY, 0, 0);//相对于0,0
                            ImageView view = new ImageView(CTX);
                            view.setLayoutParams(layoutParams);
                            view.setImageResource(R.drawable.qr_cpde_hint_bg);
                            // Tapping a marker opens the decoded text as a page and closes the
                            // overlay.
                            view.setOnClickListener(v -> {
                                jumpActivity(qrCodeInfo.getQrCodeData());
                                showQrCodeLayout.setVisibility(View.GONE);
                            });
                            showQrCodeView.addView(view);
                        }
                    } else {
                        showToast("没有识别到二维码");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The markers only keep coordinates and QR text, so the decoded bitmap is freed
                // once they are added, including when no code was found.
                decodeBitmap.recycle();
            }
        } else if (AppConfig.APP_SHARE_COVER_CODE == type) {
            // Replaces the default thumbnail set in initTopView with the downloaded cover,
            // converted by fileTo32Kb.
            shareByte = BitmapUtils.fileTo32Kb(CTX, filePath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.showLog("UnionApplication.getInstance().getKbCode()",
                UnionApplication.getInstance().getKbCode());
        // The pocket SDK reports through a code stored on UnionApplication, and it is read on
        // return to this screen. Without an earlier H5 call nothing is handled, and the stored
        // code stays for a later resume.
        if (mainAppCallBackFunction != null) {
            if (AppConfig.KB_CALL_BACK == UnionApplication.getInstance().getKbCode()) {
                String responseData = ""; //返回的口袋信息
                // Third-party success and auth-type opens send the formatted user info, a plain
                // auth success sends the stored network result, and any other open type sends an
                // empty string.
                if (AppConfig.KB_AUTH_THIRD_PARTY_SUCCESS.equals(UnionApplication.getInstance().getOpenType())
                        || AppConfig.KB_AUTH_TYPE.equals(UnionApplication.getInstance().getOpenType())) {
                    responseData = backH5KbInfoString(UnionApplication.getInstance().getUserInfo());

                } else if (AppConfig.KB_AUTH_SUCCESS.equals(UnionApplication.getInstance().getOpenType())) {
                    responseData = UnionApplication.getInstance().getAfterKbNetResultData();
                }
                mainAppCallBackFunction.onCallBack(responseData);
                // Each handled branch calls initUserCode after answering.
                UnionApplication.getInstance().initUserCode();
            } else if (AppConfig.KB_RESET_CODE == UnionApplication.getInstance().getKbCode()) {
                if (bridgeWebView != null) {
                    // A pocket reset is pushed to the page through its "appCallH5" handler instead
                    // of answering the pending callback; the page's reply is ignored.
                    bridgeWebView.callHandler("appCallH5", "{\"type\":\"kbReset\"}", data -> {
                    });
                }
                UnionApplication.getInstance().initUserCode();
            } else if (AppConfig.KB_SCAN_CODE == UnionApplication.getInstance().getKbCode()) {
                // The pending flow set in callBackFromH5 decides what a scan return means.
                if (useKbAuthType.equals(AppConfig.AppOtherTypeAuth)) {
                    queryAuthorizeStatus();

                } else if (useKbAuthType.equals(AppConfig.PcQrCodeAuth)) {

                } else if (useKbAuthType.equals(AppConfig.ThirdPartyOpenKBToAuthGetInfo)) {
                    String resultMsg = UnionApplication.getInstance().getKbBackResult();
                    String moreInfo = UnionApplication.getInstance().getKbBackCode();
                    mainAppCallBackFunction.onCallBack("{\"code\":\"" + moreInfo +
                            "\",\"msg\":\"" + resultMsg + "\"}");
                }
                UnionApplication.getInstance().initUserCode();
            } else if (AppConfig.KB_LOGIN_FAIL == UnionApplication.getInstance().getKbCode()) {
                // Login failure and app cancel send the same {"code","msg"} answer built from the
                // pocket's stored code and message, which are inserted into the string as they
                // are.
                String resultMsg = UnionApplication.getInstance().getKbBackResult();
                String moreInfo = UnionApplication.getInstance().getKbBackCode();
                mainAppCallBackFunction.onCallBack("{\"code\":\"" + moreInfo +
                        "\",\"msg\":\"" + resultMsg + "\"}");
                UnionApplication.getInstance().initUserCode();

            } else if (AppConfig.KB_CANCEL_APP == UnionApplication.getInstance().getKbCode()) {
                String resultMsg = UnionApplication.getInstance().getKbBackResult();
                String moreInfo = UnionApplication.getInstance().getKbBackCode();
                mainAppCallBackFunction.onCallBack("{\"code\":\"" + moreInfo +
                        "\",\"msg\":\"" + resultMsg + "\"}");
                UnionApplication.getInstance().initUserCode();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child finished with RefreshUserToken or ResultReloadCode (for example after "finish"
        // with isNeedReload) makes this page reload its own address behind the loading overlay.
        if (resultCode == AppConfig.RefreshUserToken ||
                resultCode == AppConfig.ResultReloadCode) {//返回后需要重新加载
            loadingView.setVisibility(View.VISIBLE);
            onLoadUrl(showUrl, true);
            this.isBackNeedLoad = true;
        }
    }

    /**
     * 打开口袋进行编辑
     */
    private void openKbAndBackUserInfo() {
        // Marks the open type before the pocket opens, so the later return can be told apart; any
        // exception from opening is swallowed without an answer.
        UnionApplication.getInstance().setOpenType(AppConfig.KB_FILL_TYPE);
        try {
            UnionApplication.getInstance().setOpenType(AppConfig.KB_FILL_TYPE);
            DigitalPocket.instance().openPocket(CTX, false);
        } catch (Exception e) {

        }
    }

    /**
     * 打开口袋进行编辑密码验证
     */
    private void openKbToAuth() {
        UnionApplication.getInstance().setOpenType(AppConfig.KB_AUTH_TYPE);
        // Without a pocket the page gets an empty answer at once, and no pocket screen opens.
        PocketInfo pocketInfo = DigitalPocket.instance().hasPocket();
        if (pocketInfo != null) {
            // Uses the stored ticket; if none is stored, a random number string such as "0.437..."
            // is used.
            String userTicket = PreferenceUtil.getInstance(CTX)
                    .getString("userTicket", Math.random() + "");
            DigitalPocket.instance().authByDidAndVC(CTX, userTicket);

        } else {
            if (mainAppCallBackFunction != null) {
                mainAppCallBackFunction.onCallBack("");
            }
        }
    }

    /**
     * 获取认证信息
     */
    private void getCertificateInfo() {
        // Serves both "getCertificateInfo" and "getDidAndAuthTime". The page gets
        // {"did":...,"authTime":...} only when both the "member" certificate and a pocket exist,
        // and an empty string otherwise.
        VcInfo vcInfo = DigitalPocket.instance().getCertificateInfo("member");
        PocketInfo pocketInfo = DigitalPocket.instance().hasPocket();
        if (vcInfo != null && pocketInfo != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("did", pocketInfo.did);
                jsonObject.put("authTime", vcInfo.vcDate);
                LogUtil.showLog("getCertificateInfo jsonObject", jsonObject.toString());
                mainAppCallBackFunction.onCallBack(jsonObject.toString());
            } catch (Exception e) {

            }

        } else {
            mainAppCallBackFunction.onCallBack("");
        }

    }

    /**
     * 跳转到其他页面
     *
     * @param url
     */
    private void jumpActivity(String url) {
        // The address goes under "jumpUrl" with isOnlyCloseActivity set, and is started through
        // the base class helper.
        Bundle bundle = new Bundle();
        bundle.putString("jumpUrl", url);
        bundle.putBoolean(AppConfig.isOnlyCloseActivity, true);
        toJumpActivity(WebViewActivity.class, bundle);
    }

    /**
     * 获取用户坐标位置
     */
    private void getUserLocation() {
        showToast("定位中,请稍后……");
        AMapHelper aMapHelper = new AMapHelper();
        // A code of 0 shows the helper's message as a toast. The page then gets the location text,
        // or "{code:-1}" when that text is empty.
        aMapHelper.startLocation(CTX, errorInfo -> {
            if (errorInfo != null) {
                if (errorInfo.getCode() == 0) {
                    showToast(errorInfo.getErrorMsg());
                }
            }
            if (mainAppCallBackFunction != null) {
                String data = errorInfo.getLocationInfo();
                if (StringUtils.isStringToNUll(data)) {
                    data = "{code:-1}";
                }
                mainAppCallBackFunction.onCallBack(data);
            }
        }, true);

    }

    @Override
    public void onGpsPermissionCallback(boolean isAllow) {
        super.onGpsPermissionCallback(isAllow);
        LogUtil.showLog("isAllow", isAllow);
        LogUtil.showLog("GpsUtil.isOpenGPS(CTX)", GpsUtil.isOpenGPS(CTX));
        // Both a refused permission and a switched-off GPS answer "{code:-1}"; only with both
        // permission and GPS on is a location fix started.
        if (isAllow) {
            //判断GPS是否开启
            if (GpsUtil.isOpenGPS(CTX)) {
                getUserLocation();
            } else {
                if (mainAppCallBackFunction != null) {
                    mainAppCallBackFunction.onCallBack("{code:-1}");
                }
            }
        } else {
            if (mainAppCallBackFunction != null) {
                mainAppCallBackFunction.onCallBack("{code:-1}");
            }
        }
    }

    @Override
    public void cancelAppUpdate() {
        // Called when the update check started by the "appUpdate" message finds nothing to
        // install.
        showToast("已是最新版本");
    }

    /**
     * 根据是否使用自定义颜色改变状态
     *
     * @param appBarBgColor
     * @param useCustomColor
     */
    private void changeStatusBarColor(String appBarBgColor, boolean useCustomColor) {
        // A custom colour gets light status bar text; otherwise dark text on white.
        if (useCustomColor) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(false) //状态栏字体是否为深色
                    .statusBarColor(appBarBgColor).init();
        } else {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true) //状态栏字体是否为深色
                    .statusBarColor(R.color.white).init();
        }
    }

    private void toCollectionApp() {
        // Posts appId without a loading overlay; success shows a "collected" toast in
        // doAfterRequestSuccess.
        noNeedLoadingRequest(AllRequestApplication.postAddOrDelToCollect,
                new MessageInfo("appId", appId),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)
        );
    }

    private void getQuestionnaireUrl() {
        // Fetches the questionnaire address with a loading overlay; doAfterRequestSuccess opens
        // the result as a page.
        needLoadingRequest(AllRequestApplication.queryUrlByApplicationId,
                new MessageInfo("applicationId", appId),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet)
        );
    }

    @Override
    protected void didLoginBackInfo(String data) {
        super.didLoginBackInfo(data);
        // User data that arrives after login is sent to the page in the same form as a
        // "getLoginInfo" answer.
        sendH5UserInfo(data);
    }

    private void sendH5UserInfo(String data) {
        String result = "";
        try {
            // For input like {"profile":{"realName":"A","idNo":"1"}} the result adds "kbUserInfo"
            // as a string holding
            // [{"credentialSubject":{"content":{"name":"A","idNumber":"1"},"id":<pocket did>}}];
            // the array goes in as text, not as a nested JSON array.
            JSONObject jsonObject = new JSONObject(data);
            JSONObject profileJsonObject = JSONUtils.getJSONObject(jsonObject, "profile");
            JSONObject jsonObject1 = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("name", JSONUtils.getValueFromJSONObject(profileJsonObject, "realName"));
            jsonObject3.put("idNumber", JSONUtils.getValueFromJSONObject(profileJsonObject, "idNo"));
            jsonObject2.put("content", jsonObject3);
            jsonObject2.put("id", DigitalPocket.instance().getDid());
            jsonObject1.put("credentialSubject", jsonObject2);
            jsonObject.put("kbUserInfo", "[" + jsonObject1.toString() + "]");
            result = jsonObject.toString();
        } catch (Exception e) {
            LogUtil.showLog("sendH5UserInfo Exception", e.getMessage());
        } finally {
            // Runs in finally, so unparsable input, including an empty string, still answers the
            // page, with "".
            LogUtil.showLog("sendH5UserInfo data", result);
            mainAppCallBackFunction.onCallBack(result);
        }
    }

    private void showFragment(AppBaseFragment to) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Adds the fragment under its class name on first use and only shows it afterwards, so
        // repeated calls do not stack copies in the container.
        if (!to.isAdded()) {
            transaction.hide(currentFragment)
                    .add(R.id.show_fragment_frameLayout, to, to.getClass().getName());
        } else {

            transaction.hide(currentFragment)
                    .show(to);
        }
        transaction.commit();
    }
}
