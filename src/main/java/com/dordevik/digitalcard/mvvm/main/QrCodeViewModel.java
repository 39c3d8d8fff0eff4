/*
 * Fetches three kinds of card data: a QR code for a card and DID pair, a downloaded card
 * credential, and the digital identity certificate for a DID. Each request method pairs with a
 * lazily created LiveData; results are posted there, and call failures go to the inherited
 * errorLiveData as type 2. Success callbacks post to the fields directly, so the matching accessor
 * (qrcode(), credentialInfo() or certificateInfo()) must be called before the response arrives.
 */
package com.dordevik.digitalcard.mvvm.main;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.CredentialInfoBean;
import com.dordevik.digitalcard.bean.DigitalCertificateBean;
import com.dordevik.digitalcard.bean.QrCodeBean;
import com.dordevik.digitalcard.bean.request.CardIdAndDIDReqBean;
import com.dordevik.digitalcard.bean.request.CredentialDownloadRequestBean;
import com.dordevik.digitalcard.net.ApiService;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeViewModel extends BaseViewModel {

    private MutableLiveData<QrCodeBean> qrcode;

    /**
     * Returns the QR code LiveData and creates it on the first call; the getQrCode callback relies
     * on this having run.
     */
    public MutableLiveData<QrCodeBean> qrcode() {
        if (qrcode == null) {
            qrcode = new MutableLiveData<>();
        }
        return qrcode;
    }

    /**
     * Sends cardId and didId in a CardIdAndDIDReqBean to showIdentity. The callback posts whatever
     * data the response carries, whatever its code.
     */
    public void getQrCode(LifecycleOwner owner, String cardId, String didId) {
        JSONObject object = new JSONObject();
        try {
            object.put("cardId", cardId);
            object.put("didId", didId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CardIdAndDIDReqBean bean = new CardIdAndDIDReqBean();
        bean.setCardId(cardId);
        bean.setDidId(didId);
        Api.getService(ApiService.class)
                .showIdentity(bean)
                .compose(Api.applySchedulers(owner,
                        new BaseLoadingObserver<BaseResponse<QrCodeBean>>(this) {
                            @Override
                            public void onSuccess(BaseResponse<QrCodeBean> responde) {
                                qrcode.postValue(responde.data);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                ErrorData errorData = new ErrorData();
                                errorData.type = 2;
                                errorData.msg = e.getMessage();
                                errorLiveData.postValue(errorData);
                            }
                        })
                );
    }

    /**
     * Holds the last credential that was downloaded with code 200.
     */
    private MutableLiveData<CredentialInfoBean> credentialInfo;

    public MutableLiveData<CredentialInfoBean> credentialInfo() {
        if (credentialInfo == null) {
            credentialInfo = new MutableLiveData<>();
        }
        return credentialInfo;
    }

    /**
     * 获取凭证信息
     */
    public void downCardCredential(LifecycleOwner owner, CredentialDownloadRequestBean reqBean) {
        Api.getService(ApiService.class)
                .downCardCredential(reqBean)
                .compose(Api.applySchedulers(owner,
                        new BaseObserver<BaseResponse<CredentialInfoBean>>() {
                            @Override
                            public void onSuccess(BaseResponse<CredentialInfoBean> responde) {
                                // Unlike the other two requests, this result is posted only when
                                // the code is 200; any other code posts nothing and raises no
                                // error.
                                if (responde.code == 200) {
                                    credentialInfo.postValue(responde.data);
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // All failures here use error type 2 with the exception message,
                                // which can be null when the Throwable carries none.
                                ErrorData errorData = new ErrorData();
                                errorData.type = 2;
                                errorData.msg = e.getMessage();
                                errorLiveData.postValue(errorData);
                            }
                        })
                );
    }

    /**
     * Holds the latest identity certificate and is read through certificateInfo(), whose name
     * differs from the field's.
     */
    private MutableLiveData<DigitalCertificateBean> info;

    public MutableLiveData<DigitalCertificateBean> certificateInfo() {
        if (info == null) {
            info = new MutableLiveData<>();
        }
        return info;
    }

    /**
     * 获取数字身份信息
     */
    public void getDigitalIdentity(LifecycleOwner owner, String did) {
        // Looks up the certificate by DID; like getQrCode, it posts the response data regardless
        // of code.
        Api.getService(ApiService.class)
                .getDigitalIdentity(did)
                .compose(Api.applySchedulers(owner,
                        new BaseLoadingObserver<BaseResponse<DigitalCertificateBean>>(this) {
                            @Override
                            public void onSuccess(BaseResponse<DigitalCertificateBean> responde) {
                                info.postValue(responde.data);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                ErrorData errorData = new ErrorData();
                                errorData.type = 2;
                                errorData.msg = e.getMessage();
                                errorLiveData.postValue(errorData);
                            }
                        })
                );
    }

}
