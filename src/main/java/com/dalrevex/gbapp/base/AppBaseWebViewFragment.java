/*
 * Connects a web page shown in a BridgeWebView to native features. initWebView must run after
 * showH5WebView is set. It installs a chrome client for fullscreen video and file choosing, and a
 * page client that reports finished loads to onUrlLoadFinished. It also registers callBackFromH5
 * under AppConfig.H5CallAppHandlerName. Each page message is JSON with a type field:
 * callBackFromH5 opens a screen, asks the host activity to act through
 * getFragmentCallBackToActivity, or answers the page through the stored CallBackFunction. Chooser
 * callbacks wait in fields until sendH5PicUrl answers and clears them.
 */
package com.dalrevex.gbapp.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.app.WebViewActivity;
import com.dalrevex.gbapp.bean.ShareInfo;
import com.dalrevex.gbapp.jsbridge.BridgeWebChromeClient;
import com.dalrevex.gbapp.jsbridge.BridgeWebView;
import com.dalrevex.gbapp.jsbridge.BridgeWebViewClient;
import com.dalrevex.gbapp.jsbridge.CallBackFunction;
import com.dalrevex.gbapp.mvp.imp.FragmentCallBackToActivity;
import com.dalrevex.gbapp.toolboxlibrary.AppInstallUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.JSONUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.toolboxlibrary.WebViewUtils;
import com.dalrevex.gbapp.wxapi.WxPayAndShare;
import com.dordevik.digitalcard.openapi.DigitalPocket;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: H5相关公共方法
 */
public class AppBaseWebViewFragment extends AppBaseFragment {

    private final String Tag = "BaseWebViewFragment";
    /**
     * Callback of the latest page message; each callBackFromH5 call replaces it, so later replies,
     * including the one from openKbAndBackUserInfo, go to the most recent request.
     */
    public CallBackFunction mainAppCallBackFunction;
    protected BridgeWebView showH5WebView;
    public LinearLayout loadingLayout;
    protected View appStatusBarView;
    protected ShareInfo shareInfo;
    private String loadWebUrl = "";
    /**
     * The page's fullscreen view while it sits in fullVideo; onHideCustomView removes this same
     * view.
     */
    public View customView;
    /**
     * Container for fullscreen video; when null, show requests only reach super and the page
     * layout is left as is.
     */
    public FrameLayout fullVideo;
    FragmentCallBackToActivity fragmentCallBackToActivity;
    /**
     * Pending chooser callback that takes an array of Uris; set by openChooseFile, answered once
     * and cleared by sendH5PicUrl.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Pending chooser callback that takes a single Uri, with the same set-answer-clear lifecycle
     * as mUploadCallbackAboveL.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * showH5WebView is used without a null check, so it must be set first. Unregistering before
     * registering lets a repeated call replace the handler under the same name. The final load
     * goes through onLoadUrl, so the URL is rewritten by WebViewUtils.backShowUrl.
     */
    public void initWebView(String loadUrl) {
        loadWebUrl = loadUrl;
        showH5WebView.setWebChromeClient(new BridgeWebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, requestedOrientation, callback);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // Moves the view into fullVideo above the other views, locks portrait and hides
                // the status bar; CTX must be an Activity for these casts.
                super.onShowCustomView(view, callback);
                if (null != fullVideo) {
                    customView = view;
                    fullVideo.setVisibility(View.VISIBLE);
                    fullVideo.addView(customView);
                    fullVideo.bringToFront();
                    //设置竖屏
                    ((Activity) CTX).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    //隐藏状态栏
                    ((Activity) CTX).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            @Override
            public void onHideCustomView() {
                // Undoes onShowCustomView only if a view was shown: it removes the view, hides the
                // container and restores the status bar, keeping portrait.
                if (null != customView && null != fullVideo) {
                    fullVideo.removeView(customView);
                    fullVideo.setVisibility(View.GONE);
                    //设置竖屏
                    ((Activity) CTX).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    //显示状态栏
                    ((Activity) CTX).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

            }

            @Override
            public void openChooseFile(WebView webView, ValueCallback<Uri[]> filePathCallbackAboveL, ValueCallback<Uri> uploadMessage, String fileType) {
                LogUtil.showLog("openChooseFile fileType:", fileType);
                // Both callbacks are stored before delegating, because h5OpenChooseFile can only
                // finish the choice later through sendH5PicUrl.
                mUploadMessage = uploadMessage;
                mUploadCallbackAboveL = filePathCallbackAboveL;
                h5OpenChooseFile(fileType);
            }
        });
        showH5WebView.setWebViewClient(new BridgeWebViewClient(showH5WebView) {
            @Override
            protected void onCustomPageFinished(WebView view, String url) {
                super.onCustomPageFinished(view, url);
                // Runs after the bridge client's own handling, for every finished page.
                onUrlLoadFinished(view, url);
            }
        });
        showH5WebView.unregisterHandler(AppConfig.H5CallAppHandlerName);
        showH5WebView.registerHandler(AppConfig.H5CallAppHandlerName, this::callBackFromH5);
        onLoadUrl(loadUrl, false);
    }

