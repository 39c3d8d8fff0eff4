/*
 * Runs the card holder's DID and verifiable-credential network flows and exposes each result
 * through a lazily created LiveData, with failures posted to the inherited errorLiveData as
 * ErrorData. Most flows chain requests. A one-time code is fetched for a DID and signed with SM2,
 * using a private key that is either passed in or rebuilt from the stored mnemonic. The code, its
 * signature and the first authentication key id of the current DID document are then sent on.
 * Credential payloads that fail to parse as JSON are treated as encrypted: their SM4 key is
 * recovered with SM2 and the payload is decrypted in place. uploadAuthData and refreshVc show and
 * hide loading themselves, so each callback that ends one of those chains calls hideLoading.
 */
package com.dordevik.digitalcard.mvvm.auth;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.blankj.utilcode.util.GsonUtils;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.protocol.Authentication;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.SecretKey;
import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.VcDataBean;
import com.dordevik.digitalcard.bean.VcInfoBean;
import com.dordevik.digitalcard.bean.request.AuthStatusReqBean;
import com.dordevik.digitalcard.bean.request.UploadAuthRequestBean;
import com.dordevik.digitalcard.bean.response.AuthRspBean;
import com.dordevik.digitalcard.bean.response.CredentialStatusRspBean;
import com.dordevik.digitalcard.bean.response.SearchDidResBean;
import com.dordevik.digitalcard.bean.response.VcCodeRspBean;
import com.dordevik.digitalcard.bean.response.VcRspBean;
import com.dordevik.digitalcard.bean.response.VerifyRspBean;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.key.KeyManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Extends BaseViewModel for showLoading, hideLoading and errorLiveData, which every flow below
 * reports through instead of returning values.
 */
public class AuthBridgeViewModel extends BaseViewModel {
    private MutableLiveData<DidDocument> didDoc;
    private MutableLiveData<String> uploadStatus;
    private MutableLiveData<List<MemberCardBean>> memberCards;
    private MutableLiveData<VcCodeRspBean> vcCode;
    /**
     * Holds the refreshed payload posted by refreshVc. It is kept apart from vcData, which wraps a
     * payload together with its status.
     */
    private MutableLiveData<VcRspBean> vcData1;
    private MutableLiveData<VcDataBean> vcData;
    /**
     * Receives the local credential whose version differs from the server's, or null when the
     * check finds no change.
     */
    private MutableLiveData<LocalVcBean> updateVc;

    /**
     * The LiveData is created on first access so observers and later postValue calls share one
     * instance; the other getters below follow the same lazy pattern.
     */
    public MutableLiveData<DidDocument> getDidDoc() {
        if (didDoc == null) {
            didDoc = new MutableLiveData<>();
        }
        return didDoc;
    }

