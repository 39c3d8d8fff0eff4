/*
 * Helpers for pages shown in a WebView. They pass the display URL through, write the saved token
 * and an app marker as cookies for a URL, map a clicked URL to a bottom bar tab index from the
 * application's list, and log a few localStorage values read through JavaScript. Cookies written
 * by syncLocalCookie apply only to requests made after it runs.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.ShowBottomBarInfo;

import java.util.List;

public class WebViewUtils {

    /**
     * 返回需要显示的链接
     * @param context
     * @param showUrl
     * @return
     */
    public static String backShowUrl(Context context, String showUrl){
        // Returns the URL unchanged; the method only logs it.
        LogUtil.showLog("backShowUrl showUrl",showUrl);
        return showUrl;
    }

    /**
     * 读取本地token并同步到cookie
     * @param context
     * @param showUrl
     */
    public static void syncLocalCookie(Context context, String showUrl){
        try {

            CookieManager cookieManager = CookieManager.getInstance();
            // Falls back to an empty string when no token is saved, so the cookie is still
            // written.
            String token = PreferenceUtil.getInstance(context).getString(AppConfig.tokenSaveKey, "");
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(showUrl,"CLOUD_TOKEN=" + token);
            cookieManager.setCookie(showUrl,"fromApp=app");
            // flush writes the cookies to persistent storage now instead of waiting for the
            // manager's own sync.
            cookieManager.flush();
            String newCookie = cookieManager.getCookie(showUrl);
            // 只记录是否存在cookie，不输出token内容
            LogUtil.showLog("newCookie",newCookie != null);
        } catch (Exception e) {
        }

    }

    /**
     * url是否是底部显示中的链接
     * @param clickUrl
     * @return
     */
    public static int jumpUrlIsHasBottomBarShowUrl(String clickUrl){
        // -1 means no tab matched; it is also the result for an empty clickUrl or an empty or
        // missing tab list.
        int showIndex = -1;
        if(!StringUtils.isStringToNUll(clickUrl)) {
            List<ShowBottomBarInfo> showBottomBarInfoList = UnionApplication.getInstance().getShowBottomBarInfoList();
            if(showBottomBarInfoList!=null&&showBottomBarInfoList.size()>0){
                for (int i = 0; i < showBottomBarInfoList.size(); i++) {
                    LogUtil.showLog("jumpUrlIsHasBottomBarShowUrl item:",showBottomBarInfoList.get(i).getLinkUrl());
                    // Matching is by substring: a tab matches when its link contains clickUrl, so
                    // a short clickUrl can match several tabs, and the showIndex<0 check keeps the
                    // first. Example: links [a/home, a/me] with clickUrl "a/" gives 0.
                    if(showBottomBarInfoList.get(i).getLinkUrl().contains(clickUrl)){
                        if(showIndex<0){
                            showIndex = i;
                        }
                    }
                }
            }
        }
        LogUtil.showLog("jumpUrlIsHasBottomBarShowUrl showIndex:",showIndex);
        return showIndex;
    }

    /**
     * 读取并打印WebView中的localStorage缓存
     * @param webView
     */
    public static void readLocalStorage(WebView webView) {
        try {
            // evaluateJavascript reports asynchronously; each callback receives the result
            // JSON-encoded, as the text null when the key is absent.
            webView.evaluateJavascript("localStorage.getItem('1586189045076369409-tenantId');", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtil.showLog("readCookie 租户id缓存", s);
                }
            });
            webView.evaluateJavascript("localStorage.getItem('1586189045076369409-token');", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtil.showLog("readCookie token缓存", s);
                }
            });
            webView.evaluateJavascript("localStorage.getItem('token');", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtil.showLog("readCookie token缓存", s);
                }
            });
        }catch (Exception e){
        }
    }
}
