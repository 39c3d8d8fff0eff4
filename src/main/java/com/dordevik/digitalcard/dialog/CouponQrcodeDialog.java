/*
 * Shows a coupon credential in a WebView that loads a local HTML template and talks to it through
 * a JavaScript bridge named "h5". onCreate loads the template and parses the card's credential
 * JSON. When the page calls initData, the main-thread handler rebuilds the QR code string with the
 * current time and pushes the whole CouponHtmlBean into the page's setData function. The page can
 * call close to dismiss the dialog, and dismissing destroys the WebView.
 */
package com.dordevik.digitalcard.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.hutool.crypto.SmUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.CouponHtmlBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.util.TemplateUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.vellavel.sdk.protocol.VerifiableCredential;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponQrcodeDialog extends CenterPopupView {

    private WebView mWebView;
    private ImageView qrCodeIv;
    private CountDownTimer timer;
    private MemberCardBean memberCardBean;
    private CouponHtmlBean couponHtmlBean;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String holder;
    private String vcGetUrl;
    private String vcId;
    /**
     * Bridge methods are not called on the main thread, so they only post messages here. Message 1
     * refreshes the code and sends data to the page; message 2 dismisses. Message 1 relies on the
     * fields set in onCreate.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what ==1){
                refreshCode();
                // The bean is embedded in the script as a JSON literal, and JSON.stringify turns
                // it back into a string before setData receives it.
                mWebView.evaluateJavascript("setData(JSON.stringify("+JSON.toJSONString(couponHtmlBean)+"));",null);
            }else if (msg.what ==2){
                dismiss();
            }
        }
    };

    public CouponQrcodeDialog(Context context, MemberCardBean memberCardBean) {
        super(context);
        this.memberCardBean = memberCardBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_coupon_qrcode;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.close_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "h5");
        mWebView.getSettings().setTextZoom(100);
        // A vcType such as "A,B" selects template folder B. A value without a comma is used whole.
        String[] split = memberCardBean.getVcType().split(",");
        String key = split.length > 1 ? split[1] : memberCardBean.getVcType();
        String contentUrl = TemplateUtils.getSortDir(getContext(), memberCardBean.getSort()) + "/" + key + "/content.html";
        mWebView.loadUrl("file:///" + contentUrl);
        qrCodeIv = findViewById(R.id.qr_code_iv);

        VerifiableCredential credential = JSON.parseObject(memberCardBean.getVcData(), VerifiableCredential.class);
        credential.getCredentialSubject().getContent();
        // The holder DID, the credential id and the get URL captured here are reused on every QR
        // code refresh.
        holder = App.get().getCardInfo().getCurrentDID().getDid();
        vcId = credential.getId();
        vcGetUrl =memberCardBean.getVcGetUrl();

        couponHtmlBean = new CouponHtmlBean();
        couponHtmlBean.setVcData(credential);
    }

    private void refreshCode() {
        // The payload is three JSON members without outer braces, e.g.
        // "holder":"<did>","vcgeturl":"<url>","time":"yyyy-MM-dd HH:mm:ss". Its SM3 digest is
        // appended as signatureValue to form the QR string. Each refresh carries a new time and
        // therefore a new digest.
        String dataStr = "\"holder\":\"" + holder +"\"" +
                ",\"vcgeturl\":\""+vcGetUrl+"\"" +
                ",\"time\":\"" + sdf.format(new Date()) + "\"";
        String secret = SmUtil.sm3(dataStr);
        String codeJson = dataStr+
                ",\"signatureValue\":\"" +
                secret +
                "\"";
        JSONObject codeMap = new JSONObject();
        codeMap.put("holder",holder);
        codeMap.put("vcgeturl",vcGetUrl);
        codeMap.put("time",sdf.format(new Date()));
        codeMap.put("signatureValue",secret);
        couponHtmlBean.setQrCodeString(codeJson);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Releases the WebView when the popup closes.
        mWebView.destroy();
    }

    class JavaScriptInterface{
        @JavascriptInterface
        public void initData(){
            mHandler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void close(){
            mHandler.sendEmptyMessage(2);
        }
    }
}
