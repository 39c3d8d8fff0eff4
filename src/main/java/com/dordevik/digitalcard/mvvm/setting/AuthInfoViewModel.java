/*
 * Fetches the authorization version list from the server and exposes it through a lazily created
 * LiveData. getAuthInfoVersion ties the request to the caller's lifecycle, and its observer posts
 * the list on success or an ErrorData to the inherited errorLiveData on failure.
 */
package com.dordevik.digitalcard.mvvm.setting;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.digitalcard.bean.response.AuthVersionRspBean;
import com.dordevik.digitalcard.net.ApiService;

import java.util.List;

/**
 * @description:授权信息
 */
public class AuthInfoViewModel extends BaseViewModel {
    private MutableLiveData<List<AuthVersionRspBean>> templateVersionList;

    /**
     * Created on first access, so the observing view and the success callback share one instance,
     * whichever runs first.
     */
    public MutableLiveData<List<AuthVersionRspBean>> getTemplateVersionData() {
        if (templateVersionList == null) {
            templateVersionList = new MutableLiveData<>();
        }
        return templateVersionList;
    }


    public void getAuthInfoVersion(LifecycleOwner lifecycleOwner) {
        Api.getService(ApiService.class).getAuthInfo()
                .compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<List<AuthVersionRspBean>>(this) {
                    @Override
                    public void onSuccess(List<AuthVersionRspBean> listBaseResponse) {
                        // postValue rather than setValue, so the list reaches observers on the
                        // main thread from any callback thread.
                        getTemplateVersionData().postValue(listBaseResponse);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1111;
                        // Throwable.getMessage can return null, so msg may be null.
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

}