    /**
     * Hook for subclasses; the base only logs the URL.
     */
    public void onUrlLoadFinished(WebView view, String url) {
        LogUtil.showLog("onUrlLoadFinished", "跳转地址:" + url);
    }

    /**
     * Empty hook that receives the page's requested file type; the stored chooser callbacks are
     * answered only through sendH5PicUrl or showPicFromCamera.
     */
    public void h5OpenChooseFile(String fileType) {
    }

    /**
     * Handles one page message. Data that StringUtils.isStringToNUll reports as empty gets no
     * reply, and malformed JSON is only logged. Unknown types get {"code":"-1"}. Only
     * getLoginToken, getLoginInfo (when user info exists), queryAppVersion and unknown types reply
     * here.
     */
    public void callBackFromH5(String data, CallBackFunction function) {
        mainAppCallBackFunction = function;
        LogUtil.showLog("fragment callBackFromH5 发送data:", data);
        if (!StringUtils.isStringToNUll(data)) {

            try {
                JSONObject jsonObject = new JSONObject(data);
                String type = JSONUtils.getValueFromJSONObject(jsonObject, "type");
                if ("showUrl".equals(type)) {//webView页面跳转
                    Intent intent = new Intent();
                    // Every message key becomes an extra: booleans stay boolean, and all other
                    // values are stored as their string form. For example,
                    // {"type":"showUrl","jumpUrl":"x","hideTitle":true} gives type="showUrl",
                    // jumpUrl="x" and hideTitle=true.
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String theKey = iterator.next();
                        if (jsonObject.get(theKey) instanceof Boolean) {
                            intent.putExtra(theKey, jsonObject.getBoolean(theKey));
                        } else {
                            intent.putExtra(theKey, jsonObject.getString(theKey));
                        }
                    }
                    String jumpUrl = JSONUtils.getValueFromJSONObject(jsonObject, AppConfig.bundleUrlKey);
                    //默认需要刷新
                    intent.putExtra(AppConfig.isNeedReload, true);
                    intent.putExtra(AppConfig.isHideLeftCloseIv, false);
                    // A non-negative index from WebViewUtils is passed to the activity as
                    // jumpChooseIndexType. A result of -1 opens WebViewActivity, whose result
                    // comes back under AppConfig.RequestCode.
                    int index = WebViewUtils.jumpUrlIsHasBottomBarShowUrl(jumpUrl);
                    if (index > -1) {
                        getFragmentCallBackToActivity().callBackToActivity(AppConfig.jumpChooseIndexType,
                                index);
                    } else {
                        intent.setClass(CTX, WebViewActivity.class);
                        startActivityForResult(intent, AppConfig.RequestCode);
                    }
                } else if ("scanQRCode".equals(type)) {//扫二维码识别
                    ((AppBaseActivity) CTX).toCallScan();
                } else if ("share".equals(type)) {//分享
                    String shareJson = JSONUtils.getValueFromJSONObject(jsonObject, "shareData");
                    // Only keeps the parsed data in shareInfo; nothing is shared and the page gets
                    // no reply.
                    shareInfo = FastJsonUtils.jsonToBean(shareJson, ShareInfo.class);
                } else if ("LaunchMiniProgram".equals(type)) {//跳转小程序
                    try {
                        // getString throws if miniProgramID or path is absent; the inner catch
                        // handles that with a stack trace, like the outer one.
                        WxPayAndShare.getInstance(CTX).openWxMiddle(jsonObject.getString("miniProgramID"),
                                jsonObject.getString("path"), 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("getLoginToken".equals(type)) {//获取用户token
                    mainAppCallBackFunction.onCallBack(backAppToken());
                } else if ("getLoginInfo".equals(type)) {//获取用户基本信息
                    // With no user info the page's callback is never called.
                    if (null != UnionApplication.getInstance().getQzAppUserInfo()) {
                        mainAppCallBackFunction.onCallBack(UnionApplication.getInstance().getQzAppUserInfo().backH5Info());
                    }
                } else if ("toKbFillUserInfo".equals(type)) {//打开数字卡包
                    openKbAndBackUserInfo();
                } else if ("queryAppVersion".equals(type)) {//查询APP版本
                    String versionName = AppInstallUtils.getAppVersionName(CTX);
                    mainAppCallBackFunction.onCallBack(versionName);
                } else if ("appUpdate".equals(type)) {//检测APP更新
                    getFragmentCallBackToActivity().callBackToActivity(AppConfig.h5CheckAppUpdate, null);
                } else if ("appGoBack".equals(type)) {//页面返回几步
                    // A missing goBackNum throws JSONException into the outer catch. Each step
                    // goes back only while canGoBack reports history, and a zero or negative count
                    // does nothing.
                    int num = jsonObject.getInt("goBackNum");
                    if (null != showH5WebView) {
                        for (int i = 0; i < num; i++) {
                            if (showH5WebView.canGoBack()) {
                                showH5WebView.goBack();
                            }
                        }
                    }
                } else if ("appLogoutAndBackHome".equals(type)) {//APP退出登录并跳到主页
                    // Sends the logout action with value 2, then shows the loading overlay.
                    getFragmentCallBackToActivity().callBackToActivity(AppConfig.h5LogoutJumpIndex, 2);
                    showWebLoading();
                } else {
                    mainAppCallBackFunction.onCallBack("{\"code\":\"-1\"}");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public boolean canGoBack() {
        // Lets the host send back presses to page history; false while no WebView is set.
        if (null != showH5WebView) {
            return showH5WebView.canGoBack();
        } else {
            return false;
        }
    }

    @Override
    public void goBack() {
        if (null != showH5WebView) {
            showH5WebView.goBack();
        }
    }

    @Override
    public void showPicFromCamera(int type, String filePath) {
        super.showPicFromCamera(type, filePath);
        LogUtil.showLog("file", filePath);
        // An empty path or a failure leaves uri null, which sendH5PicUrl still delivers so pending
        // choosers are cancelled instead of left waiting.
        Uri uri = null;
        try {
            if (!StringUtils.isStringToNUll(filePath)) {
                File file = new File(filePath);
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            LogUtil.showLog(Tag + " showPicFromCamera", e.getMessage());
        }
        sendH5PicUrl(uri);
    }

    public void sendH5PicUrl(Uri uri) {
        // WebView chooser callbacks are single-use, so each one is answered at most once and then
        // cleared.
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
        if (null != mUploadCallbackAboveL) {
            if (null != uri) {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            } else {
                // The array form gets null, not an empty array, when there is no Uri.
                mUploadCallbackAboveL.onReceiveValue(null);
            }
            mUploadCallbackAboveL = null;
        }

    }

    public void onLoadUrl(String loadUrl, boolean isForce) {
        LogUtil.showLog(Tag + " onLoadUrl loadUrl:", loadUrl);
        // Does nothing before showH5WebView is set; the URL is first rewritten by
        // WebViewUtils.backShowUrl with the context.
        if (null != showH5WebView) {
            showH5WebView.loadUrl(WebViewUtils.backShowUrl(CTX, loadUrl));
        }
    }

    public void onReload() {
        if (null != showH5WebView) {
            showH5WebView.reload();
        }
    }

    /**
     * 打开数字卡包填写用户信息
     */
    private void openKbAndBackUserInfo() {
        // The open type is recorded in the application before opening, so later handling can
        // identify this flow.
        UnionApplication.getInstance().setOpenType(AppConfig.KB_FILL_TYPE);
        try {
            DigitalPocket.instance().openPocket(getActivity(), false);
        } catch (Exception e) {
            LogUtil.showLog(Tag + " openKbAndBackUserInfo", e.getMessage());
            // If opening fails, the page gets {"code":"-1"} when a callback is stored.
            if (null != mainAppCallBackFunction) {
                mainAppCallBackFunction.onCallBack("{\"code\":\"-1\"}");
            }
        }
    }

    protected void showWebLoading() {
        // Only switches from GONE, so an INVISIBLE layout stays invisible; loadingLayout must
        // already be set.
        if (View.GONE == loadingLayout.getVisibility()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

}
