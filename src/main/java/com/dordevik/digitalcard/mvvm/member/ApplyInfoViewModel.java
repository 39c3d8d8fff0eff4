/*
 * Submits a transfer application and publishes the server's result. applyTransferInfo shows
 * loading, packs its four values into an ApplyTransferReqBean and sends it through
 * Api.applySchedulers tied to the caller's LifecycleOwner. Success posts the response data on
 * getTransferInfo(); failure posts an ErrorData of type 2 on errorLiveData, and loading is hidden
 * either way.
 */
package com.dordevik.digitalcard.mvvm.member;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.request.ApplyTransferReqBean;
import com.dordevik.digitalcard.bean.response.VerifyRspBean;
import com.dordevik.digitalcard.net.ApiService;

public class ApplyInfoViewModel extends BaseViewModel {
    /**
     * Created lazily by getTransferInfo(); observers and the success callback both go through that
     * getter, so they share one instance.
     */
    private MutableLiveData<VerifyRspBean> transferInfo;

    public MutableLiveData<VerifyRspBean> getTransferInfo() {
        if (transferInfo == null) {
            transferInfo = new MutableLiveData<>();
        }
        return transferInfo;
    }

    public void applyTransferInfo(LifecycleOwner lifecycleOwner, String did, String fullName, String transferTime, String unionName) {
        showLoading();
        ApplyTransferReqBean requestBean = new ApplyTransferReqBean();
        requestBean.setDid(did);
        requestBean.setFullName(fullName);
        requestBean.setTransferTime(transferTime);
        requestBean.setUnionName(unionName);
        Api.getService(ApiService.class)
                .applyTransfer(requestBean).compose(Api.applySchedulers(lifecycleOwner,
                new BaseObserver<BaseResponse<VerifyRspBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> baseResponse) {
                        hideLoading();
                        // The response code is not checked here: whatever data arrives, including
                        // null, is posted as the transfer result.
                        VerifyRspBean verifyRspBean =  baseResponse.data;
                        getTransferInfo().postValue(verifyRspBean);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        hideLoading();
                        // Type 2 matches the error type used by the other application view models,
                        // and the message comes straight from the throwable.
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }
}
