/*
 * Exposes card, member, credential, phone and template data to the UI through LiveData, filling
 * each one from ApiService calls run via Api.applySchedulers bound to the caller's LifecycleOwner.
 * Each request method posts its result to one LiveData and reports failures through the inherited
 * errorLiveData as ErrorData, with a numeric type that observers can use to tell the failing step
 * apart. Several flows chain requests: they fetch a one-time code, sign it with an SM2 private key
 * derived from the locally stored mnemonic, and then request or refresh a verifiable credential.
 * Credential payloads that do not parse as plain JSON are decrypted with SM4, using a key that is
 * first unwrapped with SM2. Some callbacks post straight to a field instead of its getter, so the
 * matching getter must have been called before that request is started.
 */
package com.dordevik.digitalcard.mvvm;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.digest.DigestAlgorithm;
import cn.hutool.crypto.digest.Digester;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.blankj.utilcode.util.GsonUtils;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.SecretKey;
import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.PushRecordDataBean;
import com.dordevik.digitalcard.bean.PushRecordsBean;
import com.dordevik.digitalcard.bean.RefreshCouponStatusBean;
import com.dordevik.digitalcard.bean.VcDataBean;
import com.dordevik.digitalcard.bean.VcInfoBean;
import com.dordevik.digitalcard.bean.demo.DemoHomeInfo;
import com.dordevik.digitalcard.bean.request.ApplyPhoneReqBean;
import com.dordevik.digitalcard.bean.request.AuthStatusReqBean;
import com.dordevik.digitalcard.bean.request.CardIdReqBean;
import com.dordevik.digitalcard.bean.request.MobilePushReqBean;
import com.dordevik.digitalcard.bean.response.AuthRspBean;
import com.dordevik.digitalcard.bean.response.CredentialStatusRspBean;
import com.dordevik.digitalcard.bean.response.PushPhoneRspBean;
import com.dordevik.digitalcard.bean.response.TemplateVersionRspBean;
import com.dordevik.digitalcard.bean.response.VcCodeRspBean;
import com.dordevik.digitalcard.bean.response.VcRspBean;
import com.dordevik.digitalcard.bean.response.VerifyRspBean;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.key.KeyManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainViewModel extends BaseViewModel {

    /**
     * Filled only by getDemoCardInfo and read through homeInfo().
     */
    private MutableLiveData<DemoHomeInfo> homeInfo;

    /**
     * Created lazily on first call; getDemoCardInfo posts to the field itself, so call this before
     * starting that request.
     */
    public LiveData<DemoHomeInfo> homeInfo() {
        if (homeInfo == null) {
            homeInfo = new MutableLiveData<>();
        }
        return homeInfo;
    }

    private MutableLiveData<CardInfoBean> cardInfo;

    /**
     * Lazily created; getCardInfo writes to the field directly, so this getter must run before the
     * response arrives.
     */
    public LiveData<CardInfoBean> cardInfo() {
        if (cardInfo == null) {
            cardInfo = new MutableLiveData<>();
        }

        return cardInfo;
    }

    private MutableLiveData<ArrayList<MemberBean>> userList;

    /**
     * Lazily created; getUserList posts to the field directly, so obtain this LiveData before
     * calling it.
     */
    public LiveData<ArrayList<MemberBean>> userList() {
        if (userList == null) {
            userList = new MutableLiveData<>();
        }

        return userList;
    }

    /**
     * Wraps the card id in a CardIdReqBean body and posts the response data, which may be null, to
     * cardInfo; any failure posts its message as a plain ErrorData.
     */
    public void getCardInfo(LifecycleOwner owner, String cardId) {
        CardIdReqBean requestBean = new CardIdReqBean();
        requestBean.setCardId(cardId);
        Api.getService(ApiService.class)
                .cardInfo(requestBean)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<CardInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CardInfoBean> response) {
                        cardInfo.postValue(response.data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        errorLiveData.postValue(new ErrorData(e.getMessage()));
                    }
                }));
    }

    /**
     * Looks up the members for a card number and posts the returned list unchanged to userList.
     */
    public void getUserList(LifecycleOwner owner, String cardNo) {
        Api.getService(ApiService.class)
                .identityList(cardNo)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<ArrayList<MemberBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<ArrayList<MemberBean>> response) {
                        userList.postValue(response.data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        errorLiveData.postValue(new ErrorData(e.getMessage()));
                    }
                }));
    }


    /**
     * Demo variant: fetches the home info for a card id and posts it to homeInfo.
     */
    public void getDemoCardInfo(LifecycleOwner owner, String cardId) {
        Api.getService(ApiService.class)
                .demoGetCdentity(cardId)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<DemoHomeInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<DemoHomeInfo> response) {
                        homeInfo.postValue(response.data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        errorLiveData.postValue(new ErrorData(e.getMessage()));
                    }
                }));
    }

    private MutableLiveData<List<MemberCardBean>> memberCards;


    /**
     * Lazily created; getDidCredentialList posts to the field directly, so this must be called
     * first.
     */
    public MutableLiveData<List<MemberCardBean>> memberCards() {
        if (memberCards == null) {
            memberCards = new MutableLiveData<>();
        }
        return memberCards;
    }

    /**
     * Runs two requests in sequence. It first fetches a one-time code for the card, then signs
     * that code with the current DID's SM2 key and sends the code, signature, applicant DID and
     * authentication id to fetch the credential list. A failure of the first request posts error
     * type 2 and a failure of the second posts type 111.
     */
    public void getDidCredentialList(LifecycleOwner owner, String cardId) {
        Api.getService(ApiService.class)
                .getVcCode(cardId)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> response) {
                        VcCodeRspBean data = response.data;
                        // The stored card password is itself encrypted; FingerPrintUtil turns it
                        // back into the plain password before it is used as key material.
                        String password = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
                        password = FingerPrintUtil.getInstance().decrypt(password);
                        //获取sha1
                        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(password));
                        // ISO-8859-1 maps each character 0–255 back to exactly one byte, so this
                        // recovers the raw ciphertext only if the stored string was built from the
                        // bytes the same way. If nothing is stored, an empty array reaches
                        // decrypt.
                        byte[] pwdmap = sm4.decrypt(MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1));

                        // The decrypted bytes are read as UTF-8 JSON holding the mnemonic and
                        // other private card data.
                        CardPrivacyInformationBean mDecryptedData = GsonUtils.fromJson(StrUtil.utf8Str(pwdmap), CardPrivacyInformationBean.class);

                        // Seed from the mnemonic, then a child key at the derivation path of the
                        // first key request of the current DID. The signature therefore matches
                        // only if that path is the one the DID was created with.
                        String seed = KeyManager.getInstance().getSeedBin(mDecryptedData.getMnemonic());
                        String privateKey = KeyManager.getInstance().getSonKey(seed, App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0).getPath()).getPrivateHex();

                        // Signs the one-time code from the first response; the server can check it
                        // against the DID's public key.
                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        SecretKey signatureparams = new SecretKey();
                        signatureparams.setPrivateKey(privateKey);
                        signatureparams.setJsonString(data.getCode());

                        String sign = encryptionStrategy.applySignData(signatureparams);

                        // Only the first authentication entry of the current DID document is used;
                        // its id tells the server which key verifies the signature.
                        DidDocument didDocument = GsonUtils
                                .fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        String authenticationId = didDocument.getAuthentication().get(0).getId();

                        // Nested request, started only after the code is known and signed, because
                        // the code and its signature are its inputs.
                        Api.getService(ApiService.class)
                                .getVcListByDid(cardId, data.getCode(), sign, data.getApplicantDid(), authenticationId)
                                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<List<MemberCardBean>>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<List<MemberCardBean>> response) {
                                        memberCards.postValue(response.data);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        // Type 111 marks failure of the second, signed request, as
                                        // distinct from type 2 for the code request.
                                        ErrorData errorData = new ErrorData();
                                        errorData.type = 111;
                                        errorData.msg = e.getMessage();
                                        errorLiveData.postValue(errorData);
                                    }
                                }));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }


    //获取签发二维码
    private MutableLiveData<VcCodeRspBean> vcCode;

    /**
     * Lazily created holder for the code returned by getVcCode; it is always reached through this
     * getter, so no earlier call is needed.
     */
    public MutableLiveData<VcCodeRspBean> getCode() {
        if (vcCode == null) {
            vcCode = new MutableLiveData<>();
        }
        return vcCode;
    }

    /**
     * Fetches the issuing code for a card and posts it unchanged; failure posts error type 2.
     */
    public void getVcCode(LifecycleOwner owner, String cardId) {
        Api.getService(ApiService.class)
                .getVcCode(cardId)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> response) {
                        getCode().postValue(response.data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);

                    }
                }));
    }


    /**
     * Result of getVc: the raw response plus a derived status.
     */
    private MutableLiveData<VcDataBean> vcData;

    public MutableLiveData<VcDataBean> getVcData() {
        if (vcData == null) {
            vcData = new MutableLiveData<>();
        }
        return vcData;
    }

    /**
     * Fetches a credential with an already signed code and posts a VcDataBean. The status is set
     * to 0 when the request fails or the credential cannot be read, to the server's status when a
     * status URL answers with data, and to 1 otherwise. Each path posts exactly once.
     */
    public void getVc(LifecycleOwner owner, String url, String code, String sign, String subDid, String authenticationId) {
        Api.getService(ApiService.class)
                .getVcData(url, code, sign, subDid, authenticationId)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<VcRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcRspBean> response) {
                        VcRspBean rsp = response.data;
                        VcInfoBean mCredentialInfoBean = null;
                        // First tries the payload as plain JSON; a parse exception switches to the
                        // encrypted path below.
                        try {
                            mCredentialInfoBean = GsonUtils.fromJson(rsp.getVcData(), VcInfoBean.class);
                        } catch (Exception e) {
                            // plain parsing failed, the vc data is SM4-encrypted with an SM2-wrapped key
                            if (!TextUtils.isEmpty(rsp.getSymmetricSecretKey())) {
                                // A missing or non-numeric requester key id falls back to key 0,
                                // since the parse exception is swallowed.
                                int requesterKeyId = 0;
                                try {
                                    requesterKeyId = Integer.parseInt(rsp.getRequesterKeyId());
                                } catch (Exception e1) {
                                }
                                // The SM2-wrapped symmetric key is unwrapped with the local key
                                // selected by requesterKeyId, then used to SM4-decrypt the
                                // payload. The decrypted text replaces the encrypted text in rsp
                                // so observers receive readable data.
                                String symmetricSecretKey = EncryptUtil.decryptSm2Data(rsp.getSymmetricSecretKey(), requesterKeyId);
                                String vcData = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4).decryptionData(symmetricSecretKey, rsp.getVcData());
                                rsp.setVcData(vcData);
                                mCredentialInfoBean = GsonUtils.fromJson(rsp.getVcData(), VcInfoBean.class);
                            }
                        }
                        // Built before the branches so every outcome, including the asynchronous
                        // status check, posts the same object.
                        VcDataBean data = new VcDataBean();
                        data.setVcRspBean(rsp);

                        // Null when the payload was unparsable and no symmetric key was sent, so
                        // it is reported as status 0.
                        if (mCredentialInfoBean == null) {
                            data.setVcStatus(0);
                            getVcData().postValue(data);
                        } else if (!TextUtils.isEmpty(mCredentialInfoBean.getCredentialStatus().getId()) && mCredentialInfoBean.getCredentialStatus().getId().startsWith("http")) {
                            // A status id on one fixed host prefix is rewritten to another base
                            // URL before the request; other URLs pass through unchanged.
                            String statusUrl = (mCredentialInfoBean.getCredentialStatus().getId().contains("http://203.0.113.10")) ? mCredentialInfoBean.getCredentialStatus().getId().replace("http://203.0.113.10", "https://did.example") : mCredentialInfoBean.getCredentialStatus().getId();
                            Api.getService(ApiService.class)
                                    .getVcStatus(statusUrl)
                                    .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<CredentialStatusRspBean>>() {
                                        @Override
                                        public void onSuccess(BaseResponse<CredentialStatusRspBean> response) {
                                            // When the status response carries no data, the
                                            // credential is assumed to have status 1.
                                            if (response.data != null) {
                                                data.setVcStatus(response.data.getStatus());
                                            } else {
                                                data.setVcStatus(1);
                                            }
                                            getVcData().postValue(data);
                                        }

                                        @Override
                                        public void onFailure(Throwable e) {
                                            // A failed status lookup still posts the credential
                                            // with status 1 rather than an error.
                                            data.setVcStatus(1);
                                            getVcData().postValue(data);
                                        }
                                    }));
                        } else {
                            // No queryable status id: the credential is reported with status 1.
                            data.setVcStatus(1);
                            getVcData().postValue(data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed fetch posts a bean with status 0 and no response attached, so
                        // observers must handle a null VcRspBean.
                        VcDataBean data = new VcDataBean();
                        data.setVcStatus(0);
                        getVcData().postValue(data);
                    }
                }));
    }

    /**
     * Holds the refreshed credential response from refreshVc.
     */
    private MutableLiveData<VcRspBean> vcData1;

    public MutableLiveData<VcRspBean> getRefreshVcData() {
        if (vcData1 == null) {
            vcData1 = new MutableLiveData<>();
        }
        return vcData1;
    }

    /**
     * Refreshes a stored credential in three chained requests: resolve the refresh URL into a DID,
     * URL and version; fetch a one-time code for that DID; then sign the code and fetch the
     * credential data. Loading is shown at the start and hidden on every terminal path, success or
     * failure, and every failure posts error type 2.
     */
    public void refreshVc(LifecycleOwner owner, String url, String vcId) {
        showLoading();
        // Same host rewrite as in getVc, applied to the refresh URL.
        String verifyUrl = (url.contains("http://203.0.113.10")) ? url.replace("http://203.0.113.10", "https://did.example") : url;
        Api.getService(ApiService.class)
                .refreshVc(verifyUrl)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<VerifyRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> response) {
                        VerifyRspBean vb = response.data;
                        // The DID returned by the refresh lookup is what the code request is made
                        // for, not the id the caller holds.
                        String cardId = vb.getDid();
                        Api.getService(ApiService.class)
                                .getVcCode(cardId)
                                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<VcCodeRspBean> response) {
                                        VcCodeRspBean data = response.data;
                                        // A success response without data is reported with the
                                        // server's message, and the chain stops here.
                                        if (data == null) {
                                            ErrorData errorData = new ErrorData();
                                            errorData.type = 2;
                                            errorData.msg = response.msg;
                                            errorLiveData.postValue(errorData);
                                            hideLoading();
                                            return;
                                        }
                                        // Same key derivation and signing as in
                                        // getDidCredentialList: decrypt the stored private info,
                                        // derive the child key at the current DID's first path,
                                        // and sign the code.
                                        String password = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
                                        password = FingerPrintUtil.getInstance().decrypt(password);
                                        //获取sha1
                                        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(password));
                                        byte[] pwdmap = sm4.decrypt(MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1));

                                        CardPrivacyInformationBean mDecryptedData = GsonUtils.fromJson(StrUtil.utf8Str(pwdmap), CardPrivacyInformationBean.class);

                                        String seed = KeyManager.getInstance().getSeedBin(mDecryptedData.getMnemonic());
                                        String privateKey = KeyManager.getInstance().getSonKey(seed, App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0).getPath()).getPrivateHex();

                                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                                        SecretKey signatureparams = new SecretKey();
                                        signatureparams.setPrivateKey(privateKey);
                                        signatureparams.setJsonString(data.getCode());

                                        String sign = encryptionStrategy.applySignData(signatureparams);

                                        DidDocument didDocument = GsonUtils
                                                .fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                                        String authenticationId = didDocument.getAuthentication().get(0).getId();

                                        // Uses the URL returned by the refresh lookup, not the URL
                                        // passed into refreshVc.
                                        Api.getService(ApiService.class)
                                                .getVcData(vb.getUrl(), data.getCode(), sign, data.getApplicantDid(), authenticationId)
                                                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<VcRspBean>>() {
                                                    @Override
                                                    public void onSuccess(BaseResponse<VcRspBean> response) {
                                                        VcRspBean rsp = response.data;
                                                        // Tags the response with the caller's vcId and the
                                                        // version from the refresh lookup, so observers can
                                                        // match it to the stored credential.
                                                        rsp.setVcId(vcId);
                                                        rsp.setVcVersion(vb.getVcVersion());
                                                        VcInfoBean mCredentialInfoBean = null;
                                                        // Parsed only to detect the encrypted form; unlike
                                                        // getVc no status is checked, and rsp is posted even
                                                        // when it cannot be decrypted.
                                                        try {
                                                            mCredentialInfoBean = GsonUtils.fromJson(rsp.getVcData(), VcInfoBean.class);
                                                        } catch (Exception e) {
                                                            // plain parsing failed, the vc data is SM4-encrypted with an SM2-wrapped key
                                                            if (!TextUtils.isEmpty(rsp.getSymmetricSecretKey())) {
                                                                int requesterKeyId = 0;
                                                                try {
                                                                    requesterKeyId = Integer.parseInt(rsp.getRequesterKeyId());
                                                                } catch (Exception e1) {
                                                                }
                                                                String symmetricSecretKey = EncryptUtil.decryptSm2Data(rsp.getSymmetricSecretKey(), requesterKeyId);
                                                                String vcData = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4).decryptionData(symmetricSecretKey, rsp.getVcData());
                                                                rsp.setVcData(vcData);
                                                            }
                                                        }

                                                        // Posted before hideLoading, so observers see the
                                                        // data while loading is still showing.
                                                        getRefreshVcData().postValue(rsp);
                                                        hideLoading();
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable e) {
                                                        ErrorData errorData = new ErrorData();
                                                        errorData.type = 2;
                                                        errorData.msg = e.getMessage();
                                                        errorLiveData.postValue(errorData);
                                                        hideLoading();
                                                    }
                                                }));
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        ErrorData errorData = new ErrorData();
                                        errorData.type = 2;
                                        errorData.msg = e.getMessage();
                                        errorLiveData.postValue(errorData);
                                        hideLoading();
                                    }
                                }));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                        hideLoading();
                    }
                }));
    }

    private MutableLiveData<List<LocalVcBean>> identityList;

    public MutableLiveData<List<LocalVcBean>> getIdentityList() {
        if (identityList == null) {
            identityList = new MutableLiveData<>();
        }
        return identityList;
    }

    private MutableLiveData<String> uploadStatus;

    /**
     * Lazily created; uploadAuthByUrl posts through this getter.
     */
    public MutableLiveData<String> getUploadStatus() {
        if (uploadStatus == null) {
            uploadStatus = new MutableLiveData<>();
        }
        return uploadStatus;
    }

    /**
     * Reports an authorization status to a caller-given URL. On success "2" is posted to
     * uploadStatus only when the reported status was "1"; failure posts error type 1115.
     */
    public void uploadAuthByUrl(LifecycleOwner owner, String url, AuthStatusReqBean requestBean) {
        Api.getService(ApiService.class)
                .uploadAuthByOtherUrl(url, requestBean)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<AuthRspBean>(this) {
                    @Override
                    public void onSuccess(AuthRspBean response) {
                        //上报成功
                        if (requestBean.getStatus().equals("1")) {
                            // Posted only when the reported status was "1"; a successful report of
                            // any other status emits nothing.
                            getUploadStatus().postValue("2");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        //上报失败
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1115;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    private MutableLiveData<RefreshCouponStatusBean> statusChange;

    public MutableLiveData<RefreshCouponStatusBean> getStatusChange() {
        if (statusChange == null) {
            statusChange = new MutableLiveData<>();
        }
        return statusChange;
    }

    /**
     * Checks whether a stored credential's status has changed on the server. It always posts
     * exactly one RefreshCouponStatusBean: true with the new status and vcId when the status
     * differs, false otherwise. For example, local status 1 and server status 2 post true with
     * status 2.
     */
    public void getVcStatus(LifecycleOwner owner, String url, LocalVcBean localVcBean) {
        // Same fixed host rewrite as getVc before querying.
        String realUrl = (url.contains("http://203.0.113.10")) ? url.replace("http://203.0.113.10", "https://did.example") : url;
        Api.getService(ApiService.class)
                .getVcStatus(realUrl)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<CredentialStatusRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CredentialStatusRspBean> response) {
                        // Only a 200 code with data counts as an answer; any other response, like
                        // a network failure, is reported as "no change".
                        if (response.code == 200 && response.data != null) {
                            //vc 状态变化 提示
                            if (response.data.getStatus() == localVcBean.getStatus()) {
                                getStatusChange().postValue(new RefreshCouponStatusBean(false));
                            } else {
                                RefreshCouponStatusBean ss = new RefreshCouponStatusBean(true);
                                ss.setStatus(response.data.getStatus());
                                ss.setVcId(localVcBean.getVcId());
                                getStatusChange().postValue(ss);
                            }
                        } else {
                            getStatusChange().postValue(new RefreshCouponStatusBean(false));
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        getStatusChange().postValue(new RefreshCouponStatusBean(false));
                    }
                }));
    }

    /**
     * Updates the phone credential in two steps: fetch a one-time code for the card, then pass it
     * to applyPhone. A response without data posts error type 2 with the server message and does
     * not call applyPhone.
     */
    public void autoUpdatePhone(LifecycleOwner owner, String cardNo, String mobile) {
        Api.getService(ApiService.class)
                .getVcCode(cardNo)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<VcCodeRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> response) {
                        if (response.data == null) {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = response.msg;
                            errorLiveData.postValue(errorData);
                            return;
                        }
                        // The card number is passed as applyPhone's didCard and the fetched code
                        // as its qrcode.
                        applyPhone(owner, mobile, cardNo, response.data.getCode());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    private MutableLiveData<String> phoneStatus;

    public MutableLiveData<String> getPhoneStatus() {
        if (phoneStatus == null) {
            phoneStatus = new MutableLiveData<>();
        }
        return phoneStatus;
    }

    /**
     * Asks the server to issue a phone credential for the DID using the one-time code. vcRepeat is
     * false in every request, and a 200 response posts the mobile number to phoneStatus.
     */
    public void applyPhone(LifecycleOwner owner, String mobile, String didCard, String qrcode) {
        ApplyPhoneReqBean requestBean = new ApplyPhoneReqBean();
        requestBean.setMobileNumber(mobile);
        requestBean.setDid(didCard);
        requestBean.setVcRepeat(false);
        Api.getService(ApiService.class)
                .verifyPhone(qrcode, didCard, requestBean)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<VerifyRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> response) {
                        if (response.code == 200) {
                            getPhoneStatus().postValue(mobile);
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            // A non-200 response posts a fixed issuance-failed message instead of
                            // the server's message.
                            errorData.msg = "签发失败！";
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Pushes a mobile and DID record to a push endpoint signed with a nonce, a timestamp and a
     * digest. Success, code 0, posts an empty string to phoneStatus, so observers can tell it
     * apart from applyPhone, which posts the number.
     */
    public void pushPhone(LifecycleOwner owner, String mobile, String didCard) {
        String secret = "YOUR_PUSH_SIGN_SECRET";


        // n is a fresh UUID without dashes and t the current time in milliseconds; both go into
        // the request so the server can rebuild the digest.
        String n = IdUtil.simpleUUID();
        long t = System.currentTimeMillis();
        String ns = secret + n + t;
        Digester md5 = new Digester(DigestAlgorithm.SHA256);
        // k is the SHA-256 hex of secret, then n, then t, concatenated in that order, for example
        // secret + "ab12…" + "1700000000000", so the server must join them in the same order.
        String k = md5.digestHex(ns);
        MobilePushReqBean requestBean = new MobilePushReqBean();
        // The record data is a map with exactly two entries, "mobile" and "did", wrapped with its
        // own random dataId.
        Map<String, String> maps = new HashMap<>();

        maps.put("mobile", mobile);
        maps.put("did", didCard);

        PushRecordDataBean data = new PushRecordDataBean();
        data.setDataMap(maps);
        data.setDataId(IdUtil.simpleUUID());

        PushRecordsBean recordsBean = new PushRecordsBean();
        recordsBean.setRecordData(data);
        // The request carries a list holding this single record.
        List<PushRecordsBean> int5 = new ArrayList<>();
        int5.add(recordsBean);

        requestBean.setRecords(int5);

        Api.getService(ApiService.class)
                .pushMobile(n, t, k, requestBean)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<PushPhoneRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<PushPhoneRspBean> response) {
                        // This endpoint reports success as code 0, unlike applyPhone, which checks
                        // 200.
                        if (response.code == 0) {
                            getPhoneStatus().postValue("");
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = "签发失败！";
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    private MutableLiveData<List<TemplateVersionRspBean>> templateVersionList;

    /**
     * Lazily created; getTemplateVersion posts through this getter.
     */
    public MutableLiveData<List<TemplateVersionRspBean>> getTemplateVersionData() {
        if (templateVersionList == null) {
            templateVersionList = new MutableLiveData<>();
        }
        return templateVersionList;
    }

    /**
     * Fetches the template version list; the observer is typed on the bare list, not a
     * BaseResponse, and the list is posted unchanged.
     */
    public void getTemplateVersion(LifecycleOwner owner) {
        Api.getService(ApiService.class)
                .getTemplateVersion()
                .compose(Api.applySchedulers(owner, new BaseObserver<List<TemplateVersionRspBean>>() {

                    @Override
                    public void onSuccess(List<TemplateVersionRspBean> response) {
                        getTemplateVersionData().postValue(response);
                    }

                    // A failure is ignored: nothing is posted to the list or to errorLiveData, so
                    // observers keep the previous value.
                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

}
