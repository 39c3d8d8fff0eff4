/*
 * Deletes a locally held credential entry and checks the result against the server before
 * reporting it. deleteCredential sends status 3 for the entry's vcId, then on a 200 reply fetches
 * a challenge code, decrypts the stored mnemonic, derives the DID's private key, signs the code
 * with SM2 and requests the DID's credential list. If the server's record for that vcId has status
 * 3, or the vcId is not listed, the entry is set to 3 and posted to deleteInfo; otherwise the
 * whole sequence starts again from the status update. A failure at any step posts an ErrorData to
 * the inherited errorLiveData.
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
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.request.UpdateStatusReqBean;
import com.dordevik.digitalcard.bean.response.VcCodeRspBean;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.key.KeyManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class DeleteHistoryViewModel extends BaseViewModel {
    private MutableLiveData<LocalVcBean> deleteInfo;

    /**
     * Lazily created; every successful outcome posts the same LocalVcBean that was passed in, with
     * its status changed to 3.
     */
    public MutableLiveData<LocalVcBean> getDeleteInfo() {
        if (deleteInfo == null) {
            deleteInfo = new MutableLiveData<>();
        }
        return deleteInfo;
    }

    /**
     * memberCardBean is a LocalVcBean, compared by vcId against the server's MemberCardBean
     * records and changed in place before being posted.
     */
    public void deleteCredential(LifecycleOwner lifecycleOwner, String did, LocalVcBean memberCardBean) {
        UpdateStatusReqBean updateStatusReqBean = new UpdateStatusReqBean();
        updateStatusReqBean.setDid(did);
        updateStatusReqBean.setStatus(3);
        updateStatusReqBean.setVcId(memberCardBean.getVcId());
        Api.getService(ApiService.class).saveStatus(updateStatusReqBean)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> baseResponse) {
                        // Only a 200 business code moves on to the check; any other code goes to
                        // the else branch with a generic message of type 2.
                        if (baseResponse.code.intValue() == 200) {
                            //获取远程数据
                            //获取凭证code
                            Api.getService(ApiService.class).getVcCode(did)
                                    .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                                        @Override
                                        public void onSuccess(BaseResponse<VcCodeRspBean> vcCodeRspBeanBaseResponse) {
                                            // A non-200 code stops here before data is read, since
                                            // the code and applicant DID it holds are needed
                                            // below.
                                            if (vcCodeRspBeanBaseResponse.code.intValue() != 200) {
                                                ErrorData errorData = new ErrorData();
                                                errorData.type = 2;
                                                errorData.msg = "操作失败，请稍后再试！";
                                                errorLiveData.postValue(errorData);
                                                return;
                                            }
                                            VcCodeRspBean rspBean = vcCodeRspBeanBaseResponse.data;
                                            // The password from CARD_ENCRYPT_PWD is decrypted
                                            // through FingerPrintUtil and hashed by
                                            // EncryptUtil.bySHA1 into an SM4 key, which decrypts
                                            // CARD_PRIVATE_INFO. The stored chars become bytes
                                            // one-to-one through ISO-8859-1, and the UTF-8 result
                                            // is parsed as JSON.
                                            CardPrivacyInformationBean cardPrivacyInformationBean = GsonUtils.fromJson(
                                                    StrUtil.utf8Str(
                                                            SmUtil.sm4(EncryptUtil.bySHA1(
                                                                            FingerPrintUtil.getInstance().
                                                                                    decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"))))
                                                                    .decrypt(MMKVUtil.get()
                                                                            .getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1))),
                                                    CardPrivacyInformationBean.class);

                                            // The seed from the mnemonic, plus the path of the
                                            // current DID's first create-key request, gives the
                                            // private key as hex; get(0) throws if that list is
                                            // empty.
                                            String mnemonicSeed = KeyManager.getInstance().getSeedBin(cardPrivacyInformationBean.getMnemonic());
                                            CardKeyBean key = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                                            String prk = KeyManager.getInstance().getSonKey(mnemonicSeed, key.getPath()).getPrivateHex();
                                            //进行加签算法(使用SM2算法，需要将上面签名一层layout得到的code字符串传入验证结果)
                                            EncryptionStrategy encryption = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                                            SecretKey secretKey = new SecretKey();
                                            secretKey.setPrivateKey(prk);
                                            secretKey.setJsonString(rspBean.getCode());
                                            // label is the SM2 signature of the server-issued code
                                            // under the derived key, sent alongside the code.
                                            String label = encryption.applySignData(secretKey);

                                            DidDocument document = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                                            // The first authentication entry of the current DID
                                            // document supplies keyId for the list request.
                                            String keyId = document.getAuthentication().get(0).getId();
                                            //进行获取凭证列表
                                            Api.getService(ApiService.class).getVcListByDid(did, rspBean.getCode(), label, rspBean.getApplicantDid(), keyId)
                                                    .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<List<MemberCardBean>>>() {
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
                                                            // Looks for the server record with the same vcId;
                                                            // only the first match decides the outcome, and
                                                            // return skips the fallback below.
                                                            for (MemberCardBean bean : dataList) {
                                                                if (bean.getVcId().equals(memberCardBean.getVcId())) {
                                                                    // Example: a remote status of 3 sets the local entry
                                                                    // to 3 and posts it. Any other status, say 1, calls
                                                                    // deleteCredential again, repeating the update, code
                                                                    // request, signing and list check. Rounds continue
                                                                    // until a listed status is 3, the vcId is no longer
                                                                    // listed, or a step fails.
                                                                    if (bean.getStatus() == 3) {
                                                                        memberCardBean.setStatus(3);
                                                                        getDeleteInfo().postValue(memberCardBean);
                                                                    } else {
                                                                        deleteCredential(lifecycleOwner, did, memberCardBean);
                                                                    }
                                                                    return;
                                                                }
                                                            }
                                                            // A vcId absent from the server list is handled like
                                                            // status 3: the entry is marked and posted.
                                                            memberCardBean.setStatus(3);
                                                            getDeleteInfo().postValue(memberCardBean);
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
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = "操作失败，请稍后再试！";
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
}
