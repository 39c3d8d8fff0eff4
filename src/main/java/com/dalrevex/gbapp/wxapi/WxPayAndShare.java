/*
 * Wraps one IWXAPI instance, registered with the app id, for sharing a web page to a chat or the
 * timeline and for launching a mini program. getInstance hands out the shared instance, and the
 * callback activity uses the same IWXAPI to handle WeChat's replies. Both send methods first check
 * that the WeChat app is installed, showing a toast and returning false when it is not, and
 * otherwise return sendReq's result.
 */
package com.dalrevex.gbapp.wxapi;

import android.content.Context;

import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信: 网页分享到好友/朋友圈、打开小程序(微信开放平台 SDK)
 */
public class WxPayAndShare {

    /**
     * Mirrors of the SDK scene constants, to pass as the scene argument of shareToWXSceneSession.
     */
    public static final int WXSceneSession = SendMessageToWX.Req.WXSceneSession;
    public static final int WXSceneTimeline = SendMessageToWX.Req.WXSceneTimeline;
    /** 微信开放平台的 AppID(发布时填入) */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static WxPayAndShare wxPayAndShare;
    private final Context context;
    private final IWXAPI iwxapi;

    private WxPayAndShare(Context context) {
        // The application context is kept, so the singleton does not hold an activity.
        this.context = context.getApplicationContext();
        iwxapi = WXAPIFactory.createWXAPI(this.context, WX_APP_ID, true);
        // Registered once at construction, before any request is sent through this instance.
        iwxapi.registerApp(WX_APP_ID);
    }

    /**
     * One per application (a restarted application gets a new one)
     */
    public static synchronized WxPayAndShare getInstance(Context context) {
        // Built on first use and rebuilt when the caller's application context is not the stored
        // one; synchronized so two threads cannot both build one.
        if (wxPayAndShare == null || wxPayAndShare.context != context.getApplicationContext()) {
            wxPayAndShare = new WxPayAndShare(context);
        }
        return wxPayAndShare;
    }

    public IWXAPI getIWXApi() {
        return iwxapi;
    }

    private boolean checkInstalled() {
        if (!iwxapi.isWXAppInstalled()) {
            LogUtil.showToast(context, "您还未安装微信客户端");
            return false;
        }
        return true;
    }

    /**
     * 分享网页, scene 为 WXSceneSession(好友) 或 WXSceneTimeline(朋友圈)
     */
    public boolean shareToWXSceneSession(String url, byte[] thumbData, String title, String description, int scene) {
        if (!checkInstalled()) {
            return false;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        message.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is the prefix plus the current time in milliseconds, so shares made in different
        // milliseconds carry different tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return iwxapi.sendReq(req);
    }

    /**
     * 打开小程序, miniProgramType: 0 正式版, 1 开发版, 2 体验版
     */
    public boolean openWxMiddle(String miniProgramId, String path, int miniProgramType) {
        if (!checkInstalled()) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The request's userName field carries the mini program id.
        req.userName = miniProgramId;
        req.path = path;
        req.miniprogramType = miniProgramType;
        return iwxapi.sendReq(req);
    }
}
