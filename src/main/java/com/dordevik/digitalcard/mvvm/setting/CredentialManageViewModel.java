/*
 * Removes a credential for a DID in two ways and reports the outcome through two LiveData fields.
 * deleteCredential sends a status update of 3 for the card's vcId and posts the same card object
 * back when the server code is 200. getDidCredentialList fetches a challenge code, decrypts the
 * locally stored mnemonic, derives the DID's private key, signs the code with SM2, and then
 * requests the DID's credential list to find the card's remote record. Every failure, whether a
 * non-200 code or a thrown error, becomes an ErrorData on the inherited errorLiveData.
 */
package com.dordevik.digitalcard.mvvm.setting;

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
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.request.UpdateStatusReqBean;
import com.dordevik.digitalcard.bean.response.VcCodeRspBean;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.key.KeyManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class CredentialManageViewModel extends BaseViewModel {
    private MutableLiveData<MemberCardBean> deleteInfo;

    /**
     * Created on first call so the view and the callbacks post to and observe one instance.
     */
    public MutableLiveData<MemberCardBean> getDeleteInfo() {
        if (deleteInfo == null) {
            deleteInfo = new MutableLiveData<>();
        }
        return deleteInfo;
    }

    public void deleteCredential(LifecycleOwner lifecycleOwner, String did, MemberCardBean memberCardBean) {
        UpdateStatusReqBean updateStatusReqBean = new UpdateStatusReqBean();
        updateStatusReqBean.setDid(did);
        // Status value 3 is sent for the card's vcId; getDidCredentialList writes the same value
        // locally when the card is absent from the remote list.
        updateStatusReqBean.setStatus(3);
        updateStatusReqBean.setVcId(memberCardBean.getVcId());
        Api.getService(ApiService.class).saveStatus(updateStatusReqBean)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> baseResponse) {
                        // A transport success can still carry a non-200 business code, so it is
                        // checked here; only code 200 hands the original card object to
                        // deleteInfo.
                        if (baseResponse.code.intValue() == 200) {
                            getDeleteInfo().postValue(memberCardBean);
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = "操作失败，请稍后再试！" ;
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
     * Receives the card as the server reports it, or the local card marked with status 3 when the
     * server does not list it.
     */
    private MutableLiveData<MemberCardBean> remoteDeleteInfo;

    public MutableLiveData<MemberCardBean> getRemoteDeleteInfo() {
        if (remoteDeleteInfo == null) {
            remoteDeleteInfo = new MutableLiveData<>();
        }
        return remoteDeleteInfo;
    }

    /**
     * Two requests run in sequence: the second needs the code and applicant DID from the first
     * plus a signature over that code, so it is only issued from inside the first callback.
     */
    public void getDidCredentialList(LifecycleOwner lifecycleOwner, String did, MemberCardBean deleteMemberCard) {
        Api.getService(ApiService.class).getVcCode(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<VcCodeRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<VcCodeRspBean> vcCodeRspBeanBaseResponse) {
                        // Read before the code check but only used once the code is 200.
                        VcCodeRspBean rspBean = vcCodeRspBeanBaseResponse.data;
                        if (vcCodeRspBeanBaseResponse.code.intValue() != 200) {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = "操作失败，请稍后再试！" ;
                            errorLiveData.postValue(errorData);
                            return;
                        }
                        // The password stored under CARD_ENCRYPT_PWD is decrypted by
                        // FingerPrintUtil and hashed with EncryptUtil.bySHA1 into an SM4 key,
                        // which decrypts the CARD_PRIVATE_INFO string. ISO-8859-1 maps each char
                        // to exactly one byte, so the stored ciphertext bytes round-trip, and the
                        // plaintext is read as UTF-8 JSON.
                        CardPrivacyInformationBean cardPrivacyInformationBean = GsonUtils.fromJson(
                                StrUtil.utf8Str(
                                        SmUtil.sm4(EncryptUtil.bySHA1(
                                                        FingerPrintUtil.getInstance().
                                                                decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"))))
                                                .decrypt(MMKVUtil.get()
                                                        .getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1))),
                                CardPrivacyInformationBean.class);

                        // The mnemonic becomes a seed, and the child key at the path of the
                        // current DID's first create-key request yields the private key in hex; an
                        // empty request list makes get(0) throw.
                        String mnemonicSeed = KeyManager.getInstance().getSeedBin(cardPrivacyInformationBean.getMnemonic());
                        CardKeyBean key = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                        String prk = KeyManager.getInstance().getSonKey(mnemonicSeed, key.getPath()).getPrivateHex();
                        //进行加签算法(使用SM2算法，需要将上面签名一层layout得到的code字符串传入验证结果)
                        EncryptionStrategy encryption = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                        SecretKey secretKey = new SecretKey();
                        secretKey.setPrivateKey(prk);
                        secretKey.setJsonString(rspBean.getCode());
                        // label is the SM2 signature of the server-issued code made with the
                        // derived private key; it travels with the code in the list request.
                        String label = encryption.applySignData(secretKey);

                        DidDocument document = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                        // keyId is the id of the first authentication entry in the current DID
                        // document.
                        String keyId = document.getAuthentication().get(0).getId();
                        //进行获取凭证列表
                        Api.getService(ApiService.class).getVcListByDid(did, rspBean.getCode(), label, rspBean.getApplicantDid(), keyId)
                                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<List<MemberCardBean>>>(CredentialManageViewModel.this) {
                                    @Override
                                    public void onSuccess(BaseResponse<List<MemberCardBean>> listBaseResponse) {
                                        if (listBaseResponse.code.intValue() != 200) {
                                            ErrorData errorData = new ErrorData();
                                            errorData.type = 111;
                                            errorData.msg = "操作失败，请稍后再试！";
                                            errorLiveData.postValue(errorData);
                                            return;
                                        }
                                        List<MemberCardBean> dataList = listBaseResponse.data;
                                        // Matches by vcId, and the first match is posted as the
                                        // server returned it and ends the search. Example: with
                                        // local vcId A, a remote list [B, A] posts the remote A,
                                        // while a remote list [B] posts the local card with its
                                        // status set to 3.
                                        for (MemberCardBean bean : dataList) {
                                            if (bean.getVcId().equals(deleteMemberCard.getVcId())) {
                                                getRemoteDeleteInfo().postValue(bean);
                                                return;
                                            }
                                        }
                                        deleteMemberCard.setStatus(3);
                                        getRemoteDeleteInfo().postValue(deleteMemberCard);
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
}
