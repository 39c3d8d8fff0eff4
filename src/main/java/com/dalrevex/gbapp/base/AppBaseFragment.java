/*
 * Base fragment that builds a shared screen, sends network requests and routes home-page item taps
 * to web pages, dial dialogs, system actions or activities. onCreateView sets the context and
 * presenter, reads arguments, inflates a loading overlay plus the subclass layout, then calls
 * initView. Requests go through PresentImp with the cached user token, and their results return to
 * doAfterRequestSuccess or doAfterRequestFail, which branch on the request name. Some state is
 * carried across requests: startJumpWebActivity saves a title, app id and URL before an agent-id
 * request, and the response handlers read them back to open the page. The last tapped service item
 * is also kept so backAuthFlag can reopen it later.
 */
package com.dalrevex.gbapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.app.SetHomeActionActivity;
import com.dalrevex.gbapp.app.servicemap.ServiceMapV2Activity;
import com.dalrevex.gbapp.app.servicemap.SiteAdminActivity;
import com.dalrevex.gbapp.bean.AppUserInfo;
import com.dalrevex.gbapp.bean.CheckMapCredentialInfo;
import com.dalrevex.gbapp.bean.ErrorInfo;
import com.dalrevex.gbapp.bean.HomeCenterInfo;
import com.dalrevex.gbapp.bean.HomeChannelInfo;
import com.dalrevex.gbapp.bean.HomeServiceAreaInfo;
import com.dalrevex.gbapp.bean.QueryAddressInfo;
import com.dalrevex.gbapp.bean.QzAppUserInfo;
import com.dalrevex.gbapp.bean.WaterFallFlowInfo;
import com.dalrevex.gbapp.dialog.AppHintDialog;
import com.dalrevex.gbapp.dialog.AppLoadingDialog;
import com.dalrevex.gbapp.dialog.InfoDialogListener;
import com.dalrevex.gbapp.dialog.VerticalListDialog;
import com.dalrevex.gbapp.fragment.AppFragmentHelper;
import com.dalrevex.gbapp.mvp.imp.FragmentCallBackToActivity;
import com.dalrevex.gbapp.mvp.imp.FragmentCallBackToFragment;
import com.dalrevex.gbapp.mvp.imp.FragmentViewImp;
import com.dalrevex.gbapp.mvp.imp.PresentImp;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.toolboxlibrary.SystemUtils;
import com.dalrevex.gbapp.toolboxlibrary.UMengUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.PocketInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses customise it by overriding the empty hooks (initView, initBundleData, getLayoutRes,
 * onViewClick, onDialogItemClick, onStartResultCallback) instead of onCreateView. The presenter is
 * given this instance as its FragmentViewImp.
 */
public class AppBaseFragment extends Fragment implements FragmentViewImp {
    /**
     * Set from getContext() in onCreateView, so it is null before the view is created; most
     * helpers below use it.
     */
    protected Context CTX;
    protected View rootView;
    /**
     * Registered in onCreateView and used by toStartActivity; each result is forwarded to
     * onStartResultCallback.
     */
    private ActivityResultLauncher startActivityForResultLauncher;

