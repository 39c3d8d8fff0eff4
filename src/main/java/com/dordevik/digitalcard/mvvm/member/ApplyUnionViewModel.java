/*
 * Handles union applications and the authorization exchange that follows them. publishCredential
 * uploads union details as a multipart form and posts the verification result;
 * reverseAuthorization and deleteCredential each send a single request bean. uploadVp runs a
 * nested chain: it fetches the applicant's DID document, builds a presentation signed with a key
 * derived from the locally stored mnemonic, encrypts it with a freshly generated SM4 key that is
 * itself encrypted with the applicant's SM2 public key, obtains and signs a code, uploads, and
 * then reports to a callback URL. Results arrive on lazily created LiveData, and failures in
 * publishCredential, reverseAuthorization and uploadVp become ErrorData on errorLiveData.
 */
package com.dordevik.digitalcard.mvvm.member;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.impl.PresentationServer;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.SecretKey;
import com.vellavel.sdk.protocol.external.PresentationExternal;
import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.request.AuthStatusReqBean;
import com.dordevik.digitalcard.bean.request.ReverseAuthReqBean;
import com.dordevik.digitalcard.bean.request.UpdateStatusReqBean;
import com.dordevik.digitalcard.bean.request.UploadAuthRequestBean;
import com.dordevik.digitalcard.bean.response.AuthRspBean;
import com.dordevik.digitalcard.bean.response.ReverseAuthRspBean;
import com.dordevik.digitalcard.bean.response.SearchDidResBean;
import com.dordevik.digitalcard.bean.response.VcCodeRspBean;
import com.dordevik.digitalcard.bean.response.VerifyRspBean;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.key.KeyManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Describe:工会申请
 */
public class ApplyUnionViewModel extends BaseViewModel {

    /**
     * Each of these three holders stays null until its getter runs; the callbacks call the getters
     * rather than the fields, so a post never reaches a null field.
     */
    private MutableLiveData<VerifyRspBean> vcUrl;
    private MutableLiveData<ReverseAuthRspBean> reverseAuth;
    private MutableLiveData<String> uploadStatus;

    public MutableLiveData<VerifyRspBean> getVcUrl() {
        if (vcUrl == null) {
            vcUrl = new MutableLiveData<>();
        }
        return vcUrl;
    }

