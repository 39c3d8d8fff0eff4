/*
 * Receives callbacks from the DigitalPocket wallet SDK and turns each one into an outcome for the
 * app. onCreate and onNewIntent pass the launching intent to DigitalPocket.handleIntent with this
 * activity as handler, which leads to onResponse. onResponse branches on the response type and on
 * the open type held by UnionApplication. Some branches record a KB code in UnionApplication and
 * finish, while others first send a DID or VC login request to the server. The userDid field is
 * shared state: it must be set before checkDidLogin or checkVcLogin runs, because both send it as
 * the "did" parameter.
 */
package com.dalrevex.kbCallBack;

import android.content.Intent;
import android.os.Bundle;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.qzapp.R;
import com.dordevik.digitalcard.openapi.AuthDidAndVCResponse;
import com.dordevik.digitalcard.openapi.AuthDidResponse;
import com.dordevik.digitalcard.openapi.BaseResponse;
import com.dordevik.digitalcard.openapi.DidResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.IKBAPIEventHandler;
import com.dordevik.digitalcard.openapi.QrCodeResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KbCallBaseActivity extends AppBaseActivity  implements IKBAPIEventHandler {

	/**
	 * DID of the current user, filled from whichever response arrives and read by the login
	 * requests below.
	 */
	String userDid="";
	String TAG="KbCallBaseActivity ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handling the intent here and in onNewIntent means a relaunch of an existing instance is
		// also processed.
		DigitalPocket.instance().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DigitalPocket.instance().handleIntent(intent, this);
	}


	@Override
	public void onResponse(BaseResponse baseResponse) {

		LogUtil.showLog(TAG+"onResponse errorMsg:" + baseResponse.errorMsg);
		LogUtil.showLog(TAG+"onResponse errorCode:" + baseResponse.errorCode);
		LogUtil.showLog(TAG+"onResponse getType:" + baseResponse.getType());

		// Only a zero error code runs the type-specific handling; the checks at the end cover the
		// other codes.
		if (baseResponse.errorCode == 0) {

			if (baseResponse.getType() == BaseResponse.TYPE_DID) {

				// The DID is stored only when the activity was opened in KB_OPEN_TYPE; other open
				// types ignore a plain DID response.
				if (AppConfig.KB_OPEN_TYPE.equals(UnionApplication.getInstance().getOpenType())) {
					DidResponse diddResponse = (DidResponse) baseResponse;
					if (diddResponse != null) {
						LogUtil.showLog(TAG+"DidResponse onResponse", diddResponse.did);
						userDid = diddResponse.did;
						UnionApplication.getInstance().setUserDID(userDid);
					}
				}
			} else if (baseResponse.getType() == BaseResponse.TYPE_AUTH_DID) {
				String encryptCode;
				String encryptType;
				AuthDidResponse authDidResponse = (AuthDidResponse) baseResponse;
				if (authDidResponse != null) {
					userDid = authDidResponse.did;
					encryptCode = authDidResponse.encryptCode;
					encryptType = authDidResponse.encryptType;
					// userDid must be assigned first, since checkDidLogin reads the field rather
					// than taking the DID as a parameter.
					checkDidLogin(encryptCode, encryptType);
				}
			} else if (baseResponse.getType() == BaseResponse.TYPE_AUTH_DID_AND_VC) {
				AuthDidAndVCResponse authDidAndVCResponse = (AuthDidAndVCResponse) baseResponse;
				try {
					LogUtil.showLog("Vc vcList", authDidAndVCResponse.vcList);

					String vcJsonStr = "";
					// With credentials present, each string becomes both key and value, so a
					// vcList of ["a","b"] gives vcJsonStr {"a":"a","b":"b"}, while user info keeps
					// the list's own toString form.
					if (authDidAndVCResponse.vcList != null && authDidAndVCResponse.vcList.size() > 0) {
						JSONObject vcJson = new JSONObject();
						for (String str : authDidAndVCResponse.vcList) {
							vcJson.put(str, str);
						}
						vcJsonStr = vcJson.toString();
						UnionApplication.getInstance().setUserInfo(authDidAndVCResponse.vcList.toString());
					} else {
						// Without credentials, user info becomes a one-element array whose entry
						// holds a credentialSubject with the DID as id, for example
						// [{"credentialSubject":{"id":"did-1"}}], and vcJsonStr stays empty.
						JSONArray jsonArray = new JSONArray();

						JSONObject vcJson = new JSONObject();

						JSONObject subjectJson = new JSONObject();
						subjectJson.put("id", authDidAndVCResponse.did);

						vcJson.put("credentialSubject", subjectJson);
						jsonArray.put(vcJson);
						UnionApplication.getInstance().setUserInfo(jsonArray.toString());
					}

					userDid = authDidAndVCResponse.did;
					// The open type decides the outcome. Login-to-auth merges the user info into
					// the stored login result, and plain auth marks third-party success and
					// finishes. Every other type logs in against the server.
					if (AppConfig.KB_LOGIN_TO_AUTH.equals(UnionApplication.getInstance().getOpenType())) {
						loginAuthFinish();
					} else if (AppConfig.KB_AUTH_TYPE.equals(UnionApplication.getInstance().getOpenType())) {
						UnionApplication.getInstance().setOpenType(AppConfig.KB_AUTH_THIRD_PARTY_SUCCESS);
						authFinish();
					} else {
						// vcJsonStr is empty only when vcList was null or empty, and
						// isStringToNUll separates that case, which gets DID-only login, from VC
						// login.
						if (StringUtils.isStringToNUll(vcJsonStr)) {
							checkDidLogin(authDidAndVCResponse.encryptCode,authDidAndVCResponse.encryptType);
						} else {
							checkVcLogin(authDidAndVCResponse.encryptCode, vcJsonStr,authDidAndVCResponse.encryptType);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (baseResponse.getType() == BaseResponse.TYPE_CARD_BACK) {

				// Returning from the card closes the screen. Only in KB_OPEN_TYPE does it first
				// make sure a DID is stored, preferring the one already in UnionApplication and
				// falling back to the SDK's current DID.
				if (AppConfig.KB_FILL_TYPE.equals(UnionApplication.getInstance().getOpenType())) {
					finish();
				} else if (AppConfig.KB_OPEN_TYPE.equals(UnionApplication.getInstance().getOpenType())) {

					if (!StringUtils.isStringToNUll(UnionApplication.getInstance().getUserDID())) {
						userDid = UnionApplication.getInstance().getUserDID();
					} else {
						userDid = DigitalPocket.instance().getDid();
						UnionApplication.getInstance().setUserDID(userDid);
					}
					kbBackApp();
				} else {
					finish();
				}
			} else if (baseResponse.getType() == BaseResponse.TYPE_CARD_RESET) {
				// A wallet reset logs the app user out before reporting KB_RESET_CODE.
				doAppLogout();
				onKbReset();
			} else if (baseResponse.getType() == BaseResponse.TYPE_QR_CODE) {
				if (baseResponse instanceof QrCodeResponse) {//使用instanceof判断
					QrCodeResponse qrCodeResponse = (QrCodeResponse) baseResponse;
					LogUtil.showLog("qrCodeResponse.status", qrCodeResponse.status);
					// The message and status are stored before branching so the caller can read
					// them whichever outcome follows: status 0 is success, -2 is a user cancel and
					// any other value is a failure.
					UnionApplication.getInstance().setKbBackResult(qrCodeResponse.errorMsg);
					UnionApplication.getInstance().setKbBackCode("" + qrCodeResponse.status);
					if (qrCodeResponse.status == 0) {
						onScanAuthSuccess();
					} else if (-2 == qrCodeResponse.status) {
						onKbCancelAuth();
					} else {
						authFail();
					}
				}
			}
		}

		// Error code -2 is treated as a cancel and clears user info, and any other nonzero code is
		// a failure; a zero code reaches neither branch.
		if (baseResponse.errorCode == -2) {
			onKbCancelAuth();
		} else if (baseResponse.errorCode != 0) {
			authFail();
		}
	}

	@Override
	public void doAfterRequestFail(String task, Object object, String msg) {
		// Any failed server request, including the DID and VC logins, ends the flow as a login
		// failure.
		super.doAfterRequestFail(task, object, msg);
		authFail();
	}

	/**
	 * 通过vc登录
	 * @param signature
	 */
	private void checkVcLogin(String signature,String vcJsonStr,String encryptType) {
		// Both login methods post to confirmLoginDid with the saved ticket and tenant id; this one
		// adds vcJsonStr and sends without a loading indicator.
		String userTicket = PreferenceUtil.getInstance(CTX).getString("userTicket", "");
		LogUtil.showLog("checkVcLogin encryptType:",encryptType);
		LogUtil.showLog("checkVcLogin vcJsonStr:",vcJsonStr);

		noNeedLoadingRequest(AllRequestApplication.confirmLoginDid, new MessageInfo("did", userDid),
				new MessageInfo("ticket", userTicket), new MessageInfo("signature", signature),
				new MessageInfo("vcJsonStr", vcJsonStr), new MessageInfo("encryptType", encryptType),
				new MessageInfo("tenantId", NetworkConfig.getTenantId()),
				new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
	}

	/**
	 * 通过did登录
	 * @param signature
	 */
	private void checkDidLogin(String signature,String encryptType) {
		// Unlike the VC variant, this request goes through sendRequest with the saved token.
		String sToken = PreferenceUtil.getInstance(CTX).getString("token", "");
		String userTicket = PreferenceUtil.getInstance(CTX).getString("userTicket", "");
		sendRequest(sToken, AllRequestApplication.confirmLoginDid, false, new MessageInfo("did", userDid),
				new MessageInfo("ticket", userTicket), new MessageInfo("signature", signature),
				new MessageInfo("encryptType", encryptType),
				new MessageInfo("tenantId", NetworkConfig.getTenantId()),
				new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
	}

	/**
	 * 标记已退出钱包
	 */
	private void kbBackApp(){
		UnionApplication.getInstance().setKbCode(AppConfig.KB_RETURN_APP);
		finish();
	}

	/**
	 * 标记出错信息
	 */
	private void authFail(){
		UnionApplication.getInstance().setKbCode(AppConfig.KB_LOGIN_FAIL);
		finish();
	}

	/**
	 * 登录成功结束页
	 */
	private void loginFinish(String resultData){
		// The result is kept in memory and in preferences under SAVE_QA_USER_INFO before
		// setQzAppUserInfo runs, and authFinish then reports KB_CALL_BACK.
		UnionApplication.getInstance().setAfterKbNetResultData(resultData);
		PreferenceUtil.getInstance(CTX).saveString(AppConfig.SAVE_QA_USER_INFO, resultData);
		UnionApplication.getInstance().setQzAppUserInfo();
		authFinish();
	}
	/**
	 * 授权完成结束页
	 */
	private void authFinish(){
		UnionApplication.getInstance().setKbCode(AppConfig.KB_CALL_BACK);
		finish();
	}

	/**
	 * 取消授权
	 */
	private void onKbCancelAuth(){
		// User info is cleared so a cancelled authorization leaves nothing from this attempt
		// behind.
		UnionApplication.getInstance().setUserInfo("");
		UnionApplication.getInstance().setKbCode(AppConfig.KB_CANCEL_APP);
		finish();
	}

	private void loginAuthFinish(){
		try {
			// Reads the login result stored earlier, adds the wallet user info under "kbUserInfo"
			// and saves the merged JSON through loginFinish; a parse failure is only printed.
			JSONObject jsonObject=new JSONObject(UnionApplication.getInstance().getAfterKbNetResultData());
			jsonObject.put("kbUserInfo",UnionApplication.getInstance().getUserInfo());
			loginFinish(jsonObject.toString());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 重置
	 */
	private void onKbReset(){
		UnionApplication.getInstance().setKbCode(AppConfig.KB_RESET_CODE);
		finish();
	}

	/**
	 * 扫码授权成功
	 */
	private void onScanAuthSuccess(){
		UnionApplication.getInstance().setKbCode(AppConfig.KB_SCAN_CODE);
		finish();
	}

	@Override
	public int getLayoutRes() {
		return R.layout.kb_init_layout;
	}
}
