/*
 * Loads a DID's digital identity certificate, or member details by union id or work id. Each
 * response's data goes to a lazily created LiveData, and any failure goes to errorLiveData as
 * ErrorData type 2. All three requests use BaseLoadingObserver built with this view model. None
 * checks the response code, so whatever data arrives, including null, is posted.
 */
package com.dordevik.digitalcard.mvvm.member;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.CertificateMemberInfoBean;
import com.dordevik.digitalcard.bean.DigitalCertificateBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.VcInfoBean;
import com.dordevik.digitalcard.net.ApiService;

public class MemberCardViewModel extends BaseViewModel {

   /**
    * Exposed through certificateInfo(). getDigitalIdentity posts to this field directly, so
    * certificateInfo() must be called before that response arrives.
    */
   private MutableLiveData<DigitalCertificateBean> info;

   public MutableLiveData<DigitalCertificateBean> certificateInfo() {
      if (info == null) {
         info = new MutableLiveData<>();
      }
      return info;
   }

   /**
    * Posts the certificate data for a DID. On failure the message is the exception's own and can
    * therefore be null.
    */
   public void getDigitalIdentity(LifecycleOwner lifecycleOwner, String did) {
      Api.getService(ApiService.class).getDigitalIdentity(did)
              .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<DigitalCertificateBean>>(this) {

                 @Override
                 public void onSuccess(BaseResponse<DigitalCertificateBean> digitalCertificateBeanBaseResponse) {
                    info.postValue(digitalCertificateBeanBaseResponse.data);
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
    * Shared by getUnionMember and getWorkMember, so observers see whichever response arrived last.
    * As with info, the getter must run before a response arrives.
    */
   private MutableLiveData<CertificateMemberInfoBean> memberInfo;

   public MutableLiveData<CertificateMemberInfoBean> memberInfo() {
      if (memberInfo == null) {
         memberInfo = new MutableLiveData<>();
      }
      return memberInfo;
   }

   public void getUnionMember(LifecycleOwner lifecycleOwner, String unionId) {
      Api.getService(ApiService.class).getUnionMember(unionId)
              .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<CertificateMemberInfoBean>>(this) {

                 @Override
                 public void onSuccess(BaseResponse<CertificateMemberInfoBean> certificateMemberInfoBeanBaseResponse) {
                    memberInfo.postValue(certificateMemberInfoBeanBaseResponse.data);
                 }

                 @Override
                 public void onFailure(Throwable e) {
                    // Only this failure branch also prints the stack trace before posting the
                    // error.
                    e.printStackTrace();
                    ErrorData errorData = new ErrorData();
                    errorData.type = 2;
                    errorData.msg = e.getMessage();
                    errorLiveData.postValue(errorData);
                 }
              }));

   }

   public void getWorkMember(LifecycleOwner lifecycleOwner, String workId) {
      Api.getService(ApiService.class).getWorkMember(workId)
              .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<CertificateMemberInfoBean>>(this) {

                 @Override
                 public void onSuccess(BaseResponse<CertificateMemberInfoBean> certificateMemberInfoBeanBaseResponse) {
                    memberInfo.postValue(certificateMemberInfoBeanBaseResponse.data);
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

   private MutableLiveData<VcInfoBean> vcInfo;

   public MutableLiveData<VcInfoBean> getVcInfo() {
      if (vcInfo == null) {
         vcInfo = new MutableLiveData<>();
      }
      return vcInfo;
   }


   private MutableLiveData<MemberCardBean> cardInfo;

   public MutableLiveData<MemberCardBean> getCardInfo() {
      if (cardInfo == null) {
         cardInfo = new MutableLiveData<>();
      }
      return cardInfo;
   }

}