    /**
     * Image parts are attached only when hasUniformCreditCode parses as true; otherwise only the
     * nine text parts are sent, even if paths are given. A non-200 reply is reported as an error
     * carrying the server's msg.
     */
    public void publishCredential(LifecycleOwner lifecycleOwner, String unionDid, String hasUniformCreditCode, String unionName, String unionPerson, String unionPersonIdNumber,
                                    String superiorUnion, String unionType,String meetingEstablishmentTime, String unionPersonNationalEmblemPath, String unionPersonHumanFacePath, String unionPersonOrganizationalLegalPersonPath,
                                    String unionCode) {
        showLoading();
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Boolean.valueOf is true only for "true" in any letter case, and false for null, empty or
        // any other text. For example, "TRUE" attaches the files, while "1" does not.
        Boolean aBoolean = Boolean.valueOf(hasUniformCreditCode);
        if (aBoolean) {
            if(!TextUtils.isEmpty(unionPersonNationalEmblemPath)) {
                File file1 = new File(unionPersonNationalEmblemPath);
                RequestBody requestFile1 = RequestBody.create(MediaType.parse("application/octet-stream"), file1);
                parts.add(MultipartBody.Part.createFormData("unionPersonNationalEmblem", file1.getName(), requestFile1));
            }

            if(!TextUtils.isEmpty(unionPersonHumanFacePath)) {
                File file2 = new File(unionPersonHumanFacePath);
                RequestBody requestFile2 = RequestBody.create(MediaType.parse("application/octet-stream"), file2);
                parts.add(MultipartBody.Part.createFormData("unionPersonHumanFace", file2.getName(), requestFile2));
            }

            if (!TextUtils.isEmpty(unionPersonOrganizationalLegalPersonPath)) {
                File file3 = new File(unionPersonOrganizationalLegalPersonPath);
                RequestBody requestFile3 = RequestBody.create(MediaType.parse("application/octet-stream"), file3);
                // This uses the same organizationalLegalPerson form name that
                // ApplyCompanyViewModel uses, rather than a union-prefixed name.
                parts.add(MultipartBody.Part.createFormData("organizationalLegalPerson", file3.getName(), requestFile3));
            }
        }
        // The flag string is sent exactly as the caller passed it, not the parsed boolean.
        parts.add(MultipartBody.Part.createFormData("hasUniformCreditCode", hasUniformCreditCode));
        parts.add(MultipartBody.Part.createFormData("unionName", unionName));
        parts.add(MultipartBody.Part.createFormData("unionPerson", unionPerson));
        parts.add(MultipartBody.Part.createFormData("unionPersonIdNumber", unionPersonIdNumber));
        parts.add(MultipartBody.Part.createFormData("superiorUnion", superiorUnion));
        parts.add(MultipartBody.Part.createFormData("unionType", unionType));
        parts.add(MultipartBody.Part.createFormData("meetingEstablishmentTime", meetingEstablishmentTime));
        parts.add(MultipartBody.Part.createFormData("unionDid", unionDid));
        parts.add(MultipartBody.Part.createFormData("unionCode", unionCode));

        // Shares ApiService.publishCredential with ApplyCompanyViewModel; only the path, the
        // accompanying string and the parts differ.
        Api.getService(ApiService.class).publishCredential("/openfeign/unionIdentity/v1/union-Verify",
                "UE9TVC9vcGVuZmVpZ24vdW5pb25JZGVudGl0eS92MS91bmlvbi1WZXJpZnk=",
                parts).compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VerifyRspBean>>() {
            @Override
            public void onSuccess(BaseResponse<VerifyRspBean> s) {
                hideLoading();
                if (s.code == 200) {
                    getVcUrl().postValue(s.data);
                } else {
                    ErrorData errorData = new ErrorData();
                    errorData.type = 2;
                    errorData.msg = s.msg;
                    errorLiveData.postValue(errorData);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                hideLoading();
                e.printStackTrace();
                ErrorData errorData = new ErrorData();
                errorData.type = 2;
                errorData.msg = e.getMessage();
                errorLiveData.postValue(errorData);
            }
        }));
    }

    private RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

    /**
     * Sends an UpdateStatusReqBean with status 3 for the given DID and credential id, without
     * showing the loading state.
     */
    public void deleteCredential(LifecycleOwner lifecycleOwner,String did,String vcId) {
        UpdateStatusReqBean requestBean = new UpdateStatusReqBean();
        requestBean.setDid(did);
        requestBean.setStatus(3);
        requestBean.setVcId(vcId);
        Api.getService(ApiService.class)
                .saveStatus(requestBean).compose(Api.applySchedulers(lifecycleOwner,
                new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> baseResponse) {
                        if (baseResponse.code == 200) {

                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                    }
                }));
    }

    public MutableLiveData<ReverseAuthRspBean> getReverseAuth() {
        if(reverseAuth == null) {
            reverseAuth = new MutableLiveData<>();
        }
        return reverseAuth;
    }

    /**
     * did is sent as auth and unitDid as memberDid, and the credential type is fixed to
     * OrgMemberCredential. Both rejection and failure post errors of type 1112 rather than 2.
     */
    public void reverseAuthorization(LifecycleOwner lifecycleOwner, String unitDid, String did) {
        ReverseAuthReqBean requestBean =  new ReverseAuthReqBean();
        requestBean.setAuth(did);
        requestBean.setMemberDid(unitDid);
        requestBean.setType("OrgMemberCredential");
        Api.getService(ApiService.class).unionMemberReverseAuthorization(requestBean)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<ReverseAuthRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ReverseAuthRspBean> reverseAuthRspBeanBaseResponse) {
                        if(reverseAuthRspBeanBaseResponse.code == 200) {
                            getReverseAuth().postValue(reverseAuthRspBeanBaseResponse.data);
                        } else {
                            ErrorData data = new ErrorData();
                            data.type = 1112;
                            data.msg = reverseAuthRspBeanBaseResponse.msg;
                            errorLiveData.postValue(data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData data = new ErrorData();
                        data.type = 1112;
                        data.msg = e.getMessage();
                        errorLiveData.postValue(data);
                    }
                }));
    }

    public MutableLiveData<String> getUploadStatus() {
        if(uploadStatus == null) {
            uploadStatus = new MutableLiveData<>();
        }
        return uploadStatus;
    }

    /**
     * applyDid is the requester whose DID document supplies the encryption key. vcList holds
     * credential JSON strings to present. code is sent as the uuid service code and later as the
     * callback uuid. cabllback is Base64 text for the URL that receives the final status. Success
     * ends with "1" on getUploadStatus(), and a failure at any step ends the chain with a type
     * 1112 error.
     */
    public void uploadVp(LifecycleOwner lifecycleOwner, String applyDid, List<String> vcList,String code, String cabllback) {
        Api.getService(ApiService.class).getDidDocByDid(applyDid).compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<SearchDidResBean>>() {
            @Override
            public void onSuccess(BaseResponse<SearchDidResBean> searchDidResBeanBaseResponse) {
                try {
                    // If data is null or its value does not parse as a DidDocument, the exception
                    // is caught below. Any exception thrown in this synchronous block, including
                    // one from key derivation or encryption, is reported with the same
                    // DID-document lookup message.
                    DidDocument applyDidDoc = GsonUtils.fromJson(searchDidResBeanBaseResponse.data.getValue(), DidDocument.class);
                    // The current card DID acts as both the presentation holder and the
                    // authorizing DID throughout the chain.
                    String authDid = App.get().getCardInfo().getCurrentDID().getDid();
                    // Derived once and reused both to sign the presentation here and to sign the
                    // code in the nested callback.
                    String holderPrivateKey = generateSubFirstPrivateKey();
                    LinkedList<Object> vcCombination = new LinkedList<>();
                    // A null list gives an empty combination. Each string is parsed as a JSON
                    // object, so a malformed entry throws into the catch below.
                    if(vcList != null) {
                        for(String vc : vcList) {
                            vcCombination.add(JSONObject.parseObject(vc));
                        }
                    }
                    // 生成VP
                    PresentationExternal synchronousPresentaton = new PresentationExternal();
                    synchronousPresentaton.setHolder(authDid);
                    synchronousPresentaton.setSort(0);
                    synchronousPresentaton.setEncryptionType(EncryptionEnum.RAY_SM2); // 国密
                    synchronousPresentaton.setPrivateHex(holderPrivateKey);       // 秘钥
                    synchronousPresentaton.setVcCombination(vcCombination);/*封装需要返回的VC*/
                    String vpAfterjson = new PresentationServer().generatePresentation(synchronousPresentaton);

                    // 对生成的VP进行加密
                    EncryptionStrategy sm4Strategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
                    // A new symmetric key is generated for every upload. Only its "publicKey"
                    // entry is used, and it serves as the SM4 key that encrypts the presentation
                    // JSON.
                    Map SM4KeysMap = sm4Strategy.generateKey();
                    String SM4PublicKey = (String) SM4KeysMap.get("publicKey");
                    String vpEncryptData = sm4Strategy.applyDataEncryption(SM4PublicKey,vpAfterjson);
                    // 利用申请方的公钥对对称加密的公钥进行加密
                    EncryptionStrategy st2EncryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                    // Only the first authentication entry of the applicant's document is used,
                    // both for the public key here and for the key id below; an empty list throws
                    // into the catch.
                    String encryptKey = st2EncryptionStrategy.applyDataEncryption(applyDidDoc.getAuthentication().get(0).getPublicKey(),SM4PublicKey);
                    UploadAuthRequestBean uploadAuthRequestBean = new UploadAuthRequestBean();
                    uploadAuthRequestBean.setApplyDid(applyDid);
                    uploadAuthRequestBean.setApplySecretKeyId(applyDidDoc.getAuthentication().get(0).getId());
                    uploadAuthRequestBean.setAuthorizationDid(authDid);
                    uploadAuthRequestBean.setAuthorizationData(vpEncryptData);// 授权数据【加密 VP】
                    uploadAuthRequestBean.setEncryptSymmetricKey(encryptKey);//加密对称密钥
                    uploadAuthRequestBean.setUuidServiceCode(code);
                    // The code is requested for the authorizing DID just stored in the bean, which
                    // is the current card DID.
                    Api.getService(ApiService.class).getVcCode(uploadAuthRequestBean.getAuthorizationDid())
                            .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                                @Override
                                public void onSuccess(BaseResponse<VcCodeRspBean> vcCodeRspBeanBaseResponse) {
                                    VcCodeRspBean data = vcCodeRspBeanBaseResponse.data;
                                    // A missing code stops the chain with the server's msg, and
                                    // nothing is uploaded.
                                    if (data == null) {
                                        ErrorData errorData = new ErrorData();
                                        errorData.type = 1112;
                                        errorData.msg = vcCodeRspBeanBaseResponse.msg;
                                        errorLiveData.postValue(errorData);
                                        return;
                                    }
                                    // 签名
                                    EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);          //使用国密方式计算
                                    // The holder's private key signs the returned code string, so
                                    // the upload carries the code, its signature and the id of the
                                    // signing key.
                                    SecretKey secretKey = new SecretKey();
                                    secretKey.setPrivateKey(holderPrivateKey);                                                        // 持有者私钥
                                    secretKey.setJsonString(data.getCode());                                                                  //  ---------签 数据
                                    String signatureStr = encryptionStrategy.applySignData(secretKey);                               //  ----------签名
                                    // The key id comes from the first authentication entry of the
                                    // current DID's own document; a parse failure or empty list
                                    // here is outside the try block above.
                                    String authenticationSecretKeyId = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class).getAuthentication().get(0).getId();

                                    uploadAuthRequestBean.setAuthenticationCode(data.getCode());
                                    uploadAuthRequestBean.setAuthenticationCodeSignature(signatureStr);
                                    uploadAuthRequestBean.setAuthenticationSecretKeyId(authenticationSecretKeyId);

                                    Api.getService(ApiService.class)
                                            .uploadAuth(uploadAuthRequestBean).compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
                                                @Override
                                                public void onSuccess(BaseResponse<String> baseResponse) {
                                                    // This endpoint signals success with code 1, not the
                                                    // 200 checked elsewhere; any other code ends the
                                                    // chain with the server's msg.
                                                    if(baseResponse.code == 1) {
                                                        AuthStatusReqBean requestBean = new AuthStatusReqBean();
                                                        // Status "1", together with the same code passed to
                                                        // uploadVp as the uuid, identifies the authorized
                                                        // request to the callback.
                                                        requestBean.setStatus("1");
                                                        requestBean.setUuid(code);
                                                        // Base64.decodeStr turns cabllback into the URL
                                                        // string passed to uploadAuthByOtherUrl. The reply
                                                        // is a bare AuthRspBean, not a BaseResponse.
                                                        Api.getService(ApiService.class).uploadAuthByOtherUrl(Base64.decodeStr(cabllback), requestBean).compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<AuthRspBean>() {
                                                            @Override
                                                            public void onSuccess(AuthRspBean reverseAuthRspBean) {
                                                                // Only a result of exactly "true" counts as success;
                                                                // null, empty or any other text posts the fixed
                                                                // callback-failure message.
                                                                if(!TextUtils.isEmpty(reverseAuthRspBean.getResult())
                                                                        && reverseAuthRspBean.getResult().equals("true")) {
                                                                    // "1" is the only value this class ever posts to
                                                                    // uploadStatus.
                                                                    getUploadStatus().postValue("1");
                                                                } else {
                                                                    ErrorData errorData = new ErrorData();
                                                                    errorData.type = 1112;
                                                                    errorData.msg = "回调接口失败";
                                                                    errorLiveData.postValue(errorData);
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Throwable e) {
                                                                ErrorData errorData = new ErrorData();
                                                                errorData.type = 1112;
                                                                errorData.msg = e.getMessage();
                                                                errorLiveData.postValue(errorData);
                                                            }
                                                        }));

                                                    } else {
                                                        ErrorData errorData = new ErrorData();
                                                        errorData.type = 1112;
                                                        errorData.msg = baseResponse.msg;
                                                        errorLiveData.postValue(errorData);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Throwable e) {
                                                    ErrorData errorData = new ErrorData();
                                                    errorData.type = 1112;
                                                    errorData.msg = e.getMessage();
                                                    errorLiveData.postValue(errorData);
                                                }
                                            }));
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    ErrorData errorData = new ErrorData();
                                    errorData.type = 1112;
                                    errorData.msg = e.getMessage();
                                    errorLiveData.postValue(errorData);
                                }
                            }));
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
                // A failed lookup uses the same fixed message as a parse failure above, so
                // observers cannot tell the two cases apart, and the throwable itself is not
                // passed on.
                ErrorData errorData = new ErrorData();
                errorData.type = 1112;
                errorData.msg = "查询申请方didDocument失败";
                errorLiveData.postValue(errorData);
            }
        }));


    }

    /**
     * Rebuilds the current DID's first private key from stored data. A fingerprint-protected
     * password unlocks an SM4-encrypted JSON blob holding the mnemonic, which becomes a seed and
     * is then derived along the path of the DID's first key request. Exceptions propagate to the
     * caller; in uploadVp they are caught and reported.
     */
    private String generateSubFirstPrivateKey() {
        String token = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        // The SHA-1 digest of the decrypted password, as produced by EncryptUtil.bySHA1, is used
        // as the SM4 key.
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(token));
        // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the stored string
        // converts back to bytes one-to-one before decryption.
        byte[] bytes = sm4.decrypt(MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1));
        String jsonStr = StrUtil.utf8Str(bytes);
        // The decrypted bytes are read as UTF-8 JSON, and only the mnemonic field is used from the
        // resulting bean.
        CardPrivacyInformationBean dataBean = GsonUtils.fromJson(jsonStr, CardPrivacyInformationBean.class);
        String seedBin = KeyManager.getInstance().getSeedBin(dataBean.getMnemonic());
        // Only the first create-key request of the current DID is used, and its path selects which
        // child key is derived from the seed.
        CardKeyBean cardKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
        String privateKey = KeyManager.getInstance().getSonKey(seedBin, cardKeyBean.getPath()).getPrivateHex();
        return privateKey;
    }
}
