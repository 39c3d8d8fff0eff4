/*
 * Handles an incoming authorization request code by splitting it into fields. With no card it
 * sends the request to onboarding, finishes, and stops. With a card it first syncs credentials,
 * then checks local verifiable credentials against the requested type expression. The result is
 * one of three paths: claiming missing credentials, a consent screen, or direct authorization.
 * Direct authorization signs a presentation with a key derived from the wallet mnemonic and
 * encrypts it under a fresh SM4 key, which is wrapped with the requester's SM2 public key and
 * uploaded through the view model. LiveData observers chain the later steps, and the fields filled
 * in loadVcData and isDirectAuth are the state those callbacks read.
 */
package com.vallalor.digitalcard.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SM4;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.AuthCodeTypeBean;
import com.vallalor.digitalcard.bean.AuthListBean;
import com.vallalor.digitalcard.bean.AuthTypeVcDataBean;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.ValidationResultBean;
import com.vallalor.digitalcard.bean.request.AuthStatusReqBean;
import com.vallalor.digitalcard.bean.request.UploadAuthRequestBean;
import com.vallalor.digitalcard.dialog.CommonDialog;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.mvvm.auth.AuthBridgeViewModel;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.OnTypesCallbackListener;
import com.vallalor.digitalcard.openapi.QrCodeResponse;
import com.vallalor.digitalcard.task.SyncCredentialTask;
import com.vallalor.digitalcard.ui.card.ImportOrCreateActivity;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.ui.main.apply.InputIdActivity;
import com.vallalor.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.vallalor.digitalcard.util.CredentialTypeMapUtil;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.Utils;
import com.vallalor.digitalcard.util.daparse.Expression;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.vallalor.digitalcard.util.merkle.MerkleTreeUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.impl.PresentationServer;
import com.vellavel.sdk.protocol.Authentication;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.VerifiableCredential;
import com.vellavel.sdk.protocol.VerifiablePresentation;
import com.vellavel.sdk.protocol.external.PresentationExternal;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuthBridgeActivity extends AppCompatActivity {
    private AuthBridgeViewModel mViewModel;
    /**
     * Raw request string from the intent; it is forwarded unchanged to every follow-up screen so
     * they can resume the same authorization.
     */
    private String code;
    private String from;
    private String callback;
    /**
     * Fields of code split on a double backslash: index 0 prefix, 1 requesting DID, 2 type code, 3
     * uuid, 4 auth info, 5 Base64 upload URL; each getter returns "" when its field is absent.
     */
    private String[] codeArr;
    private String applyDid;
    private String cardDid;
    private String includeId;
    private String uuid;
    /**
     * 1, 2 or 3 derived from the prefix; only 2 sends an extra status report after the data upload
     * succeeds.
     */
    private int qrCodeType;
    private int checkUpdateCount = 0;
    /**
     * Result of matching the type expression against local credentials; set in loadVcData and read
     * by auth, isIncludeVc and AuthTask.
     */
    private ValidationResultBean validResult;
    /**
     * JSON strings of the credentials to present, possibly reduced to chosen properties; while it
     * is null, auth does not query the DID document.
     */
    private ArrayList<String> authVcList;
    private DidDocument applyDidDoc;
    /**
     * Credential types the user can claim inside the app; showTips offers the go-home dialog only
     * when every missing type is in this list.
     */
    private List<String> localTypeList;
    private CommonDialog toHomeDialog;
    /**
     * Earlier authorizations loaded from storage in isDirectAuth and written back under AUTH_LIST
     * after upload status "2".
     */
    private List<AuthListBean> authList = null;
    private Expression expression;
    private List<AuthCodeTypeBean> credentialTypeList;
    private List<LocalVcBean> localVcList = null;
    private LoadingPopupView mLoadingDialog;
    /**
     * Cached entry matching this request, or a newly added one; sendAuthData stores the
     * presentation in it and status "2" stamps and persists it.
     */
    private AuthListBean authListBean;
    /**
     * When true, onDestroy leaves the current toast showing so a message posted just before finish
     * stays visible.
     */
    private boolean keepToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化viewmodel
        mViewModel = new ViewModelProvider(this).get(AuthBridgeViewModel.class);
        // Observers are attached first because every later step reacts to view-model results
        // through them.
        registerViewModel();
        // The loading popup stays up until onDestroy dismisses it.
        showLoadingView(true);

        code = getIntent().getStringExtra("code");
        System.out.println("authCode--------------> " + code);
        from = getIntent().getStringExtra("from");
        callback = getIntent().getStringExtra("callback");
        includeId = getIntent().getStringExtra("includeId");
        // The code extra must be present, since split is called on it directly; the regex matches
        // two consecutive backslashes, so "DA2", did, types, id joined by them give four fields.
        codeArr = code.split("\\\\\\\\");
        qrCodeType = getQrCodeType();
        applyDid = getApplyDid();
        // code 转 expression
        expression = Utils.parseAuthTypeCode(getAuthType());
        // expression 转 list
        credentialTypeList = Utils.parseTypeCode(expression);
        // Without card info there is no DID or key, so the request goes to an onboarding screen
        // with code and callback, and this activity finishes.
        CardInfoBean cardInfo = App.get().getCardInfo();
        if (cardInfo == null) {
            // 未领卡
            if (credentialTypeList.size() == 1 && credentialTypeList.get(0).getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1])) {
                // 验证手机号
                Intent intent = new Intent(AuthBridgeActivity.this, LoginByPhoneActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("from", "AUTH_TO_MAIN");
                intent.putExtra("callback", callback);
                intent.putExtra("authType", 1);
                startActivity(intent);
            } else {
                // If phone is among several requested types, phone login gets authType 3;
                // otherwise card import or creation gets authType 2.
                boolean isPhone = false;
                for (AuthCodeTypeBean authCodeTypeBean : credentialTypeList) {
                    if (authCodeTypeBean.getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1])) {
                        isPhone = true;
                    }
                }
                if (isPhone) {
                    Intent intent = new Intent(AuthBridgeActivity.this, LoginByPhoneActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("from", "AUTH_TO_MAIN");
                    intent.putExtra("callback", callback);
                    intent.putExtra("authType", 3);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AuthBridgeActivity.this, ImportOrCreateActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("from", "AUTH_TO_MAIN");
                    intent.putExtra("callback", callback);
                    intent.putExtra("authType", 2);
                    startActivity(intent);
                }
            }
            // finish plus return keeps onCreate from reaching getCurrentDID below, which needs
            // card info.
            finish();
            return;
        }
        cardDid = App.get().getCardInfo().getCurrentDID().getDid();
        uuid = getUuid();
        checkUpdateCount = 0;
        // Reports the auth info field as an analytics event.
        Map<String, Object> vendor = new HashMap<>();
        vendor.put("external_link", getAuthInfo());
        MobclickAgent.onEventObject(this, "event_channel", vendor);
        localTypeList = new ArrayList<>();
        localTypeList.add("MembersCredential");//会员卡
        localTypeList.add("WorkerMembersCredential");//工会会员卡

        localTypeList.add("UnitCredential");// 单位
        localTypeList.add("PhoneNumberCredential");// 电话
        localTypeList.add("UnionCredential");//公会卡片
        localTypeList.add("NewFormsWorkersCredential");
        // loadVcData is called only from the sync callback, so validation runs after the
        // credential sync has finished.
        SyncCredentialTask task = new SyncCredentialTask(new OnTypesCallbackListener() {
            @Override
            public void onResult(ArrayList<String> types, List<MemberCardBean> cardBeans) {
                loadVcData();
            }
        });
        task.execute();
    }

    private void registerViewModel() {
        // Error types other than 1116 first report status -1 to the upload URL; both branches
        // reply to the caller with status -1, then after 200 ms show the error text, set keepToast
        // and finish.
        mViewModel.getErrorLiveData().observe(this, error -> {
            String msg;
            if (error.type != 1116) {
                AuthStatusReqBean bean = new AuthStatusReqBean();
                bean.setStatus("-1");
                bean.setUuid(getUuid());
                mViewModel.uploadAuthByUrl(this, getUploadUrl(), bean);
                msg = "授权上传失败";
            } else {
                msg = "调用授权回调接口失败";
            }
            QrCodeResponse resp = new QrCodeResponse();
            resp.flag = true;
            resp.result = "";
            resp.errorCode = 0;
            resp.errorMsg = msg;
            resp.status = -1;
            resp.uuid = uuid;
            DigitalPocket.instance().sendResp(AuthBridgeActivity.this, resp, callback);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    ToastUtils.showLong(error.msg);
                    keepToast = true;
                    AuthBridgeActivity.this.finish();
                }
            }, 200);

        });
        // The requester's DID document supplies the public key used in sendAuthData, so sending
        // starts only when it arrives; authVcList was filled before queryDidDocument was called.
        mViewModel.getDidDoc().observe(this, new Observer<DidDocument>() {
            @Override
            public void onChanged(DidDocument doc) {
                applyDidDoc = doc;
                sendAuthData(authVcList);
            }
        });
        mViewModel.getUploadStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String state) {
                // Status "1": for qrCodeType 2 a status 1 report goes to the decoded upload URL;
                // other types finish without replying here.
                if (state.equals("1")) {
                    if (qrCodeType == 2) {
                        AuthStatusReqBean bean = new AuthStatusReqBean();
                        bean.setStatus("1");
                        bean.setUuid(uuid);
                        mViewModel.uploadAuthByUrl(AuthBridgeActivity.this, getUploadUrl(), bean);
                    } else {
                        finish();
                    }
                } else if (state.equals("2")) {
                    if (authListBean != null) {
                        authListBean.setAuthDate(System.currentTimeMillis());
                        authListBean.setMsg(getAuthInfo());
                        authListBean.setStatus(1);
                        MMKVUtil.get().setString("AUTH_LIST", GsonUtils.toJson(authList));
                    }
                    QrCodeResponse resp = new QrCodeResponse();
                    resp.flag = true;
                    resp.result = "";
                    resp.errorCode = 0;
                    resp.errorMsg = "";
                    resp.status = 0;
                    resp.uuid = uuid;
                    DigitalPocket.instance().sendResp(AuthBridgeActivity.this, resp, callback);
                    finish();
                } else {
                    QrCodeResponse resp = new QrCodeResponse();
                    resp.flag = true;
                    resp.result = "";
                    resp.errorCode = 0;
                    resp.errorMsg = "调用授权回调接口失败";
                    resp.status = -1;
                    resp.uuid = uuid;
                    DigitalPocket.instance().sendResp(AuthBridgeActivity.this, resp, callback);
                    finish();
                }
            }
        });
    }

    /**
     * 检查是否曾经授权过符合条件的vc
     */
    private boolean isDirectAuth() {
        // A missing or empty cache starts a new list; otherwise the JSON is parsed with a generic
        // type token into AuthListBean items.
        String listCache = MMKVUtil.get().getString("AUTH_LIST");
        if (TextUtils.isEmpty(listCache)) {
            authList = new ArrayList<>();
        } else {
            authList = GsonUtils.fromJson(listCache, new TypeToken<List<AuthListBean>>() {
            }.getType());
        }
        String authCode = getAuthType();
        //职工之家仅申请会员与职工会员凭证时直接授权
        if (Utils.isOnlyAuthMemberAndWorker(credentialTypeList) && applyDid.equals("did:acftuid:1:ee20100aaeaa63fd0a6b45d1af014b90bfa8892c7ca33fbbce9b1fc7fc7fc3b3:version1.0")){
            boolean result = false;
            for (AuthListBean bean : authList) {
                List<String> vcTypes = Arrays.asList(bean.getVcType().split("\\|"));
                if (Utils.isCredentialTypeEqual(vcTypes, credentialTypeList) && applyDid.equals(bean.getDid())) {
                    result = true;
                    authListBean = bean;
                    break;
                }
            }
            if (!result) {
                authListBean = new AuthListBean("did:acftuid:1:ee20100aaeaa63fd0a6b45d1af014b90bfa8892c7ca33fbbce9b1fc7fc7fc3b3:version1.0",
                        "MembersCredential|WorkerMembersCredential");
                authListBean.setAppName("职工之家");
                authList.add(authListBean);
            }
            return true;
        }
        // Entries that store an auth code match on the exact code plus DID; older entries without
        // one compare their pipe-separated types with the requested types plus DID, for example
        // "A|B" splits into [A, B].
        boolean result = false;
        for (AuthListBean bean : authList) {
            //新授权
            if (!TextUtils.isEmpty(bean.getAuthCode())) {
                if (bean.getAuthCode().equals(authCode) && applyDid.equals(bean.getDid())) {
                    result = true;
                    authListBean = bean;
                    break;
                }
            } else {
                List<String> vcTypes = Arrays.asList(bean.getVcType().split("\\|"));
                if (Utils.isCredentialTypeEqual(vcTypes, credentialTypeList) && applyDid.equals(bean.getDid())) {
                    result = true;
                    authListBean = bean;
                    break;
                }
            }

        }
        // false makes AuthTask open the consent screen instead of authorizing directly.
        return result;
    }

    private void auth() {
        // Only the first phone credential needing option below 3 triggers addPhoneVc; the break
        // stops further checks.
        for (AuthTypeVcDataBean bean : validResult.satisfiedCredentials) {
            // 需要项为0-2，并且为手机号码需要添加个手机授权信息
            if (bean.getVcType().equals("PhoneNumberCredential") && bean.getCodeType().getNeedOpt() < 3) {
                addPhoneVc();
                break;
            }
        }
        // queryDidDocument delivers its result to the getDidDoc observer, which continues with
        // sendAuthData.
        if (authVcList != null) {
            mViewModel.queryDidDocument(this, applyDid);
        }
    }

    // 本地有多个手机号凭证时,改用上次授权时的手机号凭证
    private void addPhoneVc() {
        // Acts only when more than one local phone credential exists: every phone credential in
        // authVcList is replaced by the phone credentials of the last cached presentation.
        // Exceptions are caught and printed.
        try {
            // 获取本地手机号凭证数量
            int phoneLocalNumber = 0;
            for (LocalVcBean vcBean : localVcList) {
                // Local entries keep the full comma-separated type value, so the whole enum value
                // is compared here.
                if (vcBean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                    phoneLocalNumber++;
                }
            }
            if (phoneLocalNumber <= 1) {
                return;
            }

            VerifiablePresentation vp = JSON.parseObject(authListBean.getVp(), VerifiablePresentation.class);
            LinkedList<Object> vcArray = vp.getVerifiableCredential();
            List<String> cachedPhoneVcs = new ArrayList<>();
            for (int j = 0; j < vcArray.size(); j++) {         // vp->vc 添加VcCombinations
                // Each element is turned into text by string concatenation and parsed again as a
                // credential.
                String jsonString = "" + vcArray.get(j);
                VerifiableCredential vc = JSON.parseObject(jsonString, VerifiableCredential.class);
                if (vc.getType().contains("PhoneNumberCredential")) {
                    String phoneNumber = "";
                    if (vc != null && vc.getCredentialSubject().getContent() != null) {
                        phoneNumber = (String) vc.getCredentialSubject().getContent().get("mobileNumber");
                    }
                    cachedPhoneVcs.add(jsonString);
                }
            }
            // With no phone credential in the cached presentation, authVcList stays as validation
            // built it.
            if (cachedPhoneVcs.isEmpty()) {
                return;
            }
            // isSync records whether anything was removed; without a removal the cached phone
            // credentials are not added.
            boolean isSync = false;
            // 删除解析数据
            Iterator<String> iterator = authVcList.iterator();
            while (iterator.hasNext()) {
                String jsonString = iterator.next();
                VerifiableCredential vc = JSON.parseObject(jsonString, VerifiableCredential.class);
                if (vc.getType().contains("PhoneNumberCredential")) {
                    iterator.remove();
                    isSync = true;
                }
            }
            if (!isSync) {
                return;
            }
            authVcList.addAll(cachedPhoneVcs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验本地vc,满足条件时整理授权数据,否则引导领取缺少的凭证
     */
    private void loadVcData() {
        localVcList = App.get().getLocalCredentialList();
        authVcList = new ArrayList();
        // validateTypeList fills satisfiedCredentials and missingCredentials for the parsed
        // expression.
        validResult = Utils.validateTypeList(expression, localVcList);
        if (!validResult.isValid) { //缺凭证
            List<AuthCodeTypeBean> missCred = new ArrayList();
            for (AuthTypeVcDataBean bean : validResult.missingCredentials) {
                missCred.add(bean.getCodeType());
            }
            // Missing only member and worker types opens ID input with the card DID; missing only
            // phone opens phone login with authType 1; missing member, worker and phone uses
            // authType 3; anything else goes to showTips.
            if (Utils.isOnlyAuthMemberAndWorker(missCred)) {
                Intent intent = new Intent(AuthBridgeActivity.this, InputIdActivity.class);
                intent.putExtra("did", cardDid);
                intent.putExtra("from", "AUTH_TO_MAIN");
                intent.putExtra("code", code);
                intent.putExtra("callback", callback);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            } else if (missCred.size() == 1 && missCred.get(0).getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1])) {
                // 验证手机号
                Intent intent = new Intent(AuthBridgeActivity.this, LoginByPhoneActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("from", "AUTH_TO_MAIN");
                intent.putExtra("callback", callback);
                intent.putExtra("authType", 1);
                startActivity(intent);
                finish();
            } else if (Utils.isOnlyAuthMemberAndWorkerAndPhone(missCred)) {
                Intent intent = new Intent(AuthBridgeActivity.this, LoginByPhoneActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("from", "AUTH_TO_MAIN");
                intent.putExtra("callback", callback);
                intent.putExtra("authType", 3);
                startActivity(intent);
                finish();
            } else if (!showTips(validResult)) {
                AuthStatusReqBean bean = new AuthStatusReqBean();
                bean.setStatus("-3");
                bean.setUuid(uuid);
                mViewModel.uploadAuthByUrl(this, getUploadUrl(), bean);
                QrCodeResponse resp = new QrCodeResponse();
                resp.flag = true;
                resp.result = "";
                resp.errorCode = 0;
                resp.errorMsg = "";
                resp.status = -3;
                resp.uuid = uuid;
                DigitalPocket.instance().sendResp(AuthBridgeActivity.this, resp, callback);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        } else {
            // isIncludeVc may replace the credential data of one satisfied type before this loop
            // reads it.
            isIncludeVc();
            for (AuthTypeVcDataBean typeVc : validResult.satisfiedCredentials) {
                // Types without credential data add nothing to authVcList.
                if (typeVc.getVcData() == null || typeVc.getVcData().size() <= 0) {
                    continue;
                }
                for (String vcJson : typeVc.getVcData()) {
                    AuthCodeTypeBean auth = typeVc.getCodeType();
                    //会员凭证申请职业类型时,凭证需同时含有职业类型和平台企业
                    if (auth.getType().equals("MembersCredential") && (auth.getChooseProperty() != null && auth.getChooseProperty().size() > 0)) {
                        List<AuthCodeTypeBean.SubProperty> list = auth.getChooseProperty();
                        for (AuthCodeTypeBean.SubProperty item : list) {
                            if (item.getName().equals("occupationType")) {
                                VerifiableCredential vc = JSON.parseObject(vcJson, VerifiableCredential.class);
                                if (vc.getCredentialSubject().getContent().get(item.getName()) == null
                                        || vc.getCredentialSubject().getContent().get("platformCompany") == null) {
                                    ToastUtils.showLong("授权失败：请更新会员数字凭证或激活新业态劳动者数字凭证。");
                                    keepToast = true;
                                    QrCodeResponse resp = new QrCodeResponse();
                                    resp.flag = true;
                                    resp.result = "";
                                    resp.errorCode = 0;
                                    resp.errorMsg = "";
                                    resp.status = -3;
                                    resp.uuid = uuid;
                                    DigitalPocket.instance().sendResp(AuthBridgeActivity.this, resp, callback);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            finish();
                                        }
                                    }, 200);
                                    return;
                                }
                            }
                        }
                    }

                    // Each credential is reduced to the chosen properties of its requested type
                    // before being queued.
                    String afterVc = generateVcData(vcJson, auth);
                    authVcList.add(afterVc);
                }
            }
            // 判断是否曾授权过,可直接授权
            AuthTask authTask = new AuthTask(this);
            authTask.execute(0);
        }
    }

    private String generateVcData(String vcJson, AuthCodeTypeBean auth) {
        // No chosen properties means the credential is presented unchanged.
        if (auth.getChooseProperty() == null || auth.getChooseProperty().size() == 0) {
            return vcJson;
        }
        // Property names are collected and passed with the JSON to MerkleTreeUtil, whose published
        // form is returned as a JSON string.
        List<String> provideContents = new ArrayList<>();
        for (AuthCodeTypeBean.SubProperty sub : auth.getChooseProperty()) {
            provideContents.add(sub.getName());
        }
        return MerkleTreeUtil.generatePublishVc(vcJson, provideContents).toJSONString();
    }

    // 需要单独处理扫码授权,以及指定授权的vc
    private void isIncludeVc() {
        // When includeId names a local credential, that credential is forced into the presentation
        // for its type. If the satisfied entry already contains a credential with that id, or
        // nothing matches, nothing changes.
        if (TextUtils.isEmpty(includeId)) {
            return;
        }
        LocalVcBean includeVc = null;
        for (LocalVcBean vcBean : localVcList) {
            if (includeId.equals(vcBean.getVcId())) {
                includeVc = vcBean;
                break;
            }
        }
        if (includeVc == null) {
            return;
        }
        // The type name is the second comma-separated part of the stored type value.
        String vcType = includeVc.getVcType().split(",")[1];
        boolean isHaveInclude = false;
        AuthTypeVcDataBean typeVc = null;
        for (AuthTypeVcDataBean vdb : validResult.satisfiedCredentials) {
            if (!vdb.getVcType().equals(vcType)) {
                continue;
            }
            typeVc = vdb;
            if (vdb.getVcData() != null && vdb.getVcData().size() > 0) {
                for (String json : vdb.getVcData()) {
                    VerifiableCredential vc = JSON.parseObject(json, VerifiableCredential.class);
                    if (includeId.equals(vc.getId())) {
                        isHaveInclude = true;
                    }
                }
            }
            // Only the first satisfied entry of the matching type is examined.
            break;
        }
        if (isHaveInclude) {
            return;
        }
        // The entry's data list is replaced by just the included credential, so other credentials
        // of that type are not presented.
        List<String> vcs = new ArrayList<>();
        vcs.add(includeVc.getVcData());
        if (typeVc != null) {
            typeVc.setVcData(vcs);
        }
    }

    private List<MemberCardBean> filterVc(List<MemberCardBean> src) {
        // Keeps one card per vcType, the one with the larger issue time parsed as a long; on a tie
        // the first seen stays. Issue times that do not parse throw NumberFormatException.
        Map<String, MemberCardBean> mapBeans = new HashMap<>();
        for (MemberCardBean memberCard : src) {
            MemberCardBean temp = mapBeans.get(memberCard.getVcType());
            if (temp == null) {
                mapBeans.put(memberCard.getVcType(), memberCard);
            } else if (Long.parseLong(memberCard.getIssueTime()) > Long.parseLong(temp.getIssueTime())) {
                mapBeans.put(memberCard.getVcType(), memberCard);
            }
        }
        List<MemberCardBean> list = new ArrayList<>();
        Set<Map.Entry<String, MemberCardBean>> entrys = mapBeans.entrySet();
        for (Map.Entry<String, MemberCardBean> entry : entrys) {
            // Inserting at index 0 reverses the map's iteration order, which is not tied to input
            // order.
            list.add(0, entry.getValue());
        }
        return list;
    }

    private int getQrCodeType() {
        int qrCodeType;
        // "DA1", "DA2" and "DA3" map to 1, 2 and 3; any other prefix defaults to 1.
        if (codeArr[0].equals("DA1")) {
            qrCodeType = 1;
        } else if (codeArr[0].equals("DA2")) {
            qrCodeType = 2;
        } else if (codeArr[0].equals("DA3")) {
            qrCodeType = 3;
        } else {
            qrCodeType = 1;
        }
        return qrCodeType;
    }

    private String getAuthType() {
        String result = "";
        // Each field getter checks the array length, so a short code yields "" rather than an
        // index error.
        if (codeArr != null && codeArr.length > 2) {
            result = codeArr[2];
        }
        return result;
    }

    private String getApplyDid() {
        String result = "";
        if (codeArr != null && codeArr.length > 1) {
            result = codeArr[1];
        }
        return result;
    }

    private String getUuid() {
        String result = "";
        if (codeArr != null && codeArr.length > 3) {
            result = codeArr[3];
        }
        return result;
    }

    public String getAuthInfo() {
        String result = "";
        if (codeArr != null && codeArr.length > 4) {
            result = codeArr[4];
        }
        return result;
    }

    public String getUploadUrl() {
        String result = "";
        if (codeArr != null && codeArr.length > 5) {
            // Field 5 holds the upload URL in Base64 and is decoded into text here.
            result = Base64.decodeStr(codeArr[5]);
        }
        return result;
    }

    private void showLoadingView(Boolean isShow) {
        // A single popup is built lazily and cannot be closed by back or outside touch; hiding
        // calls dismiss on it, so it must have been shown first.
        if (isShow) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asLoading();
            }
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 授权
     *
     * @param authData 授权凭证数据
     */
    private void sendAuthData(List<String> authData) {
        String privateKey;
        // The derived private key signs the presentation and is also passed to uploadAuthData.
        privateKey = generateSubFirstPrivateKey();
        LinkedList<Object> vcLinkedList = new LinkedList<>();
        // Each JSON string becomes an object in the credential combination; a null list gives a
        // presentation with no credentials.
        if (authData != null) {
            for (String jsonData : authData) {
                vcLinkedList.add(JSONObject.parseObject(jsonData));
            }
        }
        PresentationExternal presentationExternal = new PresentationExternal();
        presentationExternal.setHolder(cardDid);
        presentationExternal.setSort(0);
        presentationExternal.setEncryptionType(EncryptionEnum.RAY_SM2);
        presentationExternal.setPrivateHex(privateKey);
        presentationExternal.setVcCombination(vcLinkedList);
        // The presentation's holder is the card DID, and it is signed with SM2 using the derived
        // key.
        String vpStr = new PresentationServer().generatePresentation(presentationExternal);

        EncryptionStrategy strategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);

        // A fresh SM4 key is generated per request; the map's "publicKey" entry serves as the
        // symmetric key that encrypts the presentation.
        Map<String, Object> keyMap = strategy.generateKey();
        String passWord = (String) keyMap.get("publicKey");
        String cipherAuthorization = strategy.applyDataEncryption(passWord, vpStr);

        // Without the DID document it only toasts and returns: nothing is uploaded and no reply is
        // sent.
        if (applyDidDoc == null) {
            ToastUtils.showLong("数据错误，请稍后重试");
            return;
        }
        // The symmetric key is encrypted with the public key of the requester's first
        // authentication entry, and that entry's id is sent as applySecretKeyId.
        String cipherEncryptSymmetricKey = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2).applyDataEncryption(((Authentication) applyDidDoc.getAuthentication().get(0)).getPublicKey(), passWord);
        // The cached entry gets the presentation and auth code, so a later request with the same
        // code and DID is direct and addPhoneVc can reuse its phone credentials; it is saved only
        // on status "2".
        if (authListBean != null) {
            authListBean.setVp(vpStr);
            authListBean.setAuthCode(getAuthType());
        }
        UploadAuthRequestBean bean = new UploadAuthRequestBean();
        bean.setApplyDid(applyDid);
        bean.setApplySecretKeyId(((Authentication) applyDidDoc.getAuthentication().get(0)).getId());
        bean.setAuthorizationDid(cardDid);
        bean.setAuthorizationData(cipherAuthorization);
        bean.setEncryptSymmetricKey(cipherEncryptSymmetricKey);
        bean.setUuidServiceCode(getUuid());
        mViewModel.uploadAuthData(this, bean, privateKey);
    }

    private String generateSubFirstPrivateKey() {
        // The wallet password is recovered through FingerPrintUtil from CARD_ENCRYPT_PWD, and its
        // SHA-1 digest keys SM4.
        String walletPwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        SM4 sm4 = SmUtil.sm4(EncryptUtil.bySHA1(walletPwd));
        // The stored private info is read as ISO-8859-1 so each character maps back to one byte
        // before decryption into JSON holding the mnemonic.
        byte[] encrypted = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1);
        byte[] bytes = sm4.decrypt(encrypted);//解密整个身份数据json
        String privateInfo = StrUtil.utf8Str(bytes);
        CardPrivacyInformationBean privacyInformation = GsonUtils.fromJson(privateInfo, CardPrivacyInformationBean.class);
        //生成根密钥
        String seedBin = KeyManager.getInstance().getSeedBin(privacyInformation.getMnemonic());
        //根据path生成子密钥
        CardKeyBean cardKeyBean = (CardKeyBean) App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
        // The child key comes from the seed along the path of the current DID's first key request.
        return KeyManager.getInstance().getSonKey(seedBin, cardKeyBean.getPath()).getPrivateHex();
    }

    private boolean showTips(ValidationResultBean validResult) {
        // Builds "需要 X、Y 数字身份" from the missing types; deleteCharAt drops the trailing separator,
        // or the space after "需要" when the list is empty.
        StringBuilder sb = new StringBuilder();
        sb.append("需要 ");
        boolean isShowDialog = true;
        for (AuthTypeVcDataBean dataBean : validResult.missingCredentials) {
            if (!localTypeList.contains(dataBean.getVcType())) { //非本地领取类型
                isShowDialog = false;
            }
            sb.append(CredentialTypeMapUtil.getInstance().getChinese(dataBean.getVcType()));
            sb.append("、");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(" 数字身份");
        // Returns true and shows the dialog only if every missing type is claimable in the app;
        // otherwise it toasts and keeps the toast past onDestroy.
        if (isShowDialog) {
            showGoHomeDialog(sb.toString());
        } else {
            ToastUtils.showLong(sb.toString());
            keepToast = true;
        }
        return isShowDialog;
    }

    private void showGoHomeDialog(String tips) {
        // A second call while the dialog is showing does nothing.
        if (toHomeDialog != null && toHomeDialog.isShow()) {
            return;
        }
        toHomeDialog = new CommonDialog(this,
                R.drawable.dc_icon_dialog_tip,
                "温馨提示",
                tips,
                "到首页申领",
                "取消",
                220,
                new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView dialog) {
                        dialog.dismiss();
                        AuthStatusReqBean bean = new AuthStatusReqBean();
                        bean.setStatus("-3");
                        bean.setUuid(uuid);
                        mViewModel.uploadAuthByUrl(AuthBridgeActivity.this, getUploadUrl(), bean);
                        QrCodeResponse resp = new QrCodeResponse();
                        resp.flag = true;
                        resp.result = "";
                        resp.errorCode = 0;
                        resp.errorMsg = "";
                        resp.status = -3;
                        resp.uuid = uuid;
                        DigitalPocket.instance().sendResp(AuthBridgeActivity.this, resp, callback);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                finish();
                            }
                        }, 200);
                    }

                    @Override
                    public void onSubmit(CenterPopupView dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(AuthBridgeActivity.this, CardMainActivity.class);
                        intent.putExtra("code", code);
                        intent.putExtra("from", "AUTH_TO_MAIN");
                        intent.putExtra("callback", callback);
                        startActivity(intent);
                        finish();
                    }
                }
        );
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(toHomeDialog)
                .show();
    }

    /**
     * Runs isDirectAuth off the main thread, then on the main thread either authorizes directly or
     * opens the consent screen.
     */
    class AuthTask extends AsyncTask<Integer, Integer, Boolean> {
        private Context mContext;

        public AuthTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            return isDirectAuth();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                auth();
            } else {
                // 跳转至AuthorizationActivity
                Intent intent = new Intent(mContext, AuthorizationActivity.class);
                // The original intent extras are reused, plus authData holding the satisfied types
                // that have credential data.
                Bundle bundle = getIntent().getExtras();
                // Without a validation result it toasts and returns without finishing, leaving
                // this screen open.
                if (validResult == null || validResult.satisfiedCredentials == null) {
                    ToastUtils.showLong("没有所需的授权数据");
                    return;
                }
                ArrayList<AuthTypeVcDataBean> list = new ArrayList<>();
                for (AuthTypeVcDataBean item : validResult.satisfiedCredentials) {
                    if (item.getVcData() == null || item.getVcData().size() <= 0) {
                        continue;
                    }
                    list.add(item);
                }
                bundle.putSerializable("authData", list);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Toasts are cancelled unless keepToast was set by a path that showed a final message.
        if (!keepToast) {
            ToastUtils.cancel();
        }
        super.onDestroy();
        showLoadingView(false);
    }
}
