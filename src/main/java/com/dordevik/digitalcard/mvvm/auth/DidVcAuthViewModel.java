/*
 * Loads a DID's credential list and its digital identity certificate, each into a lazily created
 * LiveData, with failures posted to the inherited errorLiveData.
 */
package com.dordevik.digitalcard.mvvm.auth;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.DigitalCertificateBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.net.ApiService;

import java.util.List;

public class DidVcAuthViewModel extends BaseViewModel {
    private MutableLiveData<List<MemberCardBean>> memberCards;
    private MutableLiveData<DigitalCertificateBean> info;

    public MutableLiveData<List<MemberCardBean>> memberCards() {
        if (memberCards == null) {
            memberCards = new MutableLiveData<>();
        }
        return memberCards;
    }

    /**
     * Posts the list only when the response code is 200; any other code ends silently, with no
     * value and no error posted.
     */
    public void getDidCredentialList(LifecycleOwner lifecycleOwner, String did) {
        Api.getService(ApiService.class)
                .getDidCredentialList(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<List<MemberCardBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<MemberCardBean>> response) {
                        if (response.code == 200) {
                            memberCards().postValue(response.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        // A network failure reports type 1112 with the exception message.
                        errorData.type = 1112;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    public MutableLiveData<DigitalCertificateBean> certificateInfo() {
        if (info == null) {
            info = new MutableLiveData<>();
        }
        return info;
    }

    /**
     * Uses BaseLoadingObserver bound to this view model and posts response.data without checking
     * the response code, so null data reaches observers.
     */
    public void getDigitalIdentity(LifecycleOwner lifecycleOwner, String did) {
        Api.getService(ApiService.class)
                .getDigitalIdentity(did)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<DigitalCertificateBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<DigitalCertificateBean> response) {
                        certificateInfo().postValue(response.data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        // A failure reports type 2 with the exception message, as in the
                        // credential flows of AuthBridgeViewModel.
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }
}
