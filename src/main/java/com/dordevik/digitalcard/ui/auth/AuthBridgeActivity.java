/*
 * Takes an authorization request string, splits it into fields, and either sends the user to log
 * in or create a card first, or collects the local credentials that satisfy the requested type
 * expression. When credentials are missing, it redirects to an apply screen or reports the
 * shortfall. When all are present, a background task checks stored grant records to choose between
 * authorizing directly and opening a selection screen. Direct authorization fetches the
 * requester's DID document, builds a signed presentation, encrypts it and uploads it. Upload
 * results arrive through LiveData observers, which post status to the requester's URL, save the
 * grant record, send a response to the callback and finish the activity.
 */
package com.dordevik.digitalcard.ui.auth;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.impl.PresentationServer;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.VerifiableCredential;
import com.vellavel.sdk.protocol.VerifiablePresentation;
import com.vellavel.sdk.protocol.external.PresentationExternal;
import com.umeng.analytics.MobclickAgent;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.AuthCodeTypeBean;
import com.dordevik.digitalcard.bean.AuthListBean;
import com.dordevik.digitalcard.bean.AuthTypeVcDataBean;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.ValidationResultBean;
import com.dordevik.digitalcard.bean.request.AuthStatusReqBean;
import com.dordevik.digitalcard.bean.request.UploadAuthRequestBean;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.dordevik.digitalcard.mvvm.auth.AuthBridgeViewModel;
import com.dordevik.digitalcard.net.SyncCredentialTask;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.OnTypesCallbackListener;
import com.dordevik.digitalcard.openapi.QrCodeResponse;
import com.dordevik.digitalcard.ui.card.ImportOrCreateActivity;
import com.dordevik.digitalcard.ui.main.CardMainActivity;
import com.dordevik.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.dordevik.digitalcard.ui.main.apply.InputIdActivity;
import com.dordevik.digitalcard.ui.main.authorization.AuthorizationActivity;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.Utils;
import com.dordevik.digitalcard.util.daparse.Expression;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.dordevik.digitalcard.util.merkle.MerkleTreeUtil;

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

    /**
     * Request fields split on a double backslash: index 0 is the code kind, 1 the requesting DID,
     * 2 the type code, 3 the uuid, 4 the display info and 5 the Base64 upload URL.
     */
    private String[] codeArr;
    private String code;
    private String from;
    private AuthBridgeViewModel mViewModel;
    /**
     * 1, 2 or 3 from the DA1/DA2/DA3 prefix; only kind 2 posts a follow-up status "1" to the
     * upload URL after the data upload reports "1".
     */
    private int qrCodeType;
    private String applyDid;
    private String cardDid;
    /**
     * Credential types the user can apply for inside the app; showTips offers the go-home dialog
     * only when every missing type is in this list.
     */
    private List<String> localTypeList;
    private DidDocument applyDidDoc;
    private LoadingPopupView mLoadingDialog;
    /**
     * Parsed from the type code field; used for login routing in onCreate and for matching against
     * stored grant records in isDirectAuth.
     */
    private List<AuthCodeTypeBean> credentialTypeList;
    private Expression expression;
    /**
     * Set by loadVcData; isIncludeVc may replace data in its satisfied entries, and AuthTask reads
     * them afterwards.
     */
    private ValidationResultBean validResult;
    /**
     * Credential JSON strings to present; filled in loadVcData, possibly reshaped by addPhoneVc,
     * and read by sendAuthData only when the DID document arrives.
     */
    private ArrayList<String> authVcList;
    private String uuid;
    private String callback;
    private String includeId;

    private int checkUpdateCount = 0;
    /**
     * Grant record matched or created by isDirectAuth; authRequest writes the VP and type code
     * into it, and the status "2" observer stamps and saves it.
     */
    private AuthListBean authListBean;
    /**
     * Whole stored grant list; the status "2" observer serializes this list, so changes to
     * authListBean persist only because it is an element of it.
     */
    private List<AuthListBean> authList = null;
    private List<LocalVcBean> localVcList = null;
    private CommonDialog toHomeDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(AuthBridgeViewModel.class);
        registerViewModel();

        // Shown before any branch so the user sees progress during the credential sync; onDestroy
        // dismisses it.
        showLoadingView(true);
        code = getIntent().getStringExtra("code");
        from = getIntent().getStringExtra("from");
        callback = getIntent().getStringExtra("callback");
        includeId = getIntent().getStringExtra("includeId");
        // The Java literal is a regex of two escaped backslashes, so fields are separated by two
        // literal backslash characters in the request string.
        codeArr = code.split("\\\\\\\\");
        qrCodeType = getQrCodeType();
        applyDid = getApplyDid();
        // The parsed expression is kept in a field because loadVcData validates local credentials
        // against it later.
        credentialTypeList = Utils.parseTypeCode(expression = Utils.parseAuthTypeCode(getAuthType()));
        CardInfoBean cardInfoBean = App.get().getCardInfo();

        // Without a current card the request cannot be served here. A single phone type goes to
        // phone login with authType 1. Any set containing the phone type goes to phone login with
        // authType 3. Every other case goes to import/create with authType 2. Each route passes
        // the raw code and callback on, and this activity then finishes.
        if(cardInfoBean == null){

            if(credentialTypeList.size() == 1){
                AuthCodeTypeBean authCodeTypeBean = credentialTypeList.get(0);
                // The enum value is comma separated, and its second part is the type name compared
                // with the requested type.
                if(authCodeTypeBean.getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1])){
                    Intent intent = new Intent(this, LoginByPhoneActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("from", "AUTH_TO_MAIN");
                    intent.putExtra("callback", callback);
                    intent.putExtra("authType", 1);
                    startActivity(intent);
                }else{
                    boolean needPhoneLogin = false;
                    for(AuthCodeTypeBean authCodeTypeBean1: credentialTypeList){
                        if(authCodeTypeBean1.getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1])){
                            needPhoneLogin = true;
                        }
                    }
                    if(needPhoneLogin){
                        Intent intent = new Intent(this, LoginByPhoneActivity.class);
                        intent.putExtra("code", code);
                        intent.putExtra("from", "AUTH_TO_MAIN");
                        intent.putExtra("callback", callback);
                        intent.putExtra("authType", 3);
                        startActivity(intent);
                    }else{
                        Intent intent2 = new Intent(this, ImportOrCreateActivity.class);
                        intent2.putExtra("code", code);
                        intent2.putExtra("from", "AUTH_TO_MAIN");
                        intent2.putExtra("callback", callback);
                        intent2.putExtra("authType", 2);
                        startActivity(intent2);
                    }
                }
            }else{
                boolean needPhoneLogin = false;
                for(AuthCodeTypeBean authCodeTypeBean1: credentialTypeList){
                    if(authCodeTypeBean1.getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1])){
                        needPhoneLogin = true;
                    }
                }
                if(needPhoneLogin){
                    Intent intent2 = new Intent(this, LoginByPhoneActivity.class);
                    intent2.putExtra("code", code);
                    intent2.putExtra("from", "AUTH_TO_MAIN");
                    intent2.putExtra("callback", callback);
                    intent2.putExtra("authType", 3);
                    startActivity(intent2);
                }else{
                    Intent intent2 = new Intent(this, ImportOrCreateActivity.class);
                    intent2.putExtra("code", code);
                    intent2.putExtra("from", "AUTH_TO_MAIN");
                    intent2.putExtra("callback", callback);
                    intent2.putExtra("authType", 2);
                    startActivity(intent2);
                }
            }

            finish();
        }else{
            // The first DID of the current card becomes the holder in the presentation.
            cardDid = App.get().getCardInfo().getCurrentDID().getDid();
            uuid = getUuid();
            checkUpdateCount = 0;
            Map<String, Object> map = new HashMap<>();
            // The display-info field is sent as an analytics event parameter.
            map.put("external_link", getAuthInfo());
            MobclickAgent.onEventObject(this, "event_channel", map);

            localTypeList = new ArrayList<>();
            localTypeList.add("MembersCredential");
            localTypeList.add("WorkerMembersCredential");
            localTypeList.add("UnitCredential");
            localTypeList.add("PhoneNumberCredential");
            localTypeList.add("UnionCredential");
            localTypeList.add("NewFormsWorkersCredential");

            // Credentials are synced first, and loadVcData runs only from the completion callback;
            // the types and list it receives are not used.
            new SyncCredentialTask(new OnTypesCallbackListener() {
                @Override
                public void onResult(ArrayList<String> types,List<MemberCardBean>  list) {
                    loadVcData();
                }
            }).execute();
        }
    }

    private void registerViewModel() {

        // Any view-model error ends the flow. Unless the error type is 1116, status -1 is posted
        // to the upload URL. A -1 response is then sent to the callback, and after 200 ms the
        // error message is shown and the activity finishes.
        mViewModel.getErrorLiveData().observe(this, new Observer<ErrorData>() {
            @Override
            public void onChanged(ErrorData errorData) {

                if (errorData.type != 1116) {
                    AuthStatusReqBean statusReqBean = new AuthStatusReqBean();
                    statusReqBean.setStatus("-1");
                    statusReqBean.setUuid(getUuid());
                    mViewModel.uploadAuthByUrl(AuthBridgeActivity.this, getUploadUrl(), statusReqBean);
                }

                QrCodeResponse qrCodeResponse = new QrCodeResponse();
                qrCodeResponse.flag = true;
                qrCodeResponse.result = "";
                qrCodeResponse.errorCode = 0;
                qrCodeResponse.errorMsg = "授权上传失败";
                qrCodeResponse.status = -1;
                qrCodeResponse.uuid = uuid;

                DigitalPocket.instance().sendResp(AuthBridgeActivity.this, qrCodeResponse, callback);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(errorData.msg);
                        finish();
                    }
                }, 200);
            }
        });

        // The DID document result is the only route from auth() to the upload; the document is
        // stored before sendAuthData reads it.
        mViewModel.getDidDoc().observe(this, new Observer<DidDocument>() {
            @Override
            public void onChanged(DidDocument document) {
                applyDidDoc = document;
                sendAuthData(authVcList);
            }
        });

        // "1" means the data upload finished: kind 2 codes then post status 1 to the upload URL,
        // and other kinds finish. "2" saves the grant and sends a success response. Any other
        // value sends a -1 failure response.
        mViewModel.getUploadStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String status) {

                if (status.equals("1")) {
                    if (qrCodeType == 2) {
                        AuthStatusReqBean authStatusReqBean = new AuthStatusReqBean();
                        authStatusReqBean.setStatus("1");
                        authStatusReqBean.setUuid(uuid);
                        mViewModel.uploadAuthByUrl(AuthBridgeActivity.this, getUploadUrl(), authStatusReqBean);
                    } else {
                        finish();
                    }
                } else if (status.equals("2")) {

                    // Stamping time, info and status 1 on the matched record and saving the whole
                    // list under AUTH_LIST is what lets isDirectAuth skip the selection screen
                    // next time.
                    if (authListBean != null) {
                        authListBean.setAuthDate(System.currentTimeMillis());
                        authListBean.setMsg(getAuthInfo());
                        authListBean.setStatus(1);
                        MMKVUtil.get().setString("AUTH_LIST", GsonUtils.toJson((authList)));
                    }

                    QrCodeResponse qrCodeResponse = new QrCodeResponse();
                    qrCodeResponse.flag = true;
                    qrCodeResponse.result = "";
                    qrCodeResponse.errorCode = 0;
                    qrCodeResponse.errorMsg = "";
                    qrCodeResponse.status = 0;
                    qrCodeResponse.uuid = uuid;

                    DigitalPocket.instance().sendResp(AuthBridgeActivity.this, qrCodeResponse, callback);
                    finish();
                } else {
                    QrCodeResponse qrCodeResponse = new QrCodeResponse();
                    qrCodeResponse.flag = true;
                    qrCodeResponse.result = "";
                    qrCodeResponse.errorCode = 0;
                    qrCodeResponse.errorMsg = "调用授权回调接口失败";
                    qrCodeResponse.status = -1;
                    qrCodeResponse.uuid = uuid;
                    DigitalPocket.instance().sendResp(AuthBridgeActivity.this, qrCodeResponse, callback);
                    finish();
                }
            }
        });
    }

    /**
     * 是否直接执行授权
     */
    private boolean isDirectAuth() {

        // Stored grants are a JSON list under AUTH_LIST; an empty value starts a fresh in-memory
        // list.
        String authStr = MMKVUtil.get().getString("AUTH_LIST");

        if (TextUtils.isEmpty(authStr)) {
            authList = new ArrayList<>();
        } else {
            authList = GsonUtils.fromJson(authStr, new TypeToken<List<AuthListBean>>() {
            }.getType());
        }

        String authCode = getAuthType();
        // For one fixed requesting DID combined with a member/worker-only type set, the result is
        // always true. A stored record with equal types and the same DID is reused; otherwise a
        // new record for that DID and the two types is appended. The new record is saved only on a
        // later status "2".
        boolean isOnlyAuthWorkCard = Utils.isOnlyAuthMemberAndWorker(credentialTypeList)&&(applyDid.equals("did:acftuid:1:ee20100aaeaa63fd0a6b45d1af014b90bfa8892c7ca33fbbce9b1fc7fc7fc3b3:version1.0"));
        if(isOnlyAuthWorkCard){
            for (AuthListBean bean : authList) {
                List<String> vcTypeList = Arrays.asList(bean.getVcType().split("\\|"));
                if (Utils.isCredentialTypeEqual(vcTypeList, credentialTypeList)&&(applyDid.equals(bean.getDid()))) {
                    authListBean = bean;
                    return true;
                }
            }
            authListBean = new AuthListBean(
                    "did:acftuid:1:ee20100aaeaa63fd0a6b45d1af014b90bfa8892c7ca33fbbce9b1fc7fc7fc3b3:version1.0",
                    "MembersCredential|WorkerMembersCredential");
            authListBean.setAppName("职工之家");
            authList.add(authListBean);
            return true;
        }else{
            // Other requests match a record with the same DID whose stored type code equals this
            // code. Records without a code instead compare their pipe-separated types, e.g. "A|B"
            // against requested types A and B, through Utils.isCredentialTypeEqual.
            for (AuthListBean bean : authList) {
                if (!TextUtils.isEmpty(bean.getAuthCode())) {
                    if (bean.getAuthCode().equals(authCode) && (applyDid.equals(bean.getDid()))) {
                        authListBean = bean;
                        return true;
                    }
                } else {
                    List<String> vcTypeList = Arrays.asList(bean.getVcType().split("\\|"));
                    if (Utils.isCredentialTypeEqual(vcTypeList, credentialTypeList) && (applyDid.equals(bean.getDid()))) {
                        authListBean = bean;
                        return true;
                    }
                }
            }
        }
        // No match sends AuthTask to the selection screen instead of signing directly.
        return false;
    }

    /**
     * 授权
     */
    private void auth() {
        // The phone credential swap must finish before the DID document request, because the
        // observer reads authVcList as it stands then.
        addPhoneVc();
        if (authVcList != null) {
            mViewModel.queryDidDocument(this, applyDid);
        }
    }

    private void addPhoneVc() {
        // Snapshot restored in the catch block, so an exception midway does not leave a list with
        // phone credentials removed but not re-added.
        ArrayList<String> originalVcList = authVcList == null ? null : new ArrayList<>(authVcList);
        try {
            int phoneVcCount = 0;
            for (LocalVcBean vcBean : localVcList) {
                if (vcBean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                    phoneVcCount++;
                }
            }
            // Only applies when the card holds two or more phone credentials; with zero or one the
            // list is left as built.
            if (phoneVcCount <= 1) {
                return;
            }

            // Every phone credential is removed, and the phone credentials from the matched
            // record's stored VP are added back, so the previously authorized number is presented
            // again. E.g. local P1 and P2, list holding P2, stored VP holding P1: the list ends
            // with P1.
            boolean hasPhoneVc = false;
            Iterator<String> iterator = authVcList.iterator();
            while (iterator.hasNext()) {
                String vc = iterator.next();
                VerifiableCredential verifiableCredential = JSON.parseObject(vc, VerifiableCredential.class);
                if (verifiableCredential.getType().contains("PhoneNumberCredential")) {
                    iterator.remove();
                    hasPhoneVc = true;
                }
            }
            if (hasPhoneVc) {

                VerifiablePresentation verifiablePresentation = JSON.parseObject(authListBean.getVp(), VerifiablePresentation.class);
                LinkedList verifiableCredentialList = verifiablePresentation.getVerifiableCredential();
                for (int i = 0; i < verifiableCredentialList.size(); i++) {
                    // Concatenating with "" turns each VP entry into its string form so it can be
                    // parsed again and added as a string.
                    String vcJson = verifiableCredentialList.get(i) + "";
                    VerifiableCredential verifiableCredential = JSON.parseObject(vcJson, VerifiableCredential.class);
                    if (verifiableCredential.getType().contains("PhoneNumberCredential")) {
                        String phoneNo = "";
                        if (verifiableCredential != null && verifiableCredential.getCredentialSubject().getContent() != null) {
                            phoneNo = (String) verifiableCredential.getCredentialSubject().getContent().get("mobileNumber");
                        }
                        authVcList.add(vcJson);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            authVcList = originalVcList;
        }
    }

    /**
     * 加载已登录数字名片中的所有VC数据
     */
    private void loadVcData() {

        localVcList = App.get().getLocalCredentialList();
        authVcList = new ArrayList<>();

        // Checks the type expression against local credentials; the result separates satisfied
        // entries from missing ones.
        validResult = Utils.validateTypeList(expression, localVcList);
        if (!validResult.isValid) {

            List<AuthCodeTypeBean> missingCredentialsList = new ArrayList<>();
            for (AuthTypeVcDataBean authTypeVcDataBean : validResult.missingCredentials) {
                missingCredentialsList.add(authTypeVcDataBean.getCodeType());
            }

            // Missing member/worker only goes to the ID input screen with type 1. A single missing
            // phone type goes to phone login with authType 1. Missing member/worker/phone goes to
            // phone login with authType 3. Every other shortfall is handled by showTips.
            if (Utils.isOnlyAuthMemberAndWorker(missingCredentialsList)) {
                Intent intent2 = new Intent(this, InputIdActivity.class);
                intent2.putExtra("did", cardDid);
                intent2.putExtra("from", "AUTH_TO_MAIN");
                intent2.putExtra("code", code);
                intent2.putExtra("callback", callback);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                finish();
            } else if ((missingCredentialsList.size() == 1) && (missingCredentialsList.get(0).getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1]))) {
                Intent intent = new Intent(this, LoginByPhoneActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("from", "AUTH_TO_MAIN");
                intent.putExtra("callback", callback);
                intent.putExtra("authType", 1);
                startActivity(intent);
                finish();
            }else if(Utils.isOnlyAuthMemberAndWorkerAndPhone(missingCredentialsList)){
                Intent intent = new Intent(this, LoginByPhoneActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("from", "AUTH_TO_MAIN");
                intent.putExtra("callback", callback);
                intent.putExtra("authType", 3);
                startActivity(intent);
                finish();
            } else {
                boolean isAbortAuth = showTips(validResult);
                // false means some missing type cannot be applied for here, so status -3 is posted
                // and returned at once. When true, the go-home dialog's buttons decide the
                // outcome.
                if (!isAbortAuth) {
                    AuthStatusReqBean statusReqBean = new AuthStatusReqBean();
                    statusReqBean.setStatus("-3");
                    statusReqBean.setUuid(uuid);

                    mViewModel.uploadAuthByUrl(this, getUploadUrl(), statusReqBean);
                    QrCodeResponse qrCodeResponse = new QrCodeResponse();
                    qrCodeResponse.flag = true;
                    qrCodeResponse.result = "";
                    qrCodeResponse.errorCode = 0;
                    qrCodeResponse.errorMsg = "";
                    qrCodeResponse.status = -3;
                    qrCodeResponse.uuid = uuid;
                    DigitalPocket.instance().sendResp(AuthBridgeActivity.this, qrCodeResponse, callback);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 200);
                }
            }

        } else {
            // Runs before the loop so a pinned credential has already replaced its type's data
            // when the first entry is taken.
            isIncludeVc();
            for (AuthTypeVcDataBean authTypeVcDataBean : validResult.satisfiedCredentials) {
                if (authTypeVcDataBean.getVcData() != null && authTypeVcDataBean.getVcData().size() > 0) {

                    // Only the first credential of each satisfied type is presented.
                    String vc = (String) authTypeVcDataBean.getVcData().get(0);
                    AuthCodeTypeBean codeTypeBean = authTypeVcDataBean.getCodeType();
                    // When a member credential is requested with occupationType disclosed and that
                    // field is absent, the flow stops with a -3 response instead of presenting it.
                    if(codeTypeBean.getType().equals("MembersCredential")){
                        if((codeTypeBean.getChooseProperty()!=null)&&(codeTypeBean.getChooseProperty().size()>0)){
                            for(AuthCodeTypeBean.SubProperty subProperty:codeTypeBean.getChooseProperty()){
                                if(subProperty.getName().equals("occupationType")){
                                    VerifiableCredential verifiableCredential = JSON.parseObject(vc, VerifiableCredential.class);
                                    Object occupationType = verifiableCredential.getCredentialSubject().getContent().get(subProperty.getName());
                                    if(occupationType==null){
                                        ToastUtils.showLong("授权失败：请更新会员数字凭证或激活新业态劳动者数字凭证。");
                                        QrCodeResponse qrCodeResponse = new QrCodeResponse();
                                        qrCodeResponse.flag = true;
                                        qrCodeResponse.result = "";
                                        qrCodeResponse.errorCode = 0;
                                        qrCodeResponse.errorMsg = "";
                                        qrCodeResponse.status = -3;
                                        qrCodeResponse.uuid = uuid;
                                        DigitalPocket.instance().sendResp(AuthBridgeActivity.this, qrCodeResponse, callback);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 200);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Reduced to the requested properties when any are listed.
                    vc = generateVcData(vc, codeTypeBean);
                    authVcList.add(vc);


                }
            }
            // isDirectAuth reads and parses stored grants on a worker thread; the result is
            // handled on the main thread in onPostExecute.
            AuthBridgeActivity.AuthTask task = new AuthBridgeActivity.AuthTask(this);
            task.execute(0);
        }
    }

    // 需要单独处理扫码授权,以及指定授权的vc
    private void isIncludeVc() {
        // When includeId names a local credential, that credential becomes the one presented for
        // its type. The satisfied entry of the same type is checked, using the second
        // comma-separated part of the local type. If none of its credentials has that id, the
        // entry's data is replaced by the pinned one alone. With no satisfied entry of that type,
        // nothing changes.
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
            break;
        }
        if (isHaveInclude) {
            return;
        }
        List<String> vcs = new ArrayList<>();
        vcs.add(includeVc.getVcData());
        if (typeVc != null) {
            typeVc.setVcData(vcs);
        }
    }

    public static String generateVcData(String vc, AuthCodeTypeBean codeTypeBean) {
        // The names of the chosen properties are passed to MerkleTreeUtil.generatePublishVc to
        // build a derived credential, e.g. [name, occupationType] gives those two position keys.
        // With no chosen properties the credential string is returned unchanged.
        if (codeTypeBean.getChooseProperty() != null && codeTypeBean.getChooseProperty().size() != 0) {
            List<String> positionKey = new ArrayList<>();
            for (AuthCodeTypeBean.SubProperty subProperty : codeTypeBean.getChooseProperty()) {
                positionKey.add(subProperty.getName());
            }
            JSONObject publishResultJson = MerkleTreeUtil.generatePublishVc(vc, positionKey);
            vc = publishResultJson.toJSONString();
        }
        return vc;
    }

    /**
     * 授权去重
     *
     * @param authTypeVcList
     */
    private List<MemberCardBean> filterVc(List<MemberCardBean> authTypeVcList) {
        // Keeps one card per type, the one whose issue time, parsed as a long, is largest; on
        // equal times the earlier one stays. Non-numeric issue times throw NumberFormatException.
        Map<String, MemberCardBean> hashMap = new HashMap<>();

        for (MemberCardBean bean : authTypeVcList) {
            MemberCardBean memberCardBean = hashMap.get(bean.getVcType());
            if (memberCardBean == null) {
                hashMap.put(bean.getVcType(), bean);
            } else {
                Long newMemberTime = Long.parseLong(bean.getIssueTime());
                Long oldMemberTime = Long.parseLong(memberCardBean.getIssueTime());
                if (newMemberTime > oldMemberTime) {
                    hashMap.put(bean.getVcType(), bean);
                }
            }
        }

        authTypeVcList = new ArrayList<>();
        Set<Map.Entry<String, MemberCardBean>> set = hashMap.entrySet();
        for (Map.Entry<String, MemberCardBean> entry : set) {
            // Inserting at index 0 reverses the map's iteration order, which HashMap does not
            // define, so the output order is unspecified.
            authTypeVcList.add(0, entry.getValue());
        }
        return authTypeVcList;
    }

    /**
     * 获取二维码类型
     */
    private int getQrCodeType() {
        // Any unrecognized prefix is treated as kind 1.
        if (codeArr[0].equals("DA1")) {
            return 1;
        } else if (codeArr[0].equals("DA2")) {
            return 2;
        } else if (codeArr[0].equals("DA3")) {
            return 3;
        }
        return 1;
    }

    /**
     * 获取授权类型
     */
    private String getAuthType() {
        // Each getter returns an empty string when the request has too few fields.
        if (codeArr != null && codeArr.length > 2) {
            return codeArr[2];
        }
        return "";
    }

    /**
     * 获取应用方did
     */
    private String getApplyDid() {
        if (codeArr != null && codeArr.length > 1) {
            return codeArr[1];
        }
        return "";
    }

    /**
     * 获取uuid
     */
    private String getUuid() {
        if (codeArr != null && codeArr.length > 3) {
            return codeArr[3];
        }
        return "";
    }


    /**
     * 获取授权信息
     */
    public String getAuthInfo() {
        if (codeArr != null && codeArr.length > 4) {
            return codeArr[4];
        }
        return "";
    }

    /**
     * 获取上传网址
     */
    public String getUploadUrl() {
        if (codeArr != null && codeArr.length > 5) {
            // The sixth field is decoded from Base64 to give the status upload URL.
            return Base64.decodeStr(codeArr[5]);
        }
        return "";
    }

    /**
     * 正在加载动画
     */
    private void showLoadingView(Boolean isShow) {
        if (isShow) {
            // Built once and reused across calls; it cannot be dismissed by back press or outside
            // touch.
            if (mLoadingDialog == null) {
                mLoadingDialog = new XPopup.Builder(AuthBridgeActivity.this)
                        .hasShadowBg(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asLoading("正在授权...");
            }
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 生成授权数据
     *
     * @param authTypeVcList:用户授权的VC
     */
    private void sendAuthData(List<String> authTypeVcList) {
        // Without the requester's DID document nothing is uploaded, and a toast is shown instead.
        if (applyDidDoc == null) {
            ToastUtils.showLong("数据错误，请稍后重试");
            return;
        }
        // The same derived key signs the presentation and is handed to the view model with the
        // request.
        String subFirstPrivateKey = generateSubFirstPrivateKey();
        mViewModel.uploadAuthData(this, authRequest(cardDid, applyDid, applyDidDoc, authTypeVcList, subFirstPrivateKey, getUuid(), authListBean, getAuthType()), subFirstPrivateKey);
    }

    /** 持有方签名的 VP 以新的 SM4 密钥加密，SM4 密钥以申请方第一个公钥 SM2 加密；authListBean 记下 VP 与授权码。 */
    public static UploadAuthRequestBean authRequest(String cardDid, String applyDid, DidDocument applyDidDoc, List<String> authTypeVcList,
                                                    String subFirstPrivateKey, String uuid, AuthListBean authListBean, String authType) {
        // Each credential string is parsed into a JSON object so the presentation embeds objects,
        // not strings; a null list gives an empty presentation.
        LinkedList<Object> vcCombination = new LinkedList<>();
        if (authTypeVcList != null) {
            for (String vc : authTypeVcList) {
                JSONObject vcJsonObject = JSONObject.parseObject(vc);
                vcCombination.add(vcJsonObject);
            }
        }
        // 生成VP
        PresentationExternal presentationExternal = new PresentationExternal();
        presentationExternal.setHolder(cardDid);

        presentationExternal.setSort(0);
        presentationExternal.setEncryptionType(EncryptionEnum.RAY_SM2);
        // 持有方私钥
        presentationExternal.setPrivateHex(subFirstPrivateKey);
        // 需要验证的vc集合
        presentationExternal.setVcCombination(vcCombination);

        PresentationServer presentationServer = new PresentationServer();
        String vp = presentationServer.generatePresentation(presentationExternal);

        // 加密vp
        EncryptionStrategy rays4 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
        // The SM4 key is taken from the generated map's "publicKey" entry and serves as the
        // symmetric key.
        Map<String, ?> keyMap = rays4.generateKey();
        String symmetricKey = (String) keyMap.get("publicKey");
        String authorizationData = rays4.applyDataEncryption(symmetricKey, vp);

        // 加密symmetricKey
        EncryptionStrategy rays2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        // Only the first authentication entry is used; its id is sent below so the receiver knows
        // which key wrapped the symmetric key.
        String encryptSymmetricKey = rays2.applyDataEncryption(applyDidDoc.getAuthentication().get(0).getPublicKey(), symmetricKey);

        // The record is updated before upload, but it is saved only when the upload later reports
        // "2".
        if (authListBean != null) {
            authListBean.setVp(vp);
            authListBean.setAuthCode(authType);
        }

        UploadAuthRequestBean requestBean = new UploadAuthRequestBean();
        requestBean.setApplyDid(applyDid);
        requestBean.setApplySecretKeyId(applyDidDoc.getAuthentication().get(0).getId());
        requestBean.setAuthorizationDid(cardDid);
        requestBean.setAuthorizationData(authorizationData);
        requestBean.setEncryptSymmetricKey(encryptSymmetricKey);
        requestBean.setUuidServiceCode(uuid);
        return requestBean;
    }

    /**
     * 获取下一层级的私钥
     */
    public static String generateSubFirstPrivateKey() {
        // Recovers the stored mnemonic. The saved password is decrypted through FingerPrintUtil
        // and hashed with SHA-1 to form an SM4 key. That key decrypts CARD_PRIVATE_INFO, whose
        // bytes are read as ISO-8859-1. The UTF-8 result is parsed as JSON into the privacy bean.
        // Requires a current card and both stored values.
        String password = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");

        CardPrivacyInformationBean privacyInformationBean = GsonUtils.fromJson(StrUtil.utf8Str(SmUtil.sm4(EncryptUtil.bySHA1(FingerPrintUtil.getInstance().decrypt(password))).decrypt(MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1))), CardPrivacyInformationBean.class);

        // 种子私钥
        String privateKey = KeyManager.getInstance().getSeedBin(privacyInformationBean.getMnemonic());
        // 当前did第一个私钥路径
        CardKeyBean createKeyRequest = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);

        // 生成下一级私钥
        return KeyManager.getInstance().getSonKey(privateKey, createKeyRequest.getPath()).getPrivateHex();
    }

    /**
     * 提示缺少的数字身份
     *
     * @param resultBean
     * @return true:缺少的均为本地可申领的凭证，已弹框引导到首页申领；false:仅提示，不可申领。
     */
    private boolean showTips(ValidationResultBean resultBean) {
        // Builds the message from the display names of the missing types joined by a separator;
        // the last separator is deleted. With no missing entries, the deletion removes the
        // prefix's trailing space instead.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("需要 ");

        boolean isLocalVC = true;
        for (AuthTypeVcDataBean authTypeVcDataBean : resultBean.missingCredentials) {
            // A single type not applicable in the app switches the result to toast-only.
            if (!localTypeList.contains(authTypeVcDataBean.getVcType())) {
                isLocalVC = false;
            }
            stringBuilder.append(CredentialTypeMapUtil.getInstance().getChinese(authTypeVcDataBean.getVcType()));
            stringBuilder.append("、");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append(" 数字身份");

        if (isLocalVC) {
            showGoHomeDialog(stringBuilder.toString());
        } else {
            ToastUtils.showLong(stringBuilder.toString());
        }

        return isLocalVC;
    }

    /**
     * 显示弹框
     *
     * @param msg
     */
    private void showGoHomeDialog(String msg) {
        // Avoids stacking a second dialog while one is showing.
        if (toHomeDialog != null && toHomeDialog.isShow()) {
            return;
        }
        toHomeDialog = new CommonDialog(AuthBridgeActivity.this, R.drawable.dc_icon_dialog_tip, "温馨提示", msg, "到首页申领", "取消", 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView centerPopupView) {
                centerPopupView.dismiss();

                // Cancel treats the request like an unavailable credential: status -3 is posted
                // and returned, and the activity finishes after 200 ms.
                AuthStatusReqBean statusReqBean = new AuthStatusReqBean();
                statusReqBean.setStatus("-3");
                statusReqBean.setUuid(uuid);

                mViewModel.uploadAuthByUrl(AuthBridgeActivity.this, getUploadUrl(), statusReqBean);
                QrCodeResponse qrCodeResponse = new QrCodeResponse();
                qrCodeResponse.flag = true;
                qrCodeResponse.result = "";
                qrCodeResponse.errorCode = 0;
                qrCodeResponse.errorMsg = "";
                qrCodeResponse.status = -3;
                qrCodeResponse.uuid = uuid;
                DigitalPocket.instance().sendResp(AuthBridgeActivity.this, qrCodeResponse, callback);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }

            @Override
            public void onSubmit(CenterPopupView centerPopupView) {
                centerPopupView.dismiss();

                // Submit hands the request code and callback to the main card screen so the user
                // can apply there.
                Intent intent = new Intent(AuthBridgeActivity.this, CardMainActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("from", "AUTH_TO_MAIN");
                intent.putExtra("callback", callback);
                startActivity(intent);
                finish();
            }
        });
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(toHomeDialog)
                .show();
    }

    class AuthTask extends AsyncTask<Integer, Integer, Boolean> {
        private Context mContext;

        public AuthTask(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            return isDirectAuth();
        }

        @Override
        protected void onPostExecute(Boolean isDirectAuth) {
            super.onPostExecute(isDirectAuth);
            // Direct grants skip the selection screen.
            if (isDirectAuth) {
                auth();
            } else {
                // Otherwise the selection screen receives this activity's original extras plus
                // only the satisfied entries that have data, under "authData".
                Intent intent = new Intent(mContext, AuthorizationActivity.class);
                Bundle bundle = getIntent().getExtras();
                if (validResult == null || validResult.satisfiedCredentials == null) {
                    ToastUtils.showLong("没有所需的授权数据");
                    return;
                }
                ArrayList<AuthTypeVcDataBean> authTypeVcList = new ArrayList<>();
                for (AuthTypeVcDataBean authTypeVcDataBean : validResult.satisfiedCredentials) {
                    if (authTypeVcDataBean.getVcData() != null && authTypeVcDataBean.getVcData().size() > 0) {
                        authTypeVcList.add(authTypeVcDataBean);
                    }
                }

                bundle.putSerializable("authData", authTypeVcList);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog created in onCreate.
        showLoadingView(false);
    }
}
