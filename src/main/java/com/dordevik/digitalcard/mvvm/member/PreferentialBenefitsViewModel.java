/*
 * Queries a DID's credential status through the getVcStatus endpoint, with two methods posting to
 * separate holders, credentialStatus and couponStatus. checkCouponStatus uses a plain
 * BaseObserver, while checkCouponStatusBeforeShow uses BaseLoadingObserver bound to this view
 * model. In both, a reply with a code other than 200 is dropped: no value and no error is posted.
 * Only a transport failure reaches errorLiveData, as type 2.
 */
package com.dordevik.digitalcard.mvvm.member;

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

   /**
    * Filled by checkCouponStatus despite that method's name; checkCouponStatusBeforeShow fills
    * couponStatus instead.
    */
   private MutableLiveData<CredentialStatusRspBean> credentialStatus;

   public MutableLiveData<CredentialStatusRspBean> getCredentialStatus() {
      if (credentialStatus == null) {
         credentialStatus = new MutableLiveData<>();
      }
      return credentialStatus;
   }

   /**
    * Posts through getCredentialStatus(), which creates the holder on demand, so callers need not
    * call the getter before the request.
    */
   public void checkCouponStatus(LifecycleOwner lifecycleOwner, String did) {
      Api.getService(ApiService.class).getVcStatus(did)
              .compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<CredentialStatusRspBean>>() {

                 @Override
                 public void onSuccess(BaseResponse<CredentialStatusRspBean> certificateStatusBeanBaseResponse) {
                    if (certificateStatusBeanBaseResponse.code == 200) {
                       getCredentialStatus().postValue(certificateStatusBeanBaseResponse.data);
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

   private MutableLiveData<CredentialStatusRspBean> couponStatus;

   public MutableLiveData<CredentialStatusRspBean> getCouponStatus() {
      if (couponStatus == null) {
         couponStatus = new MutableLiveData<>();
      }
      return couponStatus;
   }

   /**
    * Same request and rules as checkCouponStatus, differing only in the observer type and the
    * holder it fills.
    */
   public void checkCouponStatusBeforeShow(LifecycleOwner lifecycleOwner, String did) {
      Api.getService(ApiService.class).getVcStatus(did)
              .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<CredentialStatusRspBean>>(this) {

                 @Override
                 public void onSuccess(BaseResponse<CredentialStatusRspBean> certificateStatusBeanBaseResponse) {
                    if (certificateStatusBeanBaseResponse.code == 200) {
                       getCouponStatus().postValue(certificateStatusBeanBaseResponse.data);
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
