/*
 * Drives the add-identity flow's network calls and exposes each result through its own LiveData,
 * with transport failures sent to the errorLiveData inherited from BaseViewModel. Each request is
 * bound to the caller's LifecycleOwner through Api.applySchedulers, and results go out with
 * postValue, so the callbacks need not run on the main thread. getDidCredentialList chains two
 * requests: it fetches an authorization code, signs it with a key derived from the locally stored
 * mnemonic, and only then queries the credential list.
 */
package com.dordevik.digitalcard.mvvm.main.addidentity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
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
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.request.CheckIdentityRequestBean;
import com.dordevik.digitalcard.bean.request.CreateCardReqBean;
import com.dordevik.digitalcard.bean.request.RegisterDidReqBean;
import com.dordevik.digitalcard.bean.response.VcCodeRspBean;
import com.dordevik.digitalcard.bean.response.VcRspBean;
import com.dordevik.digitalcard.bean.response.VerifyRspBean;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.key.KeyManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class CertificateApplyModel extends BaseViewModel {

    private MutableLiveData<VerifyRspBean> identity;

    public LiveData<VerifyRspBean> identity() {
        if (identity == null) {
            identity = new MutableLiveData<>();
        }
        return identity;
    }

    /**
     * 实名认证
     */
    public void checkIdentity(LifecycleOwner owner, CheckIdentityRequestBean bean,String token) {
        // The loading indicator is shown before the request and hidden in both callbacks, so it
        // clears whether the call succeeds or fails.
        showLoading();
        Api.getService(ApiService.class)
                .checkIdentity(bean,token)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<VerifyRspBean>>(this) {

                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> o) {
                        hideLoading();
                        // Only a body code of 200 reaches observers; any other code posts nothing
                        // and raises no error, though the loading indicator is still hidden.
                        if (o.code == 200) {
                            identity.postValue(o.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        hideLoading();
                        // Failures carry type 2 and the throwable's message; every failure handler
                        // in this class uses this shape except the credential list query.
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    private MutableLiveData<VcCodeRspBean> vcCode;

    public MutableLiveData<VcCodeRspBean> getCode() {
        if (vcCode == null) {
            vcCode = new MutableLiveData<>();
        }
        return vcCode;
    }

    /**
     * 请求授权码
     */
    public void getVcCode(LifecycleOwner owner, String identityDid) {
        // Unlike checkIdentity, no loading indicator is shown and the body code is not checked:
        // whatever data the response holds, including null, is posted through getCode().
        Api.getService(ApiService.class)
                .getVcCode(identityDid)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {


                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> o) {
                        getCode().postValue(o.data);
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

    private MutableLiveData<VcRspBean> vcData;

    public MutableLiveData<VcRspBean> getVcData() {
        if (vcData == null) {
            vcData = new MutableLiveData<>();
        }
        return vcData;
    }

    /**
     * 获取身份凭证
     */
    public void getVc(LifecycleOwner owner, String code, String voucher,
                      String vcId, String businessDid, String identityDid) {
        // The five arguments are handed to getVcData in the same order; as in getVcCode, the
        // response data is posted without checking the body code.
        Api.getService(ApiService.class)
                .getVcData(code, voucher, vcId, businessDid, identityDid)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<VcRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VcRspBean> o) {
                        getVcData().postValue(o.data);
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
     * Shared by createCard and insertDid, so an observer of getCard() receives the string from
     * whichever of the two calls succeeds and cannot tell them apart by the value alone.
     */
    private MutableLiveData<String> createCard;

    public MutableLiveData<String> getCard() {
        if (createCard == null) {
            createCard = new MutableLiveData<>();
        }
        return createCard;
    }

    /**
     * 上链
     */
    public void createCard(LifecycleOwner owner, CreateCardReqBean bean) {

        Api.getService(ApiService.class)
                .didUpChain(bean)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> o) {
                        // A non-200 body code posts nothing and raises no error; insertDid follows
                        // the same rule.
                        if (o.code == 200) {
                            getCard().postValue(o.data);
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
     * 添加身份凭证唯一标识
     */
    public void insertDid(LifecycleOwner owner, RegisterDidReqBean reqBean) {

        Api.getService(ApiService.class)
                .insertDid(reqBean)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> o) {
                        if (o.code == 200) {
                            getCard().postValue(o.data);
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
     * Filled only by getDidCredentialList, and only after both of its requests succeed.
     */
    private MutableLiveData<List<MemberCardBean>> memberCards;

    public MutableLiveData<List<MemberCardBean>> memberCards() {
        if (memberCards == null) {
            memberCards = new MutableLiveData<>();
        }
        return memberCards;
    }

    /**
     * 先请求授权码，用当前身份的私钥对授权码签名后，再查询该身份下的凭证列表
     */
    public void getDidCredentialList(LifecycleOwner lifecycleOwner,String identityDid) {
        Api.getService(ApiService.class).getVcCode(identityDid).compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
            @Override
            public void onSuccess(BaseResponse<VcCodeRspBean> o) {
                VcCodeRspBean data = o.data;
                // A missing code stops the chain before any key work; the error posted here has
                // type 2 but no message, since there is no throwable to take one from.
                if (data == null) {
                    ErrorData errorData = new ErrorData();
                    errorData.type = 2;
                    errorLiveData.postValue(errorData);
                    return;
                }

                MMKVUtil util = MMKVUtil.get();
                // The SM4 key is rebuilt on each call: the stored password is first passed through
                // FingerPrintUtil's decrypt, and EncryptUtil.bySHA1 of that result becomes the key
                // for the hutool SM4 cipher.
                String decrypt = FingerPrintUtil.getInstance().decrypt(util.getString("CARD_ENCRYPT_PWD"));
                SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(decrypt));
                // The stored private info is turned into bytes with ISO-8859-1, which maps each
                // char to exactly one byte of ciphertext; the decrypted bytes are then read as
                // UTF-8 JSON into a CardPrivacyInformationBean.
                String str = util.getString("CARD_PRIVATE_INFO", "");
                CardPrivacyInformationBean cardInfoBean = GsonUtils.fromJson(
                        StrUtil.utf8Str(sm4.decrypt(str.getBytes(StandardCharsets.ISO_8859_1))), CardPrivacyInformationBean.class);
                // The mnemonic yields a seed, and the first key request of the current DID
                // supplies the derivation path for the child key whose private hex signs the code,
                // so that list must hold at least one entry.
                final String seedHex = KeyManager.getInstance().getSeedBin(cardInfoBean.getMnemonic());
                List<CardKeyBean> list = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests();
                CardKeyBean cardKeyBean = list.get(0);
                String hex = KeyManager.getInstance().getSonKey(seedHex, cardKeyBean.getPath()).getPrivateHex();
                // The RAY_SM2 strategy signs the authorization code, passed as the JSON string of
                // a SecretKey that also carries the derived private key.
                EncryptionStrategy strategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                SecretKey cardPrivacyInformationBean = new SecretKey();
                cardPrivacyInformationBean.setPrivateKey(hex);
                cardPrivacyInformationBean.setJsonString(data.getCode());
                String signData = strategy.applySignData(cardPrivacyInformationBean);

                // The id of the first authentication entry in the current DID's document is sent
                // with the signature, the code and the applicant DID from the first response.
                DidDocument document = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);

                String s = document.getAuthentication().get(0).getId();
                Api.getService(ApiService.class)
                        .getVcListByDid(identityDid, data.getCode(), signData, data.getApplicantDid(), s)
                        .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<List<MemberCardBean>>>() {
                            @Override
                            public void onSuccess(BaseResponse<List<MemberCardBean>> o) {
                                memberCards.postValue(o.data);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                ErrorData errorData = new ErrorData();
                                // List query failures use type 111 instead of 2, which lets
                                // observers of errorLiveData tell this second step apart from a
                                // failed code request.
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
}
