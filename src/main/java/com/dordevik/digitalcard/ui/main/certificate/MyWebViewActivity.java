/*
 * Hosts a bridge-enabled web view that loads the URL passed in the intent and lets the page ask
 * the app for card authorization. A "h5CallApp" message of type "toOpenKbAuthGetAuthInfo" starts
 * authorization through Utils, and the page's callback is kept in a field. DigitalPocket then
 * reports results to onResponse, from both the launching intent and later intents, and the stored
 * callback answers the page. The handler and onResponse share the callback and card fields.
 */
package com.dordevik.digitalcard.ui.main.certificate;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSON;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.HtmlToAppDataBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.databinding.DcActivityWebContainerBinding;
import com.dordevik.digitalcard.openapi.BaseResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.IKBAPIEventHandler;
import com.dordevik.digitalcard.openapi.QrCodeResponse;
import com.dordevik.digitalcard.util.Utils;
import com.dalrevex.gbapp.jsbridge.BridgeHandler;
import com.dalrevex.gbapp.jsbridge.BridgeWebView;
import com.dalrevex.gbapp.jsbridge.BridgeWebViewClient;
import com.dalrevex.gbapp.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

public class MyWebViewActivity extends BaseActivity<DcActivityWebContainerBinding>  implements IKBAPIEventHandler {
	/**
	 * Callback from the latest page request. Each h5CallApp call replaces it, and onResponse
	 * answers only this one.
	 */
	private CallBackFunction callBackFunction;
	private String url;
	/**
	 * Read from the "vcData" extra. If it is null, authorization is started without a card id.
	 */
	private MemberCardBean memberCardBean;

	@Override
	public void init() {

		initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);

		mBinding.title.centerTitle.setText("工会数字身份卡包");

		mBinding.webView.getSettings().setJavaScriptEnabled(true);

		mBinding.webView.setWebChromeClient(new WebChromeClient());
		mBinding.webView.setWebViewClient(new MyWebViewClient(mBinding.webView));
		WebSettings webSettings = mBinding.webView.getSettings();
		webSettings.setUseWideViewPort(true);//适应屏幕，内容将自动缩放
		mBinding.webView.getSettings().setLoadWithOverviewMode(true);
		mBinding.webView.getSettings().setDomStorageEnabled(true);
		// Pages are fetched from the network on every load instead of from the cache.
		mBinding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mBinding.webView.getSettings().setDatabaseEnabled(true);
		mBinding.webView.getSettings().setAllowFileAccess(true);
		mBinding.webView.getSettings().setAllowContentAccess(true);
		mBinding.webView.getSettings().setTextZoom(100);

		mBinding.webView.registerHandler("h5CallApp", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// Stored before parsing, so a later result goes to the newest page request even if
				// that request's type is not handled.
				callBackFunction=function;
				HtmlToAppDataBean htmlToAppDataBean = JSON.parseObject(data, HtmlToAppDataBean.class);
				if(htmlToAppDataBean.getType().equals("toOpenKbAuthGetAuthInfo")) {
					// pass the card id only when the auth code matches the card's vc type
					if(memberCardBean!=null && htmlToAppDataBean.getAuthCode().contains(memberCardBean.getVcType().split(",")[1])) {
						Utils.vcAuthWithCallback(activity, htmlToAppDataBean.getAuthCode(),
								MyWebViewActivity.class.getName(),
								memberCardBean.getVcId());
					}else{
						Utils.vcAuthWithCallback(activity, htmlToAppDataBean.getAuthCode(), MyWebViewActivity.class.getName());
					}
				}
			}
		});

		// Handles a result that arrives with the launching intent.
		DigitalPocket.instance().handleIntent(getIntent(), this);
	}


	@Override
	public void initData() {
		memberCardBean=(MemberCardBean) getIntent().getSerializableExtra("vcData");
		url = getIntent().getStringExtra("url");
		mBinding.webView.loadUrl(url);
	}




	/**
	 * Adds nothing to BridgeWebViewClient and only binds that client to this activity's web view.
	 */
	class MyWebViewClient extends BridgeWebViewClient {
		public MyWebViewClient(BridgeWebView webView) {
			super(webView);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles results that arrive while the activity already exists.
		DigitalPocket.instance().handleIntent(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Failed responses are dropped, and the page callback gets no answer.
		if(baseResponse.errorCode!=0){
			return;
		}
		switch (baseResponse.getType()){
			case 6:
				QrCodeResponse qrCodeResponse = (QrCodeResponse)baseResponse;
				Map<String, String> map = new HashMap<>();
				// The numeric status is sent as text, so status 0 becomes "0" in the JSON sent to
				// the page.
				map.put("code",qrCodeResponse.status+"");
				map.put("msg",qrCodeResponse.errorMsg);
				if(callBackFunction!=null) {
					callBackFunction.onCallBack(JSON.toJSONString(map));
				}
				break;
			default:
				break;
		}
	}
}
