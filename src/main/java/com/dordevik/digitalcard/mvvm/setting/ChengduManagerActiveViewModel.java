/*
 * Submits a manager application for one of two regions, built from the same person DID, name and
 * phone, and reports the server reply through one shared status LiveData. Both apply methods build
 * an identical request bean and differ only in the endpoint they call. Success posts the response
 * bean, and failure posts an ErrorData of type 2 to the inherited errorLiveData.
 */
package com.dordevik.digitalcard.mvvm.setting;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.digitalcard.bean.request.ApplyChengduReqBean;
import com.dordevik.digitalcard.bean.response.ChengduRspBean;
import com.dordevik.digitalcard.net.ApiService;

public class ChengduManagerActiveViewModel extends BaseViewModel {
    private MutableLiveData<ChengduRspBean> status;

    /**
     * Lazily created so both apply methods and the observing view hold the same instance; a reply
     * from either endpoint lands here, so the value alone does not show which region answered.
     */
    public MutableLiveData<ChengduRspBean> getStatus() {
        if (status == null) {
            status = new MutableLiveData<>();
        }
        return status;
    }


    public void applyChengduManager(LifecycleOwner lifecycleOwner, String personDid, String name, String phone) {
        ApplyChengduReqBean obtainReq = new ApplyChengduReqBean();
        obtainReq.setPersonDid(personDid);
        obtainReq.setName(name);
        obtainReq.setPhone(phone);
        Api.getService(ApiService.class).applyChengduManager(obtainReq)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<ChengduRspBean>(this) {
                    @Override
                    public void onSuccess(ChengduRspBean bean) {
                        getStatus().postValue(bean);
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

    public void applyShanghaiManager(LifecycleOwner lifecycleOwner, String personDid, String name, String phone) {
        // Reuses the request bean type of the other method; the three fields are copied unchanged.
        ApplyChengduReqBean obtainReq = new ApplyChengduReqBean();
        obtainReq.setPersonDid(personDid);
        obtainReq.setName(name);
        obtainReq.setPhone(phone);
        Api.getService(ApiService.class).applyShanghaiManager(obtainReq)
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<ChengduRspBean>(this) {
                    @Override
                    public void onSuccess(ChengduRspBean bean) {
                        getStatus().postValue(bean);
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