    /**
     * The server returns the DID document as a JSON string in data.getValue(), and it is parsed
     * here rather than by the network layer.
     */
    public void queryDidDocument(LifecycleOwner lifecycleOwner, String did) {
        Api.getService(ApiService.class)
                .getDidDocByDid(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<SearchDidResBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<SearchDidResBean> response) {
                        try {
                            // A null data field or malformed JSON throws here and is caught below,
                            // which reports the same type and message as a network failure, so
                            // observers cannot tell the two apart.
                            DidDocument didDocument = GsonUtils.fromJson(response.data.getValue(), DidDocument.class);

                            getDidDoc().postValue(didDocument);

                        } catch (Exception e) {
                            e.printStackTrace();

                            ErrorData errorData = new ErrorData();
                            errorData.type = 1112;
                            errorData.msg = "查询申请方didDocument失败";
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1112;
                        errorData.msg = "查询申请方didDocument失败";
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    public MutableLiveData<String> getUploadStatus() {
        if (uploadStatus == null) {
            uploadStatus = new MutableLiveData<>();
        }
        return uploadStatus;
    }

    /**
     * Signs a fresh server code with the caller's privateKey and uploads the request. uploadStatus
     * gets "1" only when the upload response code is 1; every other outcome goes to errorLiveData
     * with type 1115.
     */
    public void uploadAuthData(LifecycleOwner lifecycleOwner, UploadAuthRequestBean uploadAuthRequestBean, String privateKey) {
        showLoading();
        // 获取验证码
        String requesterDid = uploadAuthRequestBean.getAuthorizationDid();
        // The code is requested for the authorization DID taken from the request bean itself, so
        // the bean must already carry it.
        Api.getService(ApiService.class)
                .getVcCode(requesterDid)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> response) {
                        VcCodeRspBean vcCodeRspBean = response.data;
                        // A missing code ends the flow here, and hideLoading must be called
                        // because no later callback will run to clear the indicator shown above.
                        if (vcCodeRspBean == null) {
                            hideLoading();
                            ErrorData errorData = new ErrorData();
                            errorData.type = 1115;
                            errorData.msg = response.msg;
                            errorLiveData.postValue(errorData);
                            return;
                        }

                        // The RAY_SM2 strategy signs whatever is set as the SecretKey's JSON
                        // string, here the raw code, with the given private key.
                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);

                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(privateKey);
                        secretKey.setJsonString(vcCodeRspBean.getCode());
                        // 签名后的code
                        String signCode = encryptionStrategy.applySignData(secretKey);

                        // The current DID's document is stored as a JSON string and reparsed on
                        // each call; only authentication entry 0 is read, so the key id sent is
                        // always that of the first entry.
                        DidDocument didDoc = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        // 第一个authKeyId
                        String authKeyId = didDoc.getAuthentication().get(0).getId();

                        // The request bean is mutated in place with the code, its signature and
                        // the key id before it is uploaded.
                        uploadAuthRequestBean.setAuthenticationCode(vcCodeRspBean.getCode());
                        uploadAuthRequestBean.setAuthenticationCodeSignature(signCode);
                        uploadAuthRequestBean.setAuthenticationSecretKeyId(authKeyId);

                        // 上传授权信息
                        Api.getService(ApiService.class)
                                .uploadAuth(uploadAuthRequestBean)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        // Loading is hidden before branching so that both the
                                        // success and the error outcome clear it.
                                        hideLoading();

                                        if (response.code == 1) {
                                            getUploadStatus().postValue("1");
                                        } else {
                                            ErrorData errorData = new ErrorData();
                                            errorData.type = 1115;
                                            errorData.msg = response.msg;
                                            errorLiveData.postValue(errorData);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        hideLoading();

                                        ErrorData errorData = new ErrorData();
                                        errorData.type = 1115;
                                        errorData.msg = e.getMessage();
                                        errorLiveData.postValue(errorData);
                                    }
                                }));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The code request failing also ends the chain, so loading is hidden here
                        // as well.
                        hideLoading();

