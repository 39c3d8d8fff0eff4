/*
 * Runs DID and credential network requests and publishes their outcomes through LiveData holders
 * that are created on first access. Each request goes through Api.getService with schedulers bound
 * to the caller's LifecycleOwner. Success bodies are posted to the matching holder, while every
 * error path hides loading and posts an ErrorData to the inherited errorLiveData. The upload and
 * credential-application flows take two steps: they first fetch a code for a DID, sign it with the
 * RAY_SM2 strategy, and only then send the second request. Application rebuilds the signing key
 * from card data that is stored encrypted on the device.
 */
package com.dordevik.digitalcard.mvvm.main.certificate;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.request.ApplyCredentialReqBean;
import com.dordevik.digitalcard.bean.request.ReverseAuthReqBean;
import com.dordevik.digitalcard.bean.request.UploadAuthRequestBean;
import com.dordevik.digitalcard.bean.response.ReverseAuthRspBean;
import com.dordevik.digitalcard.bean.response.SearchDidResBean;
import com.dordevik.digitalcard.bean.response.VcCodeRspBean;
import com.dordevik.digitalcard.bean.response.VcRspBean;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.SecretKey;

import java.nio.charset.StandardCharsets;

/**
 * Holders start null, and each getter creates its MutableLiveData once, so the callbacks below and
 * any observers registered through the getter share the same instance; errorLiveData and the
 * loading helpers come from BaseViewModel.
 */
public class DigitalLicenseViewModel extends BaseViewModel {


    //授权
    private MutableLiveData<ReverseAuthRspBean> reverseAuth;
    public MutableLiveData<ReverseAuthRspBean> getReverseAuth() {
        if (reverseAuth == null) {
            reverseAuth = new MutableLiveData<>();
        }
        return reverseAuth;
    }

    /**
     * Calls showLoading before sending, the only method here that does so itself; did and auth are
     * passed through unchanged alongside a fixed credential type.
     */
    public void reverseAuthorization(LifecycleOwner lifecycleOwner, String did, String auth) {
        showLoading();
        ReverseAuthReqBean bean = new ReverseAuthReqBean();
        bean.setAuth(auth);
        bean.setDid(did);
        // Every request from this method names the same credential type, whatever the caller
        // passes.
        bean.setType("NewFormsWorkersCredential");
        Api.getService(ApiService.class)
                .reverseAuthorization(bean)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<ReverseAuthRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ReverseAuthRspBean> result) {
                        // Only code 200 counts as success and posts the body, which may itself be
                        // null; any other code turns the server's msg into an ErrorData of type 2.
                        if (result.code == 200) {
                            getReverseAuth().postValue(result.data);
                        } else {
                            hideLoading();
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = result.msg;
                            errorLiveData.postValue(errorData);
                        }
                    }

