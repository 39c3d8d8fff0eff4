/*
 * Looks up a credential's status by building a status URL from a credential URL and publishing
 * successful results through LiveData created on first access. Two lookups share the same URL
 * building and request: checkCouponStatus uses a BaseObserver and posts to credentialStatus, while
 * checkCouponStatusBeforeShow uses a BaseLoadingObserver bound to this view model and posts to
 * couponStatus. Failures post an ErrorData of type 2 to errorLiveData.
 */
package com.dordevik.digitalcard.mvvm.main.certificate;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.response.CredentialStatusRspBean;
import com.dordevik.digitalcard.net.ApiService;

public class PreferentialBenefitsViewModel extends BaseViewModel {

    private MutableLiveData<CredentialStatusRspBean> credentialStatus;
    public MutableLiveData<CredentialStatusRspBean> getCredentialStatus() {
        if (credentialStatus == null) {
            credentialStatus = new MutableLiveData<>();
        }
        return credentialStatus;
    }


    //查询vc状态
    public void checkCouponStatus(LifecycleOwner lifecycleOwner, String vcUrl) {
        // The id is everything after the last slash, so a vcUrl ending in "/vc/abc123" gives
        // "abc123"; with no slash, lastIndexOf returns -1 and the whole string is used. A null
        // vcUrl throws before any request.
        String id = vcUrl.substring(vcUrl.lastIndexOf("/") + 1);
        // The host comes from the qzapp.host system property, with a built-in default when it is
        // unset, followed by /status/v1/ and the id.
        String statusUrl = System.getProperty("qzapp.host", "https://vc-status.example:38000") + "/status/v1/" + id;
        Api.getService(ApiService.class)
                .getVcStatus(statusUrl)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<CredentialStatusRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CredentialStatusRspBean> result) {
                        // Only code 200 posts a result; any other code is dropped without an
                        // error, so observers simply see no update.
                        if (result.code == 200) {
                            getCredentialStatus().postValue(result.data);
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


    //查询vc状态
    private MutableLiveData<CredentialStatusRspBean> couponStatus;
    public MutableLiveData<CredentialStatusRspBean> getCouponStatus() {
        if (couponStatus == null) {
            couponStatus = new MutableLiveData<>();
        }
        return couponStatus;
    }

    public void checkCouponStatusBeforeShow(LifecycleOwner lifecycleOwner, String vcUrl) {
        String id = vcUrl.substring(vcUrl.lastIndexOf("/") + 1);
        String statusUrl = System.getProperty("qzapp.host", "https://vc-status.example:38000") + "/status/v1/" + id;
        Api.getService(ApiService.class)
                .getVcStatus(statusUrl)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<CredentialStatusRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<CredentialStatusRspBean> result) {
                        if (result.code == 200) {
                            getCouponStatus().postValue(result.data);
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