    public View getRootView() {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so subclasses can restore state in initView, which has no Bundle parameter.
        this.fragmentSavedInstanceState = savedInstanceState;
        rootView = inflater.inflate(R.layout.app_base_root_layout, container, false);
        // Registered each time the view is created; the lambda unpacks the result code and Intent
        // for the overridable callback.
        startActivityForResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onStartResultCallback(result.getResultCode(), result.getData()));
        // The order matters: CTX and the presenter must exist before initBundleData and initView
        // run. initLoadView must add the content layout before initView looks up views inside
        // rootView.
        initUseBaseVariable();
        initBundleData();
        initLoadView();
        initView();
        // Set only after initView returns, so subclasses can tell whether the views are ready.
        isInitFragment = true;
        return rootView;
    }

    @Override
    public void onStartResultCallback(int resultCode, Intent data) {

    }

    private void initLoadView() {
        loadBaseView = (FrameLayout) rootView.findViewById(R.id.load_base_view);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        loadingGifIv = (ImageView) rootView.findViewById(R.id.loading_gif_iv);
        loadingTv = (TextView) rootView.findViewById(R.id.loading_tv);
        // The loading overlay shows an animated GIF from assets in its image view.
        ImageViewUtils.getInstance().showGifFromAsset(CTX, "appHomeLoading.gif", loadingGifIv);
        try {
            // Inflates the subclass layout from getLayoutRes into the frame. Any exception is
            // dropped, which leaves only the loading overlay in place.
            loadBaseView.addView(View.inflate(CTX, getLayoutRes(), null));
        } catch (Exception e) {
        }
    }

    private void initUseBaseVariable() {
        // This must run before initP and the init hooks, because they rely on CTX.
        CTX = getContext();
        initP();
    }

    public void backAuthFlag(String oldAuthFlag, String backH5Ticket) {
        // Acts only for the H5 auth-code flag, and oldAuthFlag must be non-null. It keeps the
        // returned ticket and reopens the service item saved by the last tap, using its name,
        // redirect URL, agent id and id.
        if (oldAuthFlag.equals(AppConfig.AppQueryH5AuthCode)) {
            this.backH5Ticket = backH5Ticket;
            startJumpWebActivity(homeServiceAreaInfo.getAppName(), homeServiceAreaInfo.getRedirectUrl(),
                    homeServiceAreaInfo.getAgentId(), homeServiceAreaInfo.getId());
        }
    }

    public void showLoadingView() {
        // Changes visibility only when the overlay is in the opposite state. The null check covers
        // calls made before initLoadView has run.
        if (loadingLayout != null && loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshFragment(Map map) {

    }

    /***************************** 网络请求 *************************************/
    @Override
    public void doAfterRequestFail(String appName, Object showStateCode, String showMessage) {
        // Logs the request name, code and message, then hides the overlay before branching.
        LogUtil.showLog("fragment", "application:" + appName);
        LogUtil.showLog("fragment", "resultCode:" + showStateCode);
        LogUtil.showLog("fragment", "data:" + showMessage);
        hideLoadingView();
        // Agent-id requests are named getAgentIdUrl plus the agent id, so they are matched with
        // contains. If the lookup fails, the URL saved by startJumpWebActivity is opened directly.
        if (appName.contains(AllRequestApplication.getAgentIdUrl)) {
            openUrl(jumpH5LinkUrl, showTitle, showAppId);
        } else {
            try {
                // The error body is parsed as ErrorInfo. For the map credential check, the saved
                // org id and name are cleared and the server message (or a default) is shown. A
                // failed wall redirect shows a "try later" toast, and any other request is only
                // logged.
                ErrorInfo errorInfo = FastJsonUtils.jsonToBean(showMessage, ErrorInfo.class);
                if (AllRequestApplication.postCheckMapCollectorsCredential.equals(appName)) {
                    PreferenceUtil.getInstance(CTX).saveString(AppConfig.saveServiceMapOrgIdKey, "");
                    PreferenceUtil.getInstance(CTX).saveString(AppConfig.saveServiceMapOrgNameKey, "");
                    showHintUserDialog(StringUtils.backDefaultStr(errorInfo.getMsg(), AppConfig.defaultSiteReportCardMsg));
                } else if (appName.contains(AllRequestApplication.queryWallRedirectUrl)) {
                    showToast("请稍后再试");
                }
            } catch (Exception e) {
                // When the body is not valid ErrorInfo JSON, the credential check shows the raw
                // message instead, falling back to the default text.
                if (AllRequestApplication.postCheckMapCollectorsCredential.equals(appName)) {
                    showHintUserDialog(StringUtils.backDefaultStr(showMessage, AppConfig.defaultSiteReportCardMsg));
                }
            }
        }
    }

    @Override
    public void doAfterRequestSuccess(String application, String resultData) {
        LogUtil.showLog("fragment", "application:" + application);
        LogUtil.showLog("fragment", "resultData:" + resultData);
        // The overlay stays visible for getQueryUserList responses; every other response hides it.
        if (!application.contains(AllRequestApplication.getQueryUserList)) {
            hideLoadingView();
        }
        try {
            // For agent-id and wall-redirect requests, the response body itself is the URL to
            // open, using the title and app id saved before the request.
            if (application.contains(AllRequestApplication.getAgentIdUrl)) {
                openUrl(resultData, showTitle, showAppId);
            } else if (application.contains(AllRequestApplication.queryWallRedirectUrl)) {
                openUrl(resultData, showTitle, showAppId);
            } else if (application.equals(AllRequestApplication.postLoginDid)) {
                // A login response with loginFlag "1" is saved whole as the user info, and the
                // application's cached user is then rebuilt. A missing loginFlag raises
                // JSONException, which is rethrown as a RuntimeException.
                JSONObject object = new JSONObject(resultData);
                String loginFlag = object.getString("loginFlag");
                if ("1".equals(loginFlag)) {
                    PreferenceUtil.getInstance(CTX).saveString(AppConfig.SAVE_QA_USER_INFO, resultData);// 保存用户信息
                    UnionApplication.getInstance().setQzAppUserInfo();// 初始化用户基本信息
                }
            } else if (AllRequestApplication.queryBaseInfo.equals(application)) {
                // The nickname and avatar from the response are copied into the cached user's
                // profile, and the user is saved again via backH5Info. Nothing is saved when there
                // is no cached user or no profile.
                AppUserInfo appUserInfo = FastJsonUtils.jsonToBean(resultData, AppUserInfo.class);
                QzAppUserInfo qzAppUserInfo = UnionApplication.getInstance().getQzAppUserInfo();
                if (qzAppUserInfo != null) {
                    QzAppUserInfo.ProfileBean itemProfile = qzAppUserInfo.getProfile();
                    if (itemProfile != null) {
                        itemProfile.setNickname(appUserInfo.getNickname());
                        itemProfile.setAvatar(appUserInfo.getAvatar());
                        qzAppUserInfo.setProfile(itemProfile);
                        PreferenceUtil.getInstance(CTX).saveString(AppConfig.SAVE_QA_USER_INFO, qzAppUserInfo.backH5Info());// 保存用户信息
                        UnionApplication.getInstance().setQzAppUserInfo();// 初始化用户基本信息
                    }
                }
            } else if (AllRequestApplication.postCheckMapCollectorsCredential.equals(application)) {
                // If the credential is held, the org id and name are saved and SiteAdminActivity
                // is started through the result launcher. Otherwise both keys are cleared and the
                // default site-report message is shown. A null parse result is ignored.
                CheckMapCredentialInfo checkMapCredentialInfo = FastJsonUtils.jsonToBean(resultData, CheckMapCredentialInfo.class);
                if (checkMapCredentialInfo != null) {
                    if (checkMapCredentialInfo.getMapCollectorsCredential()) {
                        PreferenceUtil.getInstance(CTX).saveString(AppConfig.saveServiceMapOrgIdKey, checkMapCredentialInfo.getOrgId());
                        PreferenceUtil.getInstance(CTX).saveString(AppConfig.saveServiceMapOrgNameKey, checkMapCredentialInfo.getOrgName());
                        toStartActivity(new Intent(CTX, SiteAdminActivity.class));
                    } else {
                        PreferenceUtil.getInstance(CTX).saveString(AppConfig.saveServiceMapOrgIdKey, "");
                        PreferenceUtil.getInstance(CTX).saveString(AppConfig.saveServiceMapOrgNameKey, "");
                        showHintUserDialog(AppConfig.defaultSiteReportCardMsg);
                    }
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void showPicFromCamera(int type, String filePath) {

    }

    @Override
    public void showProgressDialog() {
        showTextLoadingDialog("请求中...");
    }

    @Override
    public void dismissProgressDialog() {
        // Subclasses set isNoHideLoading to keep the text loading dialog open after the presenter
        // finishes a request.
        if (!isNoHideLoading) {
            closeLoadingDialog();
        }
    }

    protected void closeLoadingDialog() {
        if (appLoadingDialog != null && appLoadingDialog.isShowing()) {
            appLoadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String showMessage) {
        // The literal "success" message is not shown, so only real messages reach the user.
        if (!"success".equals(showMessage)) {
            LogUtil.showToast(CTX, showMessage);
        }
    }

    @Override
    public void enterLoginPageActivity() {
        LogUtil.showLog("enterLoginPageActivity", "name:" + this.getClass().getName());
        // A token failure is reported to the host through the callback. The default callback does
        // nothing, so the host must set one to react.
        if (getFragmentCallBackToActivity() != null) {
            getFragmentCallBackToActivity().callBackToActivity(AppConfig.tokenFailure, null);
        }
    }

    public void showTextLoadingDialog(String textStr) {
        // Does nothing while a dialog is already showing. Otherwise a new AppLoadingDialog is
        // built, shown and given the text.
        if (appLoadingDialog != null && appLoadingDialog.isShowing()) {
        } else {
            if (appLoadingDialog == null || !appLoadingDialog.isShowing()) {
                appLoadingDialog = new AppLoadingDialog(CTX);
            }
            appLoadingDialog.show();
            appLoadingDialog.setShowLoadingText(textStr);
        }
    }

    private void initP() {
        // Lazy creation lets the request helpers call initP even if they run before onCreateView.
        if (presentImp == null) {
            presentImp = new PresentImp(this);
        }
    }

    /***
     * 不带加载动画的请求
     **/
    public void noLoadingRequest(String appName, MessageInfo... messageInfos) {
        initP();
        // Differs from loadingRequest only in passing false as the presenter's third argument;
        // both send the current token.
        presentImp.sendRequest(backAppToken(), appName, false, messageInfos);
    }

    public void loadingRequest(String appName, MessageInfo... messageInfos) {
        initP();
        presentImp.sendRequest(backAppToken(), appName, true, messageInfos);
    }

    /**
     * 需要token的请求
     **/
    public void needTokenRequest(String appName, MessageInfo... messageInfos) {
        initP();
        // Sends the same arguments as noLoadingRequest: the token, the name, false and the message
        // parts.
        presentImp.sendRequest(backAppToken(), appName, false, messageInfos);
    }

    public void sendMapRequest(String appName, Map<String, Object> map) {
        initP();
        presentImp.sendMapRequest(backAppToken(), appName, false, map);
    }

    public String backAppToken() {
        // Returns an empty string when no user is cached, so requests are still sent, just without
        // a token.
        String token = "";
        if (UnionApplication.getInstance().getQzAppUserInfo() != null) {
            token = UnionApplication.getInstance().getQzAppUserInfo().getToken();
        }
        return token;
    }

    public void onViewClick(View view) {

    }

    /**************
     * 设置Item监听
     ************/
    protected void setViewClick(final int... ids) {
        // Each id must exist in rootView, so this must be called after onCreateView. The
        // AppNoDoubleClick wrapper forwards taps to onViewClick.
        if (ids != null) {
            for (int i : ids) {
                rootView.findViewById(i).setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        onViewClick(view);
                    }
                });
            }
        }
    }

    /**************
     * 设置Item监听
     ************/
    protected void setViewClick(final View... views) {
        if (views != null) {
            for (View view : views) {
                // Same forwarding as the id version, but for views that are already resolved, such
                // as ones outside rootView.
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        onViewClick(view);
                    }
                });
            }
        }
    }

    private boolean checkLogin() {
        // The host context must be an AppBaseActivity; any other host causes a ClassCastException
        // here.
        boolean isLogin = ((AppBaseActivity) CTX).checkLogin();
        return isLogin;
    }

    /***
     * 获取重定向的url
     **/
    private void queryWallJumpUrl(String value) {
        // JSONObject.quote escapes the value, so a link containing a quote, like a"b, is sent as
        // "a\"b" inside the body.
        String jsonStr = "{\n" +
                "  \"redirectUrl\": " + JSONObject.quote(value) + "\n" +
                "}";
        loadingRequest(AllRequestApplication.queryWallRedirectUrl, new MessageInfo(AllRequestApplication.sendDataKey, jsonStr),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestBodyRequest));
    }

    public void jumpWebActivity(String title, String url) {
        // Opens the page with an empty app id.
        openUrl(url, title, "");
    }

    /**
     * These are written by startJumpWebActivity before an agent-id request, and read back when
     * that request succeeds or fails.
     */
    private String showTitle = "";
    private String showAppId = "";
    private String jumpH5LinkUrl = "";

    private void startJumpWebActivity(String title, String url, String agentId, String appId) {
        LogUtil.showLog("startJumpWebActivity", "title:" + title);
        LogUtil.showLog("startJumpWebActivity", "url:" + url);
        LogUtil.showLog("startJumpWebActivity", "agentId:" + agentId);
        LogUtil.showLog("startJumpWebActivity", "appId:" + appId);
        showTitle = title;
        // An empty value, or one starting with http or www, goes down the web path. tel URLs open
        // the dial dialog, and anything else, such as mailto:x, goes to a system action.
        if (StringUtils.isStringToNUll(url) || url.startsWith("http") || url.startsWith("www")) {
            // With an agent id, the app id and URL are saved and a GET with type WAP is sent to
            // the agent-id endpoint; the response then decides which URL opens. Without an agent
            // id, a non-empty URL opens now and an empty one shows "coming soon".
            if (!StringUtils.isStringToNUll(agentId)) {
                showAppId = appId;
                jumpH5LinkUrl = url;
                // 请求agentId
                MessageInfo typeH5MessageInfo = new MessageInfo("type", "WAP");
                loadingRequest(AllRequestApplication.getAgentIdUrl + agentId, typeH5MessageInfo,
                        new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
            } else {
                if (!StringUtils.isStringToNUll(url)) {
                    openUrl(url, title, appId);
                } else {
                    showToast("敬请期待");
                }
            }
        } else {
            if (url.startsWith("tel")) {
                showDialog(AppConfig.CallPhoneType, url);
            } else {
                callSystemAction(url);
            }
        }
    }

    private void openUrl(String url, String title, String appId) {
        LogUtil.showLog("openUrl", "title:" + title);
        LogUtil.showLog("openUrl", "url:" + url);
        LogUtil.showLog("openUrl", "appId:" + appId);
        if (!StringUtils.isStringToNUll(url)) {
            // Web URLs open in the app's web view; everything else follows the same tel and
            // system-action split as startJumpWebActivity.
            if (url.startsWith("http") || url.startsWith("www")) {
                ActivityHelper.jumpAppWebViewActivity(CTX, title, url, appId);
            } else {
                if (url.startsWith("tel")) {
                    showDialog(AppConfig.CallPhoneType, url);
                } else {
                    callSystemAction(url);
                }
            }
        } else {
            showToast("敬请期待");
        }
    }

    protected void toStartActivity(Intent intent) {
        try {
            // Before onCreateView the launcher is null, so the intent is ignored; exceptions from
            // launch are dropped.
            if (startActivityForResultLauncher != null) {
                startActivityForResultLauncher.launch(intent);
            }
        } catch (Exception e) {
        }
    }

    protected void callSystemAction(String title) {
        // Receives the raw action string, not a page title, and hands it to SystemUtils with the
        // host activity.
        SystemUtils.startSystemApp(getActivity(), title);
    }

    protected void showVerticalListDialog(int showDialogType, List<String> stringList) {
        boolean showChooseIv = true;
        boolean showDialogTitle;
        // CallPhoneType shows the choose icon and no title; WallShowDataType shows a title and no
        // icon; any other type shows neither.
        if (AppConfig.CallPhoneType == showDialogType) {
            showDialogTitle = false;
        } else if (AppConfig.WallShowDataType == showDialogType) {
            showChooseIv = false;
            showDialogTitle = true;
        } else {
            showChooseIv = false;
            showDialogTitle = false;
        }
        // A new dialog is built on every call and replaces the field, which the item listener
        // dismisses.
        verticalListDialog = new VerticalListDialog.Builder()
                .setList(stringList)
                .setInfoDialogListener(backInfoDialogListener(showDialogType))
                .setDefaultBgRes(R.drawable.dialog_choose_list_item_bg)
                .setDefaultAlpha(255)
                .setShowChooseIv(showChooseIv)
                .setShowDialogTitle(showDialogTitle)
                .build(CTX);
        AppViewUtils.fillToShow(verticalListDialog);
        // The dialog is sized to fill the screen, dismissed first if it is already showing while
        // the activity is alive, then shown.
        if (verticalListDialog.isShowing() && !this.getActivity().isFinishing()) {
            verticalListDialog.dismiss();
        }
        verticalListDialog.show();
    }

    // 显示System窗口
    protected void showDialog(int showDialogType, String... item) {
        stringList = new ArrayList<>();
        for (String sta : item) {
            if (sta.startsWith("tel://")) {
                sta = sta.replace("tel://", "呼叫");
            }
            stringList.add(sta);
        }
        showVerticalListDialog(showDialogType, stringList);
    }

    private InfoDialogListener backInfoDialogListener(final int showDialogType) {
        // The listener is built on the first call and reused while the dialog type stays the same.
        // A different dialog type builds a new listener that routes on that type.
        if (infoDialogListener == null || infoDialogListenerType != showDialogType) {
            infoDialogListenerType = showDialogType;
            infoDialogListener = new InfoDialogListener() {
                @Override
                public void onDialogItemClicked(int position) {
                    // A position of -1 or lower means no item was chosen. The dialog is dismissed
                    // in every case.
                    if (position > -1) {
                        if (showDialogType == AppConfig.CallPhoneType) {
                            String title = stringList.get(position);
                            String telNumber = "tel://" + title.replace("呼叫", "");
                            callSystemAction(telNumber);
                        } else {
                            onDialogItemClick(showDialogType, position);
                        }
                    }
                    verticalListDialog.dismiss();
                }

                @Override
                public void onLeftButtonClicked() {

                }

                @Override
                public void onRightButtonClicked() {

                }
            };
        }
        return infoDialogListener;
    }

    public void onDialogItemClick(int showDialogType, int position) {

    }

    public FragmentCallBackToActivity getFragmentCallBackToActivity() {
        // A no-op callback is created lazily, so callers never get null even if the host set
        // nothing.
        if (fragmentCallBackToActivity == null) {
            fragmentCallBackToActivity = new FragmentCallBackToActivity() {
                @Override
                public void callBackToActivity(String name, Object value) {

                }
            };
        }
        return fragmentCallBackToActivity;
    }

    public void setFragmentCallBackToActivity(FragmentCallBackToActivity fragmentCallBackToActivity) {
        this.fragmentCallBackToActivity = fragmentCallBackToActivity;
    }

    protected FragmentCallBackToActivity fragmentCallBackToActivity;

    public FragmentCallBackToFragment getFragmentCallBackToFragment() {
        if (callBackToFragment == null) {
            callBackToFragment = new FragmentCallBackToFragment() {
                @Override
                public void callBackToFragment(String name, Object value) {

                }
            };
        }
        return callBackToFragment;
    }

    public void setFragmentCallBackToFragment(FragmentCallBackToFragment callBackToFragment) {
        this.callBackToFragment = callBackToFragment;
    }

    private FragmentCallBackToFragment callBackToFragment;

    protected Bundle fragmentSavedInstanceState;

    public void queryBaseInfo() {
        // The request is skipped when no token is cached, since the endpoint needs one.
        if (!StringUtils.isStringToNUll(backAppToken())) {
            MessageInfo queryUserMessage = new MessageInfo(AllRequestApplication.requestType,
                    AllRequestApplication.requestTypeGet);
            needTokenRequest(AllRequestApplication.queryBaseInfo, queryUserMessage);
        }
    }

    private void checkHasOpenPermission() {
        String did = "";
        // The did is empty when DigitalPocket reports no pocket; it is sent in a POST to the map
        // credential check.
        PocketInfo info = DigitalPocket.instance().hasPocket();
        if (info != null) {
            did = info.did;
        }
        loadingRequest(AllRequestApplication.postCheckMapCollectorsCredential,
                new MessageInfo("did", did),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    private void showHintUserDialog(String content) {
        String hintTitle = "温馨提示";
        // A single-button hint dialog whose listener does nothing, so the button only acknowledges
        // the message.
        AppHintDialog appHintDialog = new AppHintDialog.Builder()
                .setTitle(hintTitle)
                .setBody(content)
                .setRightData("我知道了")
                .setShowLeftButton(false)
                .setShowButtonLine(false)
                .setOnClickDialog(new InfoDialogListener() {
                    @Override
                    public void onDialogItemClicked(int position) {
                    }

                    @Override
                    public void onLeftButtonClicked() {
                    }

                    @Override
                    public void onRightButtonClicked() {
                    }
                })
                .build(CTX);
        appHintDialog.show();
    }

    private AppLoadingDialog appLoadingDialog;
    protected LinearLayout loadingLayout;
    protected PresentImp presentImp;
    protected boolean isNoHideLoading = false;
    /***
     * fragment 是否初始化完成
     **/
    protected boolean isInitFragment = false;
    private FrameLayout loadBaseView;
    private ImageView loadingGifIv;
    private TextView loadingTv;
    /**
     * Holds the last list dialog so the item listener can dismiss it.
     */
    VerticalListDialog verticalListDialog;
    InfoDialogListener infoDialogListener;
    /**
     * Records which dialog type the cached listener was built for.
     */
    private int infoDialogListenerType;

    protected void mobClickAgent(String event_id, String lable) {
        UMengUtils.mobClickAgent(CTX, event_id, lable);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initBundleData() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.show_default_layout;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void goBack() {

    }

    public void callBackScanResult(String qrCodeValue) {

    }

    String backH5Ticket = "";
    List<String> stringList;

    /**
     * Starts as an empty instance, so backAuthFlag before any tap reads blank fields instead of
     * failing on null.
     */
    HomeServiceAreaInfo homeServiceAreaInfo = new HomeServiceAreaInfo();

    /**
     * Shared item handler that adapters get through getOnBaseItemClick. It branches on the tapped
     * object's type.
     */
    protected OnBaseItemClick onBaseItemClick = new OnBaseItemClick() {
        @Override
        public void onItemClick(int position, Object object) {
            if (object instanceof HomeChannelInfo.ChannelInfo) {
                // 首页渠道
                HomeChannelInfo.ChannelInfo channelInfo = (HomeChannelInfo.ChannelInfo) object;
                int connectState = channelInfo.getConnectState();
                // Only channels with connectState 2 open; any other state shows "coming soon".
                if (2 == connectState) {
                    String isRedirect = channelInfo.getIsRedirect();
                    if ("1".equals(isRedirect)) {
                        String redirectUrl = channelInfo.getRedirectUrl();
                        jumpWebActivity(channelInfo.getName(), redirectUrl);
                    } else {
                        String connectedState = channelInfo.getConnectedState();
                        if ("1".equals(connectedState)) {
                            String connectedRedirectUrl = channelInfo.getConnectedRedirectUrl();
                            jumpDfzqUrl(channelInfo.getName(), connectedRedirectUrl);
                        } else {
                            // Builds the channel H5 URL. When the saved UI type is the easy type,
                            // "&isBigFont=" plus that type value is appended.
                            String appH5Url = AppH5Config.backAppChannelUrl(channelInfo.getName(),
                                    channelInfo.getAreaCode(), channelInfo.getId());
                            int currentEasyUIType = PreferenceUtil.getInstance(CTX).getInt(AppConfig.AppEasyActivityFlag,
                                    AppConfig.AppNormalUIType);
                            if (AppConfig.AppEasyUIType == currentEasyUIType) {
                                appH5Url += "&isBigFont=" + currentEasyUIType;
                            }
                            startJumpWebActivity(channelInfo.getName(), appH5Url, "", "");
                        }
                    }
                } else {
                    showToast("敬请期待");
                }
                // An analytics event is logged for every channel tap, including unavailable ones.
                mobClickAgent("event_matrix_detail", channelInfo.getName());
            } else if (object instanceof HomeServiceAreaInfo) {
                // Saved in the field so backAuthFlag can reopen this item later.
                homeServiceAreaInfo = (HomeServiceAreaInfo) object;
                String connectedState = homeServiceAreaInfo.getConnectedState();
                if ("1".equals(connectedState)) {
                    jumpDfzqUrl(homeServiceAreaInfo.getAppName(), homeServiceAreaInfo.getConnectedRedirectUrl());
                } else {
                    String clickType = homeServiceAreaInfo.getItemClickType();
                    // Click type "1" opens SetHomeActionActivity, but only after the login check
                    // passes.
                    if ("1".equals(clickType)) {
                        if (checkLogin()) {
                            Intent intent = new Intent();
                            intent.setClass(CTX, SetHomeActionActivity.class);
                            toStartActivity(intent);
                        }
                    } else {
                        String url = homeServiceAreaInfo.getRedirectUrl();
                        LogUtil.showLog("HomeFourActionInfo url", url);
                        // "/" is a placeholder that shows "coming soon"; two fixed URLs route to
                        // the service map and the site-report permission check.
                        if ("/".equals(url)) {
                            showToast("敬请期待");
                        } else if (AppConfig.ServiceMapUrl.equals(url)) {
                            jumpJLServiceMap(CTX);
                        } else if (AppConfig.SiteReportUrl.equals(url)) {
                            if (checkLogin()) {// 先校验登录
                                checkHasOpenPermission();// 跳转校验
                            }
                        } else {
                            int showRyIndex = 0;
                            if (StringUtils.isStringToNUll(url) || url.startsWith("http") || url.startsWith("www")) {
                                // 如果获取到的Url为空或以http 或者 www 开头 打开Web页面
                                if (homeServiceAreaInfo.getShowRyIndex() == 3) {
                                    showRyIndex = 1;
                                }
                                String authType = homeServiceAreaInfo.getAuthorizeType();
                                boolean isLogin = homeServiceAreaInfo.getIsCheckLogin();
                                // When an auth type is set, the certificate check decides between
                                // opening the page and showing a hint. Otherwise the item's login
                                // flag decides whether a login check comes first.
                                if (!StringUtils.isStringToNUll(authType)) {
                                    // 有认证的信息
                                    if (AppFragmentHelper.isHasNeedCertificate(authType)) {
                                        // 满足认证要求 再打开webActivity
                                        startJumpWebActivity(homeServiceAreaInfo.getAppName(), showRyIndex == 0 ?
                                                        url : "", homeServiceAreaInfo.getAgentId(),
                                                homeServiceAreaInfo.getId());
                                    } else {
                                        // 否则 提示
                                        String showText = ActivityHelper.hintToastText(authType);
                                        showHintUserDialog(showText);
                                    }
                                } else {
                                    // 没有认证信息
                                    if (isLogin) {
                                        // 需要判断登录
                                        if (checkLogin()) {
                                            startJumpWebActivity(homeServiceAreaInfo.getAppName(), showRyIndex == 0 ?
                                                            url : "", homeServiceAreaInfo.getAgentId(),
                                                    homeServiceAreaInfo.getId());
                                        }
                                    } else {
                                        // 不需要判断登录
                                        startJumpWebActivity(homeServiceAreaInfo.getAppName(), showRyIndex == 0 ? url
                                                : "", homeServiceAreaInfo.getAgentId(), homeServiceAreaInfo.getId());
                                    }
                                }
                            } else {
                                // 拨号或调用系统应用
                                if (url.startsWith("tel")) {
                                    showDialog(AppConfig.CallPhoneType, url);
                                } else {
                                    callSystemAction(url);
                                }
                            }
                        }
                        // The event is logged only for items that are not connected and not of
                        // click type "1".
                        mobClickAgent(homeServiceAreaInfo.getActionId(), homeServiceAreaInfo.getAppName());
                    }
                }
            } else if (object instanceof WaterFallFlowInfo.WallDataInfo) {
                WaterFallFlowInfo.WallDataInfo dataInfo = (WaterFallFlowInfo.WallDataInfo) object;
                String url = dataInfo.getLink_url_h5();
                // getIs_join_sso must be non-null. "1" sends a redirect query, and the URL
                // returned by doAfterRequestSuccess is what opens.
                if (dataInfo.getIs_join_sso().equals("1")) {// 需要重定向
                    queryWallJumpUrl(url);
                } else {
                    if (!StringUtils.isStringToNUll(url)) {
                        jumpWebActivity(dataInfo.getName(), url);
                    } else {
                        showToast("敬请期待");
                    }
                }
                mobClickAgent(dataInfo.getActionId(), dataInfo.getName());
            } else if (object instanceof HomeCenterInfo) {// 营商环境
                HomeCenterInfo centerInfo = (HomeCenterInfo) object;
                // Business-area items go straight to startJumpWebActivity with no agent id or app
                // id.
                startJumpWebActivity(centerInfo.getBusinessAreaName(), centerInfo.getHostServiceAddr(), "", "");
            }
        }

        @Override
        public void onItemLongClick(int position, Object object) {

        }

        @Override
        public void onItemViewClick(int position, Object object, Object viewObject) {

        }
    };

    /***
     * 校验服务地图
     **/
    protected void jumpJLServiceMap(Context ctx) {
        QueryAddressInfo queryAddressInfo = UnionApplication.getInstance().getAppQueryAddressInfo();
        // The city code is empty when no address is cached.
        String cityCode = queryAddressInfo != null ? queryAddressInfo.getCitycode() : "";
        // For that city, a fixed web map opens through the agent-id request path. Otherwise
        // ServiceMapV2Activity starts from the activity, so its result reaches the activity, not
        // onStartResultCallback.
        if (ActivityHelper.isCD(cityCode)) {
            startJumpWebActivity("服务地图", "https://oa.service-map.example:9890?platform=qz", ActivityHelper.CD_AgentID, "");
        } else {
            Intent intent = new Intent(ctx, ServiceMapV2Activity.class);
            ((Activity) ctx).startActivityForResult(intent, AppConfig.JUMP_H5_Code);
        }
    }

    /***
     * 根据ui类型跳转到对应的页面
     * **/
    protected void jumpToEasyActivity(int type) {
        ActivityHelper.jumpToEasyActivity(CTX, type);
    }

    public OnBaseItemClick getOnBaseItemClick() {
        return onBaseItemClick;
    }

    /***
     * 跳转省政务应用
     **/
    protected void jumpDfzqUrl(String title, String url) {
        // The URL, title and a "MainType" source marker are saved in preferences before the web
        // view opens with FROM_TYPE_MAIN.
        PreferenceUtil.getInstance(CTX).saveString(AppConfig.ProvincialLevelApplicationConnectedRedirectUrlKey, url);
        PreferenceUtil.getInstance(CTX).saveString(AppConfig.ProvincialLevelApplicationTitleKey, title);
        PreferenceUtil.getInstance(CTX).saveString(AppConfig.JumpProvincialLevelApplicationUrlFromType,
                "MainType");// 首页跳转
        ActivityHelper.jumpWebViewTitleAndUrl(CTX, title, url, AppConfig.FROM_TYPE_MAIN);
    }
}
