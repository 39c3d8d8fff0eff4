/*
 * Shows one member credential as a local HTML template in a WebView and lets the page call back
 * into the app through a JavaScript bridge named "h5". The bridge methods only post messages to
 * mHandler, which does the work on the main thread: message 1 pushes the credential data into the
 * page, and message 2 checks the credential and starts a camera scan. A scan result comes back on
 * SCAN_RESULT_EVENT and opens VerificationCouponActivity with the same member. For donation
 * certificates, a toolbar share button captures the WebView as an image and sends it to WeChat.
 * initData needs the "member" extra, because it reads currentMember without a null check.
 */
package com.dordevik.digitalcard.ui.main.certificate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.HtmlDataBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.databinding.DcActivityWebContainerBinding;
import com.dordevik.digitalcard.dialog.ShareCouponDialog;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.dordevik.digitalcard.ui.card.importcard.ScanWordActivity;
import com.dordevik.digitalcard.util.PermissionDescription;
import com.dordevik.digitalcard.util.TemplateUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.vellavel.sdk.protocol.VerifiableCredential;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class WebContainerActivity extends BaseActivity<DcActivityWebContainerBinding> {

    private HtmlDataBean htmlDataBean;
    private MemberCardBean currentMember;
    private String didType;

    @Override
    public void init() {
        Intent intent = getIntent();
        currentMember = (MemberCardBean)intent.getSerializableExtra("member");
        int rightIcon=0;
        if (currentMember!=null){
            didType=currentMember.getVcType();
            // Only the donation certificate type gets the share icon; for every other type, or
            // with no member, rightIcon stays 0.
            if (didType.equals(LocalCredentialEnums.VC_DONATION_CERTIFICATE_TYPE.getValue())){
                rightIcon=R.drawable.dc_icon_share;
            }
        }
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, rightIcon, mBinding.title.view, mBinding.title.toolbar, new OnMenuCallback() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                showShareDialog();
            }
        });
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        mBinding.webView.setWebViewClient(new MyWebViewClient());
        mBinding.webView.getSettings().setUseWideViewPort(true);
        mBinding.webView.getSettings().setLoadWithOverviewMode(true);
        //开启本地DOM存储
        mBinding.webView.getSettings().setDomStorageEnabled(true);
        //不使用缓存
        mBinding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用数据库
        mBinding.webView.getSettings().setDatabaseEnabled(true);
        //设置可以访问文件
        mBinding.webView.getSettings().setAllowFileAccess(true);
        mBinding.webView.getSettings().setAllowContentAccess(true);
        // Methods of the injected object run on a WebView background thread, not the UI thread, so
        // they hand their work to mHandler.
        mBinding.webView.addJavascriptInterface(new JavaScriptInterface(),"h5");
        //防止文字被系统字体干扰
        mBinding.webView.getSettings().setTextZoom(100);

        // The observer is bound to this activity's lifecycle. An empty result only shows a failure
        // toast, and any non-empty code is forwarded along with currentMember.
        LiveEventBus.get("SCAN_RESULT_EVENT", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if (TextUtils.isEmpty(s)){
                            ToastUtils.showLong("识别失败！");
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putString("code", s);
                            bundle.putSerializable("member", currentMember);
                            startActivity(VerificationCouponActivity.class, bundle);
                        }
                    }

                });
    }

    @Override
    public void initData() {
        htmlDataBean = new HtmlDataBean();
        htmlDataBean.setVcData(JSON.parse(currentMember.getVcData()));
        htmlDataBean.setStatus(currentMember.getStatus());
        // A comma-separated type such as "A,B" uses its second part, "B", as the template folder;
        // a type without a comma is used whole. Parts after the second are ignored.
        String[] type = currentMember.getVcType().split(",");
        String vcType = currentMember.getVcType();
        if (type.length>1) {
            vcType = type[1];
        }
        String path = TemplateUtils.getSortDir(this,currentMember.getSort())+"/" + vcType + "/content.html";
        mBinding.webView.loadUrl("file:///" + path);
    }

    /**
     * Every override only delegates to super. Setting any WebViewClient still keeps link
     * navigation inside this WebView instead of handing it to a browser.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The double encoding passes a JavaScript string literal, not an object. For
                // example, a bean serialized as {"status":1} becomes setData("{\"status\":1}"), so
                // the page must parse the string itself.
                mBinding.webView.evaluateJavascript("setData(" + JSON.toJSONString(JSON.toJSONString(htmlDataBean))+ ");", null);
            }else if (msg.what == 2) {
                // The stored type must exactly equal the credential's own type list joined by
                // commas; for example, ["A","B"] must match "A,B". Only then is the camera
                // requested.
                VerifiableCredential vc = JSON.parseObject(currentMember.getVcData(), VerifiableCredential.class);
                String vcType = currentMember.getVcType();
                    if (vcType.equals(TextUtils.join(",", vc.getType()))) {
                        XXPermissions.with(activity)
                                .permission(PermissionLists.getCameraPermission())
                                .description(new PermissionDescription("申请权限“相机”", "APP需要获取您的相机权限，用于提供卡包授权登陆/活体检测/OCR识别/福利券识别服务。不用于其他用途，您可随时在设置中关闭权限。"))
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onResult(List<IPermission> granted, List<IPermission> denied) {
                                        // If any permission is denied, the scan is not started.
                                        if (!denied.isEmpty()) {
                                            return;
                                        }
                                        Bundle bundle = new Bundle();
                                        // The "from" value identifies this caller to
                                        // ScanWordActivity.
                                        bundle.putString("from", "verificationCoupon");
                                        startActivity(ScanWordActivity.class, bundle);
                                    }
                                });
                    } else {
                        ToastUtils.showLong("数据错误！");
                    }
            }
        }
    };

    class JavaScriptInterface {

        @JavascriptInterface
        public void returnHome() {
            finish();
        }

        @JavascriptInterface
        public void scan() {
            // The actual check and permission request happen in handleMessage case 2.
            mHandler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public void closePage() {
            finish();
        }

        @JavascriptInterface
        public void initData() {
            // The page calls this once it is ready, and the data is then pushed back through
            // setData in handleMessage case 1.
            mHandler.sendEmptyMessage(1);
        }

    }

    private void showShareDialog() {
        new XPopup.Builder(this)
                .asCustom(new ShareCouponDialog(this, new ShareCouponDialog.OnShareDialogClickListener() {
                    @Override
                    public void onItemClick(View v) {
                        // The chat item maps to type 1 and the moments item to type 2; clicks on
                        // other views do nothing.
                        if (v.getId() == R.id.share_wx_ll) {
                            shareToWx(1);
                        } else if (v.getId() == R.id.share_pyq_ll) {
                            shareToWx(2);
                        }
                    }
                }))
                .show();
    }

    private void shareToWx(int type) {
        IWXAPI iwxapi = App.get().getWXAPI();
        if (iwxapi != null) {
            int scene;
            // Any type other than 1 goes to the timeline scene.
            if (type == 1) {
                scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            Bitmap bmp = createBitmapByView(mBinding.webView);
            WXImageObject imgObj = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // 设置缩略图
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            // Passing true recycles the thumbnail once its PNG bytes are taken.
            msg.thumbData = bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The "img" prefix plus the current milliseconds makes each request's transaction id
            // distinct.
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = scene;
            iwxapi.sendReq(req);
        } else {
            ToastUtils.showLong("微信API未初始化！");
        }
    }

    private byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        // The bytes are copied out before the stream is closed. Closing a ByteArrayOutputStream
        // does not discard them.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private Bitmap createBitmapByView(View v) {
        Bitmap cacheBitmap = null;
        try {
            v.setDrawingCacheEnabled(true);
            v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap cache = v.getDrawingCache();
            if (null != cache) {
                if (!cache.isRecycled()) {
                    // The cache is copied because destroyDrawingCache below releases it. If the
                    // cache is null or recycled, the method returns null without reaching the
                    // fallback.
                    cacheBitmap = Bitmap.createBitmap(cache);
                }
            }
            v.destroyDrawingCache();
            v.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            v.clearFocus();
            // The fallback runs only when the cache path throws. It draws the view onto an opaque
            // white ARGB_8888 bitmap at the view's current size.
            cacheBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            if (null != cacheBitmap) {
                Canvas canvas = new Canvas(cacheBitmap);
                canvas.drawColor(0xFFFFFFFF);
                v.draw(canvas);
                canvas.setBitmap(null);
            }
        }
        return cacheBitmap;
    }

    private String buildTransaction(final String type) {
        // A null type gives the bare millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
