/*
 * Hosts a BridgeWebView inside an activity base class. initWebView installs a customized view
 * client and chrome client, registers the H5 handler and a download listener, then loads the start
 * URL. The chrome client stores the page's pending file-chooser callbacks, capture permission
 * request and geolocation callback in fields, and the later result methods (sendH5PicUrl,
 * onAudioPerCallback, onGpsPermissionCallback) answer them, so each answer relies on its request
 * having been stored first. Fullscreen video moves the page's custom view into fullVideo and hides
 * the title and status bar views until onHideCustomView restores them. Back handling walks WebView
 * history before finishing or exiting, and subclasses override empty hooks such as callBackFromH5,
 * onUrlCustomPageFinished, onUrlDownloadFinish and onWebViewLongClickListener.
 */
package com.dalrevex.gbapp.base;

import android.Manifest;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrevex.gbapp.app.MainActivity;
import com.dalrevex.gbapp.jsbridge.BridgeWebChromeClient;
import com.dalrevex.gbapp.jsbridge.BridgeWebView;
import com.dalrevex.gbapp.jsbridge.BridgeWebViewClient;
import com.dalrevex.gbapp.jsbridge.CallBackFunction;
import com.dalrevex.gbapp.toolboxlibrary.AppFileDownload;
import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.toolboxlibrary.WebViewUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AppBaseWebViewActivity extends AppBaseActivity
{
    protected BridgeWebView bridgeWebView;//WebView
    private BridgeWebChromeClient bridgeWebChromeClient;//ChromeClient
    private BridgeWebViewClient bridgeWebViewClient;//webViewClient 用来拦截网页的url跳转等
    protected TextView showTitleTv;
    protected FrameLayout fullVideo;//全屏播放视频容器
    protected View errorView;
    protected View customView;
    /**
     * When true, onBackClick sets the RefreshUserToken result and finishes at once instead of
     * walking back through page history.
     */
    protected boolean isBackNeedLoad = false;
    /**
     * 选择文件回调
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * 选择文件回调
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Compared with FROM_TYPE_GUIDE and FROM_TYPE_MAIN in onKeyDown and deleteZqData. It must be
     * non-null before the back key reaches an empty history, because the second exit branch calls
     * fromType.equals.
     */
    protected String fromType;
    /**
     * Only the latest web capture request is kept: a new onPermissionRequest replaces it, and
     * onAudioPerCallback grants or denies whatever is stored.
     */
    private PermissionRequest permissionRequest;
    protected boolean isCloseAll = false;
    protected boolean isHideTitle = false;
    /**
     * Set together with chooseSaveType by the download listener, which records the URL and marks
     * the action as H5_DOWN_LOAD_FILE before calling startNewApp.
     */
    protected String onLongFileUrl = "";
    protected int chooseSaveType = -1;
    protected View allTopTitleLayout;//整个顶部view


    /**
     * Fixed to FROM_TYPE_GUIDE and used only in onKeyDown's second exit branch.
     */
    private String newValue = AppConfig.FROM_TYPE_GUIDE;
    protected View appStatusBarView;
    /**
     * Stored with its origin by onGeolocationPermissionsShowPrompt so that onGpsPermissionCallback
     * can answer the page after the runtime permission check.
     */
    private GeolocationPermissions.Callback geolocationPermissionsCallback;
    private String geolocationPermissionsUrl = "";
    /**
     * When true, onBackClick finishes without going back through history, and the back key skips
     * the immediate exit-app branch.
     */
    public boolean isOnlyCloseActivity = false;

    /**
     * A null view returns without changing anything. The field is assigned before the clients are
     * built because initBridgeWebViewClient passes this.bridgeWebView into the BridgeWebViewClient
     * constructor.
     */
    public void initWebView(BridgeWebView bridgeWebView, String loadWebUrl) {
        if (bridgeWebView == null)
            return;
        this.bridgeWebView = bridgeWebView;

        //webViewClient
        initBridgeWebViewClient();
        //webChromeClient
        initBridgeWebChromeClient();

        bridgeWebView.setWebChromeClient(bridgeWebChromeClient);
        bridgeWebView.setWebViewClient(bridgeWebViewClient);

        // step2：web调APP，注册处理器
        bridgeWebView.registerHandler(AppConfig.H5CallAppHandlerName, this::callBackFromH5);
        //step3：监听下载事件
        bridgeWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Takes the text after the first "filename=", URL-decodes it and keeps only the last
            // path segment. For example, "attachment; filename=..%2Fa%20b.pdf" decodes to "../a
            // b.pdf", and File.getName reduces that to "a b.pdf". A bare "." or ".." becomes
            // empty. A bad escape such as "%zz" makes URLDecoder throw IllegalArgumentException,
            // which also leaves the name empty, as does a header with no filename.
            LogUtil.showLog("setDownloadListener url", url);
            LogUtil.showLog("setDownloadListener mimeType", mimetype);
            LogUtil.showLog("contentDisposition", contentDisposition);
            if (contentDisposition.contains("filename=")) {
                try {
                    String encodeFileName = contentDisposition.split("filename=")[1];
                    String decodedName = new File(URLDecoder.decode(encodeFileName, "utf-8")).getName();
                    onWebViewDownFileName = (".".equals(decodedName) || "..".equals(decodedName)) ? "" : decodedName;
                    LogUtil.showLog("setDownloadListener fileName", onWebViewDownFileName);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    onWebViewDownFileName = "";
                    e.printStackTrace();
                }
            } else {
                onWebViewDownFileName = "";
            }
            // The save type and URL are recorded before startNewApp is called, so they are already
            // in place for whatever it triggers.
            chooseSaveType = AppConfig.H5_DOWN_LOAD_FILE;
            onLongFileUrl = url;
            startNewApp(url);
        });

        // step4：调用loadUrl进行加载页面
        onLoadUrl(loadWebUrl, false);
    }

    private void initBridgeWebViewClient() {
        bridgeWebViewClient = new BridgeWebViewClient(bridgeWebView) {
            @Override
            protected void onCustomPageFinished(WebView view, String url) {
                super.onCustomPageFinished(view, url);
                // When a map page finishes loading, the native map screen is opened and the
                // WebView steps back off that page. The return means onUrlCustomPageFinished is
                // never called for it.
                LogUtil.showLog("onCustomPageFinished url:" + url);
                //重定义跳转处理
                if (url.contains("/pages/map/index"))//地图页面
                {
                    ActivityHelper.jumpJLServiceMap(CTX);
                    bridgeWebView.goBack();
                    return;
                }

                onUrlCustomPageFinished(view, url);
            }

            // An http or https URL that fails StringUtils.checkUrl returns false, so the WebView
            // loads it in place. Every other URL, including http URLs that pass the check and
            // non-http schemes, is handed to startNewApp, and returning true stops the WebView
            // from loading it.
            @Override
            protected boolean onCustomShouldOverrideUrlLoading(String url) {
                if (url.startsWith("http")) {
                    if (!StringUtils.checkUrl(url)) {
                        return false;
                    }
                }
                startNewApp(url);
                return true;
            }

            @Override
            protected void onCustomError(WebView view) {
                super.onCustomError(view);
                View errorView = AppBaseWebViewActivity.this.errorView;
            }

        };//end bridgeWebViewClient
    }

    private void initBridgeWebChromeClient() {
        // One full-size layout is created per client and reused for every fullscreen addView, so
        // the video fills fullVideo.
        FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //chromeClient
        bridgeWebChromeClient = new BridgeWebChromeClient() {
            /**
             * webView 能够选择文件
             */
            @Override
            public void openChooseFile(WebView webView, ValueCallback<Uri[]> uploadFile, ValueCallback<Uri> valueUploadFile, String chooseFileType) {
                LogUtil.showLog("bridgeWebChromeClient openChooseFile fileType", chooseFileType);
                mUploadMessage = valueUploadFile;
                mUploadCallbackAboveL = uploadFile;
                if (chooseFileType.contains("image")) {//选取图片
                    showChoosePicDialog(picArray, AppConfig.HAVE_LIST_DIALOG);
                } else {//选取其他文件
                    if (chooseFileType.contains("audio")) {//音频
                        AppBaseWebViewActivity.this.chooseFileType = "audio/*";
                    } else if (chooseFileType.contains("video")) {//选取视频
                        AppBaseWebViewActivity.this.chooseFileType = "video/*";
                    } else {//其他文件
                        AppBaseWebViewActivity.this.chooseFileType = chooseFileType;
                    }
                    toSystemChooseFile();
                    return;
                }
            }

            // Empty titles and titles starting with "http" are ignored, so a title that is just a
            // URL leaves the current header text in place.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.showLog("onReceivedTitle title", title);
                if (!StringUtils.isStringToNUll(title) && !title.startsWith("http")) {
                    showTitle(title);
                }
            }

            // The early return when no fullscreen view exists makes extra hide calls harmless.
            // Clearing customView at the end sends the back key to page history again.
            @Override
            //视频界面退出全屏
            public void onHideCustomView() {
                super.onHideCustomView();
                if (customView == null) {
                    return;
                }
                if (fullVideo != null) {
                    fullVideo.removeView(customView);
                    fullVideo.setVisibility(View.GONE);
                }
                if (allTopTitleLayout != null) {
                    allTopTitleLayout.setVisibility(View.VISIBLE);
                }
                if (appStatusBarView != null) {
                    appStatusBarView.setVisibility(View.VISIBLE);
                }
                customView = null;
                setWhiteBar();
                LogUtil.showLog("onHideCustomView");
            }

            // The post runs after layout, so the logged size is the measured one. The title and
            // status bars are hidden only when a view is given, but super is called even when the
            // view is null.
            @Override
            //视频界面全屏
            public void onShowCustomView(final View view, WebChromeClient.CustomViewCallback customViewCallback) {
                LogUtil.showLog("onShowCustomView");
                if (view != null) {
                    view.post(() -> {
                        int height = view.getHeight();
                        int width = view.getWidth();
                        LogUtil.showLog("getHeight:", height);
                        LogUtil.showLog("getWidth:", width);
                    });
                    customView = view;
                    if (allTopTitleLayout != null) {
                        allTopTitleLayout.setVisibility(View.GONE);
                    }
                    if (appStatusBarView != null) {
                        appStatusBarView.setVisibility(View.GONE);
                    }
                    if (fullVideo != null) {
                        fullVideo.setVisibility(View.VISIBLE);
                        fullVideo.addView(customView, COVER_SCREEN_PARAMS);
                        fullVideo.bringToFront();
                    }
                    setDefaultBar();
                }
                super.onShowCustomView(view, customViewCallback);
            }

            // The callback and origin are stored before checkGpsPermission runs, because its
            // result arrives later in onGpsPermissionCallback.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                geolocationPermissionsCallback = callback;
                geolocationPermissionsUrl = origin;
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                checkGpsPermission();
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            // Web resources are mapped to Android permissions. Audio capture adds RECORD_AUDIO and
            // MODIFY_AUDIO_SETTINGS, and video capture adds CAMERA, so a request for both checks
            // three permissions. Other resources add nothing, and with an empty list no check is
            // started and the request simply stays stored.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // 用于检查网页中的麦克风和相机权限
                permissionRequest = request;
                if (request.getResources() != null) {
                    String[] requestResources = request.getResources();
                    List<String> permissionUseList = new ArrayList<>();
                    for (String resource : requestResources) {
                        LogUtil.showLog("resource", resource);
                        if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {//麦克风
                            permissionUseList.add(Manifest.permission.RECORD_AUDIO);
                            permissionUseList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
                        }
                        if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {//摄像头
                            permissionUseList.add(Manifest.permission.CAMERA);
                        }
                    }
                    // Video-only requests are also checked under CHECK_AUDIO_CODE, the same code
                    // that onAudioPerCallback uses for its settings prompt.
                    if (ListUtils.listIsHasData(permissionUseList)) {//有需要验证的
                        backPermissionUtils(AppConfig.CHECK_AUDIO_CODE).checkUsePermission(CTX, ListUtils.listToArray(permissionUseList));
                    }
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                super.onPermissionRequestCanceled(request);
            }
        };
    }

    /**
     * Registered in initWebView under H5CallAppHandlerName. Subclasses override it to handle
     * messages from the page and reply through function.
     */
    public void callBackFromH5(String dataString, CallBackFunction function) {
        // 接收 H5的回调
    }

    /**
     * A single yes or no covers the whole request. Granting passes back every resource the page
     * asked for, not only those that were mapped to permissions.
     */
    @Override
    public void onAudioPerCallback(boolean isAllowPermission) {
        super.onAudioPerCallback(isAllowPermission);
        if (!isAllowPermission) {//权限失败
            showGoToSetting("应用程序没有对应权限,无法正常使用改功能。您可以在App应用设置，权限管理启用对应权限", AppConfig.CHECK_AUDIO_CODE);
        }
        LogUtil.showLog("onAudioPerCallback isAllowPermission:", isAllowPermission + "");
        if (permissionRequest != null) {
            if (isAllowPermission) {
                permissionRequest.grant(permissionRequest.getResources());
            } else {
                permissionRequest.deny();
            }
        }
    }


    @Override
    public void onGpsPermissionCallback(boolean isAllowPermission) {
        // Passing isAllowPermission as both allow and retain means a grant is kept for the origin
        // beyond the current page, while a denial is not retained.
        if (geolocationPermissionsCallback != null) {
            //这个是必须调用的，不然H5用的定位接口无法响应
            geolocationPermissionsCallback.invoke(geolocationPermissionsUrl, isAllowPermission, isAllowPermission);
        }
    }

    /**
     * An empty path sends null, which tells the page that no file was chosen. Otherwise the path
     * is wrapped as a file Uri.
     */
    @Override
    public void showPicFromCamera(int requestCode, String fileUrl) {
        super.showPicFromCamera(requestCode, fileUrl);
        LogUtil.showLog("选择文件 file路径", fileUrl);
        if (StringUtils.isStringToNUll(fileUrl)) {
            sendH5PicUrl(null);
        } else {
            Uri uri = Uri.fromFile(new File(fileUrl));
            sendH5PicUrl(uri);
        }
    }

    /**
     * Each callback is nulled after its single answer, so a later result cannot reach a chooser
     * that has already been answered. The array callback receives null rather than an empty array
     * when there is no file.
     */
    @Override
    public void sendH5PicUrl(Uri uri) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            if (uri != null) {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            } else {
                mUploadCallbackAboveL.onReceiveValue(null);
            }

            mUploadCallbackAboveL = null;
        }
    }

    /**
     * Titles longer than 8 characters are cut to their first 8 characters plus "...". For example,
     * "Service Center Home" (19 characters) shows as "Service ...", while an 8-character title
     * stays whole.
     */
    public void showTitle(String title) {
        if (showTitleTv != null) {
            if (!StringUtils.isStringToNUll(title)) {//有标题
                if (title.length() > 8) {
                    title = title.substring(0, 8) + "...";
                }
                showTitleTv.setVisibility(View.VISIBLE);
                showTitleTv.setText(title);
            } else {//无标题
                showTitleTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isBackNeedLoad takes priority over history. After that, the WebView goes back only if it has
     * history and isOnlyCloseActivity is false; otherwise the activity finishes.
     */
    public void onBackClick() {
        // 通过history栈来进行回退处理
        if (isBackNeedLoad)//需要加载
        {
            setResult(AppConfig.RefreshUserToken);
            finish();
        } else {
            if (bridgeWebView != null && bridgeWebView.canGoBack() && !isOnlyCloseActivity) {
                bridgeWebView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * 加載url
     *
     * @param isReload 是否重新加载
     */
    public void onLoadUrl(String loadUrl, boolean isReload) {
        // The URL is passed through WebViewUtils.backShowUrl before loading, and nothing is loaded
        // until initWebView has set bridgeWebView.
        LogUtil.showLog("onLoadUrl loadUrl:", loadUrl);
        LogUtil.showLog("onLoadUrl isReload:", isReload);
        if (bridgeWebView != null) {
            bridgeWebView.loadUrl(WebViewUtils.backShowUrl(CTX, loadUrl));
        }
    }

    public void onReload() {
        if (bridgeWebView != null) {
            bridgeWebView.reload();
        }
    }

    /**
     * The H5 handler is unregistered and the WebView destroyed before the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        if (bridgeWebView != null) {
            bridgeWebView.unregisterHandler(AppConfig.H5CallAppHandlerName);
            bridgeWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.showLog("AppBaseWebViewActivity", "onPause");
        // WebView pause and resume follow the activity lifecycle, so page timers and media follow
        // the activity's visibility.
        if (bridgeWebView != null) {
            bridgeWebView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.showLog("AppBaseWebViewActivity", "onResume");
        if (bridgeWebView != null) {
            bridgeWebView.onResume();
        }
    }

    /**
     * The time of the last back press on the guide exit path. Starting at 0 makes the first press
     * always show the toast, because the current time minus 0 is far above 2000 ms.
     */
    private long exitTime = 0;

    /**
     * Back is handled in this order: close fullscreen video, then go back in history, then apply
     * the exit rules. The first two cases are consumed by the return true at the end.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //重写返回键监听
        if (bridgeWebView != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (customView != null) {//视频播放页面
                    bridgeWebView.closeVideoFullscreen();
                } else if (bridgeWebView.canGoBack()) {//有历史记录
                    bridgeWebView.goBack();
                } else {//不要历史记录
                    if ("GuideType".equals(PreferenceUtil.getInstance(CTX).getString(AppConfig.JumpProvincialLevelApplicationUrlFromType, "")) && AppConfig.FROM_TYPE_GUIDE.equals(fromType)) {// 退出App
                        // Two presses within 2000 ms exit. For example, a press at 10,000 ms shows
                        // the toast and stores 10,000; a press at 11,500 ms (a gap of 1,500)
                        // closes everything; a press at 12,500 ms instead (a gap of 2,500) would
                        // show the toast again.
                        if ((System.currentTimeMillis() - exitTime) > 2000) {
                            showToast("再按一次退出APP");
                            exitTime = System.currentTimeMillis();
                        } else {
                            toCloseAllAndExitApp();
                        }
                        return true;
                    } else if (fromType.equals(newValue) && !isOnlyCloseActivity) {//内部webview 退出 程序
                        toCloseAllAndExitApp();
                        return true;
                    } else {
                        // deleteZqData may itself finish the activity, and the default back
                        // handling then runs as well.
                        deleteZqData();
                        return super.onKeyDown(keyCode, event);
                    }
                }

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * History is cleared and the view blanked before the activity finishes.
     */
    @Override
    public void finish() {
        if (bridgeWebView != null) {
            bridgeWebView.clearHistory();
            bridgeWebView.clearView();
        }
        super.finish();
    }

    /**
     * 保存图片
     */
    protected void toSaveBase64Pic(String base64, int useType) {
        //创建图片
        String filePath = FileUtils.createPicUrl(CTX, "saveImg");
        // 将base64图片保存
        if (FileUtils.base64ToFile(base64, filePath)) {// 保存成功 通知 系统相册
            // Only useType 0 refreshes the system gallery and shows the toast. onUrlDownloadFinish
            // receives the path even when base64ToFile reports failure.
            if (useType == 0) {// 用base64 保存
                FileUtils.refreshSystemImg(CTX, filePath);
                showToast("保存成功");
            }
        }
        onUrlDownloadFinish(useType, filePath);
    }

    /**
     * useType 0 单纯的保存到相册
     */
    public void onUrlDownloadFinish(int useType, String filePath) {

    }

    private String onWebViewDownFileName = "";

    /**
     * 下载文件
     *
     * @param url  url
     * @param path 保存路径
     * @param type useType
     */
    public void toFile(String url, String path, int type) {
        // The downloader is created on the first call with that call's path and then reused. The
        // finish listener is replaced on each call, so it reports the latest type. The file name
        // comes from the most recent WebView download event.
        if (appFileDownload == null) {
            appFileDownload = new AppFileDownload(CTX, path);
        }
        appFileDownload.setOnDownloadFinish(() -> onUrlDownloadFinish(type, appFileDownload.getDownLoadFilePath()));
        appFileDownload.downFile(url, onWebViewDownFileName);
    }

    /**
     * WebView 长按监听
     */
    protected void setWebViewOnLongClickListener() {
        // Returning false leaves the WebView's own long-press handling in place after the hit test
        // result is passed to the hook. bridgeWebView must already be set by initWebView.
        bridgeWebView.setOnLongClickListener(v -> {
            onWebViewLongClickListener(bridgeWebView.getHitTestResult());
            return false;
        });
    }

    /**
     * WebView 长按回调
     */
    public void onWebViewLongClickListener(WebView.HitTestResult result) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //通过newConfig.orientation标识来判断屏幕是横屏还是竖屏
        LogUtil.showLog("onConfigurationChanged", "方向 fig：" + newConfig.orientation);
        // Portrait removes fullscreen and landscape forces it. Other orientation values leave the
        // window flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:      //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:     //横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * 退出时候删除保存数据
     */
    protected void deleteZqData() {
        // Only pages opened from the guide or main screen act here. The stored type is read before
        // the three keys are removed, so the "GuideType" check still sees it and opens
        // MainActivity before finishing. An empty stored type leaves the data and the activity
        // untouched.
        if (AppConfig.FROM_TYPE_GUIDE.equals(fromType) || AppConfig.FROM_TYPE_MAIN.equals(fromType)) {// 是 启动页面跳转或者主界面跳转进来
            // 保存需要跳转到哪里的type
            String jumpProvincialLevelType = PreferenceUtil.getInstance(CTX).getString(AppConfig.JumpProvincialLevelApplicationUrlFromType, "");
            // 判断有没有跳转的类型
            if (!StringUtils.isStringToNUll(jumpProvincialLevelType)) {// 有暂存的信息
                // 删除保存数据
                PreferenceUtil.getInstance(CTX).remove(AppConfig.ProvincialLevelApplicationConnectedRedirectUrlKey);
                PreferenceUtil.getInstance(CTX).remove(AppConfig.ProvincialLevelApplicationTitleKey);
                PreferenceUtil.getInstance(CTX).remove(AppConfig.JumpProvincialLevelApplicationUrlFromType);
                if ("GuideType".equals(jumpProvincialLevelType)) {// 启动页面跳转
                    // 跳转到主界面
                    toJumpActivity(MainActivity.class, null);
                }
                finish();
            }// 无暂存的信息 不管
        }
    }

    /**
     * 页面加载完成回调
     */
    public void onUrlCustomPageFinished(WebView view, String url) {

    }
}
