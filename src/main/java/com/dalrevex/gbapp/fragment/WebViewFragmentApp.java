/*
 * Shows a web page in a fragment with its own title bar hidden. initBundleData reads the URL and
 * title from the arguments. initView binds the views, including the base class's web view, loading
 * and status-bar fields, then calls initWebView with showUrl. A GIF overlay covers the page until
 * onUrlLoadFinished hides it and runs a script that hides the page's "foot_view" footer. The page
 * reloads from the "刷新" text or from a refresh map carrying the reload key. File-choose and
 * scan-result bridge callbacks are routed to the host activity and to the pending JavaScript
 * callback.
 */
package com.dalrevex.gbapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppBaseWebViewFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.jsbridge.BridgeWebView;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.qzapp.R;

import java.util.Map;

public class WebViewFragmentApp extends AppBaseWebViewFragment {
    private RelativeLayout allTopTitleLayout;

    private LinearLayout backLayout;

    //返回按钮
    private ImageView topTitleLeftBackIv;

    //左边关闭按钮
    private ImageView topTitleLeftCloseIv;
    //中间文案
    private TextView topTitleCenterTv;

    //右边图片logo
    private ImageView topTitleRightIv;

    //右边文字
    private TextView topTitleRightTextTv;

    //标题下面线
    private TextView titleLineTv;


    /**
     * Taken from the arguments and used both for the first load and for every reload.
     */
    private String showUrl;

    private ImageView loadingGifIv;
    private String showTitle = "";

    @Override
    public void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            showUrl = (String) IntentDataUtils.getBundleData(bundle, AppConfig.bundleUrlKey);
            showTitle = (String) IntentDataUtils.getBundleData(bundle, AppConfig.bundleTitle);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.all_have_webview_layout;
    }

    @Override
    public void initView() {
        // Hides the base fragment's loading view; this page uses its own loadingLayout overlay
        // instead.
        hideLoadingView();
        allTopTitleLayout = rootView.findViewById(R.id.all_top_title_layout);

        backLayout = rootView.findViewById(R.id.back_layout);

        topTitleLeftBackIv = rootView.findViewById(R.id.top_title_left_back_iv);
        topTitleLeftCloseIv = rootView.findViewById(R.id.top_title_left_close_iv);

        topTitleCenterTv = rootView.findViewById(R.id.top_title_center_tv);

        topTitleRightIv = rootView.findViewById(R.id.top_title_right_iv);
        topTitleRightTextTv = rootView.findViewById(R.id.top_title_right_text_tv);

        titleLineTv = rootView.findViewById(R.id.title_line_tv);

        // These fields belong to the base class and are assigned here before initWebView runs.
        fullVideo = rootView.findViewById(R.id.full_video);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingGifIv = rootView.findViewById(R.id.loading_gif_iv);
        appStatusBarView = rootView.findViewById(R.id.app_status_bar_view);
        showH5WebView = rootView.findViewById(R.id.show_view);

        ImageViewUtils.getInstance().showGifFromAsset(CTX, "appLoading.gif", loadingGifIv);

        topTitleRightTextTv.setText("刷新");

        // Shows the overlay and forces a reload of showUrl; onUrlLoadFinished hides the overlay
        // again.
        topTitleRightTextTv.setOnClickListener(v -> {
            loadingLayout.setVisibility(View.VISIBLE);
            onLoadUrl(showUrl, true);
        });

        initWebView(showUrl);

        initShowTitleView();
    }

    @Override
    public void h5OpenChooseFile(String acceptType) {
        super.h5OpenChooseFile(acceptType);
        if (acceptType.contains("image")) {
            ((AppBaseActivity) CTX).showChoosePicDialog(null, AppConfig.HAVE_LIST_DIALOG);
        }else{
            ((AppBaseActivity) CTX).toSystemChooseFile();
        }
    }

    @Override
    public void callBackScanResult(String backResult) {
        super.callBackScanResult(backResult);
        // Sends the scan result to the page's pending bridge callback, if one is set.
        if(null != mainAppCallBackFunction){
            mainAppCallBackFunction.onCallBack(backResult);
        }
    }

    @Override
    public void onRefreshFragment(Map data) {
        super.onRefreshFragment(data);
        // Reloads only when the map holds FragmentRefreshKey mapped to FragmentReLoadKey; any
        // other map is ignored.
        if (data != null && data.containsKey(AppConfig.FragmentRefreshKey)) {
            if (AppConfig.FragmentReLoadKey.equals(data.get(AppConfig.FragmentRefreshKey))) {
                showWebLoading();
                onLoadUrl(showUrl, true);
            }
        }
    }

    @Override
    public void onUrlLoadFinished(WebView view, String url) {
        super.onUrlLoadFinished(view, url);
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
        //隐藏页面底部栏
        StringBuilder js = new StringBuilder();
        js.append("javascript: ");
        // Hides only the first element with that class; the script's return value is discarded by
        // the empty callback.
        js.append("document.getElementsByClassName(\"foot_view\")[0].style.display = 'none'");
        showH5WebView.evaluateJavascript(js.toString(), value -> {
        });
    }

    private void initShowTitleView() {
        allTopTitleLayout.setVisibility(View.GONE);

        // The title bar stays hidden, and the status-bar spacer is set to the status bar height so
        // the page content starts below it.
        int statusBarHeight = PhoneWindowsUtils.getStatusBarHeight((Activity) CTX);
        AppViewUtils.initHeightPXSize(appStatusBarView, statusBarHeight);
    }
}