                        ErrorData errorData = new ErrorData();
                        errorData.type = 1115;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    // 向指定地址上报授权状态
    public void uploadAuthByUrl(LifecycleOwner lifecycleOwner, String url, AuthStatusReqBean authStatusReqBean) {
        Api.getService(ApiService.class)
                .uploadAuthByOtherUrl(url, authStatusReqBean)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<AuthRspBean>(this) {
                    @Override
                    public void onSuccess(AuthRspBean authRspBean) {
                        // Only a status of "1" is acted on; for any other status a successful
                        // response posts nothing. The result must be exactly the string "true",
                        // and anything else, empty included, triggers one more report.
                        if (authStatusReqBean.getStatus().equals("1")) {
                            if (TextUtils.isEmpty(authRspBean.getResult()) || !authRspBean.getResult().equals("true")) {
                                // 结果不是true时再上报一次
                                Api.getService(ApiService.class)
                                        .uploadAuthByOtherUrl(url, authStatusReqBean)
                                        .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<AuthRspBean>(AuthBridgeViewModel.this) {
                                            @Override
                                            public void onSuccess(AuthRspBean authRspBean) {
                                                // The retry's outcome is final: "true" posts "2",
                                                // anything else posts "3", so at most two requests
                                                // are made for one call.
                                                if (!TextUtils.isEmpty(authRspBean.getResult()) && authRspBean.getResult().equals("true")) {
                                                    getUploadStatus().postValue("2");
                                                } else {
                                                    getUploadStatus().postValue("3");
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable e) {
                                                // Failures of either attempt report type 1116 with
                                                // the exception message.
                                                ErrorData errorData = new ErrorData();
                                                errorData.type = 1116;
                                                errorData.msg = e.getMessage();
                                                errorLiveData.postValue(errorData);
                                            }
                                        }));
                            } else {
                                // 后台返回成功
                                getUploadStatus().postValue("2");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1116;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    public MutableLiveData<List<MemberCardBean>> memberCards() {
        if (memberCards == null) {
            memberCards = new MutableLiveData<>();
        }
        return memberCards;
    }

    /**
     * Rebuilds the holder's signing key from local storage instead of taking it as a parameter,
     * then queries the VC list. Errors use type 2 for the code request and 111 for the list
     * request.
     */
    public void getDidCredentialList(LifecycleOwner lifecycleOwner, String did) {

        // 获取验证码
        Api.getService(ApiService.class)
                .getVcCode(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> response) {
                        VcCodeRspBean vcCodeRspBean = response.data;


                        // The card password is stored encrypted and is decrypted through
                        // FingerPrintUtil; the value bySHA1 derives from it becomes the SM4 key
                        // for the stored private-info blob.
                        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                        String priPwd = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                        // The blob is kept as a string of ciphertext bytes. ISO-8859-1 maps each
                        // char in 0–255 to one byte of the same value, for example char 0xFF to
                        // byte 0xFF, so the bytes come back unchanged for decryption, and the
                        // plaintext is then read as UTF-8.
                        byte[] priBytes = sm4.decrypt(priPwd.getBytes(StandardCharsets.ISO_8859_1));
                        String priInfo = StrUtil.utf8Str(priBytes);

                        // The decrypted JSON holds the mnemonic the key is derived from.
                        CardPrivacyInformationBean cardPrivacyInformation = GsonUtils.fromJson(priInfo, CardPrivacyInformationBean.class);

                        // 拿到助记词反推密钥
                        // 种子
                        String seedBin = KeyManager.getInstance().getSeedBin(cardPrivacyInformation.getMnemonic());

                        // 在种子上生成子密钥
                        CardKeyBean keyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                        // The child key is derived at the path of the current DID's first
                        // create-key request, so both this key and authKeyId below come from index
                        // 0 entries.
                        String privateHex = KeyManager.getInstance().getSonKey(seedBin, keyBean.getPath()).getPrivateHex();

                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);

                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(privateHex);
                        secretKey.setJsonString(vcCodeRspBean.getCode());
                        // 签名后的code
                        String signCode = encryptionStrategy.applySignData(secretKey);

                        // The key id is read from the stored DID document, not from the code
                        // response.
                        DidDocument didDoc = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        // 第一个authKeyId
                        String authKeyId = didDoc.getAuthentication().get(0).getId();

                        // 查询持卡人所有可用的VC列表
                        Api.getService(ApiService.class)
                                .getVcListByDid(did, vcCodeRspBean.getCode(), signCode, vcCodeRspBean.getApplicantDid(), authKeyId)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<List<MemberCardBean>>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<List<MemberCardBean>> response) {
                                        // Posts to the field directly rather than through
                                        // memberCards(), so memberCards() must have been called
                                        // before this result arrives for an instance to exist.
                                        memberCards.postValue(response.data);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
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

    public MutableLiveData<VcCodeRspBean> getCode() {
        if (vcCode == null) {
            vcCode = new MutableLiveData<>();
        }
        return vcCode;
    }

    /**
     * Unlike the flows above, this only fetches the code and posts response.data as-is, null
     * included, without signing it.
     */
    public void getVcCode(LifecycleOwner lifecycleOwner, String did) {
        // 获取验证码
        Api.getService(ApiService.class)
                .getVcCode(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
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

    public MutableLiveData<VcDataBean> getVcData() {
        if (vcData == null) {
            vcData = new MutableLiveData<>();
        }
        return vcData;
    }

    /**
     * Fetches one credential with an already signed code and posts a VcDataBean. Its status is 0
     * when the payload cannot be read, and 1 when there is no checkable status URL or when the
     * status lookup fails or returns no data. Otherwise it is the status value from the server.
     */
    public void getVc(LifecycleOwner lifecycleOwner, String url, String code, String signCode, String did, String kid) {
        // 查询VC具体内容
        Api.getService(ApiService.class)
                .getVcData(url, code, signCode, did, kid)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcRspBean> response) {
                        VcRspBean vcRsp = response.data;
                        // 解密VC状态后再查询VC是否废止
                        VcInfoBean vcData = null;
                        try {
                            // A parse exception signals that vcData is encrypted; plaintext JSON
                            // skips decryption entirely.
                            vcData = GsonUtils.fromJson(vcRsp.getVcData(), VcInfoBean.class);
                        } catch (Exception e) {
                            // 如果转为对象失败  说明该数据为加密状态
                            // 执行解密  这里需要判断解密 如果是sm2 说明 对称密钥也是使用sm2公钥值加密的
                            if (!TextUtils.isEmpty(vcRsp.getSymmetricSecretKey())) {
                                // 对称密钥
                                int keyId = 0;
                                try {
                                    // A missing or non-numeric key id falls back to 0, for example
                                    // "abc" gives keyId 0, and that index is what the SM2
                                    // decryption receives.
                                    keyId = Integer.parseInt(vcRsp.getRequesterKeyId());
                                } catch (Exception e1) {
                                    // 解析失败时使用0
                                }

                                // The symmetric key arrives SM2-encrypted. Once recovered, it
                                // decrypts vcData with SM4, and the resulting JSON overwrites
                                // vcRsp's vcData, so observers receive the plaintext.
                                String symmetricKey = EncryptUtil.decryptSm2Data(vcRsp.getSymmetricSecretKey(), keyId);

                                EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);

                                String vcDataJson = encryptionStrategy.decryptionData(symmetricKey, vcRsp.getVcData());

                                vcRsp.setVcData(vcDataJson);

                                vcData = GsonUtils.fromJson(vcRsp.getVcData(), VcInfoBean.class);
                            }
                        }

                        VcDataBean vcDataBean = new VcDataBean();
                        vcDataBean.setVcRspBean(vcRsp);

                        // vcData stays null when the payload was not JSON and no symmetric key
                        // came with it, which gives status 0 with the raw response still attached.
                        if (vcData == null) {
                            vcDataBean.setVcStatus(0);
                            getVcData().postValue(vcDataBean);

                            return;
                        }

                        // startsWith("http") also accepts https URLs; an id such as a bare
                        // identifier gets status 1 without any status request.
                        if (TextUtils.isEmpty(vcData.getCredentialStatus().getId()) ||
                                !vcData.getCredentialStatus().getId().startsWith("http")) {
                            vcDataBean.setVcStatus(1);
                            getVcData().postValue(vcDataBean);

                            return;
                        }

                        String statusUrl = vcData.getCredentialStatus().getId();

                        // 旧服务地址替换为新地址
                        if (statusUrl.contains("http://203.0.113.10")) {
                            statusUrl = statusUrl.replace("http://203.0.113.10", "https://card.example");
                        }

                        Api.getService(ApiService.class)
                                .getVcStatus(statusUrl)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<CredentialStatusRspBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<CredentialStatusRspBean> response) {
                                        // A response without data counts as status 1, the same as
                                        // a failed lookup.
                                        if (response.data != null) {
                                            vcDataBean.setVcStatus(response.data.getStatus());
                                        } else {
                                            vcDataBean.setVcStatus(1);
                                        }
                                        getVcData().postValue(vcDataBean);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        // A failed status lookup still posts the payload, with
                                        // status 1 as for a missing status URL.
                                        vcDataBean.setVcStatus(1);

                                        getVcData().postValue(vcDataBean);
                                    }
                                }));

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // This failure posts a bean without a VcRspBean, so observers must expect
                        // a null payload when status is 0.
                        VcDataBean vcDataBean = new VcDataBean();
                        vcDataBean.setVcStatus(0);

                        getVcData().postValue(vcDataBean);
                    }
                }));
    }

    public MutableLiveData<VcRspBean> getRefreshVcData() {
        if (vcData1 == null) {
            vcData1 = new MutableLiveData<>();
        }
        return vcData1;
    }

    /**
     * Refreshes a stored credential through four chained requests. The refresh URL yields a DID, a
     * new data URL and a version. A code is then fetched for that DID and signed with the key
     * rebuilt from storage. Finally the credential data is fetched from the returned URL.
     */
    public void refreshVc(LifecycleOwner lifecycleOwner, String url, String vcId) {
        showLoading();

        // 旧服务地址替换为新地址
        if (url.contains("http://203.0.113.10")) {
            url = url.replace("http://203.0.113.10", "https://card.example");
        }

        Api.getService(ApiService.class)
                .refreshVc(url)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VerifyRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> response) {
                        // verifyRspBean supplies the DID used for the code, the URL the data is
                        // fetched from, and the version stamped onto the result below.
                        VerifyRspBean verifyRspBean = response.data;

                        // 获取验证码
                        Api.getService(ApiService.class)
                                .getVcCode(verifyRspBean.getDid())
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<VcCodeRspBean> response) {
                                        VcCodeRspBean vcCodeRspBean = response.data;

                                        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                                        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                                        String priPwd = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                                        byte[] priBytes = sm4.decrypt(priPwd.getBytes(StandardCharsets.ISO_8859_1));
                                        String priInfo = StrUtil.utf8Str(priBytes);

                                        CardPrivacyInformationBean cardPrivacyInformation = GsonUtils.fromJson(priInfo, CardPrivacyInformationBean.class);

                                        // 拿到助记词反推密钥
                                        // 种子
                                        String seedBin = KeyManager.getInstance().getSeedBin(cardPrivacyInformation.getMnemonic());

                                        // 在种子上生成子密钥
                                        CardKeyBean keyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                                        String privateHex = KeyManager.getInstance().getSonKey(seedBin, keyBean.getPath()).getPrivateHex();

                                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);

                                        SecretKey secretKey = new SecretKey();
                                        secretKey.setPrivateKey(privateHex);
                                        secretKey.setJsonString(vcCodeRspBean.getCode());
                                        // 签名后的code
                                        String signCode = encryptionStrategy.applySignData(secretKey);

                                        DidDocument didDoc = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                                        // 第一个authKeyId
                                        String authKeyId = didDoc.getAuthentication().get(0).getId();

                                        // 查询VC具体内容
                                        Api.getService(ApiService.class)
                                                .getVcData(verifyRspBean.getUrl(), vcCodeRspBean.getCode(), signCode, vcCodeRspBean.getApplicantDid(), authKeyId)
                                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcRspBean>>() {
                                                    @Override
                                                    public void onSuccess(BaseResponse<VcRspBean> response) {
                                                        // The caller's vcId and the refreshed version are
                                                        // copied onto the payload, so the posted value
                                                        // carries both.
                                                        response.data.setVcId(vcId);
                                                        response.data.setVcVersion(verifyRspBean.getVcVersion());

                                                        // Unlike getVc, the decrypted JSON is not parsed or
                                                        // status-checked here; if the payload is not JSON
                                                        // and no symmetric key is sent, it is posted
                                                        // unchanged.
                                                        VcInfoBean vcData = null;
                                                        try {
                                                            vcData = GsonUtils.fromJson(response.data.getVcData(), VcInfoBean.class);
                                                        } catch (Exception e) {
                                                            // 如果转为对象失败  说明该数据为加密状态
                                                            // 执行解密  这里需要判断解密 如果是sm2 说明 对称密钥也是使用sm2公钥值加密的
                                                            if (!TextUtils.isEmpty(response.data.getSymmetricSecretKey())) {
                                                                // 对称密钥
                                                                int keyId = 0;
                                                                try {
                                                                    keyId = Integer.parseInt(response.data.getRequesterKeyId());
                                                                } catch (Exception e1) {
                                                                    // 解析失败时使用0
                                                                }
                                                                String symmetricKey = EncryptUtil.decryptSm2Data(response.data.getSymmetricSecretKey(), keyId);

                                                                EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);

                                                                String vcDataJson = encryptionStrategy.decryptionData(symmetricKey, response.data.getVcData());

                                                                response.data.setVcData(vcDataJson);
                                                            }
                                                        }

                                                        // The payload is posted before hideLoading; every
                                                        // callback that ends this chain hides loading.
                                                        getRefreshVcData().postValue(response.data);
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

    public MutableLiveData<LocalVcBean> getUpdateVc() {
        if (updateVc == null) {
            updateVc = new MutableLiveData<>();
        }
        return updateVc;
    }

    /**
     * Compares the server's version string with the item's. For example, local "2" and remote "3"
     * posts item, while equal versions or a null response post null, so each check delivers
     * exactly one value on success.
     */
    public void refreshVcVersion(LifecycleOwner lifecycleOwner, String url, LocalVcBean item) {
        // 旧服务地址替换为新地址
        if (url.contains("http://203.0.113.10")) {
            url = url.replace("http://203.0.113.10", "https://card.example");
        }

        Api.getService(ApiService.class)
                .refreshVc(url)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VerifyRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> response) {
                        VerifyRspBean verifyRspBean = response.data;
                        // equals is called on the server version, so a non-null response must
                        // carry a version.
                        if (verifyRspBean != null && !verifyRspBean.getVcVersion().equals(item.getVcVersion())) {
                            // 当该vc版本号不一致时 通知vc需要更新
                            getUpdateVc().postValue(item);
                        } else {
                            getUpdateVc().postValue(null);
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

}
