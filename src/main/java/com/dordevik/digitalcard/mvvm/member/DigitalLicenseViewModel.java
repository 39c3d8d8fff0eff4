/*
 * Drives the member-card and credential screens: each public method starts a request through
 * ApiService, and its observer posts either the result to a lazily created LiveData holder or an
 * ErrorData to the inherited errorLiveData. The two credential flows follow one pattern. They
 * fetch a one-time code for a DID and sign it with SM2. They take the public key id from the first
 * authentication entry of the current DID document, then send code, signature and key id in a
 * second request. uploadAuthData receives its private key from the caller, while
 * applyNewFormsWorkersCredential rebuilds it from the encrypted mnemonic kept in MMKV.
 */
package com.dordevik.digitalcard.mvvm.member;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;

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
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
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

import java.nio.charset.StandardCharsets;
import java.util.List;

public class DigitalLicenseViewModel extends BaseViewModel {
   /**
    * Only memberCards() creates this holder, but the response handler in getDidCredentialList
    * posts to the field directly, so memberCards() must have been called before that response
    * arrives.
    */
   private MutableLiveData<List<MemberCardBean>> memberCards;

   public MutableLiveData<List<MemberCardBean>> memberCards() {
      if (memberCards == null) {
         memberCards = new MutableLiveData<>();
      }
      return memberCards;
   }