                    // Transport or conversion failures land here; the throwable's message,
                    // possibly null, becomes the error text, with the same type 2 as a rejected
                    // code.
                    @Override
                    public void onFailure(Throwable e) {
                        hideLoading();
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Holds the DID document parsed from the lookup response; only queryDidDocument sets it.
     */
    private MutableLiveData<DidDocument> didDoc;
    public MutableLiveData<DidDocument> getDidDoc() {
        if (didDoc == null) {
            didDoc = new MutableLiveData<>();
        }
        return didDoc;
    }

    //根据did查询didDoc
    public void queryDidDocument(LifecycleOwner lifecycleOwner, String did) {
        // The response code is not checked, so any body whose value parses is treated as success.
        Api.getService(ApiService.class)
                .getDidDocByDid(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<SearchDidResBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<SearchDidResBean> result) {
                        // The try covers both a null data field and malformed JSON in its value;
                        // either one is reported as type 1112 with a fixed message instead of
                        // posting a document.
                        try {
                            // The value field carries the DID document as a JSON string, which
                            // Gson turns into a DidDocument here.
                            DidDocument document = GsonUtils.fromJson(result.data.getValue(), DidDocument.class);
                            getDidDoc().postValue(document);
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoading();
                            ErrorData errorData = new ErrorData();
                            errorData.type = 1112;
                            errorData.msg = "查询didDocument失败";
                            errorLiveData.postValue(errorData);
                        }

                    }

                    // Network failures use the same type and fixed text as parse failures, so
                    // observers cannot tell the two apart, and the throwable's message is dropped.
                    @Override
                    public void onFailure(Throwable e) {
                        hideLoading();
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1112;
                        errorData.msg = "查询didDocument失败";
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    //upload结果
    private MutableLiveData<String> uploadStatus;
    public MutableLiveData<String> getUploadStatus() {
        if (uploadStatus == null) {
            uploadStatus = new MutableLiveData<>();
        }
        return uploadStatus;
    }


    /**
     * 上传验证数据
     */
    public void uploadAuthData(LifecycleOwner lifecycleOwner, UploadAuthRequestBean bean, String privateKey) {
        // Two calls in sequence. First fetch a code for the authorizing DID, then sign it with
        // privateKey and upload the bean carrying the code, signature and key id. Both steps
        // report errors as type 1115, also when the code response has no data.
        Api.getService(ApiService.class)
                .getVcCode(bean.getAuthorizationDid())
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> result) {
                        VcCodeRspBean vcCodeRspBean = result.data;
                        // The code response is judged only by whether data is present, and
                        // result.code is not looked at; without data the server's msg is reported
                        // and the upload is never sent.
                        if (vcCodeRspBean == null) {
                            hideLoading();
                            ErrorData errorData = new ErrorData();
                            errorData.type = 1115;
                            errorData.msg = result.msg;
                            errorLiveData.postValue(errorData);
                            return;
                        }
                        //获取签名结果
                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        // The SecretKey pairs the caller's private key with the returned code
                        // string, which is the data applySignData signs; the resulting signature
                        // string goes into the upload.
                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(privateKey);
                        secretKey.setJsonString(result.data.getCode());
                        String signResult = encryptionStrategy.applySignData(secretKey);

                        //获取authenticationSecretKeyId
                        DidDocument document = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        // The key id is taken from the first authentication entry of the current
                        // DID's stored document; an empty authentication list throws here, before
                        // any upload is sent.
                        String authenticationSecretKeyId = document.getAuthentication().get(0).getId();

                        // These setters write into the caller's own bean, so the object passed in
                        // is the one that carries the code, signature and key id when uploaded.
                        bean.setAuthenticationCode(vcCodeRspBean.getCode());
                        bean.setAuthenticationCodeSignature(signResult);
                        bean.setAuthenticationSecretKeyId(authenticationSecretKeyId);

                        Api.getService(ApiService.class)
                                .uploadAuth(bean)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> result) {
                                        // Upload success is code 1, unlike the 200 checked by the
                                        // other requests in this class; on success the status
                                        // holder receives the string "1".
                                        if (result.code == 1) {
                                            getUploadStatus().postValue("1");
                                        } else {
                                            hideLoading();
                                            ErrorData errorData = new ErrorData();
                                            errorData.type = 1115;
                                            errorData.msg = result.msg;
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
                        hideLoading();
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1115;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    //接口返回的vc_url，查询vc凭证具体信息
    private MutableLiveData<VcRspBean> applyVcUrl;

    public MutableLiveData<VcRspBean> getApplyVcUrl() {
        if (applyVcUrl == null) {
            applyVcUrl = new MutableLiveData<>();
        }
        return applyVcUrl;
    }

    //申请vc凭证
    public void applyNewFormsWorkersCredential(LifecycleOwner lifecycleOwner, String did, String uuid) {
        // Fetches a code for the given DID, then, inside the success callback, rebuilds the
        // signing key from stored data, signs the code and applies for the credential. The first
        // stage reports errors as type 2 and the second as type 111, so observers can tell which
        // request failed.
        Api.getService(ApiService.class)
                .getVcCode(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> result) {
                        VcCodeRspBean vcCodeRspBean = result.data;
                        // As in the upload flow, absent data rather than the response code decides
                        // failure.
                        if (vcCodeRspBean == null) {
                            hideLoading();
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = result.msg;
                            errorLiveData.postValue(errorData);
                            return;
                        }

                        // The encrypted privacy blob is stored as an ISO-8859-1 string; that
                        // charset maps each byte to one char and back, so getBytes with the same
                        // charset recovers the raw ciphertext. A missing entry yields an empty
                        // string and so empty input to the decryption.
                        String cbdPrivacyInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                        //获取加密密码
                        String password = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
                        // The stored password is itself encrypted and is first decrypted through
                        // FingerPrintUtil; the result is passed through EncryptUtil.bySHA1 to form
                        // the SM4 key that decrypts the blob.
                        String realPwd = FingerPrintUtil.getInstance().decrypt(password);
                        byte[] decrypt = SmUtil.sm4(EncryptUtil.bySHA1(realPwd)).decrypt(cbdPrivacyInfo.getBytes(StandardCharsets.ISO_8859_1));
                        // The plaintext is read as UTF-8 JSON for CardPrivacyInformationBean, and
                        // its mnemonic is turned into a hex seed by KeyManager.
                        String privacyInfo = StrUtil.utf8Str(decrypt);
                        CardPrivacyInformationBean cardPrivacyInformationBean = GsonUtils.fromJson(privacyInfo, CardPrivacyInformationBean.class);
                        String seedHex = KeyManager.getInstance().getSeedBin(cardPrivacyInformationBean.getMnemonic());

                        CardKeyBean childKey = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0); //默认获取第一个key的信息
                        // The child key is derived from the seed along the path stored with that
                        // first key request, and its private hex is what signs the code below.
                        String privateKey = KeyManager.getInstance().getSonKey(seedHex, childKey.getPath()).getPrivateHex();

                        //获取签名结果
                        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        // Signing works as in uploadAuthData: the code string is signed with the
                        // derived key under the RAY_SM2 strategy.
                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(privateKey);
                        secretKey.setJsonString(result.data.getCode());
                        String signResult = encryptionStrategy.applySignData(secretKey);

                        //获取authenticationSecretKeyId
                        DidDocument document = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        // As in the upload flow, the key id comes from the first authentication
                        // entry of the current DID's document.
                        String authenticationSecretKeyId = document.getAuthentication().get(0).getId();

                        // The body carries only did and uuid; the code, the signature, the
                        // applicant DID from the code response and the key id travel as separate
                        // arguments to applyNewFormsCredential.
                        ApplyCredentialReqBean bean = new ApplyCredentialReqBean();
                        bean.setDid(did);
                        bean.setUuid(uuid);
                        Api.getService(ApiService.class)
                                .applyNewFormsCredential(bean, vcCodeRspBean.getCode(), signResult, vcCodeRspBean.getApplicantDid(), authenticationSecretKeyId)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcRspBean>>() {
                                    @Override
                                    public void onSuccess(BaseResponse<VcRspBean> result) {
                                        // Loading is hidden before the code check, so it ends on
                                        // both outcomes; only 200 posts the credential data, and
                                        // anything else becomes type 111.
                                        hideLoading();
                                        if (result.code == 200) {
                                            getApplyVcUrl().postValue(result.data);
                                        } else {
                                            ErrorData errorData = new ErrorData();
                                            errorData.type = 111;
                                            errorData.msg = result.msg;
                                            errorLiveData.postValue(errorData);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        hideLoading();
                                        ErrorData errorData = new ErrorData();
                                        errorData.type = 111;
                                        errorData.msg = e.getMessage();
                                        errorLiveData.postValue(errorData);
                                    }
                                }));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        hideLoading();
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }
}
