/*
 * Tracks the authorization page's step and posts an authorization status to a caller-given URL,
 * publishing the server's result string or an error tagged with a type.
 */
package com.dordevik.digitalcard.mvvm.main.authorization;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.digitalcard.bean.request.AuthStatusReqBean;
import com.dordevik.digitalcard.bean.response.AuthRspBean;
import com.dordevik.digitalcard.net.ApiService;

/** 授权页：当前步骤，与向授权方上报授权状态。 */
public class AuthorizationViewModel extends BaseViewModel {

    /**
     * Public and mutable, unlike uploadStatus, so steps set it directly.
     */
    public MutableLiveData<Integer> step = new MutableLiveData<>();
    private final MutableLiveData<String> uploadStatus = new MutableLiveData<>();

    public MutableLiveData<String> getUploadStatus() {
        return uploadStatus;
    }

    public void uploadAuthByUrl(LifecycleOwner owner, String url, AuthStatusReqBean requestBean) {
        Api.getService(ApiService.class)
                .uploadAuthByOtherUrl(url, requestBean)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<AuthRspBean>(this) {
                    // AuthRspBean has no BaseResponse envelope and so no code to check; whatever
                    // getResult() holds, including null, is posted.
                    @Override
                    public void onSuccess(AuthRspBean response) {
                        uploadStatus.postValue(response.getResult());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData(e.getMessage());
                        // Tags this failure with type 1115 so observers of errorLiveData can tell
                        // it apart from other errors posted there.
                        errorData.type = 1115;
                        errorLiveData.postValue(errorData);
                    }
                }));
    }
}