   /**
    * Fetches the credential list for a DID and posts the response data to memberCards unchanged,
    * so observers may receive null or an empty list. Both error branches use type 2, and this
    * method does not touch the loading state.
    */
   public void getDidCredentialList(LifecycleOwner lifecycleOwner, String did) {
      Api.getService(ApiService.class).getDidCredentialList(did)
              .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<List<MemberCardBean>>>() {

                 @Override
                 public void onSuccess(BaseResponse<List<MemberCardBean>> listBaseResponse) {
                    // Any code other than 200 posts an error with the server's message.
                    if (listBaseResponse.code == 200) {
                       memberCards.postValue(listBaseResponse.data);
                    } else {
                       ErrorData errorData = new ErrorData();
                       errorData.type = 2;
                       errorData.msg = listBaseResponse.msg;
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
    * Created on the first call to getReverseAuth(); the success handler below goes through that
    * getter, so no earlier call is needed.
    */
   private MutableLiveData<ReverseAuthRspBean> reverseAuth;

   public MutableLiveData<ReverseAuthRspBean> getReverseAuth() {
      if (reverseAuth == null) {
         reverseAuth = new MutableLiveData<>();
      }
      return reverseAuth;
   }

   /*
    * 逆向认证
    * */
   public void reverseAuthorization(LifecycleOwner lifecycleOwner, String did, String auth) {
      // Shows loading before the request, then sends the DID and auth string with the credential
      // type fixed to NewFormsWorkersCredential. Loading is hidden only in the two error branches;
      // a 200 response just posts its data.
      showLoading();
      ReverseAuthReqBean reqBean = new ReverseAuthReqBean();
      reqBean.setAuth(auth);
      reqBean.setDid(did);
      reqBean.setType("NewFormsWorkersCredential");
      Api.getService(ApiService.class).reverseAuthorization(reqBean)
              .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<ReverseAuthRspBean>>() {

                 @Override
                 public void onSuccess(BaseResponse<ReverseAuthRspBean> rspBeanBaseResponse) {
                    if (rspBeanBaseResponse.code == 200) {
                       getReverseAuth().postValue(rspBeanBaseResponse.data);
                    } else {
                       hideLoading();
                       ErrorData errorData = new ErrorData();
                       errorData.type = 2;
                       errorData.msg = rspBeanBaseResponse.msg;
                       errorLiveData.postValue(errorData);
                    }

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

   /********************************
    * 查看 di的 doc
    ************************************/
   private MutableLiveData<DidDocument> didDoc;

   public MutableLiveData<DidDocument> getDidDoc() {
      if (didDoc == null) {
         didDoc = new MutableLiveData<>();
      }
      return didDoc;
   }

   /**
    * Looks up the DID's record and parses its value string as JSON into a DidDocument. The
    * response code is not checked, so success depends only on the data being readable and
    * parseable.
    */
   public void queryDidDocument(LifecycleOwner lifecycleOwner, String did) {
      Api.getService(ApiService.class).getDidDocByDid(did)
              .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<SearchDidResBean>>() {

                 @Override
                 public void onSuccess(BaseResponse<SearchDidResBean> didResBeanBaseResponse) {
                    // A null data object throws NullPointerException, and malformed JSON throws
                    // from the parser. Both land in the catch below, which reports the same type
                    // 1112 and fixed message as a transport failure.
                    try {
                       DidDocument didDocument = GsonUtils.fromJson(didResBeanBaseResponse.data.getValue(), DidDocument.class);
                       getDidDoc().postValue(didDocument);
                    } catch (Exception e) {
                       e.printStackTrace();
                       hideLoading();
                       ErrorData errorData = new ErrorData();
                       errorData.type = 1112;
                       errorData.msg = "查询didDocument失败";
                       errorLiveData.postValue(errorData);
                    }


                 }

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


   /**
    * Receives the string "1" once an authorization upload is accepted.
    */
   private MutableLiveData<String> uploadStatus;

   public MutableLiveData<String> getUploadStatus() {
      if (uploadStatus == null) {
         uploadStatus = new MutableLiveData<>();
      }
      return uploadStatus;
   }

   /**
    * Two-step upload: fetches a one-time code for the request's authorization DID, signs it with
    * the caller's private key, then sends the request with code, signature and key id filled in.
    * requestBean is changed in place, so the caller's object carries these three fields
    * afterwards. Every failure in either step posts type 1115.
    */
   public void uploadAuthData(LifecycleOwner lifecycleOwner, UploadAuthRequestBean requestBean, String privateKey) {
      Api.getService(ApiService.class).getVcCode(requestBean.getAuthorizationDid())
              .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {

                 @Override
                 public void onSuccess(BaseResponse<VcCodeRspBean> vcDidResBaseResponse) {

                    VcCodeRspBean rspBean = vcDidResBaseResponse.data;
                    // A missing data object stops the flow before signing, and the server message
                    // is forwarded without inspecting the code.
                    if (rspBean == null) {
                       hideLoading();
                       ErrorData errorData = new ErrorData();
                       errorData.type = 1115;
                       errorData.msg = vcDidResBaseResponse.msg;
                       errorLiveData.postValue(errorData);
                       return;
                    }
                    // The SM2 strategy signs the string placed in SecretKey's JSON field (here the
                    // one-time code) with the given private key, and the result is sent as the
                    // signature.
                    EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                    //请求签名的私钥
                    SecretKey secretKey = new SecretKey();
                    secretKey.setPrivateKey(privateKey);
                    secretKey.setJsonString(rspBean.getCode());
                    String signData = encryptionStrategy.applySignData(secretKey);
                    // The key id comes from the stored document of the current DID, not from the
                    // DID being authorized. Because get(0) is used, that document must have at
                    // least one authentication entry or this throws.
                    DidDocument document = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                    //公钥的id
                    String keyId = document.getAuthentication().get(0).getId();
                    //vCode
                    requestBean.setAuthenticationCode(rspBean.getCode());
                    //签名内容
                    requestBean.setAuthenticationCodeSignature(signData);
                    //公钥的id
                    requestBean.setAuthenticationSecretKeyId(keyId);
                    // The second request starts only after signing and is bound to the same
                    // lifecycle owner as the first.
                    Api.getService(ApiService.class).uploadAuth(requestBean)
                            .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
                               @Override
                               public void onSuccess(BaseResponse<String> baseResponse) {
                                  // This endpoint reports success with code 1, unlike the 200
                                  // checked by the other requests in this class.
                                  if (baseResponse.code == 1) {
                                     getUploadStatus().postValue("1");
                                  } else {
                                     hideLoading();
                                     ErrorData errorData = new ErrorData();
                                     errorData.type = 1115;
                                     errorData.msg = baseResponse.msg;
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

   /********************************
    * 申领 NewFormsWorkersCredential 凭证
    ************************************/
   private MutableLiveData<VcRspBean> applyVcUrl;

   public MutableLiveData<VcRspBean> getApplyVcUrl() {
      if (applyVcUrl == null) {
         applyVcUrl = new MutableLiveData<>();
      }
      return applyVcUrl;
   }

   /*
    * 申领 NewFormsWorkersCredential 凭证
    * */
   public void applyNewFormsWorkersCredential(LifecycleOwner lifecycleOwner, String did, String cardId) {
      // Claims the credential for a card. It fetches a one-time code for did, rebuilds the private
      // key from the stored mnemonic, signs the code with SM2 and submits the claim. Type 2 covers
      // failures fetching the code and type 111 covers the claim itself; only a successful claim
      // posts to getApplyVcUrl().
      Api.getService(ApiService.class).getVcCode(did)
              .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {

                 @Override
                 public void onSuccess(BaseResponse<VcCodeRspBean> vcDidResBaseResponse) {
                    VcCodeRspBean rspBean = vcDidResBaseResponse.data;
                    if (rspBean == null) {
                       hideLoading();
                       ErrorData errorData = new ErrorData();
                       errorData.type = 2;
                       errorData.msg = vcDidResBaseResponse.msg;
                       errorLiveData.postValue(errorData);
                       return;
                    }
                    // Decrypts the stored private info: the MMKV value CARD_ENCRYPT_PWD is
                    // decrypted through FingerPrintUtil and hashed by EncryptUtil.bySHA1 to form
                    // the SM4 key. CARD_PRIVATE_INFO is turned back into bytes with ISO-8859-1,
                    // one byte per char from 0 to 255, so it must have been stored with that same
                    // charset. The plaintext is read as UTF-8 JSON. No try block surrounds this
                    // chain, so a wrong key or unreadable value throws out of onSuccess.
                    CardPrivacyInformationBean bean = GsonUtils.fromJson(
                            StrUtil.utf8Str(SmUtil.sm4(EncryptUtil.bySHA1(FingerPrintUtil.getInstance().decrypt(
                                    MMKVUtil.get().getString("CARD_ENCRYPT_PWD")))).decrypt(
                                    MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1))),
                            CardPrivacyInformationBean.class);
                    // The mnemonic yields the seed. The child key at the path of the current DID's
                    // first create-key request gives the signing private key as hex.
                    String seed = KeyManager.getInstance().getSeedBin(bean.getMnemonic());
                    CardKeyBean keyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                    String prvKey = KeyManager.getInstance().getSonKey(seed, keyBean.getPath()).getPrivateHex();
                    EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                    //请求签名的私钥
                    SecretKey secretKey = new SecretKey();
                    secretKey.setPrivateKey(prvKey);
                    secretKey.setJsonString(rspBean.getCode());
                    String signData = encryptionStrategy.applySignData(secretKey);
                    // As in uploadAuthData, the key id is the first authentication entry of the
                    // current DID's document.
                    DidDocument document = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                    //公钥的id
                    String keyId = document.getAuthentication().get(0).getId();
                    ApplyCredentialReqBean requestBean = new ApplyCredentialReqBean();
                    requestBean.setDid(did);
                    requestBean.setUuid(cardId);
                    // Besides the body holding did and the card id, the call carries the code, its
                    // signature, the applicant DID returned with the code, and the key id.
                    Api.getService(ApiService.class).applyNewFormsCredential(requestBean,
                            rspBean.getCode(), signData, rspBean.getApplicantDid(), keyId)
                            .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcRspBean>>() {

                               @Override
                               public void onSuccess(BaseResponse<VcRspBean> baseResponse) {
                                  // Loading is hidden before the code is checked, so any server
                                  // reply ends it; only code 200 posts the result.
                                  hideLoading();
                                  if (baseResponse.code == 200) {
                                     getApplyVcUrl().postValue(baseResponse.data);
                                  } else {
                                     ErrorData errorData = new ErrorData();
                                     errorData.type = 111;
                                     errorData.msg = baseResponse.msg;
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
